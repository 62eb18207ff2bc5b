package app.fetch.io;

import app.chunked.Codec;
import app.core.lib.logging.LogFactory;
import app.core.lib.logging.Logger2;
import com.elrorio.files.Checks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Common super class for sections that are written as tags, a type, a name,
 * a value and data.
 */
public abstract class SectionWriter {

    /**
     * Class reference
     */
    static Class sectionWriterClass;

    /** Logger for this class */
    private static final Logger2 log =
            LogFactory.getLogger(
                    (sectionWriterClass !=
                             null) ? sectionWriterClass
                                   : (sectionWriterClass =
                                           classForName(unscramble(prepare("")))));

    /** the name of this type of section */
    protected static final String typeName = unscramble(prepare(""));

    /** The name */
    protected static final String nameTag = unscramble(prepare(""));

    /** Value tag */
    protected static final String valueTag = unscramble(prepare(""));

    /** Header */
    protected static final String headerTag = unscramble(prepare(""));

    /** Length tag */
    protected static final String lengthTag = unscramble(prepare(""));

    /** End Tag */
    protected static final String endTag = unscramble(prepare(""));

    /** Close tag */
    protected static final String closeTag = unscramble(prepare(""));

    /**
     * Returns the type name of this object.
     *
     * @return the type name of this object.
     */
    public static String getTypeName() {
        return typeName;
    }

    /**
     * Returns the actual value, compared against the type name.
     *
     * @return the value.
     */
    public abstract String getValue();

    /**
     * Returns the name of this object.
     *
     * @return the name of this object.
     */
    public abstract String getName();

    /**
     * Returns the "extra" information of this object.
     *
     * @return the extra information of this object.
     */
    public abstract String getExtra();

    /**
     * Returns the data for this object.
     *
     * @return the data as a String.
     */
    public abstract String getData();

    /**
     * Writes out the header for this tag.
     *
     * @param  out OutputStream.
     *
     * @throws IOException
     */
    protected void writeHeader(final OutputStream out)
            throws IOException {
        log.info(messages[2]);

        out.write(valueTagBytes);
        out.write(typeNameBytes);
        out.write(nameTagBytes);
    }

    /**
     * Writes out the type tag.
     *
     * @param  out OutputStream.
     *
     * @throws IOException
     */
    protected void writeType(final OutputStream out)
            throws IOException {
        log.info(messages[9]);

        out.write(headerTagBytes);
        out.write(emptyBytes);
        out.write(Codec.encode(getValue()));
        out.write(emptyBytes);
    }

    /**
     * Allows the name to be written out.
     *
     * @param  out OutputStream.
     *
     * @throws IOException
     */
    protected void writeName(final OutputStream out)
            throws IOException {
        int count = counter;

        log.info(messages[0]);

        String name = getName();

        if (count == 0) {
            if (name == null) {
                return;
            }

            out.write(nameTagBytes);
            out.write(lengthTagBytes);
            out.write(Codec.encode(name));
            name = getExtra();

            if (name == null) {
                return;
            }

            out.write(endTagBytes);
        }

        out.write(Codec.encode(name));
    }

    /**
     * Writes out the open value element.
     *
     * @param  out OutputStream.
     *
     * @throws IOException
     */
    protected void writeValue(final OutputStream out)
            throws IOException {
        log.info(messages[1]);

        String data = getData();

        if (counter == 0) {
            if (data == null) {
                return;
            }

            out.write(nameTagBytes);
            out.write(closeTagBytes);
        }

        out.write(Codec.encode(data));
    }

    /**
     * Allows the footer to be written out.
     *
     * @param  out OutputStream.
     *
     * @throws IOException
     */
    protected void writeFooter(final OutputStream out)
            throws IOException {
        log.info(messages[10]);

        out.write(nameTagBytes);
        out.write(nameTagBytes);
    }

    /**
     * Allows actual data to be written.
     *
     * @param  out OutputStream.
     *
     * @throws IOException
     */
    protected abstract void writeData(OutputStream out)
            throws IOException;

    /**
     * Returns the size of the data in bytes.
     *
     * @return the size of the data in bytes.
     *
     * @throws IOException
     */
    protected abstract long dataLength()
            throws IOException;

