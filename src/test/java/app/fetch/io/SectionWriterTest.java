package app.fetch.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import org.junit.Test;

public class SectionWriterTest {

    /** A section whose data is a resource. */
    static class ResourceSection extends SectionWriter {
        private final Resource resource;

        ResourceSection(Resource resource) {
            this.resource = resource;
        }

        public String getValue() { return "type"; }
        public String getName() { return "field"; }
        public String getExtra() { return resource.getName(); }
        public String getData() { return null; }
        protected long dataLength() { return resource.size(); }

        protected void writeData(OutputStream out) throws IOException {
            InputStream in = resource.openStream();
            out.write(in.readAllBytes());
            in.close();
        }
    }

    @Test
    public void multipartBodyFromFileAndBytes() throws Exception {
        File file = File.createTempFile("section", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "file data".getBytes());
        SectionWriter[] sections = {
            new ResourceSection(new FileResource(file)),
            new ResourceSection(new ByteArrayResource("b.bin", new byte[] {1, 2, 3}))};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SectionWriter.writeAll(out, sections);
        // the boundary, the tags and the line ends are hidden; the names and data stay
        assertEquals("typefield" + file.getName() + "file data" + "typefieldb.bin\1\2\3", out.toString("ISO-8859-1"));
        assertEquals(out.size(), SectionWriter.totalSize(sections));
    }

    @Test
    public void fileResourceErrors() throws Exception {
        try {
            new FileResource(new File("/nonexistent/file"));
            fail();
        } catch (FileNotFoundException expected) {
        }
        FileResource none = new FileResource((File) null);
        assertEquals(0, none.size());
        assertEquals(-1, none.openStream().read());
        try {
            SectionWriter.writeAll(new ByteArrayOutputStream(), null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
