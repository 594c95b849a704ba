package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * The program's core: holds the screens, the marked days and the key-repeat timers, draws the
 * current screen with a 14-pixel soft-key bar below it, runs the menu, and keeps the date rules.
 */
public class Calendar2 implements CommandListener {
  public static boolean disposed = false;
  public static boolean helpOnFirstMark = true;
  public static String[] dayNames = new String[7];
  private static final int[] MONTH_DAYS = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
  private static final String STORE = "mysecret";

  public Image screenImage;
  public boolean pendingSelect;
  // Key-repeat timers, in the milliseconds that update() is given
  public long repeatTimer, timer, elapsed;
  public long repeatDelay = 300, threshold = 200, frameTime = 150;

  private AppCanvas canvas;
  MarkedDays marks = new MarkedDays();
  Screen[] screens;
  Screen current;
  private List menu;
  private Command back;
  private TextBox numberBox;
  Command send;
  private int width;
  private int height;

  public Calendar2(AppCanvas canvas) {
    this.canvas = canvas;
    disposed = false;
    try {
      StringTable.loadStrings("/strings.dat");
    } catch (Exception e) {
      ErrorReporter.report("strings: " + e);
    }
    for (int i = 0; i < 7; i++) {
      dayNames[i] = StringTable.strings[12 + i];
    }
    try {
      RecordStore rs = RecordStore.openRecordStore(STORE, false);
      Settings.getInstance().fromBytes(rs.getRecord(1));
      byte[] days = rs.getRecord(2);
      if (days != null) {
        marks.load(days);
      }
      rs.closeRecordStore();
    } catch (Exception e) {
      // nothing stored yet
    }
    pendingSelect = marks.lastMarkedDay() == -1;
  }

  /**
   * The screens read canvas.calendar, which AppCanvas sets only after this constructor returns,
   * so they are built on the first update.
   */
  private void createScreens() {
    width = canvas.getWidth();
    height = canvas.getHeight() - 14;
    screenImage = Image.createImage(width, height + 14);
    String[] s = StringTable.strings;
    screens = new Screen[11];
    screens[0] = new CalendarScreen(canvas.midlet, marks, canvas);
    screens[1] = new DatePickScreen(canvas.midlet, canvas);
    screens[2] = new CycleSettingsMenu(canvas.midlet, canvas);
    screens[7] = new TextScreen(canvas.midlet, canvas, s[22], s[23], 4, true, s[24], s[50]);
    screens[10] = new TextScreen(canvas.midlet, canvas, s[20], s[21], 3, false, s[24], s[50]);
    back = new Command(s[50], Command.BACK, 1);
    menu = new List(s[45], List.IMPLICIT, new String[] { s[31], s[32], s[33], s[34] }, null);
    menu.addCommand(back);
    menu.setCommandListener(this);
    numberBox = new TextBox(s[35], "", 20, TextField.PHONENUMBER);
    send = new Command(s[36], Command.OK, 1);
    numberBox.addCommand(send);
    numberBox.addCommand(back);
    numberBox.setCommandListener(this);
    setScreen(0);
  }

  public void paint(Graphics g) {
    if (current == null) {
      return;
    }
    Graphics sg = screenImage.getGraphics();
    current.paint(sg);
    sg.setColor(Theme.textColor);
    sg.fillRect(0, height, width, 14);
    sg.setColor(0xffffff);
    sg.setFont(Theme.footerFont);
    sg.drawString(current.getSoftKeyLabel(0), 2, height + 14, Graphics.LEFT | Graphics.BOTTOM);
    sg.drawString(current.getSoftKeyLabel(1), width - 2, height + 14, Graphics.RIGHT | Graphics.BOTTOM);
    g.drawImage(screenImage, 0, 0, Graphics.LEFT | Graphics.TOP);
  }

