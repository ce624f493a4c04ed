/*
 * Finds the earliest and latest taken dates in a list and the inclusive days between them.
 */
package app.timeline;

import android.text.format.DateUtils;

import com.obvevex.photos.data.model.MediaItem;

import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

public class DateRangeCalculator {

    public static DateRange computeDateRange(CopyOnWriteArrayList<MediaItem> subDocuments) {
        Calendar firstDate = null;
        Calendar lastDate = null;

        for (MediaItem item : (CopyOnWriteArrayList<MediaItem>) subDocuments.clone()) {
            Calendar date = item.getDateTaken();
            // Items without a date are skipped once a date is held; an empty or undated list
            // leaves both dates null and the span 0.
            if (firstDate == null || (date != null && date.compareTo(firstDate) < 0)) {
                firstDate = date;
            }
            if (lastDate == null || (date != null && date.compareTo(lastDate) > 0)) {
                lastDate = date;
            }
        }

        long durationDays = 0;
        if (lastDate != null) {
            // The + 1 counts both ends: same-day dates give 1, dates 36 hours apart give 1 + 1 =
            // 2.
            durationDays = ((lastDate.getTimeInMillis() - firstDate.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS) + 1;
        }
        return new DateRange(durationDays, firstDate, lastDate);
    }
}
