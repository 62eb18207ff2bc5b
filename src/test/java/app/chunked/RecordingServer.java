package app.chunked;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * An HTTP server on 127.0.0.1 for the tests: answers each request with the next canned reply
 * and records what it received. A reply starting with "!" is sent, then the connection closed.
 */
public class RecordingServer implements Runnable {

    /**
     * Requests are added on the server thread and read on the test thread.
     */
    public final Vector requests = new Vector();
    public int connections;
    private final ServerSocket server;
    private final String[] replies;
    private int next;

    public RecordingServer(String... replies) throws IOException {
        this.replies = replies;
        // Port 0 takes any free port. The server listens on loopback only, with a backlog of 10.
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this);
        // Daemon, so a server still waiting in accept does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public String request(int i) {
        return (String) requests.elementAt(i);
    }

    public void run() {
        try {
            while (next < replies.length) {
                Socket socket = server.accept();
                connections++;
                InputStream in = socket.getInputStream();
                String head;
                // A null head means the client closed the connection, so the next connection is
                // accepted.
                while (next < replies.length && (head = readHead(in)) != null) {
                    // The head is searched in lower case, so any header case matches.
                    int length = head.toLowerCase().indexOf("content-length: ");
                    if (length >= 0) {
                        // 16 is the length of "content-length: ", and the value runs up to the
                        // next CR. For "Content-Length: 4\r\n" this gives n = 4.
                        int n = Integer.parseInt(head.substring(length + 16, head.indexOf('\r', length)));
                        byte[] body = in.readNBytes(n);
                        head += new String(body, "ISO-8859-1");
                    }
                    requests.addElement(head);
                    String reply = replies[next++];
                    // The "!" is a marker only and is never sent.
                    socket.getOutputStream().write(reply.replaceFirst("^!", "").getBytes("ISO-8859-1"));
                    socket.getOutputStream().flush();
                    if (reply.startsWith("!")) {
                        break;
                    }
                }
                socket.close();
            }
            // Once every reply is used, the server closes, so any further connect is refused.
            server.close();
        } catch (IOException ex) {
            // test over
        }
    }

    /**
     * Reading one byte at a time stops exactly at the blank line, so the body is left for
     * readNBytes.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            head.write(c);
            String text = head.toString("ISO-8859-1");
            if (text.endsWith("\r\n\r\n")) {
                return text;
            }
        }
        return null;
    }
}
