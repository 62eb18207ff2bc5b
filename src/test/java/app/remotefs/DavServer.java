package app.remotefs;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.servlets.WebdavServlet;
import org.apache.catalina.startup.Tomcat;

/** Tomcat's WebdavServlet over a directory, at http://127.0.0.1:port/dav/, for the tests. */
public class DavServer {
    private final Tomcat tomcat = new Tomcat();
    private final Connector connector = new Connector();

    public DavServer(File root, File work) throws Exception {
        tomcat.setBaseDir(work.getPath());
        connector.setPort(0);
        connector.setProperty("address", "127.0.0.1");
        tomcat.getService().addConnector(connector);
        Context context = tomcat.addContext("/dav", root.getAbsolutePath());
        Wrapper servlet = Tomcat.addServlet(context, "dav", new WebdavServlet());
        servlet.addInitParameter("readonly", "false");
        servlet.addInitParameter("listings", "true");
        context.addServletMappingDecoded("/*", "dav");
        tomcat.start();
    }

    public String url() {
        return "http://127.0.0.1:" + connector.getLocalPort() + "/dav/";
    }

    public void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }
}
