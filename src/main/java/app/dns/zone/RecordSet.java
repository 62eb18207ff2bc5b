package app.dns.zone;

import app.remotefs.ElementContext;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One response of a multistatus: the href, its status code and its properties.
 */
public class RecordSet implements ElementContext {

    private final String href;
    private int status;
    private final Vector properties = new Vector();

    RecordSet(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }

    public int getStatusCode() {
        return status;
    }

    void setStatusCode(int status) {
        this.status = status;
    }

    void add(Object property) {
        properties.addElement(property);
    }

    /** The properties (DataElement) of this response. */
    public Enumeration values() {
        return properties.elements();
    }
}
