/*
 * Holds a zone's name/value records and renders them as text in one of three modes, on top of the
 * option handling and output inherited from HeaderBase. Callers fill the records with setEntries,
 * which splits plain strings into a prefix and a trailing name; in paired mode appendEntries also
 * supplies a raw text fragment. buildText turns the records into output in the current mode,
 * unless a preset output string was passed to the constructor, which then wins. writeTo fills in a
 * default option, writes through the superclass, and then turns the limit back into its option
 * value. The STRINGS table, built once in the static block, supplies every tag and option name
 * used here.
 */
package app.dns.zone;

import app.remotefs.NameValue;
import app.xml.dump.TextBuilder;
import app.chunked.Context;
import app.chunked.FetchException;
import app.chunked.Message2;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Header based zone that holds a list of name/value records and renders
 * them in one of three modes (flat, single or paired).
 */
public class DnsZone extends HeaderBase implements Renderable {
    /**
     * Mode values accepted by setMode; it does not check them, and any other value makes buildText
     * emit only its opening tag.
     */
    public static final int MODE_FLAT = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_PAIRED = 2;

    /**
     * Raw fragment that paired mode inserts verbatim; only appendEntries rebuilds it, and until
     * then it is empty.
     */
    public String text = "";

    /**
     * When non-null, buildText returns this as it stands and ignores mode, records and text; only
     * the (name, limit, text) constructor sets it, and reset does not clear it.
     */
    private String cachedOutput = null;

    /**
     * Single mode is the default, and it is the only mode that renders without records.
     */
    protected int mode = MODE_SINGLE;
    /**
     * Parsed by setEntries; flat and paired rendering read its length, so they expect setEntries
     * to have run first.
     */
    protected NameValue[] records;
    /**
     * Integer.MAX_VALUE doubles as the "no limit" value that writeTo maps to option STRINGS[2].
     */
    protected int limit = Integer.MAX_VALUE;
    protected String zoneName = null;

    public DnsZone() {
        super();
    }

    public DnsZone(String name) {
        super(name);
    }

    public DnsZone(String name, int limit) {
        this(name);
        this.setLimit(limit);
    }

    /**
     * Flat mode with limit 1; the literal 0 passed to setMode equals MODE_FLAT.
     */
    public DnsZone(String name, Enumeration entries) {
        this(name);
        this.setLimit(1);
        this.setEntries(entries);
        this.setMode(0);
    }

    /**
     * The first enumeration becomes the records and the second becomes the raw text fragment, the
     * two inputs paired mode needs.
     */
    public DnsZone(String name, int limit, Enumeration entries, Enumeration entries1) {
        this(name);
        this.setLimit(limit);
        this.setEntries(entries);
        this.appendEntries(entries1);
        this.setMode(MODE_PAIRED);
    }

    public DnsZone(String name, int limit, Enumeration entries) {
        this(name);
        this.setLimit(limit);
        this.setEntries(entries);
        this.setMode(0);
    }

    /**
     * The parameter goes into cachedOutput, not the text field, so buildText returns it verbatim
     * whatever the mode.
     */
    public DnsZone(String name, int limit, String text) {
        this(name);
        this.setLimit(limit);
        this.setMode(0);
        this.cachedOutput = text;
    }

    /**
     * Options other than STRINGS[4] (compared ignoring case) pass straight to HeaderBase; that one
     * never reaches the superclass from here.
     */
    public void setOption(String name, String value) {
        if (!name.equalsIgnoreCase(STRINGS[4])) {
            super.setOption(name, value);
        } else {
            // the limit option is translated into the limit field instead of being stored
            int limit = -1;
            if (value.equals("")) limit = 0;
            if (value.equals("")) {
                limit = 1;
            } else if (value.equalsIgnoreCase(STRINGS[2])) {
                limit = Integer.MAX_VALUE;
            }

            // An empty value ends as 1, a value matching STRINGS[2] ignoring case as
            // Integer.MAX_VALUE, and anything else as -1, which writeTo leaves alone.
            this.setLimit(limit);
        }
    }

