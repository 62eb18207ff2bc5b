package app.fetch.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implementation of the Resource interface with a byte array.
 */
public class ByteArrayResource implements Resource {

    /**
     * Creates a new ByteArrayResource.
     *
     * @param name the name of the ByteArrayResource.
     * @param data the data to load.
     */
    public ByteArrayResource(final String name, final byte[] data) {
        this.name = name;
        this.data = data;
    }

    /**
     * Returns the size of this resource.
     *
     * @return Size of this resource.
     */
    public long size() {
        return data.length;
    }

    /**
     * Gets the name of this resource.
     *
     * @return Name of this resource.
     */
    public String getName() {
        return name;
    }

    /**
     * Opens an InputStream over the data of this resource.
     *
     * @return An InputStream to the resource.
     *
     * @throws IOException In the event of an I/O error.
     */
    public InputStream openStream() throws IOException {
        return new ByteArrayInputStream(data);
    }

    /** Data being loaded */
    private byte[] data;

    /** The name of this resource */
    private String name;
}
