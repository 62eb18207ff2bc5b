/*
 * Reads text values out of the owner's XML document. Each method deep-clones the document from
 * ConfigBase.getDocument, takes its first child as the root, and scans the root's children for the
 * first one whose name matches, ignoring case, the root's own prefix followed by an entry of
 * ELEMENT_NAMES. It then collects the node value of the first child of each of that element's
 * children, in document order, into a Vector. getValues and getNames run the same walk and differ
 * only in which name they match.
 */
package app.dns.zone;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class NodeValueEnumerator extends AbstractNodeList {
    /**
     * Index 0 is the element name getValues looks for and index 1 the one getNames looks for; each
     * is compared after the root's prefix.
     */
    private static final String[] ELEMENT_NAMES = { decode(""), decode("") };
    /**
     * Kept so each call can fetch the current document through ConfigBase.getDocument.
     */
    private final ConfigBase owner;

    NodeValueEnumerator(final ConfigBase owner, final Document document, final String s, final int n) {
        super(owner, document, s, n);
        this.owner = owner;
    }

    /** Reverses the XOR obfuscation applied to the string literals of this class. */
    private static String decode(final String s) {
        // Each character is XORed with a mask chosen by its position modulo 5, so the five masks
        // repeat; index 7, for example, uses the mask for case 2.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interned so equal results share one String instance.
        return new String(chars).intern();
    }
    
    @Override
    public Enumeration getValues() {
        final boolean debug = DebugFlags.ENABLED;
        // A deep clone, so the walk runs on a snapshot of the owner's tree.
        final Node firstChild = ConfigBase.getDocument(this.owner).cloneNode(true).getFirstChild();
        // String.valueOf turns a null prefix into the text null, which then precedes the searched
        // name.
        final String prefix = firstChild.getPrefix();
        Node nextSibling = firstChild.getFirstChild();
        final Vector vector = new Vector();
        while (nextSibling != null) {
            if (debug) {
                break;
            }
            // Skip ahead to the first child element with the expected prefixed name.
            if (!nextSibling.getNodeName().equalsIgnoreCase(String.valueOf(prefix) + NodeValueEnumerator.ELEMENT_NAMES[0])) {
                nextSibling = nextSibling.getNextSibling();
                continue;
            }
            // Descend into the matched element and read its children instead of its siblings.
            nextSibling = nextSibling.getFirstChild();
            while (nextSibling != null) {
                // Every child of the matched element needs a first child, otherwise getFirstChild
                // returns null and this call throws.
                vector.add(nextSibling.getFirstChild().getNodeValue());
                nextSibling = nextSibling.getNextSibling();
            }
            // Only the first matching element is read; later ones with the same name are ignored.
            break;
        }
        // With no matching element the enumeration is empty.
        return vector.elements();
    }
    
    @Override
    public Enumeration getNames() {
        final boolean debug = DebugFlags.ENABLED;
        final Node firstChild = ConfigBase.getDocument(this.owner).cloneNode(true).getFirstChild();
        final String prefix = firstChild.getPrefix();
        Node nextSibling = firstChild.getFirstChild();
        final Vector vector = new Vector();
        while (nextSibling != null) {
            if (debug) {
                break;
            }
            // Skip ahead to the first child element with the expected prefixed name.
            if (!nextSibling.getNodeName().equalsIgnoreCase(String.valueOf(prefix) + NodeValueEnumerator.ELEMENT_NAMES[1])) {
                nextSibling = nextSibling.getNextSibling();
                continue;
            }
            nextSibling = nextSibling.getFirstChild();
            while (nextSibling != null) {
                vector.add(nextSibling.getFirstChild().getNodeValue());
                nextSibling = nextSibling.getNextSibling();
            }
            break;
        }
        return vector.elements();
    }
}
