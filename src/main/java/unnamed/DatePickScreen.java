/*
 * Lets the user choose a year and a month with two stacked pickers, moving focus between them and
 * scrolling the focused one with auto-repeat driven by the calendar's shared elapsed counter.
 * Confirming on the month picker opens calendar screen 0, and commit writes the chosen year and
 * month back to the calendar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lanvetia.mysecret.MIDlet;

public class DatePickScreen implements Screen {
  private AppCanvas parent;
  private MIDlet midlet;
  public int focusIndex = 0;
  public TabBar[] pickers = new TabBar[2];
  public Image background;
  public Image icon;
  
  private boolean scrollingUp = false;
  private boolean scrollingDown = false;
  
  public DatePickScreen(MIDlet midlet, AppCanvas parent)
  {
    this.midlet = midlet;
    this.parent = parent;
    // Both pickers span the screen width less 2 px on each side. The year picker starts at y 26, 2
    // px under the 24 px header band, and the month picker starts at 24 plus the year bar height
    // plus 4.
    pickers[0] = new TabBar(StringTable.strings[46], Theme.labelFont, Theme.labelFont, 2, 24+2, parent.getWidth()-4);
    // Year picker index i stands for year 1970 + i, covering 1970 to 2050 like the calendar.
    for (int i = 1970; i <= 2050; i++) {
      pickers[0].addItem(String.valueOf(i));
    }

    pickers[1] = new TabBar(StringTable.strings[47], Theme.labelFont, Theme.labelFont, 2, 24+pickers[0].getBarHeight()+2+2, parent.getWidth()-4);
    for (int i = 0; i < 12; i++)
      pickers[1].addItem(Calendar2.monthName(i));
  }
  
  
  /**
   * Year must be within 1970 to 2050 and month 0-based, so both map straight to picker indices.
   */
  public void setDate(int year, int month) {
    pickers[0].setSelectedIndex(year-1970);
    pickers[1].setSelectedIndex(month);    
  }
  public int getYear() {
    return pickers[0].getSelectedIndex()+1970;
  }
  public int getMonth() {
    return pickers[1].getSelectedIndex();
  }

  
  public void paint(Graphics g)
  {
    int wd = parent.calendar.getWidth();
    int hg = parent.calendar.getHeight();
    if ( background != null ) {   
      g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
    } else {
      g.setColor(Theme.backgroundColor);
      g.fillRect(0, 0, wd, hg+14);    
    }
    
    g.setFont(Theme.captionFont);
    String headerText = StringTable.strings[48];
    g.setColor(6291456);
    // Centres the header text. The icon, when loaded, is right-anchored 2 px left of the text, and
    // the separator line drops below whichever of icon and text is taller.
    int headX = wd/2 - Theme.captionFont.stringWidth(headerText)/2;
    g.drawString(headerText, headX, 1, Graphics.TOP|Graphics.LEFT);
    int fontHgt = Theme.captionFont.getHeight(); 
    if ( icon != null ) {
      g.drawImage(icon, headX - 2, 0, Graphics.TOP|Graphics.RIGHT); 
      if ( icon.getHeight() > fontHgt ) fontHgt = icon.getHeight();
    }
    int startY = 4 + fontHgt;
    g.setColor(8388608);
    g.drawLine(2, startY, wd - 2 - 1, startY);
        
    for (int i = 0; i < pickers.length; i++)
      pickers[i].render(g, focusIndex == i);
  }
  
  public void reset()
  {
    focusIndex = 0;    
  }
  
  public void release() 
  { 
  }
  public void update(long elapsed)
  {
    // Only the first matching mask in this chain is handled per update. Masks 8 and 16 move focus
    // between the two pickers, and mask 4 advances focus or, from the month picker, opens screen
    // 0.
    if ( parent.isPressed(8) )
    {
      if ( focusIndex == 1 ) focusIndex = 0;
    } else if ( parent.isPressed(16) ) {
      if ( focusIndex == 0 ) focusIndex = 1;
    } else if ( parent.isPressed(32) )
    {
      scrollingUp = true;
      scrollingDown = false;
      // Pushing elapsed past frameTime makes the first scroll step happen in this same update
      // instead of after a delay.
      parent.calendar.elapsed = parent.calendar.frameTime+1; 
    } else if ( parent.isPressed(64) ) {
      scrollingDown = true;
      scrollingUp = false;
      parent.calendar.elapsed = parent.calendar.frameTime+1;
    } else if ( parent.isPressed(4) )
    {
      if ( focusIndex == 0 ) focusIndex = 1;
      else {
        parent.calendar.openScreen(0);
      }
    }
    
    if ( parent.isReleased(32) )
    {
      scrollingUp = false;         
    } else if ( parent.isReleased(64) )
    {
      scrollingDown = false;         
    }
    
    
    // Auto-repeat example: with frameTime 100 and 40 ms updates, the key press forces a step and
    // elapsed resets to 0. It then grows to 40, 80 and 120, so the next step comes three updates
    // later.
    if ( parent.calendar.elapsed > parent.calendar.frameTime ) {
      parent.calendar.elapsed = 0;
      
    
      if ( scrollingUp )
      {
        pickers[focusIndex].moveSelection(false);         
      }
      
      if ( scrollingDown )
      {
        pickers[focusIndex].moveSelection(true);         
      }
    }
    
    parent.calendar.elapsed += elapsed;
  }
  
  public void loadImages()
  {
    background = parent.calendar.loadImage(1);
    icon = parent.calendar.loadImage(2);
    for (int i = 0; i < pickers.length; i++)
      pickers[i].setBackground(background); 
  }
  
  public void commit()
  {
    parent.calendar.setDate(getYear(), getMonth());
  }

  public String getSoftKeyLabel(int softKey)
  {
    if ( Theme.swapSoftKeys ) {
      return softKey == 0 ? StringTable.strings[63] : StringTable.strings[50];       
    } else {
      return softKey == 0 ? StringTable.strings[49] : StringTable.strings[50];       
    }     
  }
}
