package app.fetch;

import app.chunked.Refreshable;
import app.core.lib.chunked.net.UrlUtils;

import java.net.MalformedURLException;

/**
 * URL wrapper for a WordList.
 */
public class UrlWordList extends WordList implements Refreshable {

    /**
     * Creates a new UrlWordList with default values.
     */
    public UrlWordList() {
        super();
    }

    /**
     * Creates a new UrlWordList.
     *
     * @param url String for creating a URL.
     *
     * @throws MalformedURLException Invalid URL.
     */
    public UrlWordList(final String url) throws MalformedURLException {
        super(UrlUtils.normalize(url));
        setUrl(url);
    }

    /**
     * Sets the URL.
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
     * Gets the URL.
     *
     * @return URL.
     */
    public String getUrl() {
        return url;
    }

    /** URL */
    private String url;
}
