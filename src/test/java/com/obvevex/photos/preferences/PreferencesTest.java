/*
 * Runs the settings screen against a started main screen that holds two dated photos. The screen
 * opens from the intent the drawer starts. Each preference change is then checked for its effect
 * on the main screen's grid, the loaded photos or the theme.
 */
package com.obvevex.photos.preferences;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.StartApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.AppTest;
import app.main.DrawerOptionsTest;
import app.main.MainActivity;
import app.main.data.store.MediaItemStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreferencesTest extends AppTest {

    /**
     * The drawer's "all settings" opens the screen with its settings; 4 columns gives a
     * four-column grid; a restrict bound alone only reminds, the restriction reloads with the
     * photos of its span; the dark theme recreates the main screen dark.
     */
    @Test
    public void preferencesScreenAppliesItsSettings() throws Exception {
        photo("A/x.jpg", date(2024, 5, 1, 10), null, null);
        photo("A/y.jpg", date(2024, 6, 1, 10), null, null);
        FlavorSpecificMainAppActivity main = startMain();
        DrawerOptionsTest.click(main, R.id.action_all_settings);
        // Builds the settings screen from the intent the main screen started and keeps its
        // controller with the others.
        ActivityController<PreferencesAppActivity> controller = Robolectric.buildActivity(PreferencesAppActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        controllers.add(controller);
        PreferencesAppActivity screen = controller.get();
        // More than 20 entries shows that the full settings list was inflated.
        assertTrue(screen.getListView().getAdapter().getCount() > 20);

        ((ListPreference) screen.findPreference("pref_num_columns")).setValue("4");
        // Gives the change time to reach the main screen's grid.
        idle(500);
        assertEquals(4, ((GridLayoutManager) DrawerOptionsTest.adapter(main, MediaItemStore.folderList).recyclerView.getLayoutManager()).getSpanCount());

        ((EditTextPreference) screen.findPreference("pref_restrict_start_date")).setText("2024-05-15");
        idle(100);
        assertEquals(screen.getString(R.string.dont_forget_to_set_the_checkbox), ShadowToast.getTextOfLatestToast());
        ((EditTextPreference) screen.findPreference("pref_restrict_end_date")).setText("2024-06-30");
        ((CheckBoxPreference) screen.findPreference("pref_restrict_date")).setChecked(true);
        // Checking the box starts a reload, so this waits until the load ends.
        StartApp.waitForLoad(main);
        // Only the June 1 photo lies within May 15 to June 30, so one item is left.
        assertEquals(1, MediaItemStore.folderList.getItems().size());
        assertEquals("y.jpg", MediaItemStore.folderList.getItems().get(0).getName());

        ((CheckBoxPreference) screen.findPreference("pref_dark_theme")).setChecked(true);
        idle(500);
        // The first controller is expected to hold the recreated main screen, a new activity.
        MainActivity recreated = (MainActivity) controllers.get(0).get();
        assertNotSame(main, recreated);
        TypedValue light = new TypedValue();
        recreated.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        // isLightTheme resolves to 0, that is false, so the theme is dark.
        assertEquals(0, light.data);
    }
}
