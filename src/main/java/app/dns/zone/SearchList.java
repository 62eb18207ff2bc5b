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
 * Header that holds a list of name/value entries and renders them
 * in one of several modes.
 */
public class SearchList extends HeaderBase implements Renderable {

/**
 * Mode values, used to choose how the entries are rendered.
 */
	public static final int MODE_OFF = 0;
	public static final int MODE_ON = 1;
	public static final int MODE_FULL = 2;

	protected int mode = SearchList.MODE_ON;

/**
 * Entries of this header, stored as {@link NameValue} pairs.
 */
	protected NameValue[] records = new NameValue[0];

	protected int limit = Integer.MAX_VALUE;

	protected String cachedText = null;

	private static final String[] STRINGS = decodeStrings();

	private static String[] decodeStrings() {
		String[] s = new String[11];
		char[] ch;
		int i;
		int l;
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[0] = new String(ch).intern();
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[1] = new String(ch).intern();
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[2] = new String(ch).intern();
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[3] = new String(ch).intern();
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[4] = new String(ch).intern();
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[5] = new String(ch).intern();
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[6] = new String(ch).intern();
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[7] = new String(ch).intern();
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[8] = new String(ch).intern();
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[9] = new String(ch).intern();
		ch = "".toCharArray();
		for (i = 0, l = ch.length; i < l; i++)
			ch[i] ^= ">of\u001d4".charAt(i % 5);
		s[10] = new String(ch).intern();
		return s;
	}

/**
 * Default constructor
 */
	public SearchList () { super(); }

/**
 * Create a new <code>SearchList</code> with the given name.
 *
 * @param name The header name
 */
	public SearchList (String name) { super(name); }

/**
 * Create a new <code>SearchList</code> with the given name and limit.
 *
 * @param name The header name
 * @param limit The limit value
 */
	public SearchList (String name, int limit) {
		this(name);
		this.setLimit(limit);
	}

/**
 * Create a new <code>SearchList</code> with the given name, limit and mode.
 *
 * @param name The header name
 * @param limit The limit value
 * @param mode The new mode to apply
 */
	public SearchList (String name, int limit, int mode) {
		this(name);
		setLimit(limit);
		setMode(mode);
	}

/**
 * Create a new <code>SearchList</code> with a limit of 1 and the given entries.
 *
 * @param name The header name
 * @param enumeration The entries to import
 */
	public SearchList (String name, Enumeration enumeration) {
		this(name);
		this.setLimit(1);
		this.setEntries(enumeration);
		this.setMode(SearchList.MODE_OFF);
	}

/**
 * Create a new <code>SearchList</code> with the given limit and entries.
 *
 * @param name The header name
 * @param limit The limit value
 * @param enumeration The entries to import
 */
	public SearchList (String name, int limit, Enumeration enumeration) {
		this(name);
		this.setLimit(limit);
		this.setEntries(enumeration);
		this.setMode(SearchList.MODE_OFF);
	}

/**
 * Set string representation of an option.
 *
 * @param name String identifier of the option
 * @param value String value of the new option
 */
	public void setOption (String name, String value) {
		if (name.equalsIgnoreCase(SearchList.STRINGS[1])) {
			int limit = -1;
			if (value.equals(""))
				limit = SearchList.MODE_OFF;
			else if (value.equals(""))
				limit = SearchList.MODE_ON;
			else if (value.equalsIgnoreCase(SearchList.STRINGS[0]))
				limit = Integer.MAX_VALUE;
			this.setLimit(limit);
		} else super.setOption(name, value);
	}

/**
 * Set the exposition format.
 *
 * @param value New exposition format
 */
	public void setMode (int value) { invalidate(); this.mode = value; }

/**
 * Get the exposition format.
 *
 * @return Exposition format value
 */
	public int getMode () { return this.mode; }

/**
 * Set the limit value.
 *
 * @param value The new limit
 */
	public void setLimit (int value) { invalidate(); this.limit = value; }

/**
 * Returns the limit value.
 *
 * @return The limit
 */
	public int getLimit () { return this.limit; }

/**
 * Sets the entries of this header. Elements may be {@link NameValue}
 * objects or strings; other elements are ignored. A string is split after
 * the last character that is not an identifier part, '-', '_' or '.'.
 *
 * @param enumeration The entries to import
 */
	public void setEntries (Enumeration enumeration) {
		invalidate();
		Vector vector = new Vector();
		for (; enumeration.hasMoreElements();) {
			Object object = enumeration.nextElement();
			if (object instanceof NameValue) {
				vector.add(object);
			} else if (object instanceof String) {
				String domain = (String) object;
				int idx = 1;
				int len = domain.length();
				for (boolean alphax = false; ! alphax && idx <= len;) {
					char ch = domain.charAt(len - idx);
					if (Character.isUnicodeIdentifierPart(ch)
							|| ch == '-' || ch == '_' || ch == '.')
						idx++;
					else
						alphax = true;
				}
				if (idx != 1 && idx < len) {
					String name = domain.substring(0, len+1-idx);
					String param = domain.substring(len+1-idx);
					vector.add(new NameValue(name, param));
				} else {
					vector.add(new NameValue(SearchList.STRINGS[7], domain));
				}
			}
		}
		this.records = (NameValue[]) vector.toArray(new NameValue[vector.size()]);
	}

/**
 * Reset the state of this header.
 */
	public void reset () {
		super.reset();
		this.cachedText = null;
	}

