/*
 * Runs an embedded Tomcat for tests that serves WebdavServlet over a root directory at the /dav
 * context, bound to the loopback address on a port the operating system picks. The constructor
 * does all the setup and starts the server, optionally protecting every path with Basic login for
 * a single user. After construction, url() builds the address from the port that was actually
 * bound, and stop() shuts the server down.
 */
package app.remotefs;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.servlets.WebdavServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.LoginConfig;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;

/** Tomcat's WebdavServlet over a directory, at http://127.0.0.1:port/dav/, for the tests. */
public class DavServer {
    private final Tomcat tomcat = new Tomcat();
    /**
     * The connector is kept as a field because the port it really bound can only be read from it
     * after start.
     */
    private final Connector connector = new Connector();

    public DavServer(File root, File work) throws Exception {
        this(root, work, null, null);
    }

    /** With a user, the collection takes only that user's Basic login. */
    public DavServer(File root, File work, String user, String password) throws Exception {
        // The work directory becomes Tomcat's base directory for its own files, separate from the
        // served root.
        tomcat.setBaseDir(work.getPath());
        // Port 0 makes the operating system choose a free port, so test runs do not collide; the
        // chosen port is known only after start.
        connector.setPort(0);
        connector.setProperty("address", "127.0.0.1");
        tomcat.getService().addConnector(connector);
        Context context = tomcat.addContext("/dav", root.getAbsolutePath());
        Wrapper servlet = Tomcat.addServlet(context, "dav", new WebdavServlet());
        // With readonly off, clients can change files through the servlet, and with listings on,
        // the servlet produces directory listings.
        servlet.addInitParameter("readonly", "false");
        servlet.addInitParameter("listings", "true");
        context.addServletMappingDecoded("/*", "dav");
        if (user != null) {
            tomcat.addUser(user, password);
            // The user is given a role named dav, which is the only role the constraint below
            // accepts.
            tomcat.addRole(user, "dav");
            context.setLoginConfig(new LoginConfig("BASIC", null, null, null));
            // The BasicAuthenticator valve checks Basic credentials against the user added above
            // and enforces the constraint.
            context.getPipeline().addValve(new BasicAuthenticator());
            SecurityConstraint constraint = new SecurityConstraint();
            constraint.addAuthRole("dav");
            SecurityCollection all = new SecurityCollection();
            all.addPattern("/*");
            constraint.addCollection(all);
            context.addConstraint(constraint);
        }
        // Start comes last, after the connector, servlet and security are all configured.
        tomcat.start();
    }

    public String url() {
        // The trailing slash names the collection root.
        return "http://127.0.0.1:" + connector.getLocalPort() + "/dav/";
    }

    public void stop() throws Exception {
        // Stop halts request handling, and destroy then releases the connector and the rest of the
        // server.
        tomcat.stop();
        tomcat.destroy();
    }
}
