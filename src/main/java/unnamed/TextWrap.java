/*
 * Breaks text into lines that fit a pixel width. It splits on newline characters, then cuts each
 * line greedily, growing or shrinking a character-count guess against Font.stringWidth and
 * preferring to break at spaces. Empty source lines are kept as empty strings.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Wrapping the long text.
 */
public final class TextWrap {
  private TextWrap() { }
  
  public static String[] wrap(String text, Font font, int pixelWidth)
  {
    String[] result = null;
    
    int charCount = charsFitting(font, pixelWidth);

    String[] strings = splitLines(text);

    Vector wrappedText = new Vector();

    for ( int i = 0; i < strings.length; i++ )
    {
      String s = strings[i];
      int pos = 0;
      boolean done = false;
      int len = s.length();
      if ( len > 0 )
        done = false;
      else
      {
        done = true;
        wrappedText.addElement("");
      }
      while ( !done )
      {
        if ( pos < len )
        {
          if (( pos + charCount ) > len )
            charCount = len - pos;

          String ss = s.substring(pos, pos + charCount );

          // Grows the chunk while it is narrower than pixelWidth - 1 and text remains, then
          // shrinks it until it is narrower than pixelWidth.
          while ( font.stringWidth(ss) < pixelWidth - 1 &&
            pos + charCount < len )
          {
            charCount++;
            ss = s.substring(pos, pos + charCount );
          }
          while ( font.stringWidth(ss) >= pixelWidth )
          {
            charCount--;
            ss = s.substring(pos, pos + charCount );
          }
          if (( pos + charCount ) < len )
          {
            // A space right after the chunk is a clean break and is skipped. Otherwise the chunk
            // is cut at its last space: for "hello world" with chunk "hello w", this gives "hello"
            // and scanning resumes after the space.
            if ( s.charAt(pos + charCount) == ' ')
            {
              pos += charCount + 1;
            }
            else
            {
              int lio = ss.lastIndexOf(' ');
              // With no space past the chunk's first character, the whole word up to the next
              // space, or the rest of the line, is taken even if it is wider than pixelWidth.
              if ( lio < 1 )
              {
                int nsp = s.indexOf(' ', pos + charCount);
                if ( nsp == -1 )
                {
                  ss = s.substring(pos, len);
                  done = true;
                }
                else
                {
                  ss = s.substring(pos, nsp);
                  pos = nsp + 1;
                }
              }
              else
              {
                ss = s.substring(pos, pos + lio);
                pos += lio + 1;
              }
            }
          }
          else
          {
            done = true;
          }
          wrappedText.addElement(ss);
        }
        else
        {
          done = true;
        }
      }
    }

    int sz = wrappedText.size();
    if ( sz > 0 )
    {
      result = new String[sz];
      for ( int i = 0; i < sz; i++ )
        result[i] = (String) wrappedText.elementAt(i);
    }
    return result;
  }
  
  private static int charsFitting(Font font, int pixelWidth)
  {
    int charCount = 2;
    String mstr = "aa";
    while ( font.stringWidth(mstr) < pixelWidth )
    {
      mstr = mstr + 'a';
      charCount++;
    }
    // Example: if "aaaa" is the first run not narrower than pixelWidth, charCount ends at 4 and 3
    // is returned.
    return charCount-1;
  }
  
  private static String[] splitLines(String str)
  {
    Vector result = new Vector();
    int end = 0;
    int beg = 0;
    end = str.indexOf('\n');
    while ( end >= 0 )
    {
      String sstr = str.substring(beg, end);
      if ( sstr == null )
        sstr = "";

      result.addElement(sstr);
      beg = end + 1;
      end = str.indexOf('\n', beg);
    }
    // The remainder after the last newline is always added, so a trailing newline yields a final
    // empty string.
    result.addElement(str.substring(beg, str.length()));

    int sz = result.size();
    String[] strings = new String[sz];
    for(int i = 0; i < sz; i++ )
      strings[i] = (String) result.elementAt(i);
    return strings;
  }
}
