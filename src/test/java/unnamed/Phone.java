package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import ru.lanvetia.mysecret.MIDlet;

/**
 * Test helper: starts the MIDlet in MicroEmulator's windowless host, presses its keys (the codes
 * Theme maps) and waits for its render thread.
 */
class Phone {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  final MIDlet midlet;
  final Calendar2 app;

  /** A fresh start has nothing stored and the default settings. */
  Phone(boolean fresh) throws Exception {
    if (fresh) {
      File[] stores = new File(System.getProperty("user.home"), ".microemulator/suite-null").listFiles();
      for (int i = 0; stores != null && i < stores.length; i++) {
        stores[i].delete();
      }
      Settings.getInstance().fromBytes(new byte[] { 25, 5, 1 });
    }
    Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", MIDlet.class.getName() });
    midlet = (MIDlet) MIDletBridge.getCurrentMIDlet();
    app = midlet.canvas.calendar;
    waitFor(() -> app.current != null);
  }

  CalendarScreen calendar() {
    return (CalendarScreen) app.screens[0];
  }

  void press(int keyCode) throws InterruptedException {
    hold(keyCode, 120);
  }

  void hold(int keyCode, long millis) throws InterruptedException {
    midlet.canvas.keyPressed(keyCode);
    Thread.sleep(millis);
    midlet.canvas.keyReleased(keyCode);
    Thread.sleep(120);
  }

  Displayable shown() {
    return Display.getDisplay(midlet).getCurrent();
  }

  /** Opens menu item i as a user does: the left soft key, then the List's select command. */
  void menu(int i) throws InterruptedException {
    press(SOFT_LEFT);
    waitFor(() -> shown() instanceof List);
    List menu = (List) shown();
    menu.setSelectedIndex(i, true);
    app.commandAction(List.SELECT_COMMAND, menu);
    Thread.sleep(200);
  }

  /** The colour of day d's cell in the month the calendar shows, away from the day's number. */
  int cellColor(int d) {
    java.util.Calendar first = java.util.Calendar.getInstance();
    first.clear();
    first.set(calendar().year, calendar().month, 1);
    int cell = (first.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + d;
    int colw = (app.getWidth() - 8) / 7;
    int[] rgb = new int[1];
    app.screenImage.getRGB(rgb, 0, 1, 4 + colw * (cell % 7) + 2, 37 + 14 * (cell / 7) + 2, 1, 1);
    return rgb[0] & 0xffffff;
  }

  /** Exits if the program has not, then ends its render thread, whose gates the next start shares. */
  void stop() throws InterruptedException {
    if (!Calendar2.disposed) {
      midlet.destroyApp(true);
    }
    midlet.renderer.setUncaughtExceptionHandler((t, e) -> { });
    midlet.canvas.calendar = null;
    while (midlet.renderer.isAlive()) {
      RenderThread.getPaintLock().open();
      RenderThread.getUpdateLock().open();
      midlet.renderer.join(20);
    }
    RenderThread.getPaintLock().close();
    RenderThread.getUpdateLock().close();
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }
}
