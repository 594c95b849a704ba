/*
 * Drives the calendar with the key codes Phone sends, then checks the screen's fields, the marked
 * days and pixel colours of the drawn image. Each test starts fresh from the Phone rule, and
 * months and days are 0-based throughout.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;

/** The calendar screen's jobs, run from the MIDlet in the windowless emulator. */
public class CalendarTest {
  @Rule
  public final Phone phone = new Phone();

  private void assertAt(int year, int month, int day) {
    CalendarScreen c = phone.calendar();
    // Joining the three values into one string makes a failing assertion print the whole date at
    // once.
    assertEquals(year + "-" + month + "-" + day, c.year + "-" + c.month + "-" + c.selectedDay);
  }

  /** Marks the selected day; the first mark also opens the help page, which fire closes. */
  private void mark(boolean first) throws InterruptedException {
    phone.press(Phone.FIRE);
    if (first) {
      assertSame(phone.app.screens[10], phone.app.current);
      phone.press(Phone.FIRE);
    }
    assertSame(phone.app.screens[0], phone.app.current);
  }

  @Test
  public void startShowsTodayWithNamesAndSoftKeysFromTheTable() {
    Calendar today = Calendar.getInstance();
    // Calendar counts days of the month from 1, the screen's selected day from 0.
    assertAt(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE) - 1);
    assertEquals("Меню", phone.app.current.getSoftKeyLabel(0));
    assertEquals("Выход", phone.app.current.getSoftKeyLabel(1));
    assertEquals("Пн", Calendar2.dayNames[0]);
    assertEquals("Вс", Calendar2.dayNames[6]);
    assertEquals("Декабрь", Calendar2.monthName(11));
  }

  @Test
  public void arrowsStepDaysAndWeeksAcrossMonthsAndYears() throws Exception {
    // From 31 December 2024, right crosses into 1 January 2025, and down from there adds seven
    // days, to 7 January.
    phone.calendar().setPosition(2024, 11, 30, true);
    phone.press(Phone.RIGHT);
    assertAt(2025, 0, 0);
    phone.press(Phone.LEFT);
    assertAt(2024, 11, 30);
    phone.press(Phone.DOWN);
    assertAt(2025, 0, 6);
    phone.press(Phone.UP);
    phone.press(Phone.UP);
    assertAt(2024, 11, 23);
  }

  @Test
  public void heldKeyRepeatsAndStopsAtTheCalendarEnds() throws Exception {
    phone.calendar().setPosition(2050, 11, 27, true);
    // From 28 December 2050 a 1.5 s hold ends on 31 December, the last day the calendar reaches.
    phone.hold(Phone.RIGHT, 1500);
    assertAt(2050, 11, 30);
    phone.calendar().setPosition(1970, 0, 3, true);
    // Up from 4 January 1970 would go seven days back; the selection stops at 1 January instead.
    phone.press(Phone.UP);
    assertAt(1970, 0, 0);
  }

  @Test
  public void fireMarksShadesPredictsAndUnmarks() throws Exception {
    phone.calendar().setPosition(2025, 2, 9, true);
    mark(true);
    assertArrayEquals(new int[] { 9 }, phone.app.marks.getMarkedDays(2025, 2));
    // default settings: 5 days from the mark, again every 25 days (4 to 8 April)
    assertEquals(Theme.highlightColor, phone.cellColor(13));
    assertEquals(Theme.gridColor, phone.cellColor(14));
    phone.calendar().setPosition(2025, 3, 20, true);
    Thread.sleep(200);
    assertEquals(Theme.gridColor, phone.cellColor(2));
    assertEquals(Theme.highlightColor, phone.cellColor(3));
    assertEquals(Theme.highlightColor, phone.cellColor(7));
    assertEquals(Theme.gridColor, phone.cellColor(8));

    phone.calendar().setPosition(2025, 2, 9, true);
    // Fire on the marked day clears it; mark(false) expects no help page this time.
    mark(false);
    assertEquals(0, phone.app.marks.getMarkedDays(2025, 2).length);
    assertEquals(Theme.gridColor, phone.cellColor(10));
  }

  @Test
  public void secondMarkWithin13DaysRemovesTheFirstAndSaysSo() throws Exception {
    phone.calendar().setPosition(2025, 2, 0, true);
    mark(true);
    phone.calendar().setPosition(2025, 2, 12, true);
    phone.press(Phone.FIRE);
    // 13 March is 12 days after 1 March, so screens[7] opens and only the new mark is kept.
    assertSame(phone.app.screens[7], phone.app.current);
    assertArrayEquals(new int[] { 12 }, phone.app.marks.getMarkedDays(2025, 2));
    phone.press(Phone.FIRE);

    phone.calendar().setPosition(2025, 2, 25, true);
    // 26 March is 13 days after 13 March, far enough for both marks to stay.
    mark(false);
    assertArrayEquals(new int[] { 12, 25 }, phone.app.marks.getMarkedDays(2025, 2));

    // 11 days after 26 March, in the next month
    phone.calendar().setPosition(2025, 3, 5, true);
    phone.press(Phone.FIRE);
    // The rule counts across the month boundary: the March mark goes although the new one is in
    // April.
    assertSame(phone.app.screens[7], phone.app.current);
    assertArrayEquals(new int[] { 12 }, phone.app.marks.getMarkedDays(2025, 2));
    assertArrayEquals(new int[] { 5 }, phone.app.marks.getMarkedDays(2025, 3));
  }

  @Test
  public void exitStoresMarksAndSettingsForTheNextStart() throws Exception {
    phone.calendar().setPosition(2025, 2, 9, true);
    mark(true);
    Settings.getInstance().setCycleLength(30);
    phone.press(Phone.SOFT_RIGHT);
    assertTrue(Calendar2.disposed);
    phone.stop();

    // Defaults are put back in memory so that the 30 read after the restart can only come from the
    // store.
    Settings.getInstance().fromBytes(new byte[] { 25, 5, 1 });
    phone.start(false);
    assertArrayEquals(new int[] { 9 }, phone.app.marks.getMarkedDays(2025, 2));
    assertEquals(30, Settings.getInstance().getCycleLength());
    // A stored mark gives lastMarkedDay a value other than -1, so no day is pending selection.
    assertFalse(phone.app.pendingSelect);
  }
}
