package app.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class EncodingXmlWriter extends XmlWriter {
    public static String defaultEncoding = decodeChars(toXorChars(""));

    public static String declarationStart = decodeChars(toXorChars(""));

    public static String declarationEnd = decodeChars(toXorChars(""));

    public static String activeEncoding;

    public static String activeDeclarationEnd;

    protected OutputStream output;

    protected String encoding;

    private static final String[] tokens;

    static {
        String[] values = new String[3];
        values[0] = decodeChars(toXorChars(""));
        values[1] = decodeChars(toXorChars(""));
        values[2] = decodeChars(toXorChars(""));
        tokens = values;
    }

    static {
        activeEncoding = defaultEncoding;
        activeDeclarationEnd = declarationEnd;
    }

    public EncodingXmlWriter(OutputStream dest, String encoding)
        throws UnsupportedEncodingException {
        super(new OutputStreamWriter(dest, encoding));
        this.encoding = encoding;
        output = dest;
    }

    public EncodingXmlWriter(OutputStream dest) throws UnsupportedEncodingException {
        this(dest, activeEncoding);
    }

    public String getEncoding() {
        return encoding;
    }

    @Override
    public void writeProlog() throws IOException {
        StringBuffer b = new StringBuffer();
        b.append(tokens[0]);
        b.append(getEncoding());
        b.append(tokens[1]);
        byte[] bytes = b.toString().getBytes(tokens[2]);
        flush();
        output.write(bytes);
    }

    /** Flips the first character of strings shorter than two characters. */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 79;
        }

        return chars;
    }

    private static String decodeChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;

            switch (i % 5) {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 79;
                    break;
            }

            chars[i] ^= mask;
        }

        return new String(chars).intern();
    }
}
