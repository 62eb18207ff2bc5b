package app.dns.zone;

import java.util.Enumeration;

import org.w3c.dom.Document;

/**
 * Reads names and values out of the response document of a request.
 */
abstract class AbstractNodeList {

    /**
     * None of the arguments is kept.
     */
    AbstractNodeList(ConfigBase owner, Document document, String name, int status) {
    }

    public abstract Enumeration getValues();

    public abstract Enumeration getNames();
}
