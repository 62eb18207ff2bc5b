/*
 * Mutable description of a remote resource: a required name plus an optional length, dates,
 * scheme, MIME type, host, path, referrer, response options and a string header map. Fields start
 * null and are filled through setters. Headers are copied on read, and options are copied both in
 * and out when Guard.mode is 0. Dates are stored and returned as given.
 */
package com.elrorio.inet.client;

import com.elrorio.files.Checks;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class ResourceInfo {
    private String name;
    /**
     * Boxed, so it stays null until setLength is called.
     */
    private Long length;
    private Date lastModified;
    private Date expires;
    private Scheme scheme;
    private String mimeType;
    private ResponseOptions options;
    private String host;
    private String path;
    private String referrer;
    /**
     * Raw map of String keys to String values; setHeader replaces the earlier value for a
     * duplicate key.
     */
    private Map headers;

    public ResourceInfo(String name) {
        Checks.notNull(name);
        this.name = name;

        headers = new HashMap();
    }

    public String getName() {
        return name;
    }

    public Long getLength() {
        return length;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public Date getExpires() {
        return expires;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public ResponseOptions getOptions() {
        // When Guard.mode is 0 and options are set, the caller gets a fresh copy, so changing it
        // leaves this object's options untouched; unset options come back as null.
        ResponseOptions copy = this.options;
        if (Guard.mode == 0) {
            if (this.options != null) {
                copy = new ResponseOptions(this.options);
            }
        }
        return copy;
    }

    public void setOptions(ResponseOptions options) {
        ResponseOptions copy = options;
        // Copies on the way in as well, so later changes to the caller's instance do not reach the
        // stored options.
        if (Guard.mode == 0) {
            if (options != null) {
                copy = new ResponseOptions(options);
            }
        }
        this.options = copy;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getHeader(String key) {
        // Values are cast back to String; a key never set yields null.
        return (String) headers.get(key);
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public Map getHeaders() {
        // Returns a snapshot; edits to it do not reach this object's headers.
        return new HashMap(headers);
    }
}
