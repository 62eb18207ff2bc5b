package app.xml;

import com.elrorio.files.Checks;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;

/**
 * Adds HTML and XML straight line indentation support to a character stream
 * output.
 */
public class XmlWriter extends FilterWriter {
    /** Specifies to use escape. */
    public static final boolean ESCAPE_ENABLED = true;

    /** Specifies to not use escape. */
    public static final boolean ESCAPE_DISABLED = false;

    /** The indentation width (default is 2 spaces). */
    protected int indentWidth = 2;

    /** The elements depth counter. */
    protected int depth = 0;

    protected int indentLevel = 0;

    /**
     * Specifies whether the emitted text should be indented (default is true).
     */
    protected boolean indenting = true;

    /** Specifies whether to put an EOL after text (default is true). */
    protected boolean newlineAfterText = true;

    /** Specifies whether to put an EOL after tags (default is true). */
    protected boolean newlineAfterTag = true;

    /** Specifies whether to put an EOL after closing (default is true). */
    protected boolean newlineAfterClose = true;

    /** Specifies whether a tag is open, default is false. */
    protected boolean tagOpen = false;

    /** Whether the writer is at the start of a line, default is false. */
    private boolean atLineStart = false;

    /** Whether indentString matches the current indentation level. */
    private boolean needsIndent = true;

    /** The indentation spaces. */
    private String indentString = "";

    /** Counts tags built from Attributes while Checks.enabled is set. */
    public static int counter;

    private static final String[] tokens;

    static {
        String[] values = new String[7];
        char[] chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask(i);
        }

