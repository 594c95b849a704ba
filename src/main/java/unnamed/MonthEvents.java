/*
 * Keeps one year's marked days as twelve month slots, each holding a DayList or null when the
 * month has none. addEvent passes a day to its month's list, creating the list on demand and
 * dropping it once it reports empty. findEvent, getSlotsLeft, getDayItems and writeTo only read
 * the slots, and the stored year is used only when writing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class MonthEvents {

    private int year = 0;
    private Vector days;

    public MonthEvents() {
        days = new Vector(12);

        for (int s = 0; s < 12; ++s) {
            days.addElement(null);
        }
    }

    public void addEvent(int month, int day) {
        DayList l = (DayList) days.elementAt(month);

        if (l == null) {
            l = new DayList();
            days.setElementAt(l, month);
        }

        l.toggle(day);

        if (l.isEmpty()) {
            days.setElementAt(null, month);
        }
    }

    public int findEvent(int year) {

        // Scans from December backwards and returns the first result other than -1, so the latest
        // month with a mark decides.
        for (int m = 11; m >= 0; m--) {
            DayList l = (DayList) days.elementAt(m);

            if (l != null) {
                int found = l.lastMarkIndex(year, m);
                if (found != -1) {
                    return found;
                }
            }
        }

        return -1; // НЕТ СОБЫТИЙ
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * The year argument, not the stored year, sets the month length; a month with no list, or
     * whose last() gives -1, returns 0.
     */
    public int getSlotsLeft(int year, int month) {
        DayList l = (DayList) days.elementAt(month);

        if (l == null) {
            return 0;
        }

        int day = l.last();

        if (day == -1) {
            return 0;
        }

        // Days after the last mark: a 30-day month with last mark 27 leaves 3, so a period of 5
        // spills 2 slots over.
        int lastMonthDay = Calendar2.daysInMonth(year, month) - day;
        int period = Settings.getInstance().getPeriodLength();

        if (lastMonthDay >= period) {
            return 0;
        }

        return period - lastMonthDay;
    }

    public int[] getDayItems(int month) {
        DayList l = (DayList) days.elementAt(month);

        if (l == null) {
            // A month with no list yields a new empty array rather than null.
            return new int[0];
        } else {
            return l.toArray();
        }
    }

    public void writeTo(ByteArrayOutputStream out) {

        for (int m = 0; m < 12; ++m) {
            DayList l = (DayList) days.elementAt(m);

            if (l != null) {
                l.writeTo(out, year, m);
            }
        }
    }
}
