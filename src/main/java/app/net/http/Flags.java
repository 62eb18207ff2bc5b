package app.net.http;

import app.core.lib.chunked.net.UrlUtils;

/**
 * The URL helpers under the name app.remotefs uses.
 */
public class Flags extends UrlUtils {
}