        values[0] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask(i);
        }

        values[1] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask(i);
        }

        values[2] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask(i);
        }

        values[3] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask(i);
        }

        values[4] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask(i);
        }

        values[5] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask(i);
        }

        values[6] = new String(chars).intern();

        tokens = values;
    }

    /** XOR value for the character at the given position of a token. */
    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 97;
            case 1:
                return 89;
            case 2:
                return 58;
            case 3:
                return 120;
            default:
                return 9;
        }
    }

    public static final String endTag(String name) {
        return new StringBuffer().append(tokens[2]).append(name).append("")
                                 .toString();
    }

    public static final String plain(String text) {
        return new StringBuffer().append("").append(text).append("")
                                 .toString();
    }

    public static final String emptyTag(String name) {
        return new StringBuffer().append("").append(name).append(tokens[0])
                                 .toString();
    }

    public static final String openTag(String name, String[] names,
                                       String[] values, boolean isEmpty) {
        return buildOpenTag(name, names, values, isEmpty,
                            XmlWriter.ESCAPE_ENABLED, '"');
    }

    public static final String openTag(String name, String[] names,
                                       String[] values) {
        return openTag(name, names, values, false);
    }

    public static final String openTagEscaped(String name, String[] names,
                                              String[] values) {
        return openTag(name, names, values, true);
    }

    public static final String openTag(String name, String name2, String value,
                                       boolean isEmpty) {
        return openTag(name, new String[] { name2 }, new String[] { value },
                       isEmpty);
    }

    public static final String openTag(String name, String name2,
                                       String value) {
        return openTag(name, name2, value, false);
    }

    public static final String openTagEscaped(String name, String name2,
                                              String value) {
        return openTag(name, name2, value, true);
    }

    public static final String buildOpenTag(String name, String[] names,
                                            String[] values, boolean isEmpty,
                                            boolean escapeVals, char quote) {
        int count = counter;
        StringBuffer buf = new StringBuffer((names.length + 1) * 15);
        buf.append('<').append(name);
        int len = names.length;

        if (count == 0) {
            // attributes are only written when every name has a value slot
            if (len != 0 && len <= values.length) {
                for (int i = 0; i < names.length; i++) {
                    String key = names[i];
                    String value = values[i];

                    if (null != value) {
                        if (escapeVals) {
                            value = HtmlEscaper.quoteAttribute(value, quote);
                        }

                        buf.append(' ').append(key).append('=').append(value);
                    }
                }
            }

            len = isEmpty ? 1 : 0;
        }

        if (len != 0) {
            buf.append(tokens[0]);

            if (count != 0) {
                buf.append('>');
            }
        } else {
            buf.append('>');
        }

        return buf.toString();
    }

    public static final String buildOpenTag(String name, String[][] pairs,
                                            boolean isEmpty, boolean escapeVals,
                                            char quote) {
        int count = counter;
        StringBuffer buf = new StringBuffer((pairs.length + 1) * 15);
        buf.append('<').append(name);

        for (int i = 0; i < pairs.length; i++) {
            String key = pairs[i][0];
            String value = pairs[i][1];

            if (count != 0) {
                return value;
            }

            if (null != value) {
                if (escapeVals) {
                    value = HtmlEscaper.quoteAttribute(value, quote);
                }

                buf.append(' ').append(key).append('=').append(value);
            }
        }

        if (isEmpty) {
            buf.append(tokens[0]);

            if (count != 0) {
                buf.append('>');
            }
        } else {
            buf.append('>');
        }

        return buf.toString();
    }

    public static final String openTag(String name, String[][] pairs,
                                       boolean isEmpty) {
        return buildOpenTag(name, pairs, isEmpty, XmlWriter.ESCAPE_ENABLED,
                            '"');
    }

    public static final String openTag(String name, String[][] pairs) {
        return openTag(name, pairs, false);
    }

    public static final String openTagEscaped(String name, String[][] pairs) {
        return openTag(name, pairs, true);
    }

    public static final String openTag(String name, Attributes attrs) {
        return openTag(name, attrs, false);
    }

    public static final String openTagRaw(String name, Attributes attrs) {
        return openTag(name, attrs, false);
    }

    public static final String openTag(String name, Attributes attrs,
                                       boolean isEmpty) {
        return buildOpenTag(name, attrs, isEmpty, XmlWriter.ESCAPE_ENABLED, '"');
    }

    public static final String buildOpenTag(String name, Attributes attrs,
                                            boolean isEmpty, boolean escapeVals,
                                            char quote) {
        int count = counter;
        StringBuffer buf = new StringBuffer((attrs.getLength() + 1) * 15);
        buf.append('<').append(name);

        for (int i = 0; i < attrs.getLength(); i++) {
            String key = attrs.getQName(i);
            String value = attrs.getValue(i);

            if (count != 0) {
                break;
            }

            if (escapeVals) {
                value = HtmlEscaper.quoteAttribute(value, quote);
            }

            buf.append(' ').append(key).append('=').append(value);
        }

        if (isEmpty) {
            buf.append(tokens[0]);

            if (count != 0) {
                buf.append('>');
            }
        } else {
            buf.append('>');
        }

        String val = buf.toString();

        if (Checks.enabled) {
            count++;
            counter = count;
        }

        return val;
    }

    public static final void writeElement(XmlWriter w, String name,
                                          String[][] attrs, String text)
        throws IOException {
        w.writeBlock(openTag(name, attrs), text, endTag(name));
    }

    public static final void writeElement(XmlWriter w, String name,
                                          String[] attrs, String[] attr2,
                                          String text) throws IOException {
        w.writeBlock(openTag(name, attrs, attr2), text, endTag(name));
    }

    /**
     * Creates a new instance of this character output indenter.
     *
     * @param out the writer to be filtered.
     */
    public XmlWriter(Writer out) {
        super(out);

        if (counter != 0) {
            Checks.enabled = !Checks.enabled;
        }
    }

    /**
     * The element text indenting state. If <code>true</code> the intending
     * for text is to be added before writing that text or writting elements.
     *
     * @param indent <code>true</code> to add indenting (default).
     */
    public void setIndenting(boolean indent) {
        indenting = indent;
    }

    /**
     * Checks whether the text and elements will be printed respecting indent.
     *
     * @return <code>true</code> if indenting is added, default is
     * <code>true</code>.
     */
    public boolean isIndenting() {
        return indenting;
    }

    /**
     * Sets the number of spaces to be added for each indent level.
     *
     * @param indentWidth the spaces/tab indent.
     */
    public void setIndentWidth(int indentWidth) {
        this.indentWidth = indentWidth;
    }

    /**
     * Gets the number of spaces to be added for each indent level.
     *
     * @return the number of spaces per indent level.
     */
    public int getIndentWidth() {
        return indentWidth;
    }

    /**
     * Sets whether a new line is written after text.
     *
     * @param newlineAfterText <code>true</code> if text defines new line
     */
    public void setNewlineAfterText(boolean newlineAfterText) {
        this.newlineAfterText = newlineAfterText;
    }

    /**
     * Gets whether a new line is written after text.
     *
     * @return boolean <code>true</code> if text generates new line.
     */
    public boolean isNewlineAfterText() {
        return newlineAfterText;
    }

    /**
     * Sets whether a new line is written after closing.
     *
     * @param newlineAfterClose set the new setting.
     */
    public void setNewlineAfterClose(boolean newlineAfterClose) {
        this.newlineAfterClose = newlineAfterClose;
    }

    /**
     * Gets whether a new line is written after closing.
     *
     * @return boolean <code>true</code> if closing generates new line.
     */
    public boolean isNewlineAfterClose() {
        return newlineAfterClose;
    }

    /**
     * Sets whether a new line is added after tag.
     *
     * @param newlineAfterTag set the new setting.
     */
    public void setNewlineAfterTag(boolean newlineAfterTag) {
        this.newlineAfterTag = newlineAfterTag;
    }

    /**
     * Gets whether a new line is added after tag.
     *
     * @return boolean <code>true</code> if a tag generates new line.
     */
    public boolean isNewlineAfterTag() {
        return newlineAfterTag;
    }

    /**
     * Writes a prolog for XML before starting the real writing.
     *
     * @throws IOException if error writes XML prolog.
     */
    public void writeProlog() throws IOException {
        tagOpen = true;
        atLineStart = false;
        this.write(tokens[1]);
    }

    /**
     * Checks whether the tag-open flag is set; <code>writeProlog()</code>
     * sets it.
     *
     * @return the flag, <code>false</code> by default.
     */
    public boolean isTagOpen() {
        return tagOpen;
    }

    /**
     * Sets the tag-open flag.
     *
     * @param isOpen whether tag is open, default <code>false</code>.
     */
    public void setTagOpen(boolean isOpen) {
        tagOpen = isOpen;
    }

    /**
     * Writes a text and posteriously a line feed.
     *
     * @param text what is to be printed.
     * @throws IOException if writting fails.
     */
    public void writeLine(String text) throws IOException {
        atLineStart = false;
        this.write(text);
        newLine();
    }

    /**
     * Writes a line feed character.
     *
     * @throws IOException if writting fails.
     */
    public void newLine() throws IOException {
        atLineStart = true;
        this.write('\n');
    }

    /**
     * Writes a block of multiline comments, the input text is wrapped in comment
     * chars.
     *
     * @param comment is what is to be printed.
     * @throws IOException if writting fails.
     */
    public void writeComment(String comment) throws IOException {
        atLineStart = false;
        this.write(tokens[5]);
        this.write(comment);
        this.write(tokens[6]);
    }

    /**
     * Writes a doctype tag.
     *
     * @param name is what is to be printed.
     * @param value is what is to be printed.
     * @throws IOException if writting fails.
     */
    public void writeDoctype(String name, String value) throws IOException {
        atLineStart = false;
        this.write(new StringBuffer().append(tokens[3]).append(name).append(" ").append(value).append(tokens[4]).toString());
    }

    /**
     * Writes the start of a XML/HTML element.
     *
     * @param name the tag to be printed
     * @param startNewline specifies whether a line feed is written with name.
     * @throws IOException if method <code>write(String)</code> fails.
     */
    public void writeElementStart(String name, boolean startNewline)
        throws IOException {
        writeIndented(name, startNewline);
        increaseIndent();
    }

    public void writeElement(String name) throws IOException {
        writeElementStart(name, newlineAfterTag);
    }

    /**
     * Writes the element that closes an element. This is used in opposition
     * to method <code>writeElementStart(String, boolean)</code>.
     *
     * @param name the element tag name.
     * @param startNewline specifies whether a line feed is written with name.
     * @throws IOException if method <code>write(String)</code> fails.
     */
    public void writeNestedElement(String name, boolean startNewline)
        throws IOException {
        decreaseIndent();
        writeIndented(name, startNewline);
    }

    /**
     * Writes a closing element, the line feed is instructed by method
     * <code>setNewlineAfterClose(boolean)</code>.
     *
     * @param text the closing element.
     * @throws IOException if method <code>write(String)</code> fails.
     */
    public void writeNestedText(String text) throws IOException {
        writeNestedElement(text, newlineAfterClose);
    }

    /**
     * Writes element's text and optionally a line feed.
     *
     * @param text to be instructed optionaly with a line feed.
     * @param startNewline writes a line feed if <code>true</code> (default).
     * @throws IOException if method <code>write(String)</code> fails.
     */
    public void writeTextNode(String text, boolean startNewline)
        throws IOException {
        writeIndented(text, startNewline);
    }

    /**
     * Writes element's text and optionally a line feed, the line feed is
     * instructed by method <code>setNewlineAfterText(boolean)</code>.
     *
     * @param text to be instructed optionaly with a line feed.
     * @throws IOException if method <code>write(String)</code> fails.
     */
    public void writeTextLine(String text) throws IOException {
        writeTextNode(text, newlineAfterText);
    }

    /**
     * Escapes the text and writes it ignoring the indentation property.
     *
     * @param text the text to be escaped and printed.
     * @throws IOException if fails writting the text.
     */
    public void writeEscaped(String text) throws IOException {
        writeRaw(HtmlEscaper.escapeAuto(text));
    }

    /**
     * Always prints name ignoring the indentation property.
     *
     * @param name the text to be printed.
     * @throws IOException if unable to write the text.
     */
    public void writeRaw(String name) throws IOException {
        atLineStart = false;
        this.write(name);
    }

    public void writeBlock(String startTag, String value, String endTag)
        throws IOException {
        writeElementStart(startTag, false);
        writeEscaped(value);
        writeNestedText(endTag);
    }

    public void writeRawBlock(String startTag, String value, String endTag)
        throws IOException {
        writeElementStart(startTag, false);
        writeRaw(value);
        writeNestedText(endTag);
    }

    /**
     * Writes a text with respect to the object's indenting attribute.
     *
     * @param text the text what is to be printed
     * @param startNewline specifies whether a line feed is written with text.
     * @throws IOException if writting the text fails.
     */
    private void writeIndented(String text, boolean startNewline)
        throws IOException {
        int count = counter;

        writeIndent();

        if (count == 0) {
            atLineStart = false;

            if (startNewline) {
                if (isIndenting()) {
                    this.write(text);
                    newLine();
                    return;
                }

                int textLen = text.length();
                int idx = text.indexOf(tokens[0]);

                if (idx == -1) {
                    idx = text.indexOf("");
                }

                if (idx != -1) {
                    this.write(text, 0, idx);
                    this.write('\n');
                    this.write(text, idx, textLen - idx);
                } else {
                    this.write(text);
                    this.write('\n');
                }

                return;
            }
        }

        this.write(text);
    }

    /**
     * Writes the indentation spaces at the start of a line, rebuilding them
     * when the indentation level changed.
     */
    private void writeIndent() throws IOException {
        int count = counter;
        boolean ready = atLineStart;

        if (count == 0) {
            if (!atLineStart || !isIndenting() || indentLevel == 0) {
                return;
            }

            ready = needsIndent;
        }

        if (!ready) {
            StringBuffer b = new StringBuffer(indentLevel);
            boolean built = true;

            for (int i = 0; i < indentLevel; i++) {
                b.append(' ');

                if (count != 0) {
                    built = false;
                    break;
                }
            }

            if (built) {
                indentString = b.toString();
            }

            needsIndent = true;
        }

        this.write(indentString);
    }

    private void increaseIndent() {
        indentLevel += indentWidth;
        depth++;
        needsIndent = false;
    }

    private void decreaseIndent() {
        indentLevel -= indentWidth;

        if (counter == 0) {
            if (indentLevel < 0) {
                indentLevel = 0;
            }

            depth--;
        }

        needsIndent = false;
    }
}
