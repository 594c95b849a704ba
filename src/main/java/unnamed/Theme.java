/*
 * Application-wide static state: sound, vibration and music flags, shared fonts, the calendar's
 * colours, and translation of device key codes into bit flags. All fonts are proportional; only
 * titleFont and boldFont are small, and the rest are medium.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public abstract class Theme {
    public static boolean soundEnabled = false;
    public static boolean vibrationEnabled = false;
    public static boolean musicEnabled = false;
    public static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static Font dayFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font monthFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font captionFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font hintFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font footerFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font noteFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * In CalendarScreen, selectionColor fills user-marked days and the last mark, highlightColor
     * fills follow-on and predicted days, gridColor fills the grid when no background image is
     * set, and textColor is used for the day names.
     */
    public static int selectionColor=0xfff695;
    public static int highlightColor=0xff6d2e;
    public static int gridColor=0xffb3a9;
    public static int textColor=0x802020;
    public static int todayColor=0xffa0a0;
    public static int backgroundColor=0xffb4b5;
    public static boolean ready=true;
    public static boolean locked=false;
    public static boolean swapSoftKeys=false;
    // Maps a device key code to the application's key bit flags
    public static int toKeyMask(int keyCode) {
        // Each navigation key has two codes, a negative key code and a digit character, and they
        // match the flags CalendarScreen tests: -1 or '2' give 8 (week back), -2 or '8' give 16
        // (week forward), -3 or '4' give 32 (day back), -4 or '6' give 64 (day forward), and -5 or
        // '5' give 4, which commits a mark. Unlisted codes give 0.
        switch (keyCode) {
            case -1:
            case '2':
                return 8;
            case -2:
            case '8':
                return 16;
            case -3:
            case '4':
                return 32;
            case -4:
            case '6':
                return 64;
            case -5:
            case '5':
                return 4;
            case -6:
                return 524289;
            case -7:
                return 4718594;
            case -10:
                return 1048577;
            case -11:
                return 6291458;
            case 65534:
                return 1 << 19;
            case 65535:
                return 1 << 22;
            default:
                return 0;
        }
    }

}
