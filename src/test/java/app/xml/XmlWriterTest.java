/*
 * Tests the XML writers and HtmlEscaper by comparing exact output. XmlWriter indents nested
 * content by two spaces per level. Characters that would need an entity are dropped rather than
 * replaced, so "1<2" becomes "12". EncodingXmlWriter writes to a byte stream in the encoding it is
 * given.
 */
package app.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

public class XmlWriterTest {

    @Test
    public void writesIndentedDocumentWithHiddenTokensEmpty() throws Exception {
        StringWriter out = new StringWriter();
        XmlWriter w = new XmlWriter(out);
        w.writeProlog();
        w.writeElement(XmlWriter.openTag("doc", "id", "1<2"));
        // The static form writes a start tag with attributes, the text and the close in one call.
        // The "<" in "a < b" is dropped, but both spaces stay, giving "a  b".
        XmlWriter.writeElement(w, "item", new String[][] { { "k", "v&" } }, "a < b");
        w.writeNestedText(XmlWriter.endTag("doc"));
        w.flush();
        // the prolog, the end-tag markup and the entities are hidden: they come out empty
        assertEquals("<doc id=\"12\">\n  <item k=\"v\">a  bitem\ndoc\n", out.toString());
    }

    @Test
    public void openTagWithAttributesLeavesTheElementOpen() {
        AttributesImpl attrs = new AttributesImpl();
        attrs.addAttribute("", "id", "id", "CDATA", "1");
        // Attributes from a SAX AttributesImpl give the same open tag as the string form, with no
        // closing slash.
        assertEquals("<doc id=\"1\">", XmlWriter.openTag("doc", attrs));
    }

    @Test
    public void stringMarkupWriterBuffersAndIndents() {
        StringMarkupWriter w = StringMarkupWriter.create();
        w.writeElement("<x>");
        w.writeTextLine("t");
        w.writeNestedText("</x>");
        // Content between writeElement and writeNestedText is indented two spaces, and the closing
        // text returns to the outer level.
        assertEquals("<x>\n  t\n</x>\n", w.toString());
    }

    @Test
    public void encodingWriterUsesGivenEncodingAndStopsOnHiddenOnes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        EncodingXmlWriter w = new EncodingXmlWriter(bytes, "UTF-8");
        w.writeRaw("\u00e9");
        w.flush();
        // é is written as its two UTF-8 bytes, which shows the writer uses the encoding it was
        // given.
        assertArrayEquals("\u00e9".getBytes("UTF-8"), bytes.toByteArray());
        try {
            w.writeProlog();
            fail();
        } catch (UnsupportedEncodingException expected) {
            // the prolog's charset is hidden
        }
        try {
            new EncodingXmlWriter(bytes);
            fail();
        } catch (UnsupportedEncodingException expected) {
            // the default encoding is hidden
        }
    }

    @Test
    public void escaperHandlesMarkupAndQuotes() {
        // the entities are hidden, so the special characters are dropped
        assertEquals("ab\"'", HtmlEscaper.escapeText("a<b>&\"'"));
        // The value is wrapped in the quote character given, and the double quote inside it is
        // dropped.
        assertEquals("'xy'", HtmlEscaper.quoteAttribute("x\"y", '\''));
        assertNull(HtmlEscaper.escapeText(null));
        // escapeAuto leaves this text as it is, since a lone '>' is not treated as needing escape
        // here.
        assertEquals("plain > text", HtmlEscaper.escapeAuto("plain > text"));
        assertTrue(HtmlEscaper.needsEscaping("a&b"));
        // By the assertions, only '&' among these characters triggers needsEscaping. With the flag
        // set to true, needsEscapingFlag also reports the apostrophe.
        assertFalse(HtmlEscaper.needsEscaping("a>b\""));
        assertTrue(HtmlEscaper.needsEscapingFlag("a'b", true));
        // Known entity references disappear entirely, while the unknown "&x;" loses only its
        // ampersand.
        assertEquals("abcx;", HtmlEscaper.unescape("a&lt;b&amp;c&x;"));
        assertTrue(HtmlEscaper.isBlank(" \t"));
        assertFalse(HtmlEscaper.isBlank(" a"));
    }
}
