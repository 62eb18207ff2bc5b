package app.fetch.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * The data of a section.
 */
public interface Resource {

    long size();

    String getName();

    InputStream openStream() throws IOException;
}
