/*
 * Checks that DateRangeCalculator.computeDateRange turns a list of items into the span from their
 * earliest to their latest date. Each case builds its items through range, so the result depends
 * on the dates alone.
 */
package app.timeline;

import com.obvevex.photos.data.model.MediaItem;

import org.junit.Test;

import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppTest;

import static org.junit.Assert.*;

public class DateRangeCalculatorTest extends AppTest {

    /**
     * Wraps each given date, null included, in an item that differs from the others only in that
     * date.
     */
    private static DateRange range(Calendar... dates) {
        CopyOnWriteArrayList<MediaItem> items = new CopyOnWriteArrayList<>();
        for (Calendar date : dates) items.add(new MediaItem("k", "n", null, (byte) 1, "jpg", "A", date, 0L));
        return DateRangeCalculator.computeDateRange(items);
    }

    /**
     * From the earliest to the latest date, in days counted inclusively; undated items ignored.
     */
    @Test
    public void spanAndDayCount() {
        // An empty list gives zero days.
        assertEquals(0, range().durationDays);
        // Two equal dates still count one day, so the count includes both ends.
        assertEquals(1, range(date(2024, 5, 1, 10), date(2024, 5, 1, 10)).durationDays);
        DateRange span = range(null, date(2024, 5, 2, 22), date(2024, 5, 1, 10), null);
        // May 1 through May 2 counts 2 days, and the null dates add nothing.
        assertEquals(2, span.durationDays);
        assertEquals(date(2024, 5, 1, 10), span.firstDate);
        assertEquals(date(2024, 5, 2, 22), span.lastDate);
    }
}
