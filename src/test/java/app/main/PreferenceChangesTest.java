/*
 * Checks how the main screen reacts to edits of the default SharedPreferences, using one dated
 * photo so that the folder list has something to lay out. Each edit is followed by idle so that
 * the change listener has run before the assertion. The test first shows that skip_prefs_trigger
 * suppresses a change and then that the same change takes effect once the flag is off. It then
 * checks that a layout preference makes the list get a different LayoutManager.
 */
package app.main;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import app.AppTest;
import app.main.data.store.MediaItemStore;
import app.prefs.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class PreferenceChangesTest extends AppTest {

    /**
     * onSharedPreferenceChanged ignores changes while skip_prefs_trigger is on; pref_hide_fabs2
     * hides the camera button; pref_show_photo_stream lays the pages out again.
     */
    @Test
    public void preferenceChangeBranches() throws Exception {
        photo("A/x.jpg", date(2024, 5, 1, 10), null, null);
        MainActivity activity = startMain();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // While this flag is set, the pref_hide_fabs2 change below must leave the camera button as
        // it was.
        AppPreferences.writePref(activity, "skip_prefs_trigger", true);
        prefs.edit().putBoolean("pref_hide_fabs2", true).apply();
        idle(500);
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        AppPreferences.writePref(activity, "skip_prefs_trigger", false);
        // The key already holds true from the suppressed edit, so putting true again would not
        // count as a change. Removing it first makes the following put a real change that reaches
        // the listener.
        prefs.edit().remove("pref_hide_fabs2").apply();
        prefs.edit().putBoolean("pref_hide_fabs2", true).apply();
        idle(500);
        assertEquals(View.GONE, activity.fab.getVisibility());

        // The LayoutManager instance is captured so that identity, not contents, shows whether the
        // pages were laid out again.
        RecyclerView list = DrawerOptionsTest.adapter(activity, MediaItemStore.folderList).recyclerView;
        RecyclerView.LayoutManager before = list.getLayoutManager();
        prefs.edit().putString("pref_show_photo_stream", "never").apply();
        idle(500);
        // assertNotSame passes only if a new LayoutManager object was installed. Reconfiguring the
        // old one in place would fail it.
        assertNotSame(before, list.getLayoutManager());
    }
}
