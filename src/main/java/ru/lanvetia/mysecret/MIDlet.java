/*
 * Entry point that, on construction, sets up error reporting, shows the app canvas and starts the
 * render thread on it; start and pause do nothing, and destroy releases the canvas before
 * signalling exit.
 */
package ru.lanvetia.mysecret;

import javax.microedition.lcdui.Display;

import unnamed.AppCanvas;
import unnamed.ErrorReporter;
import unnamed.RenderThread;

public class MIDlet extends javax.microedition.midlet.MIDlet {

    public RenderThread renderer;
    public AppCanvas canvas;

    public MIDlet() {
        ErrorReporter.configure(this, true, 10000);
        canvas = new AppCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
        renderer = new RenderThread(canvas);
        renderer.start();
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        canvas.release();
        notifyDestroyed();
    }
}
