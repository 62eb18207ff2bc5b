package app.core.lib.chunked.net;

import app.chunked.UrlException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Helpers for URL strings.
 */
public class UrlUtils {

    /** The URL in its normal form; throws when it is not a URL. */
    public static String normalize(String url) throws MalformedURLException {
        // A string with no scheme or an unknown protocol throws MalformedURLException.
        return new URL(url).toExternalForm();
    }

    /** The path of a URL string, without query or fragment; "" when it has none. */
    public static String getPath(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("://");
        // Without "://" the path starts at 0, so a bare path comes back whole.
        start = (start < 0) ? 0 : url.indexOf('/', start + 3);
        if (start < 0) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?', start);
        int fragment = url.indexOf('#', start);
        if (query >= 0) {
            end = query;
        }
        // A '#' cuts the path only when it comes before '?': "/a#b?c" gives "/a".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(start, end);
    }

    /** The part of a path after its last '/'. */
    public static String getLastSegment(String path) {
        // A path with no '/' is returned whole.
        return (path == null) ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Decodes %XX escapes (UTF-8). */
    public static String decode(String escaped) throws UrlException {
        if (escaped == null) {
            return null;
        }
        try {
            // '+' is escaped first so URLDecoder keeps it as '+' rather than a space.
            return URLDecoder.decode(escaped.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException ex) {
            // A bad or truncated %XX escape becomes a UrlException.
            throw new UrlException(ex.getMessage());
        } catch (UnsupportedEncodingException ex) {
            throw new UrlException(ex.getMessage());
        }
    }
}
