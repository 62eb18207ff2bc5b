package app.dns.zone;

import app.remotefs.ElementContext;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One response of a multistatus: the href and its properties.
 */
public class RecordSet implements ElementContext {

    private final String href;
    private final Vector properties = new Vector();

    /**
     * Only classes in this package create records, and ConfigBase does so per response.
     */
    RecordSet(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }

    void add(Object property) {
        properties.addElement(property);
    }

    /** The properties (DataElement) of this response. */
    public Enumeration values() {
        // This enumerates the live vector, in the order the properties were read.
        return properties.elements();
    }
}
