package app.xml;

import java.io.StringWriter;

/**
 * StringMarkupWriter is a markup writing primitive that writes XML to a buffer
 * stored in memory instead of writing to a stream. Because it is not writing
 * to a stream the writing methods swallow the IO exceptions declared by the
 * superclass.
 */
public class StringMarkupWriter extends XmlWriter
{
  /**
   * Factory method which creates a new <code>StringMarkupWriter</code>. Output
   * will be buffered in memory and can be retrieved by calling {@link #toString()}.
   */
  public static StringMarkupWriter create()
  {
    return new StringMarkupWriter(new StringWriter());
  }

  /**
   * Wraps the given buffer; use {@link #create()} to obtain an instance.
   */
  private StringMarkupWriter(StringWriter buffer)
  {
    super(buffer);
    this.buffer = buffer;
  }

  /**
   * Flushes the writer and returns everything written so far.
   */
  public String toString()
  {
    try { flush(); }
    catch(java.io.IOException exception) {}
    buffer.flush();
    return buffer.toString();
  }

  /**
   * These delegate to the superclass and ignore the IO exceptions it
   * declares, since the StringWriter does not fail.
   */
  public void writeProlog()
  {
    try { super.writeProlog(); }
    catch(java.io.IOException exception) {}
  }
  public void writeLine(String markup)
  {
    try { super.writeLine(markup); }
    catch(java.io.IOException exception) {}
  }
  public void newLine()
  {
    try { super.newLine(); }
    catch(java.io.IOException exception) {}
  }
  public void writeComment(String text)
  {
    try { super.writeComment(text); }
    catch(java.io.IOException exception) {}
  }
  public void writeDoctype(String name, String docTypeUrl)
  {
    try { super.writeDoctype(name, docTypeUrl); }
    catch(java.io.IOException exception) {}
  }
  public void writeElementStart(String tag, boolean escape)
  {
    try { super.writeElementStart(tag, escape); }
    catch(java.io.IOException exception) {}
  }
  public void writeElement(String tag)
  {
    try { super.writeElement(tag); }
    catch(java.io.IOException exception) {}
  }
  public void writeNestedElement(String tag, boolean escape)
  {
    try { super.writeNestedElement(tag, escape); }
    catch(java.io.IOException exception) {}
  }
  public void writeNestedText(String text)
  {
    try { super.writeNestedText(text); }
    catch(java.io.IOException exception) {}
  }
  public void writeTextNode(String tag, boolean escape)
  {
    try { super.writeTextNode(tag, escape); }
    catch(java.io.IOException exception) {}
  }
  public void writeTextLine(String text)
  {
    try { super.writeTextLine(text); }
    catch(java.io.IOException exception) {}
  }
  public void writeEscaped(String text)
  {
    try { super.writeEscaped(text); }
    catch(java.io.IOException exception) {}
  }
  public void writeRaw(String text)
  {
    try { super.writeRaw(text); }
    catch(java.io.IOException exception) {}
  }
  public void writeBlock(String line1, String line2, String line3)
  {
    try { super.writeBlock(line1, line2, line3); }
    catch(java.io.IOException exception) {}
  }
  public void writeRawBlock(String line1, String line2, String line3)
  {
    try { super.writeRawBlock(line1, line2, line3); }
    catch(java.io.IOException exception) {}
  }
  
  private StringWriter buffer;
}
