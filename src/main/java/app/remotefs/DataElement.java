package app.remotefs;

/**
 * A property read out of a multistatus response.
 */
public interface DataElement {

    String getLocalName();

    String getValue();

    /**
     * The element is for properties whose content is child elements, such as resourcetype and
     * lockdiscovery, rather than text.
     */
    org.w3c.dom.Element getElement();
}
