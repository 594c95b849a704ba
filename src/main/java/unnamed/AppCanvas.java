/*
 * Buffers key events from the event thread into pending bit masks under the canvas lock. Each
 * update snapshots them into this frame's pressed and released masks, folds them into held, and
 * then runs the calendar, so every isPressed and isReleased check within one update sees the same
 * input. Painting is handed to the calendar, after which the frame gate is opened, and visibility
 * changes open and close the second gate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import ru.lanvetia.mysecret.MIDlet;

/**
 * Canvas that passes key input, updates and painting to the calendar.
 */
public class AppCanvas extends FullScreenCanvas
{
  public MIDlet midlet;
  public Calendar2 calendar; 
  private Gate frameGate;   
  private Gate visibleGate;
  private int pendingPressed;
  private int pendingReleased;
  
  // Information concerning the state of game input   
  private int held;
  private int pressed;
  private int released;

  private boolean releasePending;
  private int lastKey;
  
  public AppCanvas(final MIDlet midlet)
  {
    this.midlet = midlet;
    calendar = new Calendar2(this);
    
    frameGate = RenderThread.getUpdateLock();
    visibleGate = RenderThread.getPaintLock();
    
    releasePending = false;
  }

  public synchronized void keyPressed(int keyCode)
  {
    // Bits accumulate with OR until the next update, so several presses between two frames all
    // register.
    pendingPressed =
      pendingPressed | Theme.toKeyMask(keyCode);
  }

  public void keyRepeated(int keyCode)
  {
  }

  public synchronized void keyReleased(int keyCode)
  {
    pendingReleased = pendingReleased | Theme.toKeyMask(keyCode);
  }

  public void paint(Graphics g)
  {
    calendar.paint(g);
    
    frameGate.open();
  }
  
  public void update(long elapsed)
  {
    synchronized (this)
    {
      pressed = pendingPressed;
      released = pendingReleased;
      // Example: held 0100, pressed 0001 and released 0100 give 0001. A key pressed and released
      // between two updates shows up in both masks but not in held.
      held = (held | pressed) & (~released);
      pendingPressed = 0;
      pendingReleased = 0;
    }
    
    calendar.update(elapsed);
    
    if (releasePending)
    {
      keyReleased(lastKey);
      releasePending = false;
    }
  }
  
  public void hideNotify()
  {
    visibleGate.close();
  }
  
  public void showNotify()
  {
    visibleGate.open();
  }
  
  public boolean isPressed(int mask)
  {
    return (pressed & mask) != 0;
  }
  
  public boolean isReleased(int mask)
  {
    return (released & mask) != 0;
  }
  
  public void release()
  {
    if ( calendar != null && !Calendar2.disposed ) {
      calendar.release();
    }
  }
  
  public void quit()
  {    
    midlet.destroyApp(false);
  }
}
