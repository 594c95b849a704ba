/*
 * Holds the day numbers of one month as a Vector of Integers kept in ascending order. Each toggle
 * adds or removes a day, and the set is written out as three-byte records for a given year and
 * month.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class DayList {
  private Vector values;
  
  public DayList()
  {
    values = new Vector();
  }
  
  public void toggle(int date)
  {
    Integer value = new Integer(date);
    // Vector.contains uses Integer.equals, so a day already present is removed instead of being
    // added twice.
    if ( values.contains(value) )
    {
      values.removeElement(value);
    } else {
      // Inserts before the first larger value to keep ascending order: toggling 7 into [3, 10]
      // stops at index 1, giving [3, 7, 10].
      int insertIndex;
      for ( insertIndex = 0; insertIndex < values.size(); ++insertIndex)
      {
        int val = ((Integer)values.elementAt(insertIndex)).intValue();
        if (val > date)
          break;
      }
      values.insertElementAt(value, insertIndex); 
    }
  }
  
  public boolean isEmpty()
  { 
    return values.isEmpty(); 
  }
  
  public int lastMarkIndex(int year, int month)
  {
    if ( values.isEmpty() ) return -1;
    
    // The last element is the largest day, so this returns Calendar2.dayIndex of the latest marked
    // day, or -1 when the list is empty.
    int lastIndex = values.size()-1;
    int lastMark = ((Integer)values.elementAt(lastIndex)).intValue();
    return Calendar2.dayIndex(year, month, lastMark);
  }
  
  public int last()
  {
    if ( values.isEmpty() ) return -1;
    return ((Integer)values.elementAt(values.size()-1)).intValue();
  }
  
  public int[] toArray()
  {
    int[] res = new int[values.size()];
    for ( int i = 0; i < values.size(); ++i ) {
      res[i] = ((Integer)values.elementAt(i)).intValue();
    }
    return res;
  }
  
  /**
   * Writes 3 bytes per day (year minus 1970, month, date), the record layout
   * MarkedDays.load reads. Each value is cast to byte, so only its low eight bits are kept.
   */
  public void writeTo(ByteArrayOutputStream stream, int year, int month)
  {
    byte yearByte = (byte)(year - 1970);
    byte monthByte = (byte)month;
    for ( int i = 0; i < values.size(); ++i ) {
      byte date = (byte)((Integer)values.elementAt(i)).intValue();
      try {
        stream.write(yearByte);
        stream.write(monthByte);
        stream.write(date);
      } catch (Exception e) {
        ErrorReporter.report("there is an exception whili saving Data: " + e.getMessage());
      }
    }
  }
}
