package app.fetch;

import app.chunked.Refreshable;
import app.core.lib.chunked.net.UrlUtils;

import java.net.MalformedURLException;

/**
 * URL wrapper for a Fetcher.
 */
public class UrlFetcher extends Fetcher implements Refreshable {

    /**
     * Creates a new UrlFetcher with default values.
     */
    public UrlFetcher() {
        super();
    }

    /**
     * Creates a new UrlFetcher with the provided URL.
     *
     * @param url String for creating a URL.
     *
     * @throws MalformedURLException Invalid URL.
     */
    public UrlFetcher(final String url) throws MalformedURLException {
        super(UrlUtils.normalize(url));
        setUrl(url);
    }

    /**
     * Sets the URL for this UrlFetcher.
     *
     * @param url String for creating a URL.
     *
     * @throws MalformedURLException Invalid URL.
     */
    public void setUrl(final String url) throws MalformedURLException {
        super.setName(UrlUtils.normalize(url));
        this.url = url;

        String path = UrlUtils.getPath(url);

        if (ControlFlags.alternate || (path != null)) {
            if (path.length() > 0) {
                super.setPath(path);
            }
        }
    }

    /**
     * Gets the URL for this UrlFetcher.
     *
     * @return URL.
     */
    public String getUrl() {
        return url;
    }

    /** URL */
    private String url;
}
