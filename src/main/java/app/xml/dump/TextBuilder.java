package app.xml.dump;

/**
 * Builds the body of an XML request in memory: an optional prolog, then
 * elements written one tag at a time and raw text.
 * Tag types: 0 opens, 1 closes, 2 writes an empty element.
 */
public class TextBuilder {
	/**
	 * Only ever appended to, so toString returns everything written since construction.
	 */
	private final StringBuffer buffer = new StringBuffer();

	/** Writes the XML prolog. */
	public void begin() {
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
	}

	/** Writes a tag of the given type, with the prefix when it is not empty. */
	public void append(String prefix, String name, int type) {
		appendQualified(prefix, null, name, type);
	}

	/** Same as append. */
	public void addTag(String prefix, String name, int type) {
		append(prefix, name, type);
	}

	/**
	 * Writes a tag of the given type; a non-null namespace is declared on it,
	 * bound to the prefix, or as the default namespace when the prefix is empty.
	 */
	public void appendQualified(String prefix, String namespace, String name, int type) {
		boolean prefixed = prefix != null && prefix.length() > 0;
		String tag = prefixed ? prefix + ":" + name : name;
		// A closing tag ignores the namespace, because declarations belong on the opening tag
		// only.
		if (type == 1) {
			// Only closing tags end their line, so text written after an opening tag sits directly
			// against it.
			buffer.append("</").append(tag).append(">\n");
			return;
		}
		buffer.append('<').append(tag);
		if (namespace != null) {
			// Example: prefix "d", namespace "urn:x", name "p", type 0 gives <d:p
			// xmlns:d="urn:x">.
			buffer.append(prefixed ? " xmlns:" + prefix : " xmlns").append("=\"").append(namespace).append('"');
		}
		// Any type other than 1 or 2 writes an opening tag.
		buffer.append(type == 2 ? "/>" : ">");
	}

	/** Same as appendQualified. */
	public void addAttributeTag(String prefix, String namespace, String name, int type) {
		appendQualified(prefix, namespace, name, type);
	}

	/** Writes the text as it is. */
	public void appendRaw(String text) {
		buffer.append(text);
	}

	public String toString() {
		return buffer.toString();
	}
}