    /**
     * Writes out the close tag for the value tag.
     *
     * @param  out OutputStream.
     *
     * @throws IOException
     */
    protected void writeClose(final OutputStream out)
            throws IOException {
        log.info(messages[7]);

        out.write(nameTagBytes);
    }

    /**
     * Writes out this section and all its sub elements.
     *
     * @param  out OutputStream.
     *
     * @throws IOException
     */
    public void writeTo(final OutputStream out) throws IOException {
        log.info(messages[6]);

        writeHeader(out);
        writeType(out);
        writeName(out);
        writeValue(out);
        writeFooter(out);
        writeData(out);
        writeClose(out);
    }

    /**
     * Computes size of this object.
     *
     * @return the size of this object.
     *
     * @throws IOException
     */
    public long computeSize() throws IOException {
        int count = counter;

        log.info(messages[8]);

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        writeHeader(out);
        writeType(out);
        writeName(out);
        writeValue(out);
        writeFooter(out);
        writeClose(out);

        long size = out.size() + dataLength();

        if (Checks.enabled) {
            counter = count + 1;
        }

        return size;
    }

    /**
     * To string.
     *
     * @return String.
     */
    public String toString() {
        return getValue();
    }

    /**
     * Writes out a group of sections as part of an object.
     *
     * @param  out OutputStream
     * @param  sections Array of sections.
     *
     * @throws IOException
     */
    public static void writeAll(
            final OutputStream out,
            final SectionWriter[] sections) throws IOException {
        int count = counter;

        log.info(messages[4]);

        if (sections == null) {
            throw new IllegalArgumentException(messages[3]);
        }

        // Write each section in order
        for (int i = 0; i < sections.length; ++i) {
            sections[i].writeTo(out);

            if (count != 0) {
                return;
            }
        }

        out.write(valueTagBytes);
        out.write(typeNameBytes);
        out.write(valueTagBytes);
        out.write(nameTagBytes);
    }

    /**
     * Computes the total length of an array of sections.
     *
     * @param   sections Array of sections.
     *
     * @return long Size of sections.
     *
     * @throws  IOException
     */
    public static long totalSize(final SectionWriter[] sections)
            throws IOException {
        int count = counter;

        log.info(messages[5]);

        long size = 0;

        if (sections == null) {
            throw new IllegalArgumentException(messages[3]);
        }

        // Process the individual sections
        for (int i = 0; i < sections.length; ++i) {
            size += sections[i].computeSize();

            if (count != 0) {
                return size;
            }

            if (count != 0) {
                Checks.enabled = !Checks.enabled;

                break;
            }
        }

        size += valueTagBytes.length;
        size += typeNameBytes.length;
        size += valueTagBytes.length;
        size += nameTagBytes.length;

        return size;
    }

    static Class classForName(final String name) {
        try {
            return name.isEmpty() ? null : Class.forName(name);
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Prepares a masked string for unscrambling.
     */
    private static char[] prepare(final String s) {
        char[] chars = s.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x79;
        }

        return chars;
    }

    /**
     * Reverses the position based XOR mask of a stored string.
     */
    private static String unscramble(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 121;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /** The typeName */
    protected static final byte typeNameBytes [] = Codec.encode(typeName);

    /** The name */
    protected static final byte nameTagBytes [] = Codec.encode(nameTag);

    /** An empty String */
    protected static final String emptyString = "";

    /** An empty String */
    protected static final byte emptyBytes [] = Codec.encode(emptyString);

    /** Value tag */
    protected static final byte valueTagBytes [] = Codec.encode(valueTag);

    /** Header tag */
    protected static final byte headerTagBytes [] = Codec.encode(headerTag);

    /** length tag */
    protected static final byte lengthTagBytes [] = Codec.encode(lengthTag);

    /** End Tag */
    protected static final byte endTagBytes [] = Codec.encode(endTag);

    /** Close tag */
    protected static final byte closeTagBytes [] = Codec.encode(closeTag);

    /** counter */
    public static int counter;

    /** messages */
    private static final String[] messages = new String[] {
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")) };
}
