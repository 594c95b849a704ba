/*
 * Shows a title with an optional icon above word-wrapped text that scrolls line by line, with a
 * proportional scroll bar when the text is longer than the screen. Scrolling auto-repeats through
 * the calendar's shared elapsed counter, and mask 4 returns to calendar screen 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lanvetia.mysecret.MIDlet;

public class TextScreen implements Screen {
  public Vector lines;
  
  private AppCanvas parent;
  
  private MIDlet midlet;
  public String title;
  public int visibleRows = -1;
  public int scrollOffset = 0;
  public Image background;
  public int iconId;
  public Image icon;
  public boolean centered;
  
  private boolean scrollingUp = false;
  private boolean scrollingDown = false;
  private String leftLabel;
  private String rightLabel;
  
  public TextScreen(MIDlet midlet, AppCanvas parent, String title, String text, int iconId, boolean centered, String leftText, String rightText)
  {
    leftLabel = leftText;
    rightLabel = rightText;
    this.midlet = midlet;
    this.parent = parent;
    this.title = title;
    this.iconId = iconId;
    this.centered = centered;
    // Wraps to the calendar width less 8 px, which includes the 4 px scroll bar and the 2 px
    // margins.
    lines = Calendar2.wrapText(text, parent.calendar.getWidth() - 2 - 2 - 4, Theme.textFont);
    
  }
  
  public void paint(Graphics graphics)
  {
    int wdt = parent.calendar.getWidth();
    int hgt = parent.calendar.getHeight();
    if ( background != null ) {   
      graphics.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
    } else {
       graphics.setColor(Theme.backgroundColor);
       graphics.fillRect(0, 0, wdt, hgt);       
    }
    int cellHeight = Theme.textFont.getHeight();
    // Computed once, on the first paint, from the space below the 24 px header. update relies on
    // it for the scroll limit.
    if ( visibleRows == -1 ) visibleRows = (hgt-24)/cellHeight;

    graphics.setColor(6291456);
    graphics.setFont(Theme.titleFont);
    int headX = wdt/2 - Theme.titleFont.stringWidth(title)/2;
    // If centring would put the title under the right-anchored icon, the title is shifted to start
    // 2 px past the icon width.
    if ( icon != null && headX-2 < icon.getWidth() ) headX = icon.getWidth()+2; 
    graphics.drawString(title, headX, 5, Graphics.TOP|Graphics.LEFT);
    if ( icon != null ) graphics.drawImage(icon, headX-2, 0, Graphics.TOP|Graphics.RIGHT);
    
    graphics.setColor(0);
    graphics.setFont(Theme.textFont);
    int yy = 24;
    if ( centered ) {
      for ( int i = scrollOffset, n = 0; i < lines.size(); ++i, ++n ) {
          if ( n >= visibleRows ) break;
          graphics.drawString((String)lines.elementAt(i), wdt/2-2, yy, Graphics.TOP|Graphics.HCENTER);
          yy += cellHeight;
      }
    } else {
      for ( int i = scrollOffset, n = 0; i < lines.size(); ++i, ++n ) {
          if ( n >= visibleRows ) break;
          graphics.drawString((String)lines.elementAt(i), 2, yy, Graphics.TOP|Graphics.LEFT);
          yy += cellHeight;
      }
    }
    
    if ( lines.size() > visibleRows ) { 
      graphics.setColor(16753829);
      graphics.fillRect(wdt-2-4, 24, 4, cellHeight*visibleRows);
      int trackHeight = cellHeight*visibleRows; 
      // Thumb size and offset are proportional. Cell height 10, 5 visible rows and 20 lines give a
      // 50 px track and a 12 px thumb, and at the maximum offset of 15 the position is 38, so the
      // thumb ends at the track bottom. The divisor is positive because this branch needs more
      // lines than rows.
      int thumbHeight = (trackHeight*visibleRows)/lines.size();
      int pos = (scrollOffset*(trackHeight-thumbHeight))/(lines.size()-visibleRows);
      graphics.setColor(16608116);
      graphics.fillRect(wdt-2-4, 24+pos, 4, thumbHeight);
    }
  }

  public void update(long elapsed)
  {
    if ( parent.isPressed(8) )
    {
      scrollingUp = true;
      scrollingDown=false;
      parent.calendar.elapsed = parent.calendar.frameTime+1;
    } else if ( parent.isPressed(16) ) {
      scrollingDown = true;
      scrollingUp = false;
      parent.calendar.elapsed = parent.calendar.frameTime+1;
    } else if ( parent.isPressed(4) )
    {
      parent.calendar.openScreen(0);
    }
    
    if ( parent.isReleased(8) )
    {
      scrollingUp = false;         
    } else if ( parent.isReleased(16) ) {
      scrollingDown = false;
    }

    // Each step moves one line and is clamped, so scrollOffset stays between 0 and the line count
    // minus visibleRows.
    if ( parent.calendar.elapsed > parent.calendar.frameTime ) {
      parent.calendar.elapsed = 0;
      
      if ( scrollingUp )
      {
        if ( scrollOffset > 0 ) scrollOffset--;
      }
      if ( scrollingDown )
      {
        if ( scrollOffset+visibleRows < lines.size() ) scrollOffset++;
      } 
    }
    
    parent.calendar.elapsed += elapsed;
  }
  
  public void reset()
  {
    scrollOffset = 0;
  }
  
  public void release()
  {
    
  }
  
  public void loadImages()
  {
    background = parent.calendar.loadImage(1);
    icon = parent.calendar.loadImage(iconId);
  }
  
  public void commit()
  {
    
  }

  public String getSoftKeyLabel(int softKey)
  {
    // Soft key 0 gets the left label, and any other key gets the right one.
    return  softKey == 0 ? leftLabel : rightLabel;
  }
}
