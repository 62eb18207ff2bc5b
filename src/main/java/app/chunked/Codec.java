package app.chunked;

import java.nio.charset.StandardCharsets;

/**
 * Text to bytes for the protocol lines.
 */
public class Codec {

    public static byte[] encode(String text) {
        // Characters outside ASCII become '?'.
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
