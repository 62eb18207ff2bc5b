/*
 * Stands for one WebDAV resource and sends requests to its server. Every request goes through run,
 * which clears the abort flag, executes the method and records the status and status line that
 * exists and getLastError read. Properties come from a lazy depth-0 PROPFIND in load, or are
 * handed over when a child handle is built from a listing record; the getters search them by local
 * name through find. Paths are resolved against currentPath, which setCurrentPath changes only
 * after checking that the target is a collection. Transfers report progress to the registered
 * listeners and check the abort flag before each buffer.
 */
package app.remotefs;

import app.chunked.AlternateSchemeUrl;
import app.chunked.BaseLoader;
import app.chunked.ResourceUrl;
import app.chunked.UrlException;
import app.dns.zone.ParamHeader;
import app.dns.zone.RecordSet;
import app.dns.zone.SearchList;
import app.net.http.Flags;
import app.xml.dump.DomUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A WebDAV resource and the session to its server: properties (PROPFIND through
 * {@link SearchList}), listing, GET and PUT (whole or by range), DELETE, MKCOL and
 * MOVE (through {@link ParamHeader}), with progress reports and abort.
 * Paths are escaped; one without a leading slash is taken below the current collection.
 */
public class FileHandle extends AbstractSession {

    /**
     * Namespace used to find the collection and activelock child elements inside property values.
     */
    private static final String DAV = "DAV:";

    private final ResourceUrl location;
    private String currentPath;
    /**
     * Null until load fetches it; handles made by locate and listResources get their record at
     * construction, so they need no PROPFIND of their own.
     */
    private RecordSet properties;
    private final Vector listeners = new Vector();
    private String lastError;
    /**
     * Status of the last request; exists uses it to tell a 404 from any other failure.
     */
    private int lastStatus;
    /**
     * Besides its effect on MOVE, a false value also makes isReadOnly return true.
     */
    private boolean writable = true;
    /**
     * Volatile, so an abortTransfer call from another thread is seen by the transfer loops. run
     * clears it at the start of every request, so only an abort made while a request is running
     * takes effect.
     */
    private volatile boolean aborted;

    /** A handle on the URL; one GET tests the server: a refused connection or login ends in an IOException. */
    public FileHandle(ResourceUrl location) throws IOException {
        this(location, null);
        // Only 401 and 403 fail the constructor; any other status, including 404, leaves a usable
        // handle.
        int status = run(new Request("GET", currentPath));
        // Every later request goes through run, which calls open again.
        close();
        if (status == 401 || status == 403) {
            throw new IOException(lastError);
        }
    }

    private FileHandle(FileHandle parent, RecordSet properties) throws IOException {
        // The record's href gives the child's URL, and the record itself becomes its properties.
        this(parent.child(properties.getHref()), properties);
    }

    private FileHandle(ResourceUrl location, RecordSet properties) throws IOException {
        this.location = location;
        // Relative paths are appended to currentPath as they are, which is why setCurrentPath
        // keeps it ending in a slash.
        this.currentPath = location.getPath();
        this.properties = properties;
        open(location);
    }

    // the URL of an href on this handle's server
    private ResourceUrl child(String href) throws UrlException {
        // Only the raw, still escaped path of the href is used; user, password, host and port
        // always come from this handle's location.
        String path = URI.create(href).getRawPath();
        ResourceUrl secure = new AlternateSchemeUrl(location.getUser(), location.getPassword(), location.getHost(), location.getPort(), path);
        // The AlternateSchemeUrl is kept only when its protocol name equals this location's;
        // otherwise the same parts are built into a plain ResourceUrl.
        if (secure.getProtocolName().equals(location.getProtocolName())) {
            return secure;
        }
        return new ResourceUrl(location.getUser(), location.getPassword(), location.getHost(), location.getPort(), path);
    }

    public void setDebugLevel(int level) {
        setFlags(level);
    }

    public void logout() throws IOException {
        close();
    }

