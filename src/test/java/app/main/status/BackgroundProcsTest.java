/*
 * Tests the background-process indicators and their dialogs. The cloud test builds the main
 * activity step by step so that the spinner can be seen before start. It waits for the load with
 * StartApp.waitForLoad plus polling, then opens the cloud dialog from the done icon. It triggers a
 * reload that both the header and the dialog must follow, and finally clears the item cache. The
 * local test fills three caches through their own file helpers and checks that each Clear button
 * empties its cache. The last test covers LoadingStatus.isComplete, including a running
 * LocationLoadTask.
 */
package app.main.status;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.StartApp;
import com.obvevex.photos.proc_supervisor.CloudBackgroundProcsDialogActivity;
import com.obvevex.photos.proc_supervisor.LocalBackgroundProcsDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.AppTest;
import app.main.data.store.MediaItemStore;
import app.media.location.MediaItemListCache;
import app.photos.core.data.cache.KeywordsCleaner;
import app.photos.core.data.cache.RatingsCleaner;
import app.photos.core.data.loader.location.LocationLoadTask;
import app.requirements.HashValueFile;
import app.requirements.RequirementsLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundProcsTest extends AppTest {

    /**
     * Cloud: the header shows the spinner during the first load and a reload, and the done
     * icon after each; tapping it opens the cloud dialog, which follows a reload and clears the cache.
     */
    @Test
    public void indicatorAndCloudDialog() throws Exception {
        photo("A/x.jpg", date(2024, 5, 1, 10), 48.1, 11.5);
        // Only create() is called at first, so that the progress bar is seen visible before the
        // activity starts loading.
        ActivityController<FlavorSpecificMainAppActivity> controller = Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).create();
        // The controller is registered with the shared list so that the base test can close this
        // screen later.
        controllers.add(controller);
        FlavorSpecificMainAppActivity main = controller.get();
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        controller.start().postCreate(null).resume().visible();
        StartApp.waitForLoad(main);
        // The done icon can appear a little after the load itself, so the loop polls for at most
        // about five seconds.
        for (int i = 0; i < 50 && main.doneImageView.getVisibility() != View.VISIBLE; i++) idle(100);
        assertEquals(View.GONE, main.progressBar.getVisibility());
        assertEquals(View.VISIBLE, main.doneImageView.getVisibility());

        main.doneImageView.performClick();
        // The done icon's click starts the cloud dialog. The intent is captured and used below to
        // build that dialog.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CloudBackgroundProcsDialogActivity.class.getName(), intent.getComponent().getClassName());
        // A reload swaps the indicator back from the done icon to the spinner at once, before any
        // loading has happened.
        shadowOf(main).clickMenuItem(R.id.action_reload);
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        assertEquals(View.GONE, main.doneImageView.getVisibility());
        // The dialog is built from the captured intent and created during the reload, so it must
        // first show the running state.
        ActivityController<CloudBackgroundProcsDialogActivity> dialogController = Robolectric.buildActivity(CloudBackgroundProcsDialogActivity.class, intent).create();
        controllers.add(dialogController);
        CloudBackgroundProcsDialogActivity dialog = dialogController.get();
        assertTrue(dialog.progressBar.isIndeterminate());
        dialogController.start().postCreate(null).resume().visible();
        StartApp.waitForLoad(main);
        // The dialog's bar stays indeterminate while the load runs. The loop waits for it to
        // become determinate, at most about five seconds.
        for (int i = 0; i < 50 && dialog.progressBar.isIndeterminate(); i++) idle(100);
        assertEquals("FINISHED", dialog.statusTextView.getText().toString());
        assertEquals(View.GONE, main.progressBar.getVisibility());
        assertEquals(View.VISIBLE, main.doneImageView.getVisibility());

        // Clearing the cache empties the stored item list that the next start would restore from.
        dialog.clearCacheButton.performClick();
        idle(200);
        assertEquals("Done, please restart", ShadowToast.getTextOfLatestToast());
        assertTrue(MediaItemListCache.loadCache().isEmpty());
    }

    /**
     * Local: the dialog shows the three tasks' states; each Clear button clears its cache.
     */
    @Test
    public void localDialogClearsEachCache() {
        // The flag tells the dialog that the items are already loaded, so the three tasks can
        // report FINISHED without a main screen.
        MediaItemStore.loaded = true;
        ActivityController<LocalBackgroundProcsDialogActivity> controller = Robolectric.buildActivity(LocalBackgroundProcsDialogActivity.class).setup();
        controllers.add(controller);
        LocalBackgroundProcsDialogActivity dialog = controller.get();
        idle(1000);
        assertEquals("FINISHED", dialog.ratingsStatusTextView.getText().toString());
        assertEquals("FINISHED", dialog.geoStatusTextView.getText().toString());
        assertEquals("FINISHED", dialog.keywordsStatusTextView.getText().toString());

        Context context = MyApplication.getInstance();
        // Each of the three caches gets one entry, key 1 with value "3", so that every Clear
        // button has something to remove.
        SparseArray<String> values = new SparseArray<>();
        values.put(1, "3");
        HashValueFile.save(RatingsCleaner.getCacheFile(context), values);
        RequirementsLoader.saveTitles(context, values);
        HashValueFile.save(KeywordsCleaner.getCacheFile(context), values);
        dialog.clearRatingsButton.performClick();
        idle(200);
        // Clearing ratings asks for a restart. The geo and keywords buttons end with "please
        // refresh", and the last toast is checked after both.
        assertEquals("Done, please restart", ShadowToast.getTextOfLatestToast());
        dialog.clearGeoButton.performClick();
        dialog.clearKeywordsButton.performClick();
        idle(200);
        assertEquals("Done, please refresh", ShadowToast.getTextOfLatestToast());
        // The three sizes are summed, so a single zero shows that every cache is empty.
        assertEquals(0, HashValueFile.load(RatingsCleaner.getCacheFile(context)).size() + RequirementsLoader.loadTitles(context).size() + HashValueFile.load(KeywordsCleaner.getCacheFile(context)).size());
    }

    /**
     * Complete when no page works and the location lookup is not running.
     */
    @Test
    public void isCompleteRules() {
        Context context = MyApplication.getInstance();
        // The three flags report pages that are still working. Setting any one of them makes the
        // status incomplete.
        assertTrue(LoadingStatus.isComplete(context, false, false, false));
        assertFalse(LoadingStatus.isComplete(context, true, false, false));
        assertFalse(LoadingStatus.isComplete(context, false, true, false));
        assertFalse(LoadingStatus.isComplete(context, false, false, true));
        // A task with an empty item list still runs on the pool. While it is not FINISHED,
        // isComplete stays false even when all the flags are clear.
        LocationLoadTask.task = new LocationLoadTask(new ArrayList<>());
        LocationLoadTask.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        assertFalse(LoadingStatus.isComplete(context, false, false, false));
        // The loop polls the task status for about five seconds before the final check.
        for (int i = 0; i < 50 && LocationLoadTask.task.getStatus() != AsyncTask.Status.FINISHED; i++) idle(100);
        assertTrue(LoadingStatus.isComplete(context, false, false, false));
    }
}