    /**
     * The read-only check runs before the field changes, so a rejected call leaves the mode as it
     * was.
     */
    public void setMode(int mode) {
        this.throwExceptionIfReadOnly();
        this.mode = mode;
        return;
    }

    public int getMode() {
        return this.mode;
    }

    public void setLimit(int limit) {
        this.throwExceptionIfReadOnly();
        this.limit = limit;
        return;
    }

    public int getLimit() {
        return this.limit;
    }

    /**
     * Replaces any earlier records. NameValue items are kept as given, strings are split, and
     * items of any other type are dropped without notice.
     */
    public void setEntries(Enumeration entries) {
        this.throwExceptionIfReadOnly();
        // Collects into a Vector first because the array size is unknown until every item has been
        // checked.
        Vector vector = new Vector();
        while (entries.hasMoreElements()) {
            Object item = entries.nextElement();
            if (item instanceof NameValue) {
                vector.add(item);
            } else if (item instanceof String) {
                String string = (String) item;
                int i = string.length();
                boolean hasExtra = false;
                char c = 0;

                // walk back over the trailing run of identifier characters, '-', '_' and '.'
                int j = 1;
                // The loop ends when a character outside the accepted set is met or the whole
                // string has been walked. Each accepted character adds one to j, so j - 1 is the
                // length of the trailing run.
                while (true) {
                    if (hasExtra == false && j <= i) {
                        c = string.charAt(i - j);
                        if (Character.isUnicodeIdentifierPart(c)) {
                            j++;
                            continue;
                        }
                        if (c == '-') {
                            j++;
                            continue;
                        }
                        if (c == '_') {
                            j++;
                            continue;
                        }
                        if (c == '.') {
                            j++;
                            continue;
                        }
                        hasExtra = true;
                        continue;
                    }
                    break;
                }
                // The split needs a non-empty run and at least two characters before it. For "a
                // b.c" (i = 5) the walk stops at the space with j = 4, so the prefix is "a " (the
                // stopping character included) and the name is "b.c".
                if (j != 1 && j < i) {
                    String prefix = string.substring(0, i + 1 - j);
                    String name = string.substring(i + 1 - j);
                    vector.add(new NameValue(prefix, name));
                } else {
                    // Strings that cannot be split, such as "x-y" where the run covers everything
                    // (j = 4, not below i = 3), keep the whole string as value under STRINGS[5];
                    // buildText later renders such records as plain tags.
                    vector.add(new NameValue(STRINGS[5], string));
                }
            }
        }
        NameValue[] arr = new NameValue[vector.size()];
        this.records = (NameValue[]) vector.toArray(arr);
    }

    /**
     * Rebuilds text from scratch on each call: STRINGS[9], then STRINGS[8] + entry + STRINGS[6]
     * for every element in order, then STRINGS[7]. Elements go through toString, so any object
     * type is accepted. Unlike the setters, it does not call the read-only check.
     */
    public void appendEntries(Enumeration entries) {
        this.text = STRINGS[9];
        while (entries.hasMoreElements()) {
            String entry = entries.nextElement().toString();
            this.text = this.text + STRINGS[8] + entry + STRINGS[6];
        }
        this.text = this.text + STRINGS[7];
    }

    /**
     * Returns the first entry of the string table as this zone's kind.
     */
    public String getKind() {
        return STRINGS[0];
    }

    /**
     * Clears zoneName on top of the superclass reset; mode, limit, records, text and cachedOutput
     * keep their values.
     */
    public void reset() {
        super.reset();
        this.zoneName = null;
    }

