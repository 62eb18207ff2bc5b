/*
 * Fills a caller-supplied list with EntryRecord objects while a path-based XML parse reports
 * element starts. An element ending in strings[2] opens or closes the section of interest,
 * depending on whether its text equals strings[3]. Inside that section, a strings[1] element
 * starts a new record numbered by its integer text. A strings[4] element then stores its text
 * under the attribute named strings[0] in the most recent record.
 */
package app.remotefs;

import app.xml.path.NoOpContentHandler;
import app.xml.path.Path;

import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

/**
 * XmlEntryHandler, Event handler for XML parsing.
 *
 */
class XmlEntryHandler extends NoOpContentHandler {
    private final EntryParser owner;

    /**
     * The list passed in is filled in place and returned unchanged by getEntries, so the caller
     * sees records as they are added.
     */
    private List entries;

    private EntryRecord current;

    /**
     * Reset on every strings[2] element; the flag stays true only after one whose value equals
     * strings[3].
     */
    private boolean inEntry;

    private int index;

    public XmlEntryHandler(EntryParser owner, List list) {
        this.owner = owner;
        this.entries = list;
    }

    public List getEntries() {
        return entries;
    }

    public void startElementWithAttributes(Path path, String namespace, AttributesImpl attrs, String value) {
        if (path.endsWithPath(strings[2])) {
            this.inEntry = false;
            if (value.equals(strings[3])) {
                this.inEntry = true;
            }
        }

        if (!this.inEntry) {
            return;
        }

        if (path.endsWithPath(strings[1])) {
            // The text must parse as an integer, or Integer.valueOf throws NumberFormatException;
            // e.g. "3" creates a record with index 3 and appends it.
            index = Integer.valueOf(value);
            current = new EntryRecord(owner.getContext(), index);
            entries.add(current);
        } else if (path.endsWithPath(strings[4])) {
            // Requires an earlier strings[1] element in the same section, since current is null
            // until one is seen; the value is stored under the attribute's value, which may be
            // null if the attribute is absent.
            String key = attrs.getValue(strings[0]);
            current.put(key, value);
        }
        return;
    }

    private static final String[] strings;

    static {
        String str[] = new String[5];
        char ach[];
        int k = (ach = "".toCharArray()).length;
        for (int i1 = 0; i1 < k; i1++) {
            ach[i1] ^= ((i1 % 5 == 0) ? '\036' : ((i1 % 5 == 1) ? 'w' : ((i1 % 5 == 2) ? '\n' : ((i1 % 5 == 3) ? '"' : '['))));
        }

        str[0] = new String(ach).intern();
        char ach1[];
        int l = (ach1 = "".toCharArray()).length;
        for (int j1 = 0; j1 < l; j1++) {
            ach1[j1] ^= ((j1 % 5 == 0) ? '\036' : ((j1 % 5 == 1) ? 'w' : ((j1 % 5 == 2) ? '\n' : ((j1 % 5 == 3) ? '"' : '['))));
        }

        str[1] = new String(ach1).intern();
        char ach2[];
        int m = (ach2 = "".toCharArray()).length;
        for (int k1 = 0; k1 < m; k1++) {
            ach2[k1] ^= ((k1 % 5 == 0) ? '\036' : ((k1 % 5 == 1) ? 'w' : ((k1 % 5 == 2) ? '\n' : ((k1 % 5 == 3) ? '"' : '['))));
        }

        str[2] = new String(ach2).intern();
        char ach3[];
        int n = (ach3 = "".toCharArray()).length;
        for (int l1 = 0; l1 < n; l1++) {
            ach3[l1] ^= ((l1 % 5 == 0) ? '\036' : ((l1 % 5 == 1) ? 'w' : ((l1 % 5 == 2) ? '\n' : ((l1 % 5 == 3) ? '"' : '['))));
        }

        str[3] = new String(ach3).intern();
        char ach4[];
        int i1 = (ach4 = "".toCharArray()).length;
        for (int i2 = 0; i2 < i1; i2++) {
            ach4[i2] ^= ((i2 % 5 == 0) ? '\036' : ((i2 % 5 == 1) ? 'w' : ((i2 % 5 == 2) ? '\n' : ((i2 % 5 == 3) ? '"' : '['))));
        }

        str[4] = new String(ach4).intern();
        strings = str;
    }
}
