/*
 * Holds the earliest and latest dates of a set of items and the inclusive number of days they
 * span.
 */
package app.timeline;

import java.util.Calendar;

public class DateRange {

    public long durationDays;
    public Calendar firstDate;
    public Calendar lastDate;

    public DateRange(long durationDays, Calendar firstDate, Calendar lastDate) {
        this.durationDays = durationDays;
        this.firstDate = firstDate;
        this.lastDate = lastDate;
    }
}
