package app.remotefs;

import app.xml.dump.DomUtils;

import org.w3c.dom.Element;

/**
 * A property with no class of its own: its element's local name and text.
 */
public class GenericElement implements DataElement {

    private final Element element;

    public GenericElement(ElementContext context, Element element) {
        this.element = element;
    }

    public String getLocalName() {
        // The local name carries no namespace prefix.
        return DomUtils.getLocalName(element);
    }

    public String getValue() {
        // The value is only the text. For nested content, use getElement.
        return DomUtils.getTextContent(element);
    }

    public Element getElement() {
        return element;
    }
}
