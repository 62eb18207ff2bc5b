/*
 * Forms the base of WebDAV requests. Subclasses supply the method name and an optional XML body
 * through buildText, which writeTo encodes as UTF-8 before the parent writes the request. When the
 * response has status 207, its body is parsed into a namespace-aware DOM document. getEntryList
 * and getEntryTable then read that document once, lazily, into one RecordSet per DAV response
 * element. Only properties from propstat blocks with a 2xx status are kept.
 */
package app.dns.zone;

import app.chunked.BaseLoader;
import app.chunked.Context;
import app.chunked.FetchException;
import app.chunked.Message2;
import app.core.lib.chunked.Message;
import app.xml.dump.DomUtils;

import d.a.b.a.registry.ElementFactory;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The base of the WebDAV methods: an XML request body and, on 207, a multistatus
 * response read into one {@link RecordSet} per href.
 */
public abstract class ConfigBase extends BaseLoader {

    private static final String DAV = "DAV:";

    /**
     * Options mirror the request headers set through setOption. A null value removes the option,
     * and setHeader receives the same value in either case.
     */
    private final Hashtable options = new Hashtable();
    private Document document;
    /**
     * entries and table are built together by read and stay null until first asked for, and reset
     * sets both back to null.
     */
    private Vector entries;
    private Hashtable table;

    public ConfigBase() {
    }

    public ConfigBase(String name) {
        super(name);
    }

    /** The method name. */
    public abstract String getKind();

    public String getLabel() {
        return getKind();
    }

    public void setParameter(String name, String value) {
        setOption(name, value);
    }

    public void setOption(String name, String value) {
        if (value == null) {
            options.remove(name);
        } else {
            options.put(name, value);
        }
        setHeader(name, value);
    }

    public String getOption(String name) {
        return (String) options.get(name);
    }

    /** Throws IllegalStateException once the method has been executed. */
    public void checkModifiable() {
        // A non-null status line is taken as the sign that the method has already run.
        if (getStatusLine() != null) {
            throw new IllegalStateException("method already executed");
        }
    }

    public void throwExceptionIfReadOnly() {
        checkModifiable();
    }

    public void throwExceptionIfEmpty() {
        ensureLoaded();
    }

    /**
     * Also drops the parsed document and the cached entries, so a reused request does not report
     * the previous response.
     */
    public void reset() {
        super.reset();
        options.clear();
        document = null;
        entries = null;
        table = null;
    }

    /** The request body; null sends none. */
    protected String buildText() {
        return null;
    }

    public void writeTo(Message2 message, Context context) throws IOException, FetchException {
        // buildText is called at write time, so the body reflects settings made up to this call.
        // When it returns null, no body is set here.
        String body = buildText();
        if (body != null) {
            setBody(body.getBytes("UTF-8"));
        }
        super.writeTo(message, context);
    }

    protected void process(Message message, Context context) throws IOException {
        super.process(message, context);
        // Only a 207 Multi-Status reply is parsed. For any other status the document stays null,
        // and the entry list and table come back empty.
        if (getStatusCode() == 207) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                // Turning off external entities and external DTD loading stops the parser from
                // fetching or including outside content that the response names.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                document = factory.newDocumentBuilder().parse(getInputStream());
            } catch (Exception ex) {
                // Any parser setup or parse failure, including an unsupported feature, is reported
                // as a FetchException carrying the cause's message.
                throw new FetchException("malformed multistatus: " + ex.getMessage());
            }
        }
    }

    /** The responses of the multistatus, in document order. */
    public Vector getEntryList() {
        // After the first call this returns the same Vector; only reset makes read build it again.
        read();
        return entries;
    }

    /** The responses of the multistatus by href. */
    public Hashtable getEntryTable() {
        read();
        return table;
    }

    /**
     * Returns null before a 207 reply has been processed, and again after reset.
     */
    public static Document getDocument(ConfigBase method) {
        return method.document;
    }

    private void read() {
        // A non-null entries means the cache is already built, even when it holds no entries.
        if (entries != null) {
            return;
        }
        entries = new Vector();
        table = new Hashtable();
        if (document == null) {
            return;
        }
        // Response elements are found anywhere in the document by their local name in the DAV:
        // namespace, in document order.
        NodeList responses = DomUtils.findElements(document, "response", DAV);
        for (int i = 0; i < responses.getLength(); i++) {
            Element response = (Element) responses.item(i);
            Element href = DomUtils.findChildElement(response, DAV, "href");
            // A response without an href gets the empty string as its key, and href text is
            // trimmed of surrounding whitespace.
            RecordSet record = new RecordSet(href == null ? "" : DomUtils.getTextContent(href).trim());
            NodeList propstats = response.getChildNodes();
            for (int j = 0; j < propstats.getLength(); j++) {
                Node propstat = propstats.item(j);
                // Only direct child elements named propstat are read; text nodes and other
                // children are skipped.
                if (!(propstat instanceof Element) || !"propstat".equals(DomUtils.getLocalName((Element) propstat))) {
                    continue;
                }
                int status = statusOf(DomUtils.findChildElement(propstat, DAV, "status"));
                Element prop = DomUtils.findChildElement(propstat, DAV, "prop");
                // A missing or unreadable status counts as 0, so that propstat is skipped just
                // like a non-2xx one. For example, "HTTP/1.1 404 Not Found" gives 404, and 404 /
                // 100 is 4, so it is skipped.
                if (status / 100 != 2 || prop == null) {
                    continue;
                }
                NodeList props = prop.getChildNodes();
                for (int k = 0; k < props.getLength(); k++) {
                    if (props.item(k) instanceof Element) {
                        record.add(ElementFactory.createElement(record, (Element) props.item(k)));
                    }
                }
            }
            entries.addElement(record);
            // Responses that share an href all appear in entries, but the table keeps only the
            // last of them.
            table.put(record.getHref(), record);
        }
    }

    // the code of an "HTTP/1.1 200 OK" status element, 0 when there is none
    private static int statusOf(Element status) {
        if (status == null) {
            return 0;
        }
        // For "HTTP/1.1 207 Multi-Status" the second space-separated part is "207". Text with only
        // one word, or a second part that is not a number, for example after a doubled space,
        // gives 0.
        String[] parts = DomUtils.getTextContent(status).trim().split(" ");
        try {
            return parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
