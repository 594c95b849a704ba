package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.rules.ExternalResource;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import ru.lanvetia.mysecret.MIDlet;

/**
 * Test rule: starts the MIDlet in MicroEmulator's windowless host for each test, presses its keys
 * (the codes Theme maps) and waits for its render thread.
 */
class Phone extends ExternalResource {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  MIDlet midlet;
  Calendar2 app;

  protected void before() throws Exception {
    start(true);
  }

  protected void after() {
    try {
      stop();
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  /** A fresh start has nothing stored and the default settings. */
  void start(boolean fresh) throws Exception {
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
    // A paint asked for before the host has registered the MIDlet goes astray and leaves the
    // render thread waiting for it, so ask again until the calendar's updates go on.
    long started = app.repeatTimer;
    waitFor(() -> {
      midlet.canvas.repaint();
      return app.repeatTimer != started;
    });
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
  int cellColor(int d) throws InterruptedException {
    java.util.Calendar first = java.util.Calendar.getInstance();
    first.clear();
    first.set(calendar().year, calendar().month, 1);
    int cell = (first.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + d;
    int colw = (app.getWidth() - 8) / 7;
    return pixels()[app.getWidth() * (37 + 14 * (cell / 7) + 2) + 4 + colw * (cell % 7) + 2] & 0xffffff;
  }

  /** The whole screen, read while the render thread waits, so that no frame is half painted. */
  int[] pixels() throws InterruptedException {
    RenderThread.getPaintLock().close();
    Thread.sleep(100);
    int w = app.screenImage.getWidth(), h = app.screenImage.getHeight();
    int[] rgb = new int[w * h];
    app.screenImage.getRGB(rgb, 0, w, 0, 0, w, h);
    RenderThread.getPaintLock().open();
    return rgb;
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
