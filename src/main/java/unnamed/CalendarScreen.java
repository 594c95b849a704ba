/*
 * Shows one month as a grid of days, shading days the user marked, days that continue each mark's
 * period, and days predicted from the last mark using the cycle and period lengths in Settings.
 * paint redraws the month into an offscreen buffer through drawMonth, then draws that buffer with
 * the selected day inverted on top. update reads key flags from the canvas and moves the selection
 * with auto-repeat through scroll and setPosition; on select it records a mark through commitDay.
 * Months and days are zero-based, and lastMark stays 0 until loadImages runs.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lanvetia.mysecret.MIDlet;

public class CalendarScreen implements Screen {

    private MIDlet midlet;
    private MarkedDays marks;
    private AppCanvas canvas;
    public boolean dirty; // BUFFER IS DIRTY
    public Image buffer; // GRIDS
    public int year;
    public int month;
    public int selectedDay;
    /**
     * Day index of the latest mark, or -1 when there is none; drawMonth compares it directly with
     * Calendar2.dayIndex values.
     */
    public int lastMark;
    public int daysInMonth;
    public Image background;
    private boolean upHeld = false;
    private boolean downHeld = false;
    private boolean prevHeld = false;
    private boolean nextHeld = false;

    public CalendarScreen(MIDlet midlet, MarkedDays marks, AppCanvas canvas) {
        this.midlet = midlet;
        this.marks = marks;
        this.canvas = canvas;
        dirty = true;
        buffer = Image.createImage(this.canvas.calendar.getWidth(), this.canvas.calendar.getHeight());
        Calendar c = Calendar.getInstance();
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is already zero-based; the date is shifted down by one so selectedDay is
        // zero-based too, e.g. the 15th becomes 14.
        selectedDay = c.get(Calendar.DATE) - 1;
        daysInMonth = Calendar2.daysInMonth(year, month);
        lastMark = 0;
    }

    public void loadImages() {
        lastMark = marks.lastMarkedDay();
        background = canvas.calendar.getBackground(0);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setYearMonth(int y, int m) {
        year = y;
        month = m;
        // The selection returns to the first day so it stays valid in a shorter month.
        selectedDay = 0;
        dirty = true;
        daysInMonth = Calendar2.daysInMonth(year, month);
    }
    
    public void paint(Graphics g) {
            Calendar d = Calendar.getInstance();
            d.set(Calendar.YEAR, year);
            d.set(Calendar.MONTH, month);
            d.set(Calendar.DATE, 1);
            int firstDay = d.get(Calendar.DAY_OF_WEEK);

            // Monday-based column of the first day of the month
            if (firstDay == 1) {
                // DAY_OF_WEEK counts Sunday as 1, so Sunday goes to the last column, 6.
                firstDay = 6;
            } else {
                // Monday (2) becomes column 0 and Saturday (7) column 5; a month starting on
                // Wednesday (4) gets firstDay 2.
                firstDay = firstDay - 2;
            }
            // drawMonth is called on every paint, whether or not dirty is set.
            drawMonth(firstDay, month, year);
            // Seven equal columns inside a 4-pixel margin on each side; a 176-pixel-wide screen
            // image gives (176 - 8) / 7 = 24.
            int colw = (canvas.calendar.screenImage.getWidth() - 4 * 2) / 7;
            int offsetX = 4;
            g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
            // The selected cell is counted from the first day's column: firstDay 2 and selectedDay
            // 9 give offset 11, so row 1, column 4. The row origin 37 equals drawMonth's offsetY
            // of 14 * 2 + 9.
            int r = (firstDay + selectedDay) / 7;
            int c = (firstDay + selectedDay) % 7;
            g.setColor(0x000000);
            g.fillRect(offsetX + colw * c + 1, 37 + 14 * r + 1, colw - 1, 13);
            g.setColor(0xffffff);
            g.setFont(Theme.dayFont);
            g.drawString(String.valueOf(selectedDay + 1), offsetX + colw * (c + 1), 37 + 14 * r - 1, Graphics.RIGHT | Graphics.TOP);
    }

    public void drawMonth(int firstDay, int month, int year) {
        // date starts as the day index of the month's first day and rises by one per cell, which
        // puts it on the same scale as lastMark.
        int date = Calendar2.dayIndex(year, month, 0);
        Graphics mem = buffer.getGraphics();

        int width = canvas.calendar.screenImage.getWidth();
        int height = canvas.calendar.getHeight();

        int colw = (width - 4 * 2) / 7;

        int offsetX = 4;
        // Rows are 14 pixels high, and the grid starts 37 pixels down to leave room for the title
        // and the row of day names.
        int offsetY = 14 * 2 + 9;

        int cycleStep = 0;
        int idx = 0;

        // An image background replaces the drawn grid and the day names entirely.
        if (background != null) {
            mem.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
        } else {
            mem.setColor(Theme.gridColor);
            mem.fillRect(0, 0, width, height + 14);
            mem.setColor(0, 0, 0);
            // Eight vertical and seven horizontal lines bound 7 columns and 6 rows of 14 pixels.
            for (int i = offsetX; i <= offsetX + colw * 7; i += colw) {
                mem.drawLine(i, offsetY, i, offsetY + 14 * 6);
            }
            for (int i = offsetY; i <= offsetY + 14 * 6; i += 14) {
                mem.drawLine(offsetX, i, offsetX + colw * 7, i);
            }
            mem.setColor(Theme.textColor);
            mem.setFont(Theme.smallFont);
            for (int i = 0; i < Calendar2.dayNames.length; i++) {
                mem.drawString(Calendar2.dayNames[i], offsetX + colw * i + colw / 2, offsetY - 1, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        int cycle = Settings.getInstance().getCycleLength();
        int r = 0, c = 0;

        // A lastMark of -1 means no marks, so cycleStep stays 0 and the predicted-day test below
        // is skipped.
        if (lastMark != -1) {
            // cycle must not be 0 here. Before lastMark the remainder can be negative, which
            // is harmless because the shading test also needs date >= lastMark.
            cycleStep = (date - lastMark) % cycle;
        }
        // The array is read front to back as idx reaches each entry, so it must hold zero-based
        // days of this.year and this.month in ascending order.
        int[] markedDays = marks.getMarkedDays(this.year, this.month);

        int markedIdx = 0;
        int mark = markedDays.length > 0 ? markedDays[0] : -1;

        // The shading count starts with the days daysCarriedOver reports for this month, so the
        // first cells can continue a period that began earlier.
        int selectedDaysLeft = marks.daysCarriedOver(this.year, this.month);
        int periodLength = Settings.getInstance().getPeriodLength();

        mem.setFont(Theme.dayFont);

        r = firstDay / 7;
        c = firstDay % 7;
        idx = 0;
        while (idx < daysInMonth) {
            // The step goes back to 0 at each cycle boundary; with a cycle of 25 it runs from 0 to
            // 24.
            if (cycleStep >= cycle) {
                cycleStep = 0;
            }

            if (idx == mark) { // ОБОЗНАЧЕНО ПОЛЬЗОВАТЕЛЕМ
                mem.setColor(Theme.selectionColor);
                mem.fillRect(offsetX + colw * c + 1, offsetY + 14 * r + 1, colw - 1, 13);
                markedIdx++;
                // Moves on to the next mark, or to -1 once all marks are used; -1 never matches
                // idx.
                mark = markedDays.length > markedIdx ? markedDays[markedIdx] : -1;
                // A mark shades the following period length - 1 days; with 5, a mark on index 10
                // shades indexes 11 to 14.
                selectedDaysLeft = periodLength - 1;
            } else if (selectedDaysLeft > 0) { // ЕЩЁ ОСТАЁТСЯ СВОБОДНЫХ ЯЧЕЕК
                selectedDaysLeft--;
                mem.setColor(Theme.highlightColor);
                mem.fillRect(offsetX + colw * c + 1, offsetY + 14 * r + 1, colw - 1, 13);
            }

            // Predicted days are the first periodLength steps of every cycle from lastMark on,
            // e.g. steps 0 to 4 of every 25 with the defaults.
            if (lastMark != -1 && date >= lastMark && cycleStep < periodLength) {
                // This runs after the mark shading and overrides its colour: the last mark itself
                // gets the selection colour and later predicted days get the highlight colour.
                mem.setColor(date == lastMark ? Theme.selectionColor : Theme.highlightColor);
                mem.fillRect(offsetX + colw * c + 1, offsetY + 14 * r + 1, colw - 1, 13);
            }
            mem.setColor(0);
            // The number is drawn after the fills so it stays on top, right-aligned at the cell's
            // right edge.
            mem.drawString(String.valueOf(idx + 1), offsetX + colw * (c + 1), offsetY + 14 * r - 1, Graphics.RIGHT | Graphics.TOP);
            c++;

            // After column 6 (Sunday) the walk wraps to the next row.
            if (c > 6) {
                c = 0;
                r++;
            }

            idx++;
            cycleStep++;
            date++;
        }


        mem.setFont(Theme.monthFont);

        String title = Calendar2.monthName(month) + " " + String.valueOf(year);
        // The title is drawn twice, first one pixel right and down in a lighter colour, which
        // leaves a shadow under the second copy.
        mem.setColor(0xf080a0);
        mem.drawString(title,
                width / 2 + 1, 1 + 1, Graphics.HCENTER | Graphics.TOP);
        mem.setColor(0xd02020);
        mem.drawString(title,
                width / 2, 1, Graphics.HCENTER | Graphics.TOP);
    }

    public void setPosition(int y, int m, int d, boolean forceRedraw) {
        // Only a change of month or year recomputes daysInMonth and marks the buffer dirty; a move
        // within the month changes only selectedDay unless forceRedraw is set.
        if (year != y || month != m) {
            year = y;
            month = m;
            daysInMonth = Calendar2.daysInMonth(year, month);
            dirty = true;
        }

        // d is stored without a check against daysInMonth, so it must already be a valid
        // zero-based day.
        selectedDay = d;
        dirty |= forceRedraw;
    }

    private void commitDay() {
        // Order matters: the new mark is recorded first, nearby marks are handled next, and
        // lastMark is read back only after both, because both steps can change which mark is
        // latest.
        marks.mark(year, month, selectedDay);

        boolean conflict = clearNearbyMarks();

        lastMark = marks.lastMarkedDay();
        // The redraw is forced so the new shading shows even though the month is unchanged.
        setPosition(year, month, selectedDay, true);

        if (conflict) { // ОБНАРУЖЕН ЦИКЛ С КОРОТОРОГО ИДЁТ ОТСЧЕТ
            canvas.calendar.setScreen(7);
        }
    }

    private boolean clearNearbyMarks() {
        boolean conflict = false;
        int date = Calendar2.dayIndex(year, month, selectedDay);
        int endYear = year, startYear = endYear;
        int endMonth = month, startMonth = endMonth;
        // A distance of 0 or less skips both window loops and can never pass the strict test
        // below, so no conflict is reported.
        int distance = CycleSettingsMenu.getFirstCycleDay() - 1;
        // The window reaches far enough to cover the conflict distance below on both sides of the
        // selected day; distance 13 with selectedDay 2 still needs 11 days, so it goes one month
        // back.
        int daysToCover = distance - selectedDay;

        while (daysToCover > 0) {
            startMonth--;
            if (startMonth < 0) {
                startYear--;
                startMonth = 11;
            }
            daysToCover -= Calendar2.daysInMonth(startYear, startMonth);
        }
        // Forward reach: a 30-day month with selectedDay 25 and distance 13 gives 13 - 5 = 8, so
        // one month ahead is added.
        daysToCover = distance - (Calendar2.daysInMonth(endYear, endMonth) - selectedDay);

        while (daysToCover > 0) {
            endMonth++;
            if (endMonth == 12) {
                endMonth = 0;
                endYear++;
            }
            daysToCover -= Calendar2.daysInMonth(endYear, endMonth);
        }
        // Walks every month from the start month to the end month across year boundaries; only the
        // first and last years are partial.
        for (int y = startYear; y <= endYear; y++) {
            int firstMonth = y == startYear ? startMonth : 0;
            int lastMonth = y == endYear ? endMonth : 11;
            for (int m = firstMonth; m <= lastMonth; m++) {
                int[] l = marks.getMarkedDays(y, m);
                for (int i = 0; i < l.length; i++) {
                    int d = l[i];
                    // Any other mark within distance days of the new one is passed to mark again
                    // and reported as a conflict; only months inside the window are scanned.
                    if (Math.abs(Calendar2.dayIndex(y, m, d) - date) < distance) {
                        // The mark just made is skipped, so it is never counted as its own
                        // conflict.
                        if (y != year || m != month || d != selectedDay) {
                            conflict = true;
                            marks.mark(y, m, d);
                        }
                    }
                }
            }
        }
        return conflict;
    }

    public void update(long tick) {

        // The else-if chain handles one newly pressed key per call. A direction press holds that
        // direction alone and sets repeatTimer to repeatDelay + 1, so the first move happens in
        // this same call; 8 and 16 move a week, 32 and 64 a day.
        if (canvas.isPressed(32)) {
            prevHeld = true;
            nextHeld = false;
            upHeld = false;
            downHeld = false;
            canvas.calendar.repeatTimer=canvas.calendar.repeatDelay+1;
        } else if (canvas.isPressed(64)) {
            nextHeld = true;
            prevHeld = false;
            upHeld = false;
            downHeld = false;
            canvas.calendar.repeatTimer=canvas.calendar.repeatDelay+1;
        } else if (canvas.isPressed(8)) {
            upHeld = true;
            prevHeld = false;
            nextHeld = false;
            downHeld = false;
            canvas.calendar.repeatTimer=canvas.calendar.repeatDelay+1;
        } else if (canvas.isPressed(16)) {
            downHeld = true;
            prevHeld = false;
            nextHeld = false;
            upHeld = false;
            canvas.calendar.repeatTimer=canvas.calendar.repeatDelay+1;
        } else if (canvas.isPressed(4)) {
            // While pendingSelect is set and Calendar2.helpOnFirstMark is on, screen 10 is shown
            // before the mark is committed; pendingSelect is cleared either way.
            if (canvas.calendar.pendingSelect && Calendar2.helpOnFirstMark) {
                canvas.calendar.setScreen(10);
            }
            canvas.calendar.pendingSelect = false;
            commitDay();
        }

        // A release clears only its own direction, and only one release is handled per call.
        if (canvas.isReleased(32)) {
            prevHeld = false;
        } else if (canvas.isReleased(64)) {
            nextHeld = false;
        } else if (canvas.isReleased(8)) {
            upHeld = false;
        } else if (canvas.isReleased(16)) {
            downHeld = false;
        }

        // Key auto-repeat while a direction is held
        if (canvas.calendar.repeatTimer > canvas.calendar.repeatDelay) {
            canvas.calendar.repeatTimer = 0;

            if (prevHeld) {
                scroll(-1);
            }
            if (nextHeld) {
                scroll(+1);
            }
            if (upHeld) {
                scroll(-7);
            }
            if (downHeld) {
                scroll(+7);
            }
        }
        
        // The tick is added after the test, so right after a move the timer restarts at this
        // call's tick.
        canvas.calendar.repeatTimer+=tick;
    }

    public void commit() {
    }

    public void reset() {
    }

    public void release() {
    }

    private void scroll(int dir) {
        int y = year;
        int m = month;
        int d = selectedDay;

        if (dir > 0) {
            boolean limit = false;

            // A forward move stays in this month while d + dir is below daysInMonth.
            if (d < daysInMonth - dir) {
                d += dir;
            } else {
                // dir becomes the zero-based day in the next month: a 30-day month with d 27 and
                // dir 7 gives 7 - 3 = 4, the 5th.
                dir -= (daysInMonth - d);

                if (m < 11) {
                    m++;
                } else {
                    y++;
                    // Past 2050 the year is held at 2050 and the month stays 11, with the
                    // selection on its last day.
                    if (y > 2050) {
                        y = 2050;
                        limit = true;
                    } else {
                        m = 0;
                    }
                }
                // Assigned to the field here so d can be computed; setPosition recomputes it only
                // when year or month changed.
                daysInMonth = Calendar2.daysInMonth(y, m);
                d = limit ? (daysInMonth - 1) : dir;
            }
            setPosition(y, m, d, false);
        } else if (dir < 0) {
            boolean limit = false;

            if (d >= -dir) {
                d += dir;
            } else {
                // dir becomes a negative offset from the end of the previous month: d 2 and dir -7
                // give -5, and a 31-day previous month then gives d = 26, the 27th.
                dir += d;

                if (m > 0) {
                    m--;
                } else {
                    y--;
                    // Before 1970 the year is held at 1970, with month 0 and day 0.
                    if (y < 1970) {
                        limit = true;
                        y = 1970;
                    } else {
                        m = 11;
                    }
                }
                daysInMonth = Calendar2.daysInMonth(y, m);
                d = limit ? 0 : (daysInMonth + dir);
            }
            setPosition(y, m, d, false);
        }
    }

    public void markDirty() {
        dirty = true;
    }

    public String getSoftKeyLabel(int which) {
        // 0 selects the first label and any other value selects the second.
        return which == 0 ? StringTable.strings[45] : StringTable.strings[56];
    }
}
