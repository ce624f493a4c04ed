package app;

import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import app.main.billing.InAppPurchases;
import app.main.billing.standin.BillingClientStandIn;
import app.main.data.search.SearchMatcher;
import app.main.data.store.MediaItemStore;
import app.main.pager.sections.SectionsState;
import app.newitems.NewItemsHelper;
import app.photos.core.data.loader.location.LocationLoadTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a OneDrive folder of generated JPEGs, a fresh store, and the screens a
 * test started, destroyed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    public File drive;
    public final List<ActivityController<?>> controllers = new ArrayList<>();
    /** Modification time of the photo written last: the drive lists photos newest modified first. */
    private long lastWritten = System.currentTimeMillis();

    @Before
    public void resetApp() throws Exception {
        drive = temp.newFolder("drive");
        System.setProperty("onedrive.root", drive.getAbsolutePath());
        MediaItemStore.allItems.clear();
        MediaItemStore.loaded = false;
        for (MediaItemStore.DataHolder holder : MediaItemStore.holders) holder.setItems(new CopyOnWriteArrayList<>());
        // Static state outlives a test in Robolectric's sandbox.
        InAppPurchases.isPro = false;
        BillingClientStandIn.setPurchasedForTest(false);
        NewItemsHelper.processedHashes.clear();
        SearchMatcher.registry = null;
        LocationLoadTask.task = null;
        SectionsState.needsRefresh = false;
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (Exception e) {
                // Already finished.
            }
        }
        idle(500);
    }

    /**
     * A small JPEG at a path below the drive, with its DateTimeOriginal and, when given, GPS.
     */
    public File photo(String path, Calendar taken, Double latitude, Double longitude) throws Exception {
        File file = new File(drive, path);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0x3366cc);
        ImageIO.write(image, "jpg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        if (taken != null) exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(taken.getTime()));
        if (latitude != null) exif.setLatLong(latitude, longitude);
        exif.saveAttributes();
        return markWritten(file);
    }

    /**
     * Gives a photo written by a test the modification time one second after the one before it,
     * so no two photos tie in the drive's listing.
     */
    public File markWritten(File file) {
        lastWritten += 1000;
        file.setLastModified(lastWritten);
        return file;
    }

    public static Calendar date(int year, int month, int day, int hour) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day, hour, 0, 0);
        return date;
    }

    /**
     * Starts the launcher screen and waits for its load.
     */
    public FlavorSpecificMainAppActivity startMain() throws Exception {
        ActivityController<FlavorSpecificMainAppActivity> controller = Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).setup().visible();
        controllers.add(controller);
        StartApp.waitForLoad(controller.get());
        return controller.get();
    }

    public static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
