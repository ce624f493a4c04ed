package com.obvevex.photos.new_items.receiver;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import app.AppTest;
import app.main.events.update.PhotoUpdateEvent;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewPhotoTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int mapUpdates;

    @Subscribe
    public void onEvent(PhotoUpdateEvent event) {
        // The reload a new photo starts posts its own updates; the fix tells the map alone.
        if (event.map) mapUpdates++;
    }

    // Grants storage and location access, sets GPS on or off and the last location.
    public static void device(boolean gps, Location last) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, gps);
        shadowOf(locationManager).setLastKnownLocation(GPS_PROVIDER, last);
    }

    public static Location location(double latitude, double longitude) {
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * A JPEG of today without GPS, broadcast as a new picture, has the last location in its
     * EXIF five seconds later, and the map is told.
     */
    @Test
    public void newPhotoGetsTheLastLocation() throws Exception {
        photo("A/x.jpg", date(2024, 5, 1, 10), 48.1, 11.5);
        startMain();
        File file = photo("new/n.jpg", Calendar.getInstance(), null, null);
        device(true, location(52.5, 13.4));
        EventBus.getDefault().register(this);
        // Robolectric registers manifest receivers by action alone, so the system's delivery to the
        // receiver the manifest names for the broadcast is done here.
        Intent intent = new Intent("android.hardware.action.NEW_PICTURE").setDataAndType(Uri.fromFile(file), "image/jpeg");
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        for (int i = 0; i < 500 && mapUpdates == 0; i++) idle(100);
        EventBus.getDefault().unregister(this);
        assertEquals(1, mapUpdates);
        assertArrayEquals(new double[]{52.5, 13.4}, new ExifInterface(file.getAbsolutePath()).getLatLong(), 1e-4);
    }

    /**
     * The content job handles the changed photo (GPS off: the settings notification) at once,
     * so it is finished, and schedules itself again.
     */
    @Test
    public void contentJobHandlesThePhotoAndReschedules() throws Exception {
        Uri[] uris = {Uri.fromFile(photo("new/n.jpg", null, null, null))};
        device(false, null);
        assertFalse(Robolectric.setupService(MediaContentJob.class).onStartJob(new JobParameters(null, null, 0, null, null, null, 0, false, false, false, uris, null, null)));
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, app.getSystemService(JobScheduler.class).getPendingJob(0).getTriggerContentUris()[0].getUri());
    }
}