    /**
     * Option STRINGS[1] gets STRINGS[3] only when it is still unset, so a value set earlier is
     * kept.
     */
    public void writeTo(Message2 message, Context context) throws IOException, FetchException {
        if (this.getOption(STRINGS[1]) == null) {
            super.setOption(STRINGS[1], STRINGS[3]);
        }

        super.writeTo(message, context);

        // Runs after the write. Limit 0 or 1 sets option STRINGS[4] to an empty value,
        // Integer.MAX_VALUE sets it to STRINGS[2], and any other limit leaves the option as it is.
        // These calls go to super.setOption, so they skip this class's translation back into the
        // limit field.
        switch (limit) {
            case 0:
            case 1:
                break;
            case Integer.MAX_VALUE:
                super.setOption(STRINGS[4], STRINGS[2]);
                return;
            default:
                return;
        }
        super.setOption(STRINGS[4], "");
    }

    /**
     * Builds the markup with a TextBuilder. The last int argument to each tag call is passed
     * through as given; each name opened with 0 is later added again with 1 for the same name.
     */
    protected String buildText() {
        if (this.cachedOutput != null) {
            return this.cachedOutput;
        }
        TextBuilder builder = new TextBuilder();
        builder.begin();
        // Flat, single and any unknown mode share this opening tag; paired mode writes its own
        // STRINGS[10] opener instead.
        if (this.mode != MODE_PAIRED) {
            builder.addAttributeTag("", STRINGS[5], STRINGS[14], 0);
        }
        switch (this.mode) {
            // Unknown modes end the switch here, so their output is only the opening tag added
            // above.
            default:
                break;

            case MODE_SINGLE:
                builder.addTag("", STRINGS[12], 2);
                builder.addTag("", STRINGS[14], 1);
                break;

            // Wraps the records in STRINGS[11] and then closes the STRINGS[14] tag opened before
            // the switch.
            case MODE_FLAT:
                builder.addTag("", STRINGS[11], 0);
                int i = 0;
                for (; i < this.records.length; i++) {
                    String label = this.records[i].getName();
                    String data = this.records[i].getValue();

                    // Records under STRINGS[5] (the unsplit strings from setEntries) become plain
                    // tags holding their value; all other records become STRINGS[13] attribute
                    // tags carrying the label and the value.
                    if (!STRINGS[5].equals(label)) {
                        builder.addAttributeTag(STRINGS[13], label, data, 2);
                    } else {
                        builder.addTag("", data, 2);
                    }
                }
                builder.addTag("", STRINGS[11], 1);

                builder.addTag("", STRINGS[14], 1);
                break;

            // Writes the raw text fragment between the STRINGS[10] opener and the record list,
            // then closes STRINGS[11] and STRINGS[10] in reverse order.
            case MODE_PAIRED:
                builder.addAttributeTag("", STRINGS[5], STRINGS[10], 0);
                builder.appendRaw(this.text);
                builder.addTag("", STRINGS[11], 0);
                // The variable i is declared in the MODE_FLAT case and is in scope for the whole
                // switch, but jumping straight here leaves it unassigned, so it has to be set
                // again before the loop.
                i = 0;
                for (; i < this.records.length; i++) {
                    String label = this.records[i].getName();
                    String data = this.records[i].getValue();

                    if (!STRINGS[5].equals(label)) {
                        builder.addAttributeTag(STRINGS[13], label, data, 2);
                    } else {
                        builder.addTag("", data, 2);
                    }
                }
                builder.addTag("", STRINGS[11], 1);
                builder.addTag("", STRINGS[10], 1);
                break;
        }
        return builder.toString();
    }

    /**
     * The superclass emptiness check runs first; the entries come from the inherited entry list,
     * not from records.
     */
    public Enumeration enumerateEntries() {
        this.throwExceptionIfEmpty();
        return this.getEntryList().elements();
    }

    /**
     * Looks up q in the inherited entry table and casts the hit to RecordSet. A missing key gives
     * an empty enumeration instead of null, so callers can always iterate the result.
     */
    public Enumeration getEntriesFor(String q) {
        this.throwExceptionIfEmpty();
        RecordSet nodeEntry = (RecordSet) this.getEntryTable().get(q);
        if (nodeEntry == null) {
            return (new Vector()).elements();
        }
        return nodeEntry.values();
    }

