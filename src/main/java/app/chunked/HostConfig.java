package app.chunked;

/**
 * The host (and proxy) a {@link Client} sends its methods to.
 */
public class HostConfig extends ConnectionTarget {

    public void setUrl(ResourceUrl url) {
        // The proxy settings are kept separately from the URL.
        setFromConfig(url);
    }

    public void setAddress(String proxyHost, int proxyPort) {
        setProxy(proxyHost, proxyPort);
    }
}
