/*
 * Tests AppPreferences.readPref and writePref, BackgroundPrefs, and StringListCodec. store()
 * writes raw strings straight into the default shared preferences, without writePref, so a test
 * can plant stored text that readPref must parse. readPref's result is generic, so each call site
 * casts it to the type it expects.
 */
package app.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.AppTest;

import static app.prefs.AppPreferences.readPref;
import static app.prefs.AppPreferences.writePref;
import static org.junit.Assert.*;

public class PreferencesTest extends AppTest {
    private final Context c = RuntimeEnvironment.getApplication();

    private void store(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, value).apply();
    }

    /**
     * Unset keys give their resource or fixed defaults in their types; written values read back,
     * numbers stored as text parsed, the folder to scan trimmed.
     */
    @Test
    public void defaultsAndWrittenValues() {
        assertEquals(true, readPref(c, "pref_auto_fix_missing_position"));
        assertEquals("day", readPref(c, "pref_date_group"));
        assertEquals(3, (int) readPref(c, "pref_num_columns"));
        // The first-run date is read as a long, with -1 when unset.
        assertEquals(-1L, (long) readPref(c, "pref_first_run_date"));
        assertNull(readPref(c, "pref_uri_sd_card"));
        // The raw page key gives -1 when nothing is stored.
        assertEquals(-1, (int) readPref(c, "pref_last_active_page_raw"));
        writePref(c, "pref_auto_fix_missing_position", false);
        // Written as an int, the minimum rating is read back as a short.
        writePref(c, "pref_map_min_rating", 3);
        // Writing pref_last_active_page is read back through pref_last_active_page_raw, so the two
        // keys share one stored value.
        writePref(c, "pref_last_active_page", 2);
        // The surrounding spaces are trimmed on the way back: " B " reads as "B".
        writePref(c, "pref_folder_to_scan", " B ");
        // The list is written and read back as an equal list.
        writePref(c, "pref_hidden_folders", new ArrayList<>(Arrays.asList("A", "C")));
        writePref(c, "pref_map_estimated_location", false);
        writePref(c, "pref_increase_image_quality_color_depth", true);
        assertEquals(false, readPref(c, "pref_auto_fix_missing_position"));
        assertEquals((short) 3, (short) readPref(c, "pref_map_min_rating"));
        assertEquals(2, (int) readPref(c, "pref_last_active_page_raw"));
        assertEquals("B", readPref(c, "pref_folder_to_scan"));
        assertEquals(Arrays.asList("A", "C"), readPref(c, "pref_hidden_folders"));
        assertEquals(false, readPref(c, "pref_map_estimated_location"));
        assertEquals(true, readPref(c, "pref_increase_image_quality_color_depth"));
    }

    /**
     * Unknown keys throw, in both classes, as do keys only readPref knows, values of the wrong type
     * and stored text that is not a number.
     */
    @Test
    public void unknownKeysAndBadValuesThrow() {
        assertThrows(UnsupportedOperationException.class, () -> readPref(c, "pref_nothing"));
        assertThrows(UnsupportedOperationException.class, () -> writePref(c, "pref_dark_theme", true));
        // Text for a key that takes another type fails with a ClassCastException.
        assertThrows(ClassCastException.class, () -> writePref(c, "pref_map_items", "yes"));
        // "four" is stored as raw text where a number is expected.
        store("pref_num_columns", "four");
        assertThrows(NumberFormatException.class, () -> readPref(c, "pref_num_columns"));
        assertThrows(UnsupportedOperationException.class, () -> BackgroundPrefs.getPref(c, "pref__nothing"));
        assertThrows(UnsupportedOperationException.class, () -> BackgroundPrefs.setPref(c, "pref__nothing", 1));
        // setPref stores the text, and only the later read fails to parse it.
        BackgroundPrefs.setPref(c, "pref__background_current_index", "x");
        assertThrows(NumberFormatException.class, () -> BackgroundPrefs.getPref(c, "pref__background_current_index"));
    }

    /**
     * Restrict dates are "yyyy-MM-dd" days at midnight, anything else none; lists are kept joined.
     */
    @Test
    public void datesAndLists() {
        store("pref_restrict_start_date", "2019-07-31");
        // A stored day reads back as a Calendar at midnight of that day.
        assertEquals(date(2019, 7, 31, 0), AppPreferences.<Calendar>readPref(c, "pref_restrict_start_date"));
        // An empty string, the impossible 30 February and a dotted date all read as no date, so
        // the parse does not roll invalid days forward.
        for (String bad : new String[]{"", "2019-02-30", "31.07.2019"}) {
            store("pref_restrict_end_date", bad);
            assertNull(readPref(c, "pref_restrict_end_date"));
        }
        // Elements are joined with the separator only between them, with none at the ends.
        assertEquals("a##LeViPic##b", StringListCodec.join(new ArrayList<>(Arrays.asList("a", "b"))));
        assertEquals("", StringListCodec.join(new ArrayList<>()));
        // The empty string splits to an empty list, not a list holding one empty string.
        assertTrue(StringListCodec.split("").isEmpty());
    }
}
