/*
 * Exposes ConfigBase under other names. getKind returns getFormat, the body comes from render, and
 * writeTo goes through emit. The check and entry accessors forward to their ConfigBase
 * counterparts. When a subclass overrides neither getFormat nor render, the method name and the
 * body are both null.
 */
package app.dns.zone;

import app.chunked.Context;
import app.chunked.FetchException;
import app.chunked.Message2;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * {@link ConfigBase} under the other names its property requests use.
 */
public abstract class HeaderBase extends ConfigBase {

    public HeaderBase() {
    }

    public HeaderBase(String name) {
        super(name);
    }

    public String getKind() {
        return getFormat();
    }

    public String getFormat() {
        return null;
    }

    public void writeTo(Message2 message, Context context) throws IOException, FetchException {
        emit(message, context);
    }

    /**
     * Calls ConfigBase.writeTo directly, so a subclass that overrides writeTo to call emit still
     * reaches the base writing code.
     */
    public void emit(Message2 message, Context context) throws IOException, FetchException {
        super.writeTo(message, context);
    }

    protected String buildText() {
        return render();
    }

    protected String render() {
        return null;
    }

    public void invalidate() {
        checkModifiable();
    }

    public void ensureValid() {
        throwExceptionIfEmpty();
    }

    public Vector getValueList() {
        return getEntryList();
    }

    public Hashtable getValueTable() {
        return getEntryTable();
    }
}
