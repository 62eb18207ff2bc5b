/*
 * Runs request methods over pooled connections and follows redirects that stay on the same host.
 * execute uses the method's own host target when it has one, else the shared HostConfig. It takes
 * a connection from the ConnectionManager, drains the previous response body, and drops the socket
 * if the idle server has sent data or closed it. It then connects and runs the method with the
 * shared Message2 state. redirectPath decides whether the same method object runs again with a new
 * path.
 */
package app.chunked;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Runs methods over the connections of its connection manager, with its state.
 */
public class Client {

    private static final int MAX_REDIRECTS = 5;

    private Message2 state = new Message2();
    private HostConfig hostConfig = new HostConfig();
    private ConnectionManager connectionManager = new ConnectionManager();

    public Client() {
    }

    public void setState(Message2 state) {
        this.state = state;
    }

    public Message2 getState() {
        return state;
    }

    public HostConfig getHostConfig() {
        return hostConfig;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /** Executes the method (on its own host when it was given a full URL) and returns the status code. */
    public int execute(BaseLoader method) throws IOException {
        HostConfig config = (method.getHostTarget() != null) ? method.getHostTarget() : hostConfig;
        // redirects counts redirects already followed. The check below stops at MAX_REDIRECTS, so
        // a method runs at most six times, and the status of the last response is returned even if
        // that response is a redirect.
        for (int redirects = 0; ; redirects++) {
            Context context = connectionManager.getConnection(config);
            try {
                context.drain();
                if (context.isConnected() && context.pollReadable(1)) {
                    context.close(); // closed by the server while idle
                }
            } catch (IOException ex) {
                context.close();
            }
            context.connect();
            try {
                method.execute(state, context);
            } catch (IOException ex) {
                // After a failed exchange the connection is in an unknown state, so it is closed
                // before the error is passed on.
                context.close();
                throw ex;
            }
            String next = redirectPath(method, config);
            if (next == null || redirects == MAX_REDIRECTS) {
                return method.getStatusCode();
            }
            method.setPath(next);
        }
    }

    // the path of a redirect on the same host the method follows, else null
    private static String redirectPath(BaseLoader method, HostConfig config) {
        int status = method.getStatusCode();
        TargetLocator location = method.locate("Location");
        if (!method.isEnabled() || location == null
                || (status != 301 && status != 302 && status != 303 && status != 307)) {
            return null;
        }
        try {
            URI uri = new URI(location.getValue());
            if (uri.getHost() != null && (!uri.getHost().equalsIgnoreCase(config.getName())
                    || (uri.getPort() != -1 ? uri.getPort() : config.getProtocol().getDefaultPort()) != config.getPort())) {
                return null;
            }
            return uri.getRawQuery() != null ? uri.getRawPath() + "?" + uri.getRawQuery() : uri.getRawPath();
        } catch (URISyntaxException ex) {
            return null;
        }
    }
}
