package app.xml.path;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Callbacks for getting the content out of an xml document.
 */
public interface ContentHandler {

    public void startDocument();
     
    public void endDocument();
 
	/**
	 * Callback when start of element has been seen.
	 * @param thePath the Path for the element just seen
	 * @param theName the element name
	 */
    public void startElement(Path thePath, String theName);
    
	/**
	 * Callback when start of element has been seen.
	 * @param thePath the Path for the element just seen
	 * @param theName the element name
	 * @param theAttributes the collection of attributes defined in the element, if any
	 * @param currentNsUri the current namespace URI
	 */
    public void startElementWithAttributes(Path thePath, String theName, AttributesImpl theAttributes, String currentNsUri);
 
	/**
	 * Callback when end of element has been seen.
	 * @param thePath the Path for the element just seen
	 * @param theName the element name
	 */
    public void endElement(Path thePath, String theName);
}
