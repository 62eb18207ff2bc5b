/*
 * Plain holder of ten independent boolean response flags, each with a getter and a setter, all
 * false on a new instance. No setter checks or changes any other flag. The copy constructor
 * duplicates every flag, which is how ResourceInfo keeps its stored options separate from the
 * instances callers pass in or receive.
 */
package com.elrorio.inet.client;

public final class ResponseOptions {
    private boolean followRedirects;
    private boolean useCache;
    private boolean keepAlive;
    private boolean compressed;
    private boolean chunked;
    private boolean authenticated;
    private boolean proxied;
    private boolean verbose;
    private boolean strict;
    private boolean secure;

    /**
     * Leaves every one of the ten flags at false.
     */
    public ResponseOptions() {
        // empty default constructor
    }

    /**
     * Copies each of the ten fields one by one. A flag added to the class must also be copied
     * here, or copies made through ResourceInfo will reset it to false. A null source throws
     * NullPointerException on the first field access.
     */
    public ResponseOptions(ResponseOptions source) {
        this.followRedirects = source.followRedirects;
        this.useCache = source.useCache;
        this.keepAlive = source.keepAlive;
        this.compressed = source.compressed;
        this.chunked = source.chunked;
        this.authenticated = source.authenticated;
        this.proxied = source.proxied;
        this.verbose = source.verbose;
        this.strict = source.strict;
        this.secure = source.secure;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public boolean getUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean getCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean getChunked() {
        return chunked;
    }

    public void setChunked(boolean chunked) {
        this.chunked = chunked;
    }

    public boolean getAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean getProxied() {
        return proxied;
    }

    public void setProxied(boolean proxied) {
        this.proxied = proxied;
    }

    public boolean getVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean getStrict() {
        return strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public boolean getSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }
}
