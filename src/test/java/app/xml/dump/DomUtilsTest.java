/*
 * Parses a small namespaced document and checks DomUtils' element search, child lookup, naming and
 * text helpers, its parsing of a status line's second token, and XmlDumper's printing to
 * System.out. The dumper test swaps System.out for a buffer and restores it in a finally block, so
 * other tests still print normally.
 */
package app.xml.dump;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DomUtilsTest {
    /**
     * The document uses two namespaces and has one s element in each; the second r mixes plain
     * text with a CDATA section, so the text test also covers CDATA.
     */
    private static final String XML = "<D:m xmlns:D='DAV:' xmlns:R='urn:r'><D:r><D:s>HTTP/1.1 207 Multi</D:s>"
            + "<R:s>other</R:s></D:r><D:r>x<![CDATA[y]]></D:r></D:m>";

    private static Document parse() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required; without it the lookups by namespace URI and the local
        // names below would not match.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(XML.getBytes("UTF-8")));
    }

    @Test
    public void findsElementsAndText() throws Exception {
        Document doc = parse();
        Element root = doc.getDocumentElement();
        // findElements searches by local name and namespace URI, whether it starts from the
        // document or from an element, and a null start node gives null instead of an exception.
        assertEquals(1, DomUtils.findElements(doc, "s", "DAV:").getLength());
        assertEquals(1, DomUtils.findElements(root, "s", "urn:r").getLength());
        assertNull(DomUtils.findElements(null, "s", "DAV:"));
        // The first direct child r in the DAV: namespace is returned, which is the one that holds
        // the status line.
        Element r = DomUtils.findChildElement(root, "DAV:", "r");
        assertEquals("r", DomUtils.getLocalName(r));
        assertEquals("DAV:", DomUtils.findNamespaceUri(r));
        // m is the root element, not a child of r, so the lookup finds nothing.
        assertNull(DomUtils.findChildElement(r, "DAV:", "m"));
        // Text content joins every descendant text node and CDATA section in document order, with
        // no separators: the status line, then "other", "x" and "y".
        assertEquals("HTTP/1.1 207 Multiotherxy", DomUtils.getTextContent(root));
    }

    @Test
    public void parsesSecondTokenAsStatus() {
        // The second whitespace-separated token is parsed as an int, so "207" gives 207, while
        // null gives -1.
        assertEquals(207, DomUtils.parseTokenInt("HTTP/1.1 207 Multi"));
        assertEquals(-1, DomUtils.parseTokenInt(null));
        try {
            // A missing second token or one that is not a number both throw
            // IllegalArgumentException.
            DomUtils.parseTokenInt("HTTP/1.1");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            DomUtils.parseTokenInt("HTTP/1.1 OK");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void dumperPrintsNestedDocument() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            XmlDumper dumper = new XmlDumper();
            dumper.dumpString("<a>off</a>");
            // A new dumper starts disabled, so nothing is written until setEnabled(true).
            assertEquals(0, out.size());
            dumper.setEnabled(true);
            dumper.dumpString("<a x='1' y='2'><b>some text</b><!--c--></a>");
        } finally {
            System.setOut(old);
        }
        String s = out.toString();
        // Each element name is printed on its own line, each attribute as its name directly
        // followed by its value, text on its own line with the element name repeated after it, and
        // comment text on its own line.
        assertTrue(s, s.contains("a\nx1\ny2\n") && s.contains("b\nsome text\nb\n") && s.contains("c\n"));
    }
}
