package app.xml.path;

/**
 * Contains useful methods to grab and parse values.
 */
public class ValueParser {

	/** Words recognised by parseBooleanOr: index 0 yields true, index 1 yields false. */
	private static final String[] BOOLEAN_WORDS;

	static {
		BOOLEAN_WORDS = new String[] { decode(""), decode("") };
	}

	/** Reverses the XOR masking applied to the stored words. */
	private static String decode(String theEncoded) {
		char[] chars = theEncoded.toCharArray();
		for (int idx = 0; idx < chars.length; idx++) {
			int key;
			switch (idx % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 87;
				break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns the specified string value if not null, otherwise returns the default value.
	 * @param theValue the string value to be returned, and null-checked
	 * @param theDefault the return value in case theValue is null
	 * @return the value passed in, or the default value if null value was passed in
	 */
	public static String stringOrDefault(String theValue, String theDefault) {
		return (theValue != null) ? theValue : theDefault;
	}
	
	/**
	 * Parses a String into an int, returning -1 if null or non-numeric is
	 * passed in as String
	 * 
	 * @param input -
	 *            representation of an int
	 * @return int - parsed value of the specified String or -1 if null or
	 *         non-numeric value passed in
	 */
	public static int parseInt(String input) {
		return parseIntOr(input, -1);
	}

	/**
	 * Parses specified String into an integer, returning specified default value if null or 
	 * non-numeric value is passed in.
	 * 
	 * @param input input string as a String representation of an int
	 * @param resultIfIllegal the result returned in case the input is null or is non-numeric
	 * @return the value of this input parsed as an int, or the defined result "resultIfIllegal" in case of illegal args 
	 */
	public static int parseIntOr(String input, int resultIfIllegal) {
		if (input == null) {
			return resultIfIllegal;
		}
		try {
			return Integer.valueOf(input);
		} catch (NumberFormatException e) {
			// do nothing
		}
		return resultIfIllegal;
	}

	/**
	 * Parses a String into a long, returning -1 if null or non-numeric is
	 * passed in as String
	 * 
	 * @param input -
	 *            representation of a long
	 * @return long - parsed value of the specified String or -1 if null or
	 *         non-numeric value passed in
	 */
	public static long parseLong(String input) {
		return parseLongOr(input, -1L);
	}

	/**
	 * Parses specified String into a long value, returning specified default value if null or 
	 * non-numeric value is passed in.
	 * 
	 * @param input input string as a String representation of a long
	 * @param resultIfIllegal the result returned in case the input is null or is non-numeric
	 * @return the value of the input String parsed as an long, or the defined result "resultIfIllegal" in case of illegal args 
	 */
	public static long parseLongOr(String input, long resultIfIllegal) {
		if (input == null) {
			return resultIfIllegal;
		}
		try {
			return Long.valueOf(input);
		} catch (NumberFormatException e) {
			// do nothing
		}
		return resultIfIllegal;
	}

	/**
	 * Parses specified input String value as a boolean value by comparing it with two fixed words:
	 * the first yields true, the second yields false.<br/>
	 * Otherwise resultIfUnknown is returned.
	 *  
	 * @param input the String value to be parsed as a boolean.
	 * @param resultIfUnknown the result returned when the input is null or matches neither word.
	 * @return the parsed boolean, or resultIfUnknown
	 */
	public static boolean parseBooleanOr(String input, boolean resultIfUnknown) {
		if (input==null) {
			return resultIfUnknown;
		}
		boolean rtn = false;
		rtn = BOOLEAN_WORDS[0].equals(input);
		if (rtn) {
			return true;
		}
		rtn = BOOLEAN_WORDS[1].equals(input);
		if (rtn) {
			return false;
		}
		rtn = resultIfUnknown;
		return rtn;
	}
}
