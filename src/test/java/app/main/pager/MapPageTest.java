/*
 * Tests the map tab of the main screen and MapPage's static rules. The UI test selects the map tab
 * and reads the GoogleMap held by MediaItemStore.mapPage. It then changes preferences, moves an
 * item and posts a PhotoUpdateEvent, grants the location permission, and leaves the tab. Each step
 * is followed by idle so that the page has reacted before the markers, map type, marker scale,
 * camera target or pull-to-refresh state are checked. The second test calls isShown, appliesToMap
 * and mapType directly with fixed inputs.
 */
package app.main.pager;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.data.model.MediaItem;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.AppTest;
import app.main.data.store.MediaItemStore;
import app.main.events.update.PhotoUpdateEvent;
import app.prefs.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapPageTest extends AppTest {

    /**
     * The map tab shows a marker for each positioned photo (GPS or estimate); the map
     * preferences reach the map; a photo given a position elsewhere appears after its update; the
     * location permission centres it on the device; leaving the page gives pull-to-refresh back.
     */
    @Test
    public void mapShowsPositionedPhotos() throws Exception {
        photo("A/x.jpg", date(2024, 5, 1, 10), 48.1, 11.5);
        photo("A/y.jpg", date(2024, 5, 1, 12), null, null);
        // z.jpeg has no GPS position and lies three days after x in another folder, so it gets no
        // estimate and no marker at first.
        photo("B/z.jpeg", date(2024, 5, 4, 10), null, null);
        FlavorSpecificMainAppActivity activity = startMain();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab index 3 is the map page. Pull-to-refresh is switched off while it is shown, so that
        // map gestures are not taken as refreshes.
        tabs.getTabAt(3).select();
        idle(1200);
        assertFalse(activity.swipeRefreshLayout.isEnabled());
        GoogleMap map = ((MapPage) MediaItemStore.mapPage.content).map;
        // y.jpg has no GPS position of its own. It gets a marker because it was taken two hours
        // after x on the same day and so carries x's estimated position.
        assertEquals(List.of("x.jpg", "y.jpg"), titles(map));
        assertEquals(48.1, map.getMarkers().get(0).getPosition().latitude, 1e-4);
        // The camera starts on x's GPS position, 11.5 in longitude.
        assertEquals(11.5, map.getCameraTarget().longitude, 1e-4);

        // The preferences are written while the page is open. The map picks them up without the
        // page being rebuilt.
        AppPreferences.writePref(activity, "pref_map_items", false);
        AppPreferences.writePref(activity, "pref_map_type", "SATELLITE");
        AppPreferences.writePref(activity, "pref_map_item_size", "LARGE");
        idle(300);
        assertTrue(map.getMarkers().isEmpty());
        // "SATELLITE" becomes map type 2, the same value mapType gives in filterRules, and "LARGE"
        // gives a marker scale of 2.
        assertEquals(2, map.getMapType());
        assertEquals(2f, map.getMarkerScale(), 0f);

        AppPreferences.writePref(activity, "pref_map_items", true);
        // Changing the stored item alone does not add a marker. The marker appears only after the
        // update event below is handled.
        for (MediaItem item : MediaItemStore.allItems)
            if (item.getName().equals("z.jpeg")) item.setPosition(new LatLng(40.4, -3.7));
        // Only the last flag is set, and filterRules shows that this flag alone makes appliesToMap
        // true, so this event redraws the map.
        EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, false, false, true));
        idle(300);
        assertEquals(List.of("x.jpg", "y.jpg", "z.jpeg"), titles(map));

        // The location permission granted (request code 2) centres the map on the device.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5);
        here.setLongitude(13.4);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Request code 2 is the location request. The arrays are empty, and the permission itself
        // was granted through the shadow application above.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        idle(100);
        // The camera now sits on the faked last known GPS fix at latitude 52.5.
        assertEquals(52.5, map.getCameraTarget().latitude, 1e-4);

        tabs.getTabAt(0).select();
        idle(100);
        // Back on tab 0, pull-to-refresh is enabled again.
        assertTrue(activity.swipeRefreshLayout.isEnabled());
    }

    /**
     * Filter rules: only positioned items; unrated (null or -1) always, rated ones from the minimum
     * rating; the map update flag (or all) redraws; the map types.
     */
    @Test
    public void filterRules() {
        // The item is positioned and its rating is -1, which counts as unrated, so a minimum of 3
        // still shows it.
        MediaItem item = new MediaItem("k", "p.jpg", null, (byte) 1, "jpg", "A", null, 1L, new LatLng(1, 2), (short) -1, null, null);
        assertTrue(MapPage.isShown(item, (short) 3));
        item.setRating(null);
        assertTrue(MapPage.isShown(item, (short) 3));
        item.setRating((short) 2);
        // A rating of 2 is below the minimum of 3 and is hidden. Once the minimum drops to 2, it
        // is shown.
        assertFalse(MapPage.isShown(item, (short) 3));
        assertTrue(MapPage.isShown(item, (short) 2));
        // A position of (0, 0) counts as no position, so the item is hidden even with a minimum of
        // 0.
        item.setPosition(new LatLng(0, 0));
        assertFalse(MapPage.isShown(item, (short) 0));

        assertTrue(new PhotoUpdateEvent(false, false, false, false, false, true).appliesToMap());
        // The first two flags make appliesToMap true even without the map flag.
        assertTrue(new PhotoUpdateEvent(true, true, false, false, false, false).appliesToMap());
        // With the second flag and the map flag both clear, the other flags do not reach the map.
        assertFalse(new PhotoUpdateEvent(true, false, true, true, true, false).appliesToMap());

        // Unknown names such as "Theme" or "MIDNIGHT_COMMANDER" fall back to 1, the same value as
        // NORMAL.
        assertEquals(List.of(1, 2, 3, 4, 1, 1), List.of(MapPage.mapType("NORMAL"), MapPage.mapType("SATELLITE"),
                MapPage.mapType("TERRAIN"), MapPage.mapType("HYBRID"), MapPage.mapType("Theme"), MapPage.mapType("MIDNIGHT_COMMANDER")));
    }

    /** The marker titles in name order. */
    static List<String> titles(GoogleMap map) {
        // Markers come back in no fixed order, so the titles are sorted before they are compared
        // with a List.
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) titles.add(marker.getTitle());
        Collections.sort(titles);
        return titles;
    }
}
