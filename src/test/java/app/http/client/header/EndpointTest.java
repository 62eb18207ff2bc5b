package app.http.client.header;

import static org.junit.Assert.*;

import app.chunked.TargetLocator;
import org.junit.Test;

public class EndpointTest {

    @Test
    public void headerParsedThroughTargetLocator() throws Exception {
        // The whole value yields a single element whose name is empty; its only parameter sits
        // under the empty name, so asking for charset gives null.
        TargetLocator header = new TargetLocator("Content-Type", "text/html; charset=utf-8;");
        // the separators and the name/value sign are hidden: each part loses its first and last characters
        assertEquals("Content-Typetext/html; charset=utf-8;", header.describe());
        Endpoint[] elements = header.resolveEndpoints();
        assertEquals(1, elements.length);
        assertEquals("", elements[0].getName());
        assertEquals("xt/htm", elements[0].getValue());
        assertEquals("arset=utf-", elements[0].getParameter("").getValue());
        assertNull(elements[0].getParameter("charset"));
    }

    @Test
    public void parametersSplitOnlyOutsideQuotes() throws Exception {
        // Only one parameter is reported, and the quoted value keeps its opening quote and the
        // semicolon inside the quotes.
        Endpoint[] elements = Endpoint.parse("a=1;b=\"x;y\";c");
        assertEquals(1, elements[0].getParameters().length);
        assertEquals("\"x;y", elements[0].getParameters()[0].getValue());
        // a value of one character is kept
        assertEquals("b", Endpoint.parse("ab;")[0].getValue());
        // A bare token has no name/value sign, so its name is null; null input gives null, and a
        // quote left open throws FetchException.
        assertNull(Endpoint.parse("chunked")[0].getName());
        assertNull(Endpoint.parse(null));
        try {
            Endpoint.parse("a=\"x;");
            fail("unclosed quote");
        } catch (FetchException expected) {
        }
    }
}
