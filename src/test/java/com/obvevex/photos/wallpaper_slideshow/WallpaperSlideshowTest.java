/*
 * Follows the wallpaper slideshow from the main menu. Three photos of different widths are loaded,
 * then the slideshow screen is switched on with a 15 minute interval and closed. The alarm is
 * fired four times, and each step checks the stored index, the wallpaper, the next change time and
 * the single pending alarm. Reopening the screen and switching off clears the schedule but keeps
 * the index.
 */
package com.obvevex.photos.wallpaper_slideshow;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obvevex.photo_map_for_onedrive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;

import app.AppTest;
import app.prefs.BackgroundPrefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WallpaperSlideshowTest extends AppTest {

    /**
     * The options menu opens the slideshow; switched on, it sets the first loaded photo and
     * stores its settings; with the screen closed, each fired alarm sets the next photo, wrapping;
     * switched off from the reopened screen, no alarm is left.
     */
    @Test
    public void slideshowCyclesTheLoadedPhotos() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Widths 10, 11 and 12 tell the photos apart on the wallpaper.
            File file = photo("A/p" + i + ".jpg", null, null, null);
            // Rewrites the file as a real JPEG, 10 + i pixels wide and 8 high.
            ImageIO.write(new BufferedImage(10 + i, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
            markWritten(file);
        }
        shadowOf(startMain()).clickMenuItem(R.id.wallpaper_slideshow);
        // The menu click started the slideshow screen; its intent is kept so the screen can be
        // reopened later.
        Intent opened = shadowOf(controllers.get(0).get()).getNextStartedActivity();
        ActivityController<WallpaperSlideshowAppActivity> controller = Robolectric.buildActivity(WallpaperSlideshowAppActivity.class, opened).setup();
        WallpaperSlideshowAppActivity screen = controller.get();
        assertEquals("3 photos", screen.photosTextView.getText().toString());
        // The interval is in minutes, as the 15 * 60000 check below shows.
        screen.intervalEditText.setText("15");
        screen.activatedSwitch.performClick();
        // The screen is fully closed, so from here only the alarms advance the slideshow.
        controller.pause().stop().destroy();
        assertTrue(BackgroundPrefs.getPref(screen, "pref__background_activated"));
        assertEquals(15, (int) BackgroundPrefs.getPref(screen, "pref__background_time"));
        // The stored paths are uri strings, turned back into files below.
        ArrayList<String> paths = BackgroundPrefs.getPref(screen, "pref__background_paths_list");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        // The index goes 0, 1, 2 and then wraps back to 0 after the third photo.
        for (int index : new int[]{0, 1, 2, 0}) {
            assertEquals(index, (int) BackgroundPrefs.getPref(screen, "pref__background_current_index"));
            // The widths differ, so the file's width tells which photo is on the wallpaper.
            int width = ImageIO.read(new File(Uri.parse(paths.get(index)).getPath())).getWidth();
            assertEquals(width, shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
            long nextChange = BackgroundPrefs.<Calendar>getPref(screen, "pref__background_next_change").getTimeInMillis();
            // The next change lies 15 minutes from now; the 5 seconds of slack cover run time.
            assertEquals(System.currentTimeMillis() + 15 * 60000, nextChange, 5000);
            // Exactly one alarm is pending, and it is due at the stored next change.
            assertEquals(1, alarms.getScheduledAlarms().size());
            assertEquals(nextChange, alarms.peekNextScheduledAlarm().getTriggerAtMs());
            // Advances the clock by the interval before firing, so the alarm is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            // Runs what the fired alarm posted to the main looper before the next round's checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen = Robolectric.buildActivity(WallpaperSlideshowAppActivity.class, opened).setup().get();
        screen.activatedSwitch.performClick();
        assertFalse(BackgroundPrefs.getPref(screen, "pref__background_activated"));
        assertNull(BackgroundPrefs.getPref(screen, "pref__background_next_change"));
        assertNull(alarms.peekNextScheduledAlarm());
        // Switching off leaves the index where the cycle stopped: four fires from 0 end at 1.
        assertEquals(1, (int) BackgroundPrefs.getPref(screen, "pref__background_current_index"));
    }
}
