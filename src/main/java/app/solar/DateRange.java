/*
 * Builds a date range from Defaults at construction. It is either now through 365 days ahead, or
 * copies of the configured calendars widened to at least a day, with direction -1 when the end
 * precedes the start. The three int fields come straight from Defaults.
 */
package app.solar;

import app.settings.Defaults;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class DateRange {
    public Calendar startDate;
    public Calendar endDate;
    public final int columns;
    public final int rows;
    public final int spacing;
    public boolean hasNotified;
    public boolean isLoaded;
    public boolean isDirty;
    public boolean isPaused;
    public boolean isFinished;
    public boolean isCancelled;
    public short direction;

    public DateRange() {
        this.hasNotified = false;
        this.isLoaded = false;
        this.isDirty = false;
        this.isPaused = false;
        this.isFinished = false;
        this.isCancelled = false;
        this.startDate = null;
        this.endDate = null;
        this.direction = (short)1;
        if (Defaults.enabled) {
            startDate = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            // The default range runs from now to 365 days ahead.
            now.add(Calendar.DATE, 365);
            endDate = now;
        } else {
            // Cloning keeps later edits to startDate or endDate from changing the shared Defaults
            // calendars.
            Calendar startCal = (Calendar)Defaults.startCalendar.clone();
            Calendar endCal = (Calendar)Defaults.endCalendar.clone();
            long diff = endCal.getTimeInMillis() - startCal.getTimeInMillis();
            // toDays truncates, so a 20-hour gap counts as 0 days and is replaced below.
            long days = TimeUnit.MILLISECONDS.toDays(Math.abs(diff));
            // Keep the range at least one day long, in the same direction
            if (days < 1) {
                // step is the sign of diff: a gap of minus 5 hours gives -1 and an end one day
                // before the start, while a diff of exactly 0 gives 0 and leaves the end equal to
                // the start.
                int step = (int)((long)1 * (long)Math.signum(diff));
                Calendar newEnd = (Calendar)startCal.clone();
                newEnd.add(Calendar.DATE, step);
                endCal = newEnd;
            }
            if (startCal.compareTo(endCal) > 0) {
                this.direction = (short)-1;
            } else {
                this.direction = (short)1;
            }
            startDate = startCal;
            endDate = endCal;
        }
        columns = Defaults.stepCount;
        rows = Defaults.retryCount;
        spacing = Defaults.batchSize;
    }
}
