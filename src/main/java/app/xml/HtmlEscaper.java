package app.xml;

/**
 * Helpers for escaping, wrapping and unescaping strings that are written
 * into HTML or XML text.
 */
public final class HtmlEscaper
{
  /**
   * Values longer than this are wrapped by escapeAuto instead of escaped,
   * when wrapping is possible.
   */
  private static final int THRESHOLD = 12;

  /**
   * The default quote character used by escapeWith.
   */
  private static final char QUOTE = '"';

  /**
   * The obfuscated string table used by the escaping and wrapping methods.
   */
  private static final String [] strings = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };

  /**
   * Reverses the XOR obfuscation of an entry in the string table.
   */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for(int index = 0; index < chars.length; index++)
    {
      int mask;
      switch(index % 5)
      {
      case 0:  mask = 0x24; break;
      case 1:  mask = 0x48; break;
      case 2:  mask = 0x45; break;
      case 3:  mask = 0x1d; break;
      default: mask = 0x21; break;
      }
      chars[index] ^= mask;
    }
    return new String(chars).intern();
  }

  /**
   * Check if every character of a string is whitespace. An empty string
   * counts as blank.
   */
  public static final boolean isBlank(String text)
  {
    for(int offset = 0; offset < text.length(); offset ++)
    {
      if(!Character.isWhitespace(text.charAt(offset))) return false;
    }
    return true;
  }

  /**
   * Escapes the value, including quotes, and surrounds it with the given
   * quote character.
   *
   * @return null if the value is null.
   */
  public static final String quoteAttribute(String value, char quote)
  {
    if(value == null) return null;
    return escape(value, true, quote);
  }

  /**
   * Returns the value unchanged if nothing needs escaping. Otherwise a value
   * longer than THRESHOLD is wrapped when possible, and anything else is
   * escaped.
   *
   * @return null if the value is null.
   */
  public static final String escapeAuto(String value)
  {
    if(value == null) return null;
    if(!needsEscaping(value)) return value;
    if(value.length() > THRESHOLD)
    {
      String quoted = quoteIfNeeded(value);
      if(quoted != null) return quoted;
    }
    return escapeText(value);
  }

  /**
   * Escape a string so it can be added to HTML or XHTML, leaving quote
   * characters as they are.
   *
   * @return null if the value is null.
   */
  public static final String escapeText(String text)
  {
    if(text == null) return null;
    return escapeWith(text, false);
  }

  /**
   * Escapes the value, using QUOTE when quoting is requested.
   */
  public static final String escapeWith(String value, boolean quoted)
  {
    return escape(value, quoted, QUOTE);
  }

  /**
   * Replaces markup characters in the value. When quoting is set, quote
   * characters are replaced as well and the result is surrounded by
   * quoteChar.
   *
   * @return null if the value is null.
   */
  public static final String
  escape(String value, boolean quoting, char quoteChar)
  {
    if(value == null) return null;
    StringBuffer output = new StringBuffer(2 * value.length());
    for(
      int measure = 0; measure < value.length(); measure++)
    {
      char current = value.charAt(measure);
      switch(current)
      {
      case '<':  output.append(strings[5]); break;
      case '>':  output.append(strings[3]); break;
      case '&':  output.append(strings[6]); break;
      case '"':  if(quoting)
                   output.append(strings[2]);
                 else
                   output.append(current); break;
      case '\'': if(quoting)
                   output.append(strings[4]);
                 else
                   output.append(current); break;
      default:   output.append(current);
      }
    }
    if(quoting)
    {
      output.insert(0, quoteChar);
      output.append(quoteChar);
    }
    return output.toString();
  }

  /**
   * Wraps the value between two entries of the string table, if the value
   * does not already contain the closing one.
   *
   * @return null if the value is null or cannot be wrapped.
   */
  public static final String quoteIfNeeded(String value)
  {
    if(value == null) return null;
    if(canWrap(value))
        return strings[1] + value + strings[0];
    else
        return null;
  }

  /**
   * Check if it's necessary to escape some characters in a string
   * to prevent it from causing parsing errors with HTML or XHTML.
   */
  public static final boolean needsEscaping(String value)
  {
    return needsEscapingFlag(value, false);
  }

  /**
   * Returns true if the value contains '<' or '&', or, when
   * escapeSingleQuote is set, a double or single quote.
   */
  public static final boolean needsEscapingFlag(
                              String value, boolean escapeSingleQuote)
  {
    if(value == null) return false;
    for(int counter = 0; counter < value.length(); counter++)
    {
      char current = value.charAt(counter);
      if(current == '<' || current == '&') return true;
      if(escapeSingleQuote)
        if(current == '"' || current == '\'') return true;
    }
    return false;
  }

  /**
   * Check if a string can be wrapped by quoteIfNeeded.
   *
   * @return true if the value does not contain the closing entry of the
   * string table; false if the value is null.
   */
  public static final boolean canWrap(String value)
  {
    if(value == null) return false;
    return (value.indexOf(strings[0]) == -1);
  }

  /**
   * Replaces known entity references that start with '&'.
   *
   * @return null if the value is null.
   */
  public static final String unescape(String input)
  {
    if(input == null) return null;
    StringBuffer text = new StringBuffer(input.length());
    for(int offset = 0; offset < input.length(); offset++)
    {
      char current = input.charAt(offset);
      if(current != '&') text.append(current);
      else
      {
        int start = 1;
        int position = offset;
        char one   = charAtOffset(start, position, input);
        char two   = charAtOffset(2, offset, input);
        char three = charAtOffset(3, offset, input);
        char four  = charAtOffset(4, offset, input);
        char five  = charAtOffset(5, offset, input);
        if(one == 'l' && two == 't' && three == ';')
        {
          text.append("");
          offset += 3;
        }
        else if(one == 'g' && two == 't' && three == ';')
        {
          text.append("");
          offset += 3;
        }
        else if(one == 'q' && two == 'u' && three == 'o' && four == 't' && five == ';')
        {
          text.append("");
          offset += 5;
        }
        else if(one == 'a' && two == 'm' && three == 'p' && four == ';')
        {
          text.append("");
          offset += 4;
        }
        else if(one == 'a' && two == 'p' && three == 'o' && four == 's' && five == ';')
        {
          text.append("");
          offset += 5;
        }
        else
        {
          // not an entity
          text.append("");
        }
      }
    }
    return text.toString();
  }
  
  /**
   * Returns the character at base + index, or '\0' if that is out of range.
   */
  private static final char charAtOffset(int index, int base, String search)
  {
    char result = 0;
    try
    {
      result = search.charAt(base + index);
    }
    catch(StringIndexOutOfBoundsException chomp) {}
    return result;
  }
  
  private static final boolean containsAny(String value, char [] target)
  {
    if(value == null || target == null || target.length == 0) return false;
    for(int offset = 0; offset < value.length(); offset++)
    {
      for(int index = 0; index < target.length; index++)
      {
        if(target[index] == value.charAt(offset)) return true;
      }
    }
    return false;
  }

}
