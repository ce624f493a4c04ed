/*
 * Checks which newly appeared photo files NewItemsHelper acts on, using a posted notification as
 * the only visible sign that a file was handled. handled() clears all notifications, passes the
 * file's URI to processNewFile and treats exactly one notification as success. Because GPS is off
 * after device(false, null), a handled file ends in the location settings notification. The steps
 * run in order on shared state: device(false, null) must come before the first positive case, and
 * again after the GPS provider is removed. The last part sends raw file events to a
 * CameraFolderObserver and waits for its asynchronous result.
 */
package app.newitems;

import android.app.Application;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.FileObserver;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import app.AppTest;
import app.newitems.watch.CameraFolderObserver;
import app.newitems.watch.FolderWatcher;

import static com.obvevex.photos.new_items.receiver.NewPhotoTest.device;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewItemsHelperTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    // With GPS off, a handled photo gets the location settings notification.
    private boolean handled(File file) {
        // Clearing first makes the count reflect only this call; without it a notification left
        // over from an earlier call would count as a hit.
        notifications.cancelAll();
        NewItemsHelper.processNewFile(app, Uri.fromFile(file));
        return shadowOf(notifications).size() == 1;
    }

    /**
     * Only JPEGs of today or undated and without GPS are handled, each path once and only with read
     * permission; a device without GPS does nothing. The camera folder watcher passes on new files.
     */
    @Test
    public void whichNewPhotosAreHandled() throws Exception {
        File today = photo("new/today.jpg", Calendar.getInstance(), null, null);
        // This call comes before device(false, null), so the same file is not handled yet.
        assertFalse(handled(today));
        device(false, null);
        assertTrue(handled(today));
        // The single notification's content intent is a PendingIntent, whose saved intent must
        // open the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent().getAction());
        // The same path a second time is ignored.
        assertFalse(handled(today));
        assertTrue(handled(photo("new/undated.jpeg", null, null, null)));
        assertFalse(handled(photo("new/old.jpg", date(2020, 1, 1, 10), null, null)));
        assertFalse(handled(photo("new/tagged.jpg", Calendar.getInstance(), 1.0, 2.0)));
        assertFalse(handled(photo("new/image.png", Calendar.getInstance(), null, null)));
        // Removing the GPS provider makes even an otherwise valid undated JPEG do nothing.
        shadowOf(app.getSystemService(LocationManager.class)).removeProvider(LocationManager.GPS_PROVIDER);
        assertFalse(handled(photo("new/nogps.jpg", null, null, null)));

        device(false, null);
        File shot = photo("DCIM/Camera/shot.jpg", null, null, null);
        // Both path arguments are the shot's own folder.
        CameraFolderObserver observer = new CameraFolderObserver(new FolderWatcher(), shot.getParent(), shot.getParent());
        notifications.cancelAll();
        // A MODIFY event alone posts nothing.
        observer.onEvent(FileObserver.MODIFY, "shot.jpg");
        assertEquals(0, shadowOf(notifications).size());
        observer.onEvent(FileObserver.CREATE, "shot.jpg");
        // Handling after CREATE is asynchronous, so this polls up to 150 times 100 ms, about 15 s
        // of idle time, and stops as soon as a notification appears.
        for (int i = 0; i < 150 && shadowOf(notifications).size() == 0; i++) idle(100);
        assertEquals(1, shadowOf(notifications).size());
    }
}
