/*
 * Stores a mutable name and value. getHost returns the name, and getPort, getText and value all
 * return the value, so setName and setValue change what those accessors report.
 */
package app.chunked;

/**
 * A name/value pair; {@link TargetLocator} uses it as an HTTP header.
 */
public class TargetBase implements LocatedValue {

    private String name;
    private String value;

    public TargetBase(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHost() {
        return name;
    }

    public String getPort() {
        return value;
    }

    public String getText() {
        return value;
    }

    public String value() {
        return value;
    }
}
