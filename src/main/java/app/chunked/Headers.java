package app.chunked;

import java.io.IOException;
import java.io.InputStream;

/**
 * An executed request: its status, response headers and body.
 */
public interface Headers {

    /**
     * Response header lookup by name, in any case, as in BaseLoader.
     */
    LocatedValue get(String name);

    InputStream getInputStream() throws IOException;

    String getMethod();

    int getStatusCode();

    String getReasonPhrase();

    TargetLocator[] getHeaders();

    String getStatusLine();
}
