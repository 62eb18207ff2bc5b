/*
 * Plain mutable holder for one transfer entry: a payload object, a key, a label, a size and a
 * timestamp. The last four accessors are aliases that read the same fields as the plain getters.
 */
package app.remotefs;

public class Metadata {

    private Object payload;
    private String key;
    private String label;
    private long size;
    private long timestamp;

    public Metadata(Object o, String key, String label, long size, long timestamp) {
        this.payload = o;
        this.key = key;
        this.label = label;
        this.size = size;
        this.timestamp = timestamp;
    }

    public long getSize() {
        return size;
    }

    /**
     * Takes an int that is widened to the long field, so sizes above Integer.MAX_VALUE cannot be
     * set here.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFileName() {
        return label;
    }

    public String getRemotePath() {
        return key;
    }

    public long getTotalBytes() {
        return size;
    }

    /**
     * Returns the timestamp field, the same value as getTimestamp.
     */
    public long getTransferredBytes() {
        return timestamp;
    }
}
