/*
 * Implements every ContentHandler callback with an empty body, so document, element and attribute
 * events passed to it are ignored and nothing is stored.
 */
package app.xml.path;

import org.xml.sax.helpers.AttributesImpl;

/**
 * No-op implementation of ContentHandler.
 */
public class NoOpContentHandler implements ContentHandler {
	public void startDocument() {}
	public void endDocument() {}
	public void startElement(Path thePath, String theName) {}
	/**
	 * The attributes and namespace URI are dropped without being read.
	 */
	public void startElementWithAttributes(Path thePath, String theValue, AttributesImpl theAttributes, String currentNsUri) {}
	public void endElement(Path thePath, String theName) {}
}
