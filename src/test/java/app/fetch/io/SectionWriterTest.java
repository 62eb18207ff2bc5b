package app.fetch.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import org.junit.Test;

public class SectionWriterTest {

    /** A section of a named piece of data. */
    static class ResourceSection extends SectionWriter {
        private final String extra;
        private final byte[] data;

        ResourceSection(String extra, byte[] data) {
            this.extra = extra;
            this.data = data;
        }

        public String getValue() { return "type"; }
        public String getName() { return "field"; }
        public String getExtra() { return extra; }
        /**
         * The content comes from writeData, not from this value.
         */
        public String getData() { return null; }
        /**
         * This must equal the bytes that writeData writes, or totalSize will disagree with the
         * output.
         */
        protected long dataLength() { return data.length; }

        protected void writeData(OutputStream out) throws IOException {
            out.write(data);
        }
    }

    @Test
    public void multipartBodyOfTwoSections() throws Exception {
        SectionWriter[] sections = {
            new ResourceSection("a.txt", "file data".getBytes()),
            new ResourceSection("b.bin", new byte[] {1, 2, 3})};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SectionWriter.writeAll(out, sections);
        // the boundary, the tags and the line ends are hidden; the names and data stay
        assertEquals("typefielda.txtfile data" + "typefieldb.bin\1\2\3", out.toString("ISO-8859-1"));
        // totalSize must predict exactly the number of bytes that writeAll produces.
        assertEquals(out.size(), SectionWriter.totalSize(sections));
    }

    @Test
    public void fileResourceErrors() throws Exception {
        try {
            new FileResource(new File("/nonexistent/file"));
            fail();
        } catch (FileNotFoundException expected) {
        }
        // A null file gives an empty resource: size 0 and a stream already at its end.
        FileResource none = new FileResource((File) null);
        assertEquals(0, none.size());
        assertEquals(-1, none.openStream().read());
        try {
            // A null array of sections is refused with IllegalArgumentException, not skipped.
            SectionWriter.writeAll(new ByteArrayOutputStream(), null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
