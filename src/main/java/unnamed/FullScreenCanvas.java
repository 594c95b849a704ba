/*
 * Canvas base class that turns on full-screen mode when constructed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public abstract class FullScreenCanvas extends Canvas {

    public FullScreenCanvas() {
        setFullScreenMode(true);
    }

}
