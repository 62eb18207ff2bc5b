/*
 * Adapts SAX callbacks to a ContentHandler. On each start the element is pushed onto the PathStack
 * and reported with the current path, and an ElementInfo on the open list collects its text. On
 * each end the path is rebuilt before the stack is popped, so the start and end reports for one
 * element see the same path.
 */
package app.xml.path;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a document with SAX and reports each element to a ContentHandler
 * together with its Path. startElementWithAttributes is called when the
 * element ends, with its attributes and its trimmed text.
 */
public class XmlDocument extends DefaultHandler {
	private final ContentHandler handler;
	private final boolean namespaceAware;
	private final PathStack stack = new PathStack(this);
	/**
	 * Innermost open element comes first, so characters always go to the element being read at
	 * that moment.
	 */
	private final LinkedList open = new LinkedList();

	public XmlDocument(ContentHandler theHandler, boolean fNamespaceAware) {
		handler = theHandler;
		namespaceAware = fNamespaceAware;
	}

	public static boolean isNamespaceAware(XmlDocument theDocument) {
		return theDocument.namespaceAware;
	}

	/** Parses the stream, calling the handler as elements are seen. */
	public void parse(InputStream theInput) throws IOException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(namespaceAware);
		try {
			factory.newSAXParser().parse(theInput, this);
		} catch (ParserConfigurationException e) {
			// Wrapped so that callers only have to handle IOException and SAXException.
			throw new SAXException(e);
		}
	}

	public void startDocument() {
		handler.startDocument();
	}

	public void endDocument() {
		handler.endDocument();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// With namespaces on, the local name drops any prefix; the qualified name is still what
		// gets pushed.
		String name = namespaceAware ? localName : qName;
		stack.push(qName, name);
		handler.startElement(currentPath(), name);
		// Attributes are copied because a SAX parser may reuse the object after this callback
		// returns.
		open.addFirst(new ElementInfo(name, "", null, new AttributesImpl(attributes)));
	}

	public void characters(char[] ch, int start, int length) {
		if (!open.isEmpty()) {
			ElementInfo info = (ElementInfo) open.getFirst();
			// One text run may arrive in several chunks, so the chunks are joined, and trimming
			// waits until the end.
			info.value = info.value + new String(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName) {
		ElementInfo info = (ElementInfo) open.removeFirst();
		Path path = currentPath();
		handler.startElementWithAttributes(path, info.name, info.attributes, info.value.trim());
		handler.endElement(path, info.name);
		// Popped last so that the path given to both handler calls still ends at this element.
		stack.pop();
	}

	private Path currentPath() {
		if (!namespaceAware) {
			return new Path(stack.buildPath());
		}
		List items = stack.getItems();
		return new Path(stack.buildPath(), (QName[]) items.toArray(new QName[items.size()]));
	}
}
