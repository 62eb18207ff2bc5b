/*
 * Guard node describing a byte range of a resource by URL, etag, and start and end offsets. It is
 * not changed after construction and is handed to a TransferListener through accept.
 */
package com.elrorio.inet.client;

public class RangeEntry extends Guard {
    private String url;
    private String etag;
    private long start;
    private long end;

    public RangeEntry(Object source, String url, String etag, long start, long end) {
        super(source);
        this.url = url;
        this.etag = etag;
        this.start = start;
        this.end = end;
    }

    public String getUrl() {
        return url;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getEtag() {
        return etag;
    }

    @Override
    public void accept(TransferListener visitor) {
        // A null visitor is skipped only when Guard.mode is 0; otherwise visit is always called.
        if (Guard.mode == 0) {
            if (visitor == null) return;
        }
        visitor.visit(this);
    }

    @Override
    public String toString() {
        // Joins url, start, end and etag in that order.
        return "" + url + "" + start + "" + end + "" + etag;
    }
}
