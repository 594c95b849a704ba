/*
 * Contract for each calendar screen: painting, per-frame update, image loading, commit, reset,
 * release and soft-key labels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Screen {
  public void paint(Graphics g);
  
  public void update(long elapsed);
  
  public void loadImages(); 
  
  public void commit();  
  
  public void reset();

  public void release();
  
  public String getSoftKeyLabel(int softKey);     
}
