/*
 * Base for SFTP packets that hold a type code and a request id, with static factories that build a
 * packet by reflection. readFrom looks up a public static read method on the given class, chosen
 * by a name and parameter list fixed when the class loads, and invokes it without a receiver; any
 * failure becomes SftpException. writeTo writes the type as one byte and then the id as an
 * unsigned 32-bit value, through either an OutputStream or an SshWriter.
 */
package com.elrorio.inet.sftp;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SftpPacket {

    public static int state;

    public static SftpPacket readFrom(InputStream in, Class clazz, String charset) throws SftpException {
        try {
            // The target class must declare a public static method named readMethodName with
            // (InputStream, String) parameters. getMethod also finds inherited public methods, and
            // the null receiver works only for static ones.
            Method m = clazz.getMethod(readMethodName, readParameterTypes);
            return (SftpPacket) m.invoke(null, (new Object[] { in, charset }));
        }
        catch (InvocationTargetException e) {
            // The exception thrown inside the read method is unwrapped to build the message from
            // its class name, the separator and its message, while the reflective wrapper is kept
            // as the cause.
            Throwable t = e.getTargetException();
            throw new SftpException(t.getClass().getName() + separator + t.getMessage(), e);
        }
        catch (Exception e) {
            // Lookup, access and cast failures end up here; for an SftpException, its own inner
            // exception becomes the cause instead of the exception itself.
            throw new SftpException(e.getClass().getName() + separator + e.getMessage(), (e instanceof SftpException) ? ((SftpException) e).getException() : e);
        }
    }

    public static SftpPacket readFrom(SshReader in, Class clazz) throws SftpException {
        try {
            // The same lookup, but for a method that takes a single SshReader parameter.
            Method m = clazz.getMethod(readMethodName, new Class[] { SshReader.class });
            return (SftpPacket) m.invoke(null, (new Object[] { in }));
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            throw new SftpException(t.getClass().getName() + separator + t.getMessage(), e);
        }
        catch (Exception e) {
            throw new SftpException(e.getClass().getName() + separator + e.getMessage(), (e instanceof SftpException) ? ((SftpException) e).getException() : e);
        }
    }

    protected final int type;
    /**
     * Stays zero until setId is called, and is written exactly as held.
     */
    protected long id = 0L;

    protected SftpPacket(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void writeTo(OutputStream out, String charset) throws IOException {
        Checks.checkNotNull(out);
        SshByte.writeIntTo(type, out);
        // The byte layout is the type followed by the id, the same as in the SshWriter overload.
        SshUint32.writeLongTo(id, out);
    }

    public void writeTo(SshWriter out) throws IOException {
        Checks.checkNotNull(out);
        out.writeByte(type);
        out.writeUint32(id);
    }

    private static final String readMethodName;
    private static final Class[] readParameterTypes;
    private static final String separator;

    static {
        String[] msg = new String[2];
        char[] chars;
        
        msg[0] = ""; //$NON-NLS-1$
        msg[1] = ""; //$NON-NLS-1$

        // Each character is XORed with one of five values chosen by its index modulo 5, so index 6
        // gives 6 % 5 = 1 and uses 99. The result is interned, and the same step runs for the
        // second entry.
        chars = msg[0].toCharArray();
        for (int i = 0, n = chars.length; i < n; i += 1) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 17;
                break;
            case 1:
                chars[i] ^= 99;
                break;
            case 2:
                chars[i] ^= 58;
                break;
            case 3:
                chars[i] ^= 14;
                break;
            default:
                chars[i] ^= 27;
                break;
            }
        }
        msg[0] = new String(chars).intern();

        chars = msg[1].toCharArray();
        for (int i = 0, n = chars.length; i < n; i += 1) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 17;
                break;
            case 1:
                chars[i] ^= 99;
                break;
            case 2:
                chars[i] ^= 58;
                break;
            case 3:
                chars[i] ^= 14;
                break;
            default:
                chars[i] ^= 27;
                break;
            }
        }
        msg[1] = new String(chars).intern();
        separator = msg[0];
        readMethodName = msg[1];
        // Parameter types for the stream-based readFrom. They are set together with readMethodName
        // when the class loads, before any readFrom call can run.
        readParameterTypes = new Class[] { InputStream.class, String.class };
    }

}
