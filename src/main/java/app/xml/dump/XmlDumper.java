/*
 * Prints an indented text tree of XML to standard output for debugging, either from a parsed DOM
 * Document or from a string parsed with a DocumentBuilder made once in the constructor. Nothing is
 * printed until setEnabled(true) is called. dumpNode dispatches on node type and recurses through
 * dumpElement, which prints attributes, children and a closing line. Text, comment and CDATA
 * values go through printWrapped, which refills words into lines below 80 columns. Indentation
 * comes from pad and the marker strings from labels, both built once in the static initializer.
 */
package app.xml.dump;

import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A utility class for debugging xml markup.
 */
public class XmlDumper {
	/**
	 * Source of every indent; pad returns a prefix of it, so widths beyond its length are cut to
	 * its length.
	 */
	private static final String indentPadding;
	/**
	 * Columns per nesting level, e.g. level 2 gives pad(6).
	 */
	private int indentWidth = 3;
	/**
	 * Gate checked by both dump and dumpString; when false they return without parsing or
	 * printing.
	 */
	private boolean enabled = false;
	private DocumentBuilderFactory factory = null;
	private DocumentBuilder builder = null;
	/**
	 * Markers by index: 0 before the closing element name, 1 between attribute name and value, 3
	 * and 2 open and close a comment, 5 and 4 open and close a CDATA section.
	 */
	private static final String[] labels;

	public XmlDumper() {
		try {
			factory = DocumentBuilderFactory.newInstance();
			// keep external entities and DTDs from being fetched while parsing
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
		}
	}

	public void dump(Document document) {
		if (enabled) {
			// Starting at the document element means nodes outside the root, such as comments
			// before it, are not printed.
			dumpNode(document.getDocumentElement(), 0);
		}
	}

	public void dumpString(String xml) {
		if (enabled) {
			try {
				// Parse and read errors are caught and dropped, so bad input prints nothing.
				dump(builder.parse(new InputSource(new StringReader(xml))));
			} catch (SAXException | IOException e) {
			}
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private void dumpNode(Node node, int indentLevel) {
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			dumpElement(node, indentLevel);
			break;
		case Node.CDATA_SECTION_NODE:
			dumpCdata(node, indentLevel);
			break;
		case Node.COMMENT_NODE:
			dumpComment(node, indentLevel);
			break;
		case Node.TEXT_NODE:
			dumpText(node, indentLevel);
			break;
		// Other node types, such as processing instructions, print nothing and their children are
		// not visited.
		default:
			break;
		}
	}

	private void dumpCdata(Node node, int indentLevel) {
		System.out.print(pad(((indentLevel) * (indentWidth))));
		System.out.println(labels[5]);
		printWrapped(node.getNodeValue(), indentLevel + 1);
		System.out.print(pad(((indentLevel) * (indentWidth))));
		System.out.println(labels[4]);
	}

	private void dumpText(Node node, int indentLevel) {
		// Whitespace-only text yields no tokens in printWrapped, so it prints nothing.
		printWrapped(node.getNodeValue(), indentLevel + 1);
	}

	private void dumpComment(Node node, int indentLevel) {
		System.out.print(pad(((indentLevel) * (indentWidth))));
		System.out.println(labels[3]);
		printWrapped(node.getNodeValue(), indentLevel + 1);
		System.out.print(pad(((indentLevel) * (indentWidth))));
		System.out.println(labels[2]);
	}

	private void dumpElement(Node node, int indentLevel) {
		String elementName = node.getNodeName();
		System.out.print(pad(((indentLevel) * (indentWidth))));
		System.out.print("");
		System.out.print(elementName);

		NamedNodeMap namedNodeMap = node.getAttributes();
		if (namedNodeMap != null) {
			// print Attributes...
			for (int i = 0; i < namedNodeMap.getLength(); i++) {
				// With two or more attributes each goes on its own line two levels deeper (element
				// at level 1 gives 9 columns); a single one stays on the element line after a
				// space.
				if (namedNodeMap.getLength() > 1) {
					System.out.println();
					System.out.print(pad(((2 + indentLevel) * (indentWidth))));
				} else {
					System.out.print(" ");
				}
				Node nodeN = namedNodeMap.item(i);
				System.out.print(nodeN.getNodeName());
				System.out.print(labels[1]);
				System.out.print(nodeN.getNodeValue());
				System.out.print("");
			}
		}

		System.out.println("");
		// A multi-attribute element gets an extra blank line before its children.
		if (namedNodeMap.getLength() > 1) {
			System.out.println();
		}

		if (node.hasChildNodes()) {
			// Print children
			NodeList nodeList = node.getChildNodes();
			int i = 0;
			while (i < nodeList.getLength()) {
				dumpNode(nodeList.item(i), indentLevel + 1);
				i += 1;
			}
		}

		// Closing line at the element's own indent, after all children at one level deeper.
		System.out.print(pad(((indentLevel) * (indentWidth))));
		System.out.print(labels[0]);
		System.out.print(elementName);
		System.out.println("");
	}

	/**
	 * Newlines become spaces, then StringTokenizer splits on whitespace, so runs of spaces and
	 * tabs collapse to one space.
	 */
	private void printWrapped(String input, int depth) {
		// replace any line-breaks, with a space
		StringTokenizer tokenizer = new StringTokenizer(input.replace('\n', ' '));

		// starting a new line:
		int currentLength = 0;
		currentLength += ((depth) * (indentWidth));
		// indent this line to the correct level
		if (tokenizer.countTokens() > 0) {
			System.out.print(pad(((depth) * (indentWidth))));
		}

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			// The +1 counts the following space: at depth 2 the count starts at 6, and "hello"
			// brings it to 12.
			currentLength += token.length() + 1;

			// lines are wrapped at 80 columns
			if (currentLength < 80 && token.length() < 80 - ((depth) * (indentWidth))) {
				if (tokenizer.countTokens() > 0) {
					System.out.print(token);
					System.out.print(" ");
				} else {
					// output the last token,
					System.out.println(token);
				}
			} else {
				// output token followed by a newline, and a padding
				System.out.println(token);

				// are there any more tokens?
				if (tokenizer.countTokens() > 0) {
					// start a new line:
					System.out.print(pad(((depth) * (indentWidth))));
				}

				// The new line's count holds only its indent.
				currentLength = ((depth) * (indentWidth));
			}
		}
	}

	/** The first width characters of the padding, or all of it when shorter. */
	private static String pad(int width) {
		return indentPadding.substring(0, Math.min(width, indentPadding.length()));
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5, then interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 120;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 78;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// Built once at class load, before any instance exists.
		indentPadding = decode("");
		labels = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}
}