  public void update(long elapsedTime) {
    if (screens == null) {
      createScreens();
    }
    if (canvas.isPressed(1)) {
      select(0);
    } else if (canvas.isPressed(2)) {
      select(1);
    }
    current.update(elapsedTime);
  }

  /**
   * Soft key k on the current screen: on the calendar the left one opens the menu and the right
   * one exits; elsewhere both go back to the calendar, the left one through commit.
   */
  public void select(int k) {
    if (current != screens[0]) {
      if (k == 0) {
        openScreen(0);
      } else {
        setScreen(0);
      }
    } else if (k == 0) {
      Display.getDisplay(canvas.midlet).setCurrent(menu);
    } else {
      canvas.quit();
    }
  }

  /**
   * The menu's items open the go-to-date screen on the month shown, the cycle settings, the help
   * page and the phone number box, whose send command sends the message and says whether it went;
   * back returns to the calendar.
   */
  public void commandAction(Command c, Displayable d) {
    Display display = Display.getDisplay(canvas.midlet);
    if (c == send) {
      boolean sent = SmsSender.send(StringTable.strings[37], numberBox.getString());
      Alert alert = new Alert(StringTable.strings[34], StringTable.strings[sent ? 38 : 39], null,
          AlertType.INFO);
      // Dismissing the alert comes back here, and so to the calendar.
      alert.setCommandListener(this);
      display.setCurrent(alert);
      return;
    }
    if (c == List.SELECT_COMMAND) {
      int i = menu.getSelectedIndex();
      if (i == 3) {
        display.setCurrent(numberBox);
        return;
      }
      if (i == 0) {
        CalendarScreen calendar = (CalendarScreen) screens[0];
        ((DatePickScreen) screens[1]).setDate(calendar.getYear(), calendar.getMonth());
      }
      setScreen(i == 2 ? 10 : i + 1);
    }
    display.setCurrent(canvas);
  }

  public void setScreen(int n) {
    current = screens[n];
    current.loadImages();
    current.reset();
  }

  /**
   * Leaves the current screen through its commit.
   */
  public void openScreen(int n) {
    current.commit();
    setScreen(n);
  }

  public void setDate(int year, int month) {
    ((CalendarScreen) screens[0]).setYearMonth(year, month);
  }

  /**
   * Stores the settings and marks.
   */
  public void release() {
    try {
      try {
        RecordStore.deleteRecordStore(STORE);
      } catch (Exception e) {
        // nothing stored yet
      }
      RecordStore rs = RecordStore.openRecordStore(STORE, true);
      byte[] b = Settings.getInstance().toBytes();
      rs.addRecord(b, 0, b.length);
      b = marks.toBytes();
      rs.addRecord(b, 0, b.length);
      rs.closeRecordStore();
    } catch (Exception e) {
      ErrorReporter.report("save: " + e);
    }
    disposed = true;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Image n from the program's resources, or null where there is none.
   */
  public Image loadImage(int n) {
    try {
      return Image.createImage("/" + n + ".png");
    } catch (Exception e) {
      return null;
    }
  }

  public Image getBackground(int n) {
    return loadImage(n);
  }

  public static Vector wrapText(String text, int width, Font font) {
    String[] lines = TextWrap.wrap(text, font, width);
    Vector v = new Vector();
    for (int i = 0; i < lines.length; i++) {
      v.addElement(lines[i]);
    }
    return v;
  }

  public static int daysInMonth(int year, int month) {
    if (month == 1 && year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
      return 29;
    }
    return MONTH_DAYS[month];
  }

  /**
   * Days from 1 January 1970 to the given day; month and day are 0-based.
   */
  public static int dayIndex(int year, int month, int day) {
    for (int y = 1970; y < year; y++) {
      day += 365 + daysInMonth(y, 1) - 28;
    }
    for (int m = 0; m < month; m++) {
      day += daysInMonth(year, m);
    }
    return day;
  }

  public static String monthName(int month) {
    return StringTable.strings[month];
  }
}
