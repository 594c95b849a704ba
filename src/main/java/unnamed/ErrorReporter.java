package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * A simple error reporting utilit which either
 *  <br>- shows alerts on UI;
 *  <br>- throws exception;
 *  <br>- print errors over console;
 */
public final class ErrorReporter {
  private static boolean debugMode = false;
  private static MIDlet midlet = null;
  private static int alertTimeout;
  
  private ErrorReporter() {
  }
  
  public static void configure(MIDlet midlet, boolean debugMode, int alertTimeout) 
  {
    ErrorReporter.midlet = midlet;
    ErrorReporter.debugMode = debugMode;
    ErrorReporter.alertTimeout = alertTimeout;
  }
  
  /**
   * Debug mode only prints. Otherwise a configured MIDlet is required, and without one the message
   * is thrown as a RuntimeException.
   */
  public static void report(String errorStr)
  {
    if ( debugMode )
    {
      System.out.println(errorStr);
    } else {
      if ( midlet == null )
      {
        throw new RuntimeException(errorStr);
      } 
      Alert myalert = new Alert("Error!", errorStr, null, null);
      myalert.setTimeout(alertTimeout);
      // The alert replaces whatever is currently on the display.
      Display.getDisplay(midlet).setCurrent(myalert);
    }
  }
}
