package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on. */
public class RulesTest {

  @BeforeClass
  public static void device() throws Exception {
    // fonts and images need the emulator's device
    Phone phone = new Phone();
    phone.start(true);
    phone.stop();
  }

  @Test
  public void dayListStaysAscendingAndTogglesOff() {
    DayList days = new DayList();
    days.toggle(20);
    days.toggle(3);
    days.toggle(11);
    days.toggle(3);
    assertArrayEquals(new int[] { 11, 20 }, days.toArray());
    assertEquals(20, days.last());
  }

  @Test
  public void markedDaysRoundTripThroughBytesAndCarryShadingIntoTheNextMonth() {
    Settings.getInstance().fromBytes(new byte[] { 25, 5, 1 });
    MarkedDays marks = new MarkedDays();
    marks.mark(2024, 1, 28);
    marks.mark(2023, 11, 29);
    marks.mark(2023, 11, 2);
    MarkedDays loaded = new MarkedDays();
    loaded.load(marks.toBytes());
    assertArrayEquals(new int[] { 2, 29 }, loaded.getMarkedDays(2023, 11));
    assertEquals(Calendar2.dayIndex(2024, 1, 28), loaded.lastMarkedDay());
    // a mark on 30 December shades 30 and 31, then 3 days of January; one on 29 February 4 of March
    assertEquals(3, loaded.daysCarriedOver(2024, 0));
    assertEquals(4, loaded.daysCarriedOver(2024, 2));
    assertEquals(0, loaded.daysCarriedOver(2024, 1));
    assertFalse(loaded.isChanged());
  }

  @Test
  public void dayIndexCountsDaysAndMonthsHaveTheirLengths() {
    assertEquals(29, Calendar2.daysInMonth(2024, 1));
    assertEquals(28, Calendar2.daysInMonth(2023, 1));
    assertEquals(29, Calendar2.daysInMonth(2000, 1));
    assertEquals(28, Calendar2.daysInMonth(2100, 1));
    assertEquals(30, Calendar2.daysInMonth(2023, 10));
    assertEquals(31, Calendar2.daysInMonth(2023, 11));
    assertEquals(0, Calendar2.dayIndex(1970, 0, 0));
    assertEquals(LocalDate.of(2024, 3, 1).toEpochDay(), Calendar2.dayIndex(2024, 2, 0));
    assertEquals(LocalDate.of(2050, 12, 31).toEpochDay(), Calendar2.dayIndex(2050, 11, 30));
  }

  @Test
  public void textWrapBreaksAtSpacesAndKeepsLongWordsWhole() {
    Font font = Theme.textFont;
    int width = font.stringWidth("один два") + 2;
    assertArrayEquals(new String[] { "один два", "три" }, TextWrap.wrap("один два три", font, width));
    assertArrayEquals(new String[] { "один", "", "длиннющееслово" },
        TextWrap.wrap("один\n\nдлиннющееслово", font, width));
  }

  @Test
  public void pickersStopAtBothEnds() {
    TabBar bar = new TabBar("t", Theme.labelFont, Theme.labelFont, 0, 0, 100);
    bar.addItem("a");
    bar.addItem("b");
    bar.moveSelection(false);
    assertEquals(0, bar.getSelectedIndex());
    bar.moveSelection(true);
    bar.moveSelection(true);
    assertEquals(1, bar.getSelectedIndex());
  }

  @Test
  public void stringTableRefusesAWrongCountOrAMissingFile() throws Exception {
    File file = new File(new File(RulesTest.class.getResource("/").toURI()), "wrong.dat");
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
      out.writeUTF("ab");
      out.writeUTF("\u0001\u0001");
    }
    String[] before = StringTable.strings.clone();
    try {
      StringTable.loadStrings("/wrong.dat");
      fail();
    } catch (IOException e) {
      assertEquals("Wrong string count: 2", e.getMessage());
    }
    assertArrayEquals(before, StringTable.strings);
    try {
      StringTable.loadStrings("/none.dat");
      fail();
    } catch (IOException e) {
      assertTrue(e.getMessage().endsWith("File not found"));
    }
  }
}
