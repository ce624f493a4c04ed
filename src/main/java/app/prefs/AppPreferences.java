/*
 * Maps string keys to typed values in the app's default SharedPreferences. readPref switches on
 * the key to choose the stored type and a fallback, mostly a default from app resources, then
 * casts the result to whatever type the caller expects. writePref switches on the same keys to
 * pick the matching put method and commits with apply. Both throw UnsupportedOperationException
 * for unknown keys, so a new key needs a case in each method that uses it. Every written key can
 * be read, but several keys can only be read, and some numbers are stored as text and parsed back
 * on read.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvevex.photo_map_for_onedrive.R;

import app.main.util.PreferenceDateReader;

import java.util.ArrayList;

public class AppPreferences {
    /**
     * The cast to T is unchecked and erased, so nothing is checked here. The caller's expected
     * type must match the boxed type produced for the key (Boolean, Long, Integer, Short, String,
     * ArrayList<String>, or whatever PreferenceDateReader.read returns), or a ClassCastException
     * appears at the caller's assignment. A stored value of another type than the getter asks for
     * makes SharedPreferences throw ClassCastException here.
     */
    public static <T> T readPref(Context c, String key) {
        // Uses the same default preferences as writePref, so values written there are what this
        // method reads back.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
        switch (key) {
            // These flags and timestamps fall back to fixed literals rather than resources. For
            // the two Long keys, callers get -1 whenever the key was never written.
            case "skip_prefs_trigger":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key, false));
            case "pref_first_run_date":
                return (T) Long.valueOf(sharedPrefs.getLong(key, -1));
            case "pref_last_reload_timestamp":
                return (T) Long.valueOf(sharedPrefs.getLong(key, -1));

            // From here on, most fallbacks come from bool or string resources. The default
            // therefore follows the active resource configuration, and it is not stored until a
            // value is written.
            case "pref_dark_theme":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_dark_theme_default)));
            case "pref_grayscale_mode":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_grayscale_mode_default)));
            case "pref_color":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_color_default));
            case "pref_tab_layout":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_tab_layout_default));
            case "pref_confirm_delete":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_confirm_delete_default)));
            case "pref_override_screen_rotation_main":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_override_screen_rotation_main_default)));
            case "pref_override_screen_rotation_full":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_override_screen_rotation_full_default)));
            // Only the key string identifies the stored value. The resource name only supplies the
            // fallback, so the two names need not match.
            case "pref_hide_fabs2":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_hide_fabs_default)));
            case "pref_auto_fix_missing_position":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_auto_fix_missing_position_default)));
            // This key has no "pref_" prefix. Callers must pass the exact string, and writePref
            // accepts the same spelling.
            case "higher_screen_brightness_in_fullscreen":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_higher_screen_brightness_in_fullscreen_default)));


            case "pref_restrict_date":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_restrict_date_default)));
            case "pref_restrict_start_date":
                // Both date bounds delegate to PreferenceDateReader with the preferences object
                // and key, and no resource fallback is passed. The caller receives whatever type
                // that reader returns.
                return (T) PreferenceDateReader.read(sharedPrefs,key);
            case "pref_restrict_end_date":
                return (T) PreferenceDateReader.read(sharedPrefs,key);

            case "pref_default_page":
                // The value is stored as a string and parsed with Integer.valueOf, so a stored "2"
                // yields Integer 2. Non-numeric stored or default text throws
                // NumberFormatException.
                return (T) Integer.valueOf(sharedPrefs.getString(key,c.getResources().getString(R.string.pref_default_page_default)));

            case "pref_num_columns":
                // Uses the same string-to-Integer parsing as the default page, so callers must
                // expect Integer, not String.
                return (T) Integer.valueOf(sharedPrefs.getString(key,c.getResources().getString(R.string.pref_num_column_default)));
            case "pref_show_photo_stream":
                // Returned as the raw string. PhotoStreamPolicy compares it against "never" and
                // "only_in_portrait".
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_show_photo_stream_default));

            case "pref_folder_view_mode":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_folder_view_mode_default));
            case "pref_folder_compact_view_mode":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_folder_compact_view_mode_default)));
            case "pref_folder_sort_order":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_folder_sort_order_default));
            case "pref_folder_item_sort_mode":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_folder_item_sort_mode_default));
            case "pref_folder_item_sort_order":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_folder_item_sort_order_default));

            case "pref_date_view_mode":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_date_view_mode_default));
            case "pref_date_compact_view_mode":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_date_compact_view_mode_default)));
            case "pref_date_group":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_date_group_default));
            case "pref_date_sort_order":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_date_sort_order_default));
            case "pref_date_item_sort_mode":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_date_item_sort_mode_default));
            case "pref_date_item_sort_order":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_date_item_sort_order_default));

            case "pref_rating_view_mode":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_rating_view_mode_default));
            case "pref_rating_compact_view_mode":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_rating_compact_view_mode_default)));
            case "pref_rating_sort_order":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_rating_sort_order_default));
            case "pref_rating_item_sort_mode":
                // The two rating item sort keys fall back to the date item sort resources, so
                // changing those date defaults also changes what these return when unset.
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_date_item_sort_mode_default));
            case "pref_rating_item_sort_order":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_date_item_sort_order_default));
            case "pref_hidden_folders":
                // Decoded from one separator-joined string by StringListCodec.split. An absent key
                // reads as "" and so yields an empty, modifiable ArrayList.
                return (T) StringListCodec.split(sharedPrefs.getString(key, ""));

            case "pref_map_type":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_map_type_default));
            case "pref_map_never_cluster_diff_countries":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_map_never_cluster_diff_countries_default)));
            case "pref_map_min_rating":
                // Parsed with Short.valueOf, so a stored "3" gives Short 3. Text outside the short
                // range, or non-numeric text, throws NumberFormatException.
                return (T) Short.valueOf(sharedPrefs.getString(key,c.getResources().getString(R.string.pref_map_min_rating_default)));
            case "pref_open_zoom_switch":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_open_zoom_switch_default)));
            case "pref_map_estimated_location":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_map_estimated_location_default)));
            case "pref_increase_image_quality_color_depth":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_increase_image_quality_color_depth_default)));
            case "pref_map_items":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_map_items_default)));
            case "pref_map_heatmap":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_map_heatmap_default)));
            case "pref_reload_every_time_or_cache_only":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,c.getResources().getBoolean(R.bool.pref_reload_every_time_or_cache_only_default)));

            case "pref_map_item_size":
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_map_item_size_default));

            case "pref_folder_to_scan":
                // Trimmed after reading, so surrounding whitespace in a stored or default path is
                // dropped. writePref stores the value without trimming.
                return (T) sharedPrefs.getString(key,c.getResources().getString(R.string.pref_folder_to_scan_default)).trim();
            case "pref_uri_sd_card":
                // The fallback is null, so callers must handle a missing value. The same applies
                // to the later keys that default to null.
                return (T) sharedPrefs.getString(key, null);
            case "pref_fullscreen_active":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,false));
            case "pref_fullscreen_brightness_snackbar_dismissed":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,false));
            case "pref_key_missing_location_photos_snackbar_showed":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key,false));
            case "pref_disable_taken_photos_notifications":
                return (T) Boolean.valueOf(sharedPrefs.getBoolean(key, c.getResources().getBoolean(R.bool.pref_disable_taken_photos_notifications_default)));
            case "pref_last_active_page":
                // Falls back to the literal "1", not a resource. writePref stores this key via
                // toString, so writing Integer 3 reads back as Integer 3.
                return (T) Integer.valueOf(sharedPrefs.getString(key,"1"));
            case "pref_key_last_subset_sort_mode":
                return (T) sharedPrefs.getString(key,null);
            case "pref_key_dropbox_access_token":
                return (T) sharedPrefs.getString(key,null);
            case "pref_key_google_photos_data_provider":
                return (T) sharedPrefs.getString(key, null);
            case "pref_google_photos_location_history_path_to_folder":
                return (T) sharedPrefs.getString(key, null);
            case "pref_last_active_page_raw":
                // Reads the same stored key as "pref_last_active_page" but falls back to "-1", so
                // callers can tell a page that was never saved (-1) from a saved one. There is no
                // write case for this name.
                return (T) Integer.valueOf(sharedPrefs.getString("pref_last_active_page","-1"));

            default:
                // An unknown key fails with this exception instead of returning null, so a
                // mistyped key shows up with the key in the message.
                throw new UnsupportedOperationException(String.format("Key '%s' not supported to read preferences!", key));
        }
    }

    /**
     * The value's runtime type must match the case. A null value throws NullPointerException in
     * every case, whether through unboxing, toString() or iterating the list. Because the editor
     * is only applied after the switch, an exception leaves the stored preferences unchanged.
     */
    public static <T> void writePref(Context c, String key, T value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        switch (key) {

            case "pref_first_run_date":
                // The Long keys need a boxed Long; an Integer throws ClassCastException even
                // though it is numeric.
                editor.putLong(key, (Long)value);
                break;
            case "pref_last_reload_timestamp":
                editor.putLong(key, (Long)value);
                break;
            case "skip_prefs_trigger":
                editor.putBoolean(key,(Boolean)value);
                break;

            case "pref_folder_view_mode":
                // String-typed cases accept any object and store its toString(). readPref returns
                // these as strings, or parses them into numbers for keys such as
                // "pref_map_min_rating" and "pref_last_active_page".
                editor.putString(key, value.toString());
                break;
            case "pref_folder_compact_view_mode":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_folder_sort_order":
                editor.putString(key, value.toString());
                break;

            case "pref_date_view_mode":
                editor.putString(key, value.toString());
                break;
            case "pref_date_compact_view_mode":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_date_group":
                editor.putString(key, value.toString());
                break;
            case "pref_date_sort_order":
                editor.putString(key, value.toString());
                break;

            case "pref_rating_view_mode":
                editor.putString(key, value.toString());
                break;
            case "pref_rating_compact_view_mode":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_rating_sort_order":
                editor.putString(key, value.toString());
                break;

            case "pref_map_type":
                editor.putString(key, value.toString());
                break;
            case "pref_map_never_cluster_diff_countries":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_map_min_rating":
                // Stored as text so that readPref's Short.valueOf can parse it. Writing Short 3 or
                // Integer 3 both store "3".
                editor.putString(key, value.toString());
                break;
            case "pref_open_zoom_switch":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_map_estimated_location":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_increase_image_quality_color_depth":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_map_items":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_map_heatmap":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_reload_every_time_or_cache_only":
                editor.putBoolean(key, (Boolean)value);
                break;

            case "pref_map_item_size":
                editor.putString(key, value.toString());
                break;

            case "pref_hidden_folders":
                // The value must be an ArrayList<String>; another List implementation fails this
                // cast with ClassCastException.
                String listToString = StringListCodec.join((ArrayList<String>)value);
                editor.putString(key, listToString);
                break;

            case "pref_folder_to_scan":
                editor.putString(key, value.toString());
                break;
            case "pref_uri_sd_card":
                // Unlike readPref's null fallback for this key, a null value here throws on
                // toString(). This method can replace a stored value but cannot clear it.
                editor.putString(key, value.toString());
                break;
            case "pref_fullscreen_active":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_fullscreen_brightness_snackbar_dismissed":
                editor.putBoolean(key, (Boolean)value);
                break;

            case "pref_key_missing_location_photos_snackbar_showed":
                editor.putBoolean(key, (Boolean)value);
                break;
            case "pref_auto_fix_missing_position":
                editor.putBoolean(key, (Boolean)value);
                break;

            case "pref_disable_taken_photos_notifications":
                editor.putBoolean(key, (Boolean)value);
                break;

            case "pref_last_active_page":
                // Written as a string so that both "pref_last_active_page" and
                // "pref_last_active_page_raw" in readPref can parse it with Integer.valueOf.
                editor.putString(key, value.toString());
                break;
            case "pref_key_last_subset_sort_mode":
                editor.putString(key, value.toString());
                break;
            case "pref_key_dropbox_access_token":
                editor.putString(key, value.toString());
                break;
            case "pref_google_photos_location_history_path_to_folder":
                editor.putString(key, value.toString());
                break;
            case "pref_key_google_photos_data_provider":
                editor.putString(key, value.toString());
                break;


            case "higher_screen_brightness_in_fullscreen":
                editor.putBoolean(key, (Boolean)value);
                break;

            default:
                throw new UnsupportedOperationException(String.format("Key '%s' not supported to write preferences!", key));
        }
        // apply() updates the in-memory values immediately and writes to disk in the background,
        // so a readPref call right after sees the new value.
        editor.apply();
    }
}
