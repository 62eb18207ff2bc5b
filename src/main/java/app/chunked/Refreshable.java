package app.chunked;

import java.net.MalformedURLException;

/**
 * A method that is given by a full URL.
 */
public interface Refreshable {

    void setUrl(String url) throws MalformedURLException;

    String getUrl();
}
