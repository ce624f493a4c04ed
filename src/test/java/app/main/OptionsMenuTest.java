package app.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.StartApp;
import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.preferences.PreferencesAppActivity;
import com.obvevex.photos.wallpaper_slideshow.WallpaperSlideshowAppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.AppTest;
import app.main.billing.InAppPurchases;
import app.main.billing.standin.AdsStandIn;
import app.main.billing.standin.BillingClientStandIn;
import app.main.data.store.MediaItemStore;
import app.main.dialogs.about.FeedbackHelper;
import app.rating.RatingReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OptionsMenuTest extends AppTest {

    /** Picks the real item of the options menu. */
    static void click(MainActivity activity, int id) {
        assertTrue(activity.onOptionsItemSelected(activity.optionsMenu.findItem(id)));
        idle(100);
    }

    static Intent started(MainActivity activity, int id) {
        click(activity, id);
        // getNextStartedActivity removes the intent it returns, so each call sees the activity
        // started by this click and not an earlier one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Settings, slideshow, external app (installed or not), more apps, rate, feedback and
     * revoke start their screens.
     */
    @Test
    public void itemsStartTheirScreens() throws Exception {
        FlavorSpecificMainAppActivity activity = startMain();

        assertEquals(PreferencesAppActivity.class.getName(), started(activity, R.id.action_preferences).getComponent().getClassName());
        assertEquals(WallpaperSlideshowAppActivity.class.getName(), started(activity, R.id.wallpaper_slideshow).getComponent().getClassName());
        // With no app installed under the external package, the item opens the app's URL instead.
        assertEquals(activity.getString(R.string.external_app_url), started(activity, R.id.action_open_external_app).getDataString());
        String external = activity.getString(R.string.external_app_package_name);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName launcher = new ComponentName(external, external + ".Main");
        // Registers a launcher activity with a MAIN/LAUNCHER filter, so the same item then starts
        // that component directly.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        assertEquals(launcher, started(activity, R.id.action_open_external_app).getComponent());
        assertEquals("https://play.google.com/store/apps/dev?id=" + activity.getString(R.string.google_dev_id), started(activity, R.id.action_more_apps).getDataString());
        assertEquals("market://details?id=" + activity.getPackageName(), started(activity, R.id.menu_item_rating).getDataString());
        assertEquals(activity.getString(R.string.revoke_google_api_permission_url), started(activity, R.id.action_revoke_google_api_permission).getDataString());

        // Feedback wraps a mailto intent in a chooser, so the mail intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = started(activity, R.id.menu_item_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.mail), mail.getData().getSchemeSpecificPart());
        assertEquals(FeedbackHelper.buildSubject(activity), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject is expected to begin with the app name, version and Android release.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Photos 0.1.0 (Android "));
    }

    /** About shows the app name and version. */
    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        FlavorSpecificMainAppActivity activity = startMain();
        click(activity, R.id.menu_item_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Photos", ((TextView) about.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Version 0.1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Cache all photos runs its progress over the loaded photos to their number and leaves
     * them in Glide's cache; Reload and Logout load the drive again.
     */
    @Test
    public void cacheAllAndReload() throws Exception {
        // Three photos are loaded, so the progress dialog's maximum is 3.
        photo("A/x.jpg", date(2024, 5, 1, 10), 48.1, 11.5);
        photo("A/y.jpg", date(2024, 5, 1, 11), null, null);
        photo("B/z.jpg", date(2024, 5, 2, 11), null, null);
        FlavorSpecificMainAppActivity activity = startMain();

        click(activity, R.id.action_cache_all_photos_locally);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, progress.getMax());
        // Polls up to 100 times for 100 ms each, so the cache run gets at most about 10 s of
        // looper time.
        for (int i = 0; i < 100 && progress.isShowing(); i++) idle(100);
        assertEquals(3, progress.getProgress());
        assertEquals("Done, 3 photos cached", ShadowToast.getTextOfLatestToast());
        // Glide's submit().get() blocks, so it runs on a separate thread while idle(100) keeps the
        // main looper turning for the load to finish.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        for (MediaItem item : MediaItemStore.allItems) {
            // onlyRetrieveFromCache makes the load fail instead of fetching when the photo is not
            // cached, so a non-empty file shows the cache run stored it.
            Future<File> cached = executor.submit(() -> Glide.with(activity.getApplicationContext()).downloadOnly()
                    .apply(new RequestOptions().onlyRetrieveFromCache(true)).load(item.getUri()).submit().get());
            while (!cached.isDone()) idle(100);
            assertTrue(cached.get().length() > 0);
        }
        executor.shutdown();

        // Each new photo is written after the last load, so Reload gives 4 items and Logout gives
        // 5 only if each one reads the drive again.
        photo("B/w.jpg", date(2024, 5, 3, 11), null, null);
        click(activity, R.id.action_reload);
        StartApp.waitForLoad(activity);
        assertEquals(4, MediaItemStore.allItems.size());
        photo("B/v.jpg", date(2024, 5, 4, 11), null, null);
        click(activity, R.id.action_logout);
        StartApp.waitForLoad(activity);
        assertEquals(5, MediaItemStore.allItems.size());
    }

    /**
     * Unpaid, the app stays non-pro with the ad and the pro item; a purchase the stand-in
     * answers paid hides both and offers the rating, whose Rate opens the store; a purchase-screen
     * result queries again, other results do not.
     */
    @Test
    public void proPurchaseBranches() throws Exception {
        FlavorSpecificMainAppActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertNotNull(activity.adView.findViewWithTag(AdsStandIn.PLACEHOLDER_TAG));

        click(activity, R.id.action_pro);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(InAppPurchases.isPro);
        assertTrue(activity.optionsMenu.findItem(R.id.action_pro).isVisible());

        BillingClientStandIn.setPurchasedForTest(true);
        click(activity, R.id.action_pro);
        assertTrue(InAppPurchases.isPro);
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertFalse(activity.optionsMenu.findItem(R.id.action_pro).isVisible());
        assertFalse(activity.navigationView.getMenu().findItem(R.id.action_pro).isVisible());
        // Waits 2.1 s for the rating prompt. Its positive button opens the store page, and
        // afterwards the reminder no longer asks.
        idle(2100);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.action_rating_support), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(RatingReminder.shouldShow());

        BillingClientStandIn.setPurchasedForTest(false);
        activity.onActivityResult(1, 0, null);
        assertTrue(InAppPurchases.isPro);
        activity.onActivityResult(InAppPurchases.PURCHASE_REQUEST_CODE, 0, null);
        assertFalse(InAppPurchases.isPro);
    }

    /** A start with the upgrade owned hides the ad and the pro item. */
    @Test
    public void paidStartHidesAdAndPro() throws Exception {
        // Set before startMain, so the purchase query run during startup already answers paid.
        BillingClientStandIn.setPurchasedForTest(true);
        FlavorSpecificMainAppActivity activity = startMain();
        assertTrue(InAppPurchases.isPro);
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertFalse(activity.optionsMenu.findItem(R.id.action_pro).isVisible());
    }
}
