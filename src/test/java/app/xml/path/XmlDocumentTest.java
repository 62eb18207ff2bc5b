/*
 * Parses a small WebDAV-style document through XmlDocument and records each handler event as a
 * string. This checks the order of events, the Path each event carries, and namespace handling.
 * With namespaces on, paths use local names; with them off, paths keep the D: prefixes.
 */
package app.xml.path;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

public class XmlDocumentTest {
    /**
     * r carries the attribute n, and s holds " 200 " with surrounding spaces. A newline sits
     * inside r before s, so trimming can be checked at both levels.
     */
    private static final String XML = "<D:m xmlns:D='DAV:'><D:r n='1'>\n <D:s> 200 </D:s></D:r></D:m>";

    private static List run(boolean namespaceAware) throws Exception {
        final List seen = new ArrayList();
        XmlDocument doc = new XmlDocument(new NoOpContentHandler() {
            public void startElement(Path path, String name) {
                seen.add("start " + path + " " + name);
            }

            public void startElementWithAttributes(Path path, String name, AttributesImpl attributes, String value) {
                // endsWithPath("r/s") reports whether the element's path ends in those two names.
                seen.add("element " + path + " " + attributes.getValue("n") + " [" + value + "] " + path.endsWithPath("r/s"));
            }

            public void endElement(Path path, String name) {
                seen.add("end " + name);
            }
        }, namespaceAware);
        doc.parse(new ByteArrayInputStream(XML.getBytes("UTF-8")));
        return seen;
    }

    @Test
    public void handlerSeesPathsAttributesAndText() throws Exception {
        List seen = run(true);
        assertEquals("start /m m", seen.get(0));
        assertEquals("start /m/r/s s", seen.get(2));
        // The attribute event for s comes after its start and before its end, with the text
        // trimmed to "200".
        assertEquals("element /m/r/s null [200] true", seen.get(3));
        assertEquals("end s", seen.get(4));
        // r's event has n=1 and empty text, so the newline and space inside r count as no text.
        assertEquals("element /m/r 1 [] false", seen.get(5));
        // Nine events: a start, an attribute event and an end for each of the three elements.
        assertEquals(9, seen.size());
    }

    @Test
    public void withoutNamespacesPathsKeepPrefixes() throws Exception {
        List seen = run(false);
        assertEquals("start /D:m/D:r D:r", seen.get(1));
        // With prefixes kept in the path, "r/s" does not match the path's tail.
        assertEquals("element /D:m/D:r/D:s null [200] false", seen.get(3));
    }

    @Test
    public void aPrefixedNameIsStackedWithItsPrefixAlone() {
        PathStack stack = new PathStack(new XmlDocument(new NoOpContentHandler(), true));
        // The entry is pushed with both its qualified and its local name, and peek shows the
        // qualified "D:href".
        stack.push("D:href", "href");
        assertEquals("D:href", stack.peek().toString());
    }

    @Test
    public void endsWithQNamesMatchesTheTrailingNames() {
        Path path = new Path("/m/r/s", new QName[] { new QName("m"), new QName("r"), new QName("s") });
        assertTrue(path.endsWithQNames(new QName[] { new QName("r"), new QName("s") }));
        // Only trailing names count: m starts the path m/r/s but does not end it.
        assertFalse(path.endsWithQNames(new QName[] { new QName("m") }));
    }
}