    public void addProgressListener(ProgressListener listener) {
        listeners.addElement(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        listeners.removeElement(listener);
    }

    /** The URL the handle was made for. */
    public ResourceUrl getLocation() {
        return location;
    }

    public ResourceUrl getRoot() {
        return location;
    }

    public String getPath() {
        return location.getPath();
    }

    /** The last path segment, unescaped. */
    public String getName() {
        String path = getPath();
        // The trailing slash of a collection is dropped first so that the last segment is its
        // name, e.g. "/docs/my%20dir/" gives "my dir".
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        try {
            return Flags.decode(Flags.getLastSegment(path));
        } catch (UrlException ex) {
            return Flags.getLastSegment(path);
        }
    }

    /** The status line of the last request. */
    public String getLastError() {
        return lastError;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /** Changes to the collection at the path; an IOException when it is none. */
    public void setCurrentPath(String path) throws IOException {
        // locate runs a depth-0 PROPFIND, so a missing path throws its IOException before the
        // collection test.
        String resolved = resolve(path);
        if (!locate(resolved).isCollection()) {
            throw new IOException("not a collection: " + path);
        }
        // Ensures a trailing slash so that later relative names land inside this collection, e.g.
        // "docs" under "/base/" gives "/base/docs/".
        currentPath = resolved.endsWith("/") ? resolved : resolved + "/";
    }

    public void changeDirectory(String path) throws IOException {
        setCurrentPath(path);
    }

    public FileHandle getResourceLocator() {
        return this;
    }

    /** The resource at the path, with its properties. */
    public FileHandle locate(String path) throws IOException {
        // Only the first response of the depth-0 multistatus is used.
        return new FileHandle(this, (RecordSet) propfind(path, 0).elementAt(0));
    }

    /** The members of the current collection. */
    public FileHandle[] listResources() throws IOException {
        // Depth 1 returns the collection's own entry along with its members.
        Vector found = propfind(currentPath, 1);
        Vector children = new Vector();
        for (int i = 0; i < found.size(); i++) {
            RecordSet record = (RecordSet) found.elementAt(i);
            // The collection's own entry is skipped by comparing raw paths with any trailing slash
            // trimmed, so "/a/b/" and "/a/b" match.
            if (!trim(URI.create(record.getHref()).getRawPath()).equals(trim(currentPath))) {
                children.addElement(new FileHandle(this, record));
            }
        }
        FileHandle[] result = new FileHandle[children.size()];
        children.copyInto(result);
        return result;
    }

    public FileHandle[] listChildren() throws IOException {
        return listResources();
    }

    /** Names of the members of the current collection. */
    public String[] listNames() throws IOException {
        FileHandle[] children = listResources();
        String[] names = new String[children.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = children[i].getName();
        }
        return names;
    }

    /** One row a member: type, size, content type, date, name. */
    public Vector listRows() throws IOException {
        FileHandle[] children = listResources();
        Vector rows = new Vector();
        for (int i = 0; i < children.length; i++) {
            FileHandle c = children[i];
            // Each child already holds its record, so building the rows makes no further requests;
            // a missing content type gives an empty string.
            String type = c.property("getcontenttype");
            // A collection gets "d", anything else "-"; a missing size or date gives 0, which
            // shows as the epoch.
            rows.addElement(new String[] {c.isCollection() ? "d" : "-", String.valueOf(c.getContentLength()),
                type == null ? "" : type, new Date(c.getLastModified()).toString(), c.getName()});
        }
        return rows;
    }

    public boolean exists() {
        try {
            // load asks the server only when no properties are held yet, so a handle built from a
            // listing counts as existing without another request.
            load();
            return true;
        } catch (IOException ex) {
            // lastStatus holds the status of the failed PROPFIND: 404 means absent, and any other
            // failure is rethrown unchecked.
            if (lastStatus == 404) {
                return false;
            }
            throw new RemoteFileException(ex);
        }
    }

    public boolean isCollection() {
        DataElement type = find("resourcetype");
        // A collection is one whose resourcetype property holds a DAV: collection element.
        return type != null && DomUtils.findChildElement(type.getElement(), DAV, "collection") != null;
    }

    public boolean isDirectory() {
        return isCollection();
    }

    public boolean isHidden() {
        return getName().startsWith(".");
    }

    /** Read-only when made so or locked on the server. */
    public boolean isReadOnly() {
        DataElement locks = find("lockdiscovery");
        // A lock is seen when lockdiscovery holds a DAV: activelock element.
        return !writable || (locks != null && DomUtils.findChildElement(locks.getElement(), DAV, "activelock") != null);
    }

    /** False makes MOVE keep an existing destination. */
    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public long getContentLength() {
        String length = property("getcontentlength");
        // A missing property gives 0; a non-numeric value throws NumberFormatException.
        return length == null ? 0 : Long.parseLong(length.trim());
    }

    public long getLength() {
        return getContentLength();
    }

    public long getLastModified() {
        String date = property("getlastmodified");
        // Expects the RFC 1123 form; any other form throws DateTimeParseException, and a missing
        // property gives 0.
        return date == null ? 0 : ZonedDateTime.parse(date.trim(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
    }

    public InputStream getInputStream(String path, long start) throws IOException {
        Request get = new Request("GET", resolve(path));
        if (start > 0) {
            // Asks for everything from start to the end of the resource.
            get.setHeader("Range", "bytes=" + start + "-");
        }
        int status = run(get);
        // 206 is the requested range; 200 means the server ignored Range and sent the whole body.
        if (status != 200 && status != 206) {
            throw new IOException(lastError);
        }
        InputStream in = get.getInputStream();
        long left = start;
        // After a 200 the first start bytes are discarded here. When skip makes no progress, one
        // byte is read instead, and end of stream ends the loop. E.g. with start 1000 and skip
        // returning 0, one byte is read and left becomes 999.
        while (status == 200 && left > 0) {
            long n = in.skip(left);
            if (n <= 0 && in.read() < 0) {
                break;
            }
            // Math.max counts the single byte read when skip returned 0 or less.
            left -= Math.max(n, 1);
        }
        return in;
    }

    public boolean getFile(String path, File file) throws IOException {
        return getFileRange(path, file, 0, -1, -1);
    }

    /** Writes bytes start to end (all when end is negative) of the resource at their place in the file. */
    public boolean getFileRange(String path, File file, long start, long end, long total) throws IOException {
        Request get = new Request("GET", resolve(path));
        if (end >= 0) {
            // Both ends are inclusive, e.g. start 0 and end 1023 ask for 1024 bytes.
            get.setHeader("Range", "bytes=" + start + "-" + end);
        }
        int status = run(get);
        // A failed GET returns false instead of throwing; the status line stays in lastError.
        if (status != 200 && status != 206) {
            return false;
        }
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            // A 200 carries the whole resource, so the file is cut to zero length and written from
            // its start; a 206 is written at offset start, which leaves other ranges already in
            // the file in place.
            if (status == 200) {
                out.setLength(0);
            } else {
                out.seek(start);
            }
            InputStream in = get.getInputStream();
            // The total for progress is the given one, else the Content-Length header, else -1
            // when there is no header.
            long size = total >= 0 ? total : (get.locate("Content-Length") == null ? -1 : Long.parseLong(get.locate("Content-Length").getValue()));
            byte[] buffer = new byte[8192];
            // For a range, progress counts from start, so listeners see the absolute position in
            // the resource.
            long done = status == 206 ? start : 0;
            for (int n; (n = in.read(buffer)) > 0;) {
                // An abort throws IOException before the next buffer is written; the finally block
                // closes the file with the bytes written so far.
                checkAborted();
                out.write(buffer, 0, n);
                done += n;
                report(path, done, size);
            }
        } finally {
            out.close();
        }
        return true;
    }

    public boolean putFile(String path, File file) throws IOException {
        // The whole file is sent: bytes 0 to length-1 with total -1, so no Content-Range header;
        // an empty file gives end -1 and a body length of 0.
        return putFileRange(path, file, 0, file.length() - 1, -1);
    }

    /** PUTs bytes start to end of the file, as that range of a resource of total bytes when total is not negative. */
    public boolean putFileRange(String path, File file, long start, long end, long total) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            in.skip(start);
            Request put = new Request("PUT", resolve(path));
            if (total >= 0) {
                // E.g. start 100, end 199 and total 1000 give "bytes 100-199/1000".
                put.setHeader("Content-Range", "bytes " + start + "-" + end + "/" + total);
            }
            // The body length is inclusive of both ends; Progress starts counting at start and
            // reports against total, or against the file length when no total is given.
            put.setBody(new Progress(in, path, start, total >= 0 ? total : file.length()), end - start + 1);
            // Any 2xx status counts as success.
            return succeeded(run(put));
        } finally {
            in.close();
        }
    }

    public boolean putBytes(String path, byte[] data) throws IOException {
        Request put = new Request("PUT", resolve(path));
        // The whole array is the body, so progress runs from 0 to data.length.
        put.setBody(new Progress(new java.io.ByteArrayInputStream(data), path, 0, data.length), data.length);
        return succeeded(run(put));
    }

    public boolean putStream(String path, InputStream in) throws IOException {
        // The whole stream is read into memory before the PUT starts.
        return putBytes(path, readAll(in));
    }

    /** PUTs what the stream gives, placed from the start position on. */
    public boolean upload(String path, InputStream in, long start) throws IOException {
        byte[] data = readAll(in);
        if (start <= 0) {
            return putBytes(path, data);
        }
        Request put = new Request("PUT", resolve(path));
        put.setHeader("Content-Range", "bytes " + start + "-" + (start + data.length - 1) + "/*");
        put.setBody(data);
        return succeeded(run(put));
    }

    public boolean writeText(String text) throws IOException {
        // Replaces the content at this handle's own path with the text encoded as UTF-8.
        return putBytes(getPath(), text.getBytes("UTF-8"));
    }

    public boolean deleteResource(String path) throws IOException {
        return succeeded(run(new Request("DELETE", resolve(path))));
    }

    public boolean delete() throws IOException {
        return deleteResource(getPath());
    }

    public boolean makeCollection(String path) throws IOException {
        return succeeded(run(new Request("MKCOL", resolve(path))));
    }

    public boolean makeDirectory() throws IOException {
        return makeCollection(getPath());
    }

    public boolean moveResource(String source, String destination) throws IOException {
        // Both paths are resolved against currentPath, and writable travels with the MOVE request.
        return succeeded(run(new ParamHeader(resolve(source), resolve(destination), writable)));
    }

    public boolean moveTo(String destination) throws IOException {
        return moveResource(getPath(), destination);
    }

    /** Stops the transfer under way. */
    public void abortTransfer() {
        // Takes effect at the next abort check of a running transfer.
        aborted = true;
    }

    // PROPFIND of the path to the depth: its responses
    private Vector propfind(String path, int depth) throws IOException {
        SearchList method = new SearchList(resolve(path), depth);
        // Any status but 207 Multi-Status fails, with the status line as the message.
        if (run(method) != 207) {
            throw new IOException(lastError);
        }
        Vector found = method.getValueList();
        // Rejecting an empty multistatus lets callers take elementAt(0) without a check.
        if (found.isEmpty()) {
            throw new IOException("no response for " + path);
        }
        return found;
    }

    private void load() throws IOException {
        if (properties == null) {
            // Kept for the life of the handle, so later property reads make no new request.
            properties = (RecordSet) propfind(getPath(), 0).elementAt(0);
        }
    }

    private DataElement find(String localName) {
        try {
            load();
        } catch (IOException ex) {
            // Wrapped as unchecked because getters such as isCollection and getContentLength
            // declare no IOException.
            throw new RemoteFileException(ex);
        }
        // Matches on the local name alone, ignoring the namespace; the first match found wins.
        for (Enumeration e = properties.values(); e.hasMoreElements();) {
            DataElement property = (DataElement) e.nextElement();
            if (localName.equals(property.getLocalName())) {
                return property;
            }
        }
        return null;
    }

    private String property(String localName) {
        DataElement property = find(localName);
        return property == null ? null : property.getValue();
    }

    private int run(BaseLoader method) throws IOException {
        aborted = false;
        // The status is stored before it is returned, so exists can read it after the IOException
        // a caller throws.
        lastStatus = open(location).execute(method);
        lastError = method.getStatusLine();
        return lastStatus;
    }

    // a path relative to the current collection, made absolute
    private String resolve(String path) {
        // Absolute paths and full URLs are kept as they are; anything else is appended to
        // currentPath, e.g. "a.txt" under "/docs/" gives "/docs/a.txt".
        return path.startsWith("/") || path.indexOf("://") > 0 ? path : currentPath + path;
    }

    private static boolean succeeded(int status) {
        // Integer division keeps the hundreds digit, so 201, 204 and 207 all count as success.
        return status / 100 == 2;
    }

    private static String trim(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private void checkAborted() throws IOException {
        if (aborted) {
            throw new IOException("transfer aborted");
        }
    }

    private void report(String path, long done, long total) {
        // Listeners are called in the order they were added, on the thread that runs the transfer.
        Metadata event = new Metadata(this, path, Flags.getLastSegment(path), total, done);
        for (int i = 0; i < listeners.size(); i++) {
            ((ProgressListener) listeners.elementAt(i)).reportProgress(event);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at end of stream, or 0.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A request with its method name. */
    private static class Request extends BaseLoader {
        private final String label;

        Request(String label, String path) {
            super(path);
            // getLabel returns the HTTP method name given at construction.
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /** Reports the bytes of an upload as they are read, and stops on abort. */
    private class Progress extends java.io.FilterInputStream {
        private final String path;
        private long done;
        private final long total;

        Progress(InputStream in, String path, long start, long total) {
            super(in);
            this.path = path;
            this.done = start;
            this.total = total;
        }

        public int read(byte[] b, int off, int len) throws IOException {
            // Checked before each read, so an abort stops a running upload with an IOException at
            // the next buffer.
            checkAborted();
            int n = super.read(b, off, len);
            // End of stream (-1) is passed on without a report. Only this read is counted:
            // FilterInputStream's read(byte[]) calls it, but single-byte reads are not reported.
            if (n > 0) {
                done += n;
                report(path, done, total);
            }
            return n;
        }
    }
}
