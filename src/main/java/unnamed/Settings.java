/*
 * Single shared holder of the cycle and period lengths, which are 25 and 5 until changed. Either
 * setter clears defaultValues and sets dirty. toBytes packs both lengths and the flag into three
 * bytes and clears dirty; fromBytes reads back as many of those bytes as are present.
 */
package unnamed;

public class Settings {

    private int cycleLength = 25;

    public int getCycleLength() {
        return cycleLength;
    }
    private int periodLength = 5;

    public int getPeriodLength() {
        return periodLength;
    }
    private boolean defaultValues = true;
    private boolean dirty = false;

    public boolean isDefaultValues() {
        return defaultValues;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setCycleLength(int value) {
        this.cycleLength = value;
        defaultValues = false;
        dirty = true;
    }

    public void setPeriodLength(int value) {
        this.periodLength = value;
        defaultValues = false;
        dirty = true;
    }

    public byte[] toBytes() {
        byte[] b = new byte[3];
        // The lengths are stored as signed bytes, so only 0 to 127 reads back unchanged; 200 would
        // return as -56.
        b[0] = (byte) cycleLength;
        b[1] = (byte) periodLength;
        b[2] = defaultValues ? (byte) 0x01 : (byte) 0x00;
        dirty = false;
        return b;
    }

    /**
     * A shorter array leaves the later fields unchanged, and an empty one changes only dirty.
     */
    public void fromBytes(byte[] b) {
        if (b.length > 0) {
            cycleLength = b[0];
        }
        if (b.length > 1) {
            periodLength = b[1];
        }
        if (b.length > 2) {
            defaultValues = b[2] != 0x00;
        }
        dirty = false;
    }
    private static Settings instance;

    private Settings() {
    }

    public static Settings getInstance() {
        return instance;
    }

    static {
        instance = new Settings();
    }
}