    /**
     * Fifteen interned strings, filled once in the static block below and shared by every instance
     * for tag, option and kind names.
     */
    private static final String[] STRINGS = new String[15];
    static {
        // Each character of the literal is XORed with a key picked by its index modulo 5, from a
        // fixed cycle of five values, and the resulting characters become the table entry.
        char[] chars0 = "".toCharArray();
        int length0 = chars0.length;
        for (int index = 0; index < length0; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars0[index] = (char) (chars0[index] ^ key);
        }
        // Interning lets equal strings share one instance; lookups here still use equals and
        // equalsIgnoreCase.
        STRINGS[0] = new String(chars0).intern();

        // Same five-key cycle as above, applied to the next literal; every later block repeats it
        // for its own index.
        char[] chars1 = "".toCharArray();
        int length1 = chars1.length;
        for (int index = 0; index < length1; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars1[index] = (char) (chars1[index] ^ key);
        }
        STRINGS[1] = new String(chars1).intern();

        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        for (int index = 0; index < length2; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars2[index] = (char) (chars2[index] ^ key);
        }
        STRINGS[2] = new String(chars2).intern();

        char[] chars3 = "".toCharArray();
        int length3 = chars3.length;
        for (int index = 0; index < length3; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars3[index] = (char) (chars3[index] ^ key);
        }
        STRINGS[3] = new String(chars3).intern();

        char[] chars4 = "".toCharArray();
        int length4 = chars4.length;
        for (int index = 0; index < length4; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars4[index] = (char) (chars4[index] ^ key);
        }
        STRINGS[4] = new String(chars4).intern();

        char[] chars5 = "".toCharArray();
        int length5 = chars5.length;
        for (int index = 0; index < length5; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars5[index] = (char) (chars5[index] ^ key);
        }
        STRINGS[5] = new String(chars5).intern();

        char[] chars6 = "".toCharArray();
        int length6 = chars6.length;
        for (int index = 0; index < length6; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars6[index] = (char) (chars6[index] ^ key);
        }
        STRINGS[6] = new String(chars6).intern();

        char[] chars7 = "".toCharArray();
        int length7 = chars7.length;
        for (int index = 0; index < length7; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars7[index] = (char) (chars7[index] ^ key);
        }
        STRINGS[7] = new String(chars7).intern();

        char[] chars8 = "".toCharArray();
        int length8 = chars8.length;
        for (int index = 0; index < length8; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars8[index] = (char) (chars8[index] ^ key);
        }
        STRINGS[8] = new String(chars8).intern();

        char[] chars9 = "".toCharArray();
        int length9 = chars9.length;
        for (int index = 0; index < length9; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars9[index] = (char) (chars9[index] ^ key);
        }
        STRINGS[9] = new String(chars9).intern();

        char[] chars10 = "".toCharArray();
        int length10 = chars10.length;
        for (int index = 0; index < length10; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars10[index] = (char) (chars10[index] ^ key);
        }
        STRINGS[10] = new String(chars10).intern();

        char[] chars11 = "".toCharArray();
        int length11 = chars11.length;
        for (int index = 0; index < length11; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars11[index] = (char) (chars11[index] ^ key);
        }
        STRINGS[11] = new String(chars11).intern();

        char[] chars12 = "".toCharArray();
        int length12 = chars12.length;
        for (int index = 0; index < length12; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars12[index] = (char) (chars12[index] ^ key);
        }
        STRINGS[12] = new String(chars12).intern();

        char[] chars13 = "".toCharArray();
        int length13 = chars13.length;
        for (int index = 0; index < length13; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars13[index] = (char) (chars13[index] ^ key);
        }
        STRINGS[13] = new String(chars13).intern();

        char[] chars14 = "".toCharArray();
        int length14 = chars14.length;
        for (int index = 0; index < length14; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars14[index] = (char) (chars14[index] ^ key);
        }
        // Last table entry, used as the wrapping tag name in flat, single and unknown modes.
        STRINGS[14] = new String(chars14).intern();
    }
}
