/*
 * Drives the missing-location flow end to end. A dated photo with a position and the main screen
 * are set up, then a new photo without position is processed with auto fix off. The intent of the
 * resulting notification opens LocationFixerActivity, and the test checks its two maps and its
 * buttons.
 */
package com.obvevex.photos.missing_location_fixer;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photo_map_for_onedrive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import app.AppTest;
import app.newitems.NewItemsHelper;
import app.prefs.AppPreferences;

import static com.obvevex.photos.new_items.receiver.NewPhotoTest.device;
import static com.obvevex.photos.new_items.receiver.NewPhotoTest.location;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LocationFixerActivityTest extends AppTest {

    /**
     * Reads the camera target of the map fragment with the given id. The array is filled only if
     * getMapAsync calls back before this returns; otherwise the result is null.
     */
    private static LatLng shown(LocationFixerActivity screen, int mapId) {
        LatLng[] target = new LatLng[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(mapId)).getMapAsync(map -> target[0] = map.getCameraTarget());
        return target[0];
    }

    /**
     * With auto fix off a new photo without position is notified; the notification opens the
     * fixer, which shows the nearest photo's and the last known position; accepting one writes it
     * and closes. Without a last position its button stays off; without extras the screen closes.
     */
    @Test
    public void notifiedPhotoIsFixedOnTheScreen() throws Exception {
        // The fixer offers this photo's position, 48.1, 11.5, as the nearest.
        photo("A/x.jpg", date(2024, 5, 1, 10), 48.1, 11.5);
        startMain();
        File file = photo("new/n.jpg", Calendar.getInstance(), null, null);
        // GPS is on with a last location, so the second map has a position to show.
        device(true, location(52.5, 13.4));
        Application app = RuntimeEnvironment.getApplication();
        // With auto fix off, the new photo is notified instead of being given the last location.
        AppPreferences.writePref(app, "pref_auto_fix_missing_position", false);
        NewItemsHelper.processNewFile(app, Uri.fromFile(file));
        // Takes the intent saved in the first notification's content intent, so the screen opens
        // as a tap on the notification would open it.
        Intent intent = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent();

        LocationFixerActivity screen = Robolectric.buildActivity(LocationFixerActivity.class, intent).setup().get();
        assertEquals(new LatLng(48.1, 11.5), shown(screen, R.id.mapNearestPhotoPosition));
        assertEquals(new LatLng(52.5, 13.4), shown(screen, R.id.map_last_position_position));
        screen.acceptNearestButton.performClick();
        assertTrue(screen.isFinishing());
        // Accepting the nearest position writes its latitude into the file's EXIF.
        assertEquals(48.1, new ExifInterface(file.getAbsolutePath()).getLatLong()[0], 1e-4);
        device(true, null);
        // With no last location, the accept-last-known button stays disabled.
        assertFalse(Robolectric.buildActivity(LocationFixerActivity.class, intent).setup().get().acceptLastKnownButton.isEnabled());
        // Started without the intent's extras, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(LocationFixerActivity.class).setup().get().isFinishing());
    }
}
