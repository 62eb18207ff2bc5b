package app.chunked;

import app.core.lib.chunked.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Base64;
import java.util.Vector;

/**
 * The base of the HTTP methods: writes the request line, headers and body on a
 * {@link Context}, then reads the status line, the headers and the body.
 * The method name is {@link #getLabel()}.
 */
public abstract class BaseLoader implements Headers {

    private String path = "/";
    private HostConfig target;
    private boolean enabled = false;
    private boolean used = false;
    private boolean failed = false;
    private Vector requestHeaders = new Vector();
    private Vector responseHeaders = new Vector();
    private InputStream requestBody;
    private long requestLength = -1;
    private String statusLine;
    private int statusCode;
    private String reasonPhrase;
    private InputStream body;

    public BaseLoader() {
    }

    public BaseLoader(String name) {
        setName(name);
    }

    /** The method name of the request line. */
    public abstract String getLabel();

    /** A path, or a full URL whose host the method then goes to. */
    public void setName(String name) {
        try {
            URI uri = new URI(name);
            if (uri.isAbsolute() && uri.getHost() != null) {
                target = new HostConfig();
                target.setFromName(uri.getHost(), uri.getPort(), uri.getScheme());
                setPath((uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath())
                        + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
                return;
            }
        } catch (URISyntaxException ex) {
            // taken as a path
        }
        setPath(name);
    }

    public void setPath(String path) {
        this.path = (path == null || path.length() == 0) ? "/" : path;
    }

    /** The host of a method given by a full URL, else null. */
    public HostConfig getHostTarget() {
        return target;
    }

    /** Whether redirects to the same host are followed. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** False for a request with a body: the body has been read, so a redirect could not send it again. */
    public boolean isEnabled() {
        return enabled && requestBody == null;
    }

    public boolean hasFailed() {
        return failed;
    }

    /** Sets a request header, replacing one of the same name. */
    public void setHeader(String name, String value) {
        for (int i = 0; i < requestHeaders.size(); i++) {
            if (((TargetLocator) requestHeaders.elementAt(i)).getName().equalsIgnoreCase(name)) {
                requestHeaders.removeElementAt(i--);
            }
        }
        if (value != null) {
            requestHeaders.addElement(new TargetLocator(name, value));
        }
    }

    public void setBody(byte[] data) {
        setBody(new ByteArrayInputStream(data), data.length);
    }

    public void setBody(InputStream data, long length) {
        requestBody = data;
        requestLength = length;
    }

    /** Back to the state before execution; the path stays. */
    public void reset() {
        used = false;
        failed = false;
        requestHeaders.removeAllElements();
        responseHeaders.removeAllElements();
        requestBody = null;
        requestLength = -1;
        statusLine = null;
        statusCode = 0;
        reasonPhrase = null;
        body = null;
    }

    /** Throws IllegalStateException unless the method has been executed. */
    public void ensureLoaded() {
        if (!used) {
            throw new IllegalStateException("method has not been executed");
        }
    }

    /** Sends the request on the open connection and reads the response. */
    public void execute(Message2 state, Context context) throws IOException {
        used = true;
        failed = false;
        responseHeaders.removeAllElements();
        statusLine = null;
        statusCode = 0;
        reasonPhrase = null;
        body = null;
        try {
            writeTo(state, context);
            writeRequest(context);
            readStatus(context);
            load(state, context);
            process(state, context);
        } catch (IOException ex) {
            failed = true;
            throw ex;
        }
    }

    /** Adds the Host, Authorization and Content-Length request headers. */
    protected void writeTo(Message2 state, Context context) throws IOException {
        int port = context.getPort();
        setHeader("Host", context.getName()
                + (port == context.getProtocol().getDefaultPort() ? "" : ":" + port));
        Credentials credentials = state.isAuthEnabled() ? state.getCredentials(null, context.getHost()) : null;
        if (credentials instanceof UserCredentials) {
            UserCredentials user = (UserCredentials) credentials;
            String pair = user.getUserName() + ":" + (user.getPassword() == null ? "" : user.getPassword());
            setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes("UTF-8")));
        }
        if (requestBody != null) {
            setHeader("Content-Length", String.valueOf(requestLength));
        }
    }

    private void writeRequest(Context context) throws IOException {
        String uri = path;
        if (context.getProxyHost() != null && !context.getProtocol().isSecure()) {
            uri = context.getProtocol().getScheme() + "://" + context.getHost() + ":" + context.getPort() + path;
        }
        String line = getLabel() + " " + uri + " HTTP/1.1";
        context.setCommand(line);
        StringBuffer head = new StringBuffer(line).append("\r\n");
        for (int i = 0; i < requestHeaders.size(); i++) {
            TargetLocator header = (TargetLocator) requestHeaders.elementAt(i);
            head.append(header.getName()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("\r\n");
        OutputStream out = context.getOutputStream();
        out.write(head.toString().getBytes("ISO-8859-1"));
        if (requestBody != null) {
            byte[] buffer = new byte[8192];
            long left = requestLength;
            int read;
            while (left > 0 && (read = requestBody.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
            }
        }
        out.flush();
    }

    private void readStatus(Context context) throws IOException {
        String line = context.readLine();
        if (line == null) {
            throw new FetchException("the server closed the connection without a response");
        }
        String[] parts = line.split(" ", 3);
        try {
            if (!parts[0].startsWith("HTTP/") || parts.length < 2) {
                throw new NumberFormatException();
            }
            statusCode = Integer.parseInt(parts[1]);
        } catch (NumberFormatException ex) {
            throw new ProtocolException("malformed status line: " + line);
        }
        statusLine = line;
        reasonPhrase = (parts.length > 2) ? parts[2] : "";
        TargetLocator last = null;
        while ((line = context.readLine()) != null && line.length() > 0) {
            int colon = line.indexOf(':');
            if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && last != null) {
                last.setValue(last.getValue() + " " + line.trim());
            } else if (colon > 0) {
                last = new TargetLocator(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                responseHeaders.addElement(last);
            } else {
                throw new ProtocolException("malformed header line: " + line);
            }
        }
    }

    /** Handles the response headers; the methods that read one override it. */
    protected void load(Message message, Context context) {
    }

    /** Opens the response body: chunked, of its Content-Length, or up to the end of the stream. */
    protected void process(Message message, Context context) throws IOException {
        TargetLocator encoding = locate("Transfer-Encoding");
        TargetLocator length = locate("Content-Length");
        boolean chunked = encoding != null && encoding.getValue().toLowerCase().indexOf("chunked") >= 0;
        int size = -1;
        if (!chunked && length != null) {
            try {
                size = Integer.parseInt(length.getValue().trim());
            } catch (NumberFormatException ex) {
                // read to the end
            }
        }
        if (statusCode < 200 || statusCode == 204 || statusCode == 304) {
            size = 0;
        }
        body = new ChunkedInputStream(context.openInput(), chunked, size);
        context.setInputStream(body);
    }

    /** Marks the response as having no body to read. */
    public void open() {
        body = new ByteArrayInputStream(new byte[0]);
    }

    /** The response header of that name (any case), else null. */
    public TargetLocator locate(String name) {
        for (int i = 0; i < responseHeaders.size(); i++) {
            TargetLocator header = (TargetLocator) responseHeaders.elementAt(i);
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    public LocatedValue get(String name) {
        return locate(name);
    }

    public TargetLocator[] getHeaders() {
        TargetLocator[] headers = new TargetLocator[responseHeaders.size()];
        responseHeaders.copyInto(headers);
        return headers;
    }

    public InputStream getInputStream() throws IOException {
        return body;
    }

    public String getMethod() {
        return getLabel();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public String getStatusLine() {
        return statusLine;
    }
}