	public String getFormat() { return SearchList.STRINGS[2]; }

/**
 * Writes the header, then stores the limit as an option.
 */
	public void emit(Message2 message, Context context) throws IOException, FetchException {
		if (this.getOption(SearchList.STRINGS[3]) == null)
			super.setOption(SearchList.STRINGS[3], SearchList.STRINGS[4]);
		super.emit(message, context);
		switch (this.limit) {
			case 0:
				super.setOption(SearchList.STRINGS[1], "");
				break;
			case 1:
				super.setOption(SearchList.STRINGS[1], "");
				break;
			case Integer.MAX_VALUE:
				super.setOption(SearchList.STRINGS[1], SearchList.STRINGS[0]);
				break;
			default:
		}
	}

/**
 * Builds the text form; only {@link #MODE_OFF} lists the entries.
 */
	protected String render () {
		TextBuilder b = new TextBuilder();
		b.begin();
		b.appendQualified("", SearchList.STRINGS[7], SearchList.STRINGS[6], 0);
		switch (this.mode) {
			case MODE_OFF:
				b.append("", SearchList.STRINGS[10], 0);
				for (int i = 0; i < this.records.length; i++) {
					String name = this.records[i].getName();
					String value = this.records[i].getValue();
					if (SearchList.STRINGS[7].equals(name))
						b.append("", value, 2);
					else if (name.length() > 0)
						b.appendQualified(SearchList.STRINGS[9], name, value, 2);
					else b.appendQualified(null, null, value, 2);
				}
				b.append("", SearchList.STRINGS[10], 1);
				break;
			case MODE_ON:
				b.append("", SearchList.STRINGS[8], 2);
				break;
			case MODE_FULL:
				b.append("", SearchList.STRINGS[5], 2);
				break;
			default:
		}
		b.append("", SearchList.STRINGS[6], 1);
		return b.toString();
	}

/**
 * Enumerates over all the values of this header.
 *
 * @return The enumeration of values
 */
	public Enumeration entries () {
		this.ensureValid();
		return this.getValueList().elements();
	}

/**
 * Retrieve all the values corresponding to the specified key.
 *
 * @param name The name of the header
 * @return The enumeration of all corresponding values
 */
	public Enumeration getValues (String name) {
		RecordSet rs;
		this.ensureValid();
		rs = (RecordSet) this.getValueTable().get(name);
		return rs != null ? rs.values() : new Vector().elements();
	}

}
