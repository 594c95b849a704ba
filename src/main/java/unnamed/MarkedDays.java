/*
 * Stores marked days grouped per year in MonthEvents objects and tracks whether they changed since
 * the last load or toBytes call. load rebuilds the list by re-marking each three-byte record, and
 * toBytes has each year append its own records.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Keeps one MonthEvents per year, ordered by ascending getYear(), so scans can stop early and
 * lastMarkedDay can walk backwards from the newest year.
 */
public class MarkedDays {
  private Vector myYears;  
  private boolean myIsChanged;
  
  public MarkedDays()
  {
    myIsChanged = false;
    myYears = new Vector();
  }
  

  
  private MonthEvents findYear(int year) 
  {
    for ( int i = 0; i < myYears.size(); ++i ) {
      MonthEvents monthEvents = (MonthEvents) myYears.elementAt(i);
      if ( monthEvents.getYear() == year ) {
        return monthEvents;
      }
    }
    return null;
  }
  
  
  public void mark(int year, int month, int date)
  {
    myIsChanged = true;
    int yearIndex = 0;
    for ( yearIndex = 0; yearIndex < myYears.size(); ++yearIndex ) {
      MonthEvents monthEvents = (MonthEvents) myYears.elementAt(yearIndex);
      if ( monthEvents.getYear() == year ) {
        monthEvents.addEvent(month, date);
        return;
      }
      // Years are ascending, so the first larger year is where a new one belongs. With [2019,
      // 2022], marking 2021 stops at index 1 and inserts there, and reaching the end appends.
      if ( monthEvents.getYear() > year ) {
        break;
      }
    }
    
    MonthEvents monthEvents = new MonthEvents();
    monthEvents.setYear(year);
    monthEvents.addEvent(month, date);
    myYears.insertElementAt(monthEvents, yearIndex);
  }
  
  public int lastMarkedDay() 
  {
    for ( int i = myYears.size()-1; i >=0; --i ) {
      MonthEvents monthEvents = (MonthEvents) myYears.elementAt(i);
      int res = monthEvents.findEvent(monthEvents.getYear());
      if ( res != -1 ) {
        return res;
      }
    }
    return -1;
    
  }
  
  public int[] getMarkedDays(int year, int month)
  {
    MonthEvents monthEvents = findYear(year);
    return monthEvents == null ? new int[0] : monthEvents.getDayItems(month);
  }  
  
  
  
  /**
   * Looks at the month before the given one, wrapping January back to December of the previous
   * year: (2020, 0) checks (2019, 11). An unknown year gives 0.
   */
  public int daysCarriedOver(int year, int month)
  {
    if ( month > 0 ) {
      month--;
    } else {
      year--;
      month = 11;
    }
    
    MonthEvents monthEvents = findYear(year);
    
    return monthEvents == null ? 0 : monthEvents.getSlotsLeft(year, month);
  }
  

  public void load(byte[] payload)
  {
    myYears = new Vector();
    for ( int i = 0; i < payload.length; i += 3 ) {
      // Each triple is the year offset from 1970, the month and the day, as DayList.writeTo writes
      // them. The payload length must be a multiple of three.
      mark(1970 + payload[i], payload[i + 1], payload[i + 2]);
    }
    // mark sets the changed flag for every record, so it is cleared here and freshly loaded data
    // counts as unchanged.
    myIsChanged = false;
  }
  
  public byte[] toBytes()
  {
    myIsChanged = false;
    
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for ( int i = 0; i < myYears.size(); ++i ) {
      ((MonthEvents)myYears.elementAt(i)).writeTo(bytes);
    }
    return bytes.toByteArray();
  } 
  
  public boolean isChanged()
  {
    return myIsChanged;
  }
}
