/*
 * A configuration entry with a target string and an active flag, on top of ConfigBase.
 * setParameter routes two parameter names to these fields and passes every other name to the base
 * class, and each setter asks checkModifiable first. writeTo lets the base class write, then
 * stores the target, made absolute against the connection context, as a parameter through the base
 * setParameter. It also stores the flag parameter with an empty value for inactive entries.
 * toAbsolute builds protocol name, separator, host, an optional port and the path.
 */
package app.dns.zone;

import java.io.IOException;

import app.chunked.Context;
import app.chunked.FetchException;
import app.chunked.Message2;
import app.chunked.protocol.ProtocolType;

public class ParamHeader extends ConfigBase {
    /**
     * Slot 0 is the flag parameter's name, 1 a value that switches it off, 2 the target
     * parameter's name, 3 the kind returned by getKind, 4 the text between protocol name and host.
     */
    private static final String[] LITERALS;
    private String target;
    /**
     * Every constructor starts this at true; only the three-argument one can set it otherwise.
     */
    private boolean active;
    
    static {
        LITERALS = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /** Reverses the XOR obfuscation applied to the string literals of this class. */
    private static String decode(final String s) {
        // Same positional XOR scheme as elsewhere in the package, with its own five masks.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public ParamHeader() {
        this.active = true;
    }
    
    public ParamHeader(final String desc) {
        super(desc);
        this.active = true;
    }
    
    public ParamHeader(final String s, final String target) {
        this(s);
        // Goes through setTarget, so checkModifiable runs during construction too.
        this.setTarget(target);
    }
    
    public ParamHeader(final String s, final String target, final boolean active) {
        this(s, target);
        this.setActive(active);
    }
    
    // The two parameters backed by fields are handled here; the rest goes to the base class.
    @Override
    public void setParameter(final String s, final String s2) {
        final boolean debug = DebugFlags.ENABLED;
        boolean matches = s.equalsIgnoreCase(ParamHeader.LITERALS[0]);
        if (!debug) {
            if (matches) {
                // The flag turns off when the value equals, ignoring case, either of two off
                // values; any other value turns it on.
                this.setActive(!(s2.equalsIgnoreCase("") || s2.equalsIgnoreCase(ParamHeader.LITERALS[1])));
                return;
            }
            // Not the flag parameter, so test for the target parameter.
            matches = s.equalsIgnoreCase(ParamHeader.LITERALS[2]);
        }
        if (matches) {
            this.setTarget(s2);
            if (!debug) {
                return;
            }
        }
        // Names matching neither field are left to the base class.
        super.setParameter(s, s2);
    }
    
    public void setTarget(final String target) {
        // Runs before the assignment, so a rejected change leaves the field as it was.
        this.checkModifiable();
        this.target = target;
    }
    
    public String getTarget() {
        return this.target;
    }
    
    public void setActive(final boolean active) {
        this.checkModifiable();
        this.active = active;
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    /**
     * Returns the same field as isActive.
     */
    public boolean isActiveFlag() {
        return this.active;
    }
    
    public String getKind() {
        return ParamHeader.LITERALS[3];
    }
    
    public void writeTo(final Message2 message2, final Context context) throws IOException, FetchException {
        // The base class writes first; the two parameters below are stored only after that.
        super.writeTo(message2, context);
        // The target must be set by now, because toAbsolute calls startsWith on it.
        super.setParameter(ParamHeader.LITERALS[2], toAbsolute(context, this.target));
        if (DebugFlags.ENABLED || !this.isActive()) {
            // Inactive entries record the flag parameter with an empty value.
            super.setParameter(ParamHeader.LITERALS[0], "");
        }
    }
    
    // Prefixes the given path with the protocol name, host and, when not the default, the port of the context.
    static String toAbsolute(final Context context, final String s) {
        final boolean debug = DebugFlags.ENABLED;
        String result = s;
        if (!debug) {
            if (s.startsWith("")) {
                final ProtocolType protocol = context.getProtocol();
                final StringBuffer sb = new StringBuffer(protocol.getName());
                sb.append(ParamHeader.LITERALS[4]).append(context.getHost());
                // If getPort is 8080 and getDefaultPort is 80, ":8080" follows the host; when both
                // are 80 nothing is added.
                if (context.getPort() != protocol.getDefaultPort()) {
                    sb.append(':').append(context.getPort());
                }
                // The original path goes last, after host and optional port.
                sb.append(s);
                result = sb.toString();
            }
        }
        return result;
    }
}
