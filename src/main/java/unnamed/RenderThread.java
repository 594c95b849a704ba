/*
 * Drives the app loop, updating at most once every UPDATE_RATE milliseconds (40, about 25 per
 * second). Each pass waits on the paint gate; once enough time has passed it calls canvas.update
 * with the elapsed milliseconds, waits on the paint gate again, closes the update gate, requests a
 * repaint and waits on the update gate. The gates are static and exposed through getters.
 */
package unnamed;

public final class RenderThread extends Thread {

    private AppCanvas canvas;
    private static final Gate updateLock = new Gate(false);
    private static final Gate paintLock = new Gate(false);
    private long frameTime;
    private long lastTime;

    public RenderThread(AppCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        for (;;) {
            paintLock.await();
            long now = System.currentTimeMillis();
            // lastTime starts at 0, so the first pass always updates.
            frameTime = (now - lastTime);

            if (frameTime >= RenderThread.UPDATE_RATE) {
                lastTime = now;

                canvas.update(frameTime);

                paintLock.await();
                updateLock.close();
                canvas.repaint();
                updateLock.await();
            } else {
                try {
                    // If the pass comes too early it waits on the update gate for the remaining
                    // time, e.g. 15 ms elapsed gives 25.
                    updateLock.awaitMillis(RenderThread.UPDATE_RATE - frameTime);
                } catch (Exception ex) {
                    ErrorReporter.report("Thread waitTimeForce : " + ex);
                }

            }
        }
    }

    public static final Gate getUpdateLock() {
        return updateLock;
    }

    public static final Gate getPaintLock() {
        return paintLock;
    }

    public static final int UPDATE_RATE = 40;
}
