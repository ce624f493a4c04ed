package app.media.location;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;
import com.obvevex.photos.data.model.MediaItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.AppTest;

import static org.junit.Assert.*;

public class EstimatedLocationHelperTest extends AppTest {

    private static MediaItem item(long seconds, LatLng position) {
        Calendar taken = Calendar.getInstance();
        taken.setTimeInMillis(seconds * 1000);
        return new MediaItem("k", "n" + seconds, null, (byte) 1, "jpg", "A", taken, 0L, position, (short) -1, null, null);
    }

    /**
     * An item takes the position of the positioned item before it, else of the one after it, when
     * less than three hours apart.
     */
    @Test
    public void neighbourEstimatesWithinThreeHours() {
        EstimatedLocationHelper helper = new EstimatedLocationHelper(null);
        LatLng a = new LatLng(48.1, 11.5), d = new LatLng(52.5, 13.4);
        MediaItem near = item(10799, null), atLimit = item(10800, null), far = item(30000, null);
        for (MediaItem item : Arrays.asList(item(0, a), near, atLimit, item(14400, d), far)) helper.estimateLocation(item);
        assertEquals(a, near.getPosition());
        assertTrue(near.isGeoLocationEstimated());
        assertEquals(d, atLimit.getPosition());
        assertNull(far.getPosition());
    }

    /**
     * From location history an item takes the entry at or before it, or the next one when nearer;
     * before the first entry none.
     */
    @Test
    public void historyFloorAndNearerNeighbour() {
        ArrayList<Long> times = new ArrayList<>(Arrays.asList(100000L, 200000L, 300000L));
        EstimatedLocationHelper helper = new EstimatedLocationHelper(new LocationHistoryDataLists(times, new ArrayList<>(Arrays.asList("1 10", "2 20", "3 30")), false));
        long[] seconds = {250, 260, 400, 50};
        LatLng[] expected = {new LatLng(20, 2), new LatLng(30, 3), new LatLng(30, 3), null};
        for (int i = 0; i < seconds.length; i++) {
            MediaItem item = item(seconds[i], null);
            helper.estimateLocation(item);
            assertEquals(expected[i], item.getPosition());
        }
    }
}
