/*
 * Loads all UI strings from one resource holding two modified-UTF strings: the texts joined end to
 * end, then one char per string giving its length.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringTable {
  public static String[] strings = new String[82];
  
  public static void loadStrings(String url) throws IOException
  {
    InputStream stream = StringTable.class.getResourceAsStream(url);
    if ( stream == null ) {
      throw new IOException(url + ": File not found");
    }
    
    DataInputStream str = new DataInputStream(stream);
    String text = null;
    String counts = null;
    try {
      text = str.readUTF();
      counts = str.readUTF();
    } finally {
      str.close();
    }
    
    int n = counts.length();
    if ( n != strings.length ) {
      throw new IOException("Wrong string count: " + n);
    }
    
    int start = 0;
    for ( int i = 0; i < strings.length; ++i ) {
      // Example: length chars 3 then 5 make strings[0] text 0 to 3 and strings[1] text 3 to 8.
      int length = counts.charAt(i);
      strings[i] = text.substring(start, start+length);
      start += length;
    }
  }
}
