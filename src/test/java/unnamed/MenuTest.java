/*
 * Opens each menu item through Phone.menu and checks the screen that comes up, what its soft keys
 * do and what is stored after. The left soft key leaves a screen through its commit, the right one
 * without it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextBox;

import org.junit.Rule;
import org.junit.Test;

/** The menu and the screens it opens, reached from the calendar as a user reaches them. */
public class MenuTest {
  @Rule
  public final Phone phone = new Phone();

  @Test
  public void goToDateOpensOnTheMonthShownEvenIn2050AndShowsThePickedMonth() throws Exception {
    phone.calendar().setPosition(2050, 11, 5, true);
    phone.menu(0);
    DatePickScreen pick = (DatePickScreen) phone.app.current;
    assertEquals(2050, pick.getYear());
    assertEquals(11, pick.getMonth());
    phone.press(Phone.LEFT);
    phone.press(Phone.FIRE);
    phone.press(Phone.LEFT);
    phone.press(Phone.FIRE);
    CalendarScreen c = phone.calendar();
    assertSame(c, phone.app.current);
    // The two left-and-fire steps leave the calendar on November 2049, on its first day.
    assertEquals("2049-10-0", c.year + "-" + c.month + "-" + c.selectedDay);

    phone.menu(0);
    phone.press(Phone.RIGHT);
    // The right soft key returns through setScreen without commit, so the month changed by right
    // is not applied.
    phone.press(Phone.SOFT_RIGHT);
    assertEquals("2049-10", c.year + "-" + c.month);
  }

  @Test
  public void cycleSettingsAreStoredAndTheShadingFollows() throws Exception {
    phone.calendar().setPosition(2025, 2, 9, true);
    phone.press(Phone.FIRE);
    phone.press(Phone.FIRE);
    phone.menu(1);
    CycleSettingsMenu settings = (CycleSettingsMenu) phone.app.current;
    // Picker indexes start at a cycle of 14 and a period of 3, so the defaults 25 and 5 sit at 11
    // and 2.
    assertEquals(25 - 14, settings.pickers[0].getSelectedIndex());
    assertEquals(5 - 3, settings.pickers[1].getSelectedIndex());
    // These keys leave a cycle of 26 and a period of 4, which the left soft key commits.
    phone.press(Phone.RIGHT);
    phone.press(Phone.DOWN);
    phone.press(Phone.LEFT);
    phone.press(Phone.SOFT_LEFT);
    assertSame(phone.calendar(), phone.app.current);
    assertEquals(26, Settings.getInstance().getCycleLength());
    assertEquals(4, Settings.getInstance().getPeriodLength());
    // With the mark on 10 March and a period of 4, shading now ends at index 12, 13 March.
    assertEquals(Theme.highlightColor, phone.cellColor(12));
    assertEquals(Theme.gridColor, phone.cellColor(13));

    // leaving by the right soft key keeps the stored values, and the pickers show them again
    phone.menu(1);
    // The pickers as stored, to compare with the screen after an uncommitted change and a reopen.
    int[] stored = phone.pixels();
    phone.press(Phone.RIGHT);
    phone.press(Phone.SOFT_RIGHT);
    assertEquals(26, Settings.getInstance().getCycleLength());
    phone.menu(1);
    // setScreen calls reset, which puts the picker back on the stored 26.
    assertEquals(26 - 14, settings.pickers[0].getSelectedIndex());
    assertArrayEquals(stored, phone.pixels());
  }

  @Test
  public void helpScrollsAndGoesBack() throws Exception {
    phone.menu(2);
    TextScreen help = (TextScreen) phone.app.current;
    assertSame(phone.app.screens[10], help);
    phone.press(Phone.DOWN);
    phone.press(Phone.DOWN);
    phone.press(Phone.UP);
    assertEquals(1, help.scrollOffset);
    phone.press(Phone.SOFT_RIGHT);
    assertSame(phone.calendar(), phone.app.current);
  }

  private String sendSms(String number) throws Exception {
    phone.menu(3);
    TextBox box = (TextBox) phone.shown();
    box.setString(number);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      phone.app.commandAction(phone.app.send, box);
    } finally {
      System.setOut(out);
    }
    Phone.waitFor(() -> phone.shown() instanceof Alert);
    Alert alert = (Alert) phone.shown();
    // Dismissing goes through the same commandAction, which shows the canvas again.
    phone.app.commandAction(Alert.DISMISS_COMMAND, alert);
    Phone.waitFor(() -> phone.shown() == phone.midlet.canvas);
    return alert.getString() + "|" + printed.toString("UTF-8");
  }

  @Test
  public void smsGoesToTheTypedNumber() throws Exception {
    String result = sendSms("+79001234567");
    // startsWith, since println ends the text with a line separator.
    assertTrue(result, result.startsWith("Сообщение отправлено.|SMS to +79001234567: Привет!"));
  }

  @Test
  public void smsToAnEmptyNumberIsRefused() throws Exception {
    String result = sendSms("");
    assertEquals("Сообщение не отправлено.|", result);
  }
}
