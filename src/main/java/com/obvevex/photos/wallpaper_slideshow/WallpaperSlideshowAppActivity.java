package com.obvevex.photos.wallpaper_slideshow;

import android.app.WallpaperManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import app.main.base.BaseActivity;
import app.main.data.store.MediaItemStore;
import app.prefs.BackgroundPrefs;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Turns the wallpaper slideshow on and off. While on, the wallpaper shows the photo at the stored
 * index of the stored photo list, and moves to the next one (wrapping) each time the interval has
 * passed. All settings go through BackgroundPrefs.
 */
public class WallpaperSlideshowAppActivity extends BaseActivity {
    /**
     * Shown in the interval field until an interval was stored.
     */
    public static final int DEFAULT_INTERVAL_MINUTES = 15;

    public Switch activatedSwitch;
    public EditText intervalEditText;
    public TextView photosTextView;
    public ListView photosListView;

    public final Handler handler = new Handler(Looper.getMainLooper());
    // Posted for the stored change time, so when it runs the change is due.
    public final Runnable changeRunnable = () -> showNextPhoto();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow_activity);

        activatedSwitch = findViewById(R.id.slideshow_activated_switch);
        intervalEditText = findViewById(R.id.slideshow_interval_edit_text);
        photosTextView = findViewById(R.id.slideshow_photos_text_view);
        photosListView = findViewById(R.id.slideshow_photos_list_view);

        try {
            int interval = BackgroundPrefs.getPref(this, "pref__background_time");
            intervalEditText.setText(String.valueOf(interval > 0 ? interval : DEFAULT_INTERVAL_MINUTES));
            boolean activated = BackgroundPrefs.getPref(this, "pref__background_activated");
            // Checked before the listener is set, so opening the screen changes nothing.
            activatedSwitch.setChecked(activated);
            showPaths(activated ? BackgroundPrefs.getPref(this, "pref__background_paths_list") : pathsToUse());
            if (activated) { changeIfDue(); }
        } catch (Exception e) {
            MyApplication.showError(e);
        }

        activatedSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                start();
            } else {
                stop();
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(changeRunnable);
        super.onDestroy();
    }

    /**
     * Stores the interval, the photo list and activated, sets the photo at the current index and
     * schedules the next change. Without a positive interval or photos it stays off.
     */
    public void start() {
        try {
            int interval;
            try {
                interval = Integer.parseInt(intervalEditText.getText().toString().trim());
            } catch (NumberFormatException e) {
                interval = 0;
            }
            ArrayList<String> paths = pathsToUse();
            if (interval < 1 || paths.isEmpty()) {
                MyApplication.showToast(interval < 1 ? "Please enter the minutes between changes" : "No photos to show", "warning");
                // Calls stop() through the switch's listener.
                activatedSwitch.setChecked(false);
                return;
            }
            BackgroundPrefs.setPref(this, "pref__background_time", interval);
            BackgroundPrefs.setPref(this, "pref__background_paths_list", paths);
            BackgroundPrefs.setPref(this, "pref__background_activated", true);
            // A stored index past the end of a shorter list wraps into it.
            int index = (int) BackgroundPrefs.getPref(this, "pref__background_current_index") % paths.size();
            setWallpaperAt(paths, index, interval);
            scheduleNextChange();
            showPaths(paths);
        } catch (Exception e) {
            MyApplication.showError(e);
        }
    }

    /**
     * Stores activated false and no next change, and stops the scheduled change.
     */
    public void stop() {
        handler.removeCallbacks(changeRunnable);
        try {
            BackgroundPrefs.setPref(this, "pref__background_activated", false);
            BackgroundPrefs.setPref(this, "pref__background_next_change", 0L);
            showPaths(pathsToUse());
        } catch (Exception e) {
            MyApplication.showError(e);
        }
    }

    /**
     * Shows the next photo when the slideshow is on and the stored change time has come (or none is
     * stored), else schedules the change for that time. True when the photo was changed.
     */
    public boolean changeIfDue() {
        try {
            if (!(boolean) BackgroundPrefs.getPref(this, "pref__background_activated")) { return false; }
            Calendar nextChange = BackgroundPrefs.getPref(this, "pref__background_next_change");
            if (nextChange == null || nextChange.getTimeInMillis() <= System.currentTimeMillis()) {
                return showNextPhoto();
            }
            scheduleNextChange();
        } catch (Exception e) {
            MyApplication.showError(e);
        }
        return false;
    }

    /**
     * Advances the stored index (wrapping after the last photo), sets that photo and schedules the
     * following change. Does nothing while the slideshow is off or has no photos.
     */
    public boolean showNextPhoto() {
        try {
            if (!(boolean) BackgroundPrefs.getPref(this, "pref__background_activated")) { return false; }
            ArrayList<String> paths = BackgroundPrefs.getPref(this, "pref__background_paths_list");
            if (paths.isEmpty()) { return false; }
            int index = ((int) BackgroundPrefs.getPref(this, "pref__background_current_index") + 1) % paths.size();
            setWallpaperAt(paths, index, BackgroundPrefs.getPref(this, "pref__background_time"));
            scheduleNextChange();
            return true;
        } catch (Exception e) {
            MyApplication.showError(e);
            return false;
        }
    }

    /**
     * Stores the index and the next change (now plus the interval) first, so a photo that can't be
     * read is skipped at the next change; then sets the wallpaper and stores that photo's country.
     */
    public void setWallpaperAt(ArrayList<String> paths, int index, int intervalMinutes) {
        BackgroundPrefs.setPref(this, "pref__background_current_index", index);
        BackgroundPrefs.setPref(this, "pref__background_next_change", System.currentTimeMillis() + intervalMinutes * 60000L);
        String path = paths.get(index);
        try (InputStream in = openPhoto(path)) {
            WallpaperManager.getInstance(this).setStream(in);
            BackgroundPrefs.setPref(this, "pref__background_taken_last_country", countryOf(path));
        } catch (Exception e) {
            MyApplication.showError(e);
        }
    }

    /**
     * Posts the change for the stored next-change time; nothing when none is stored.
     */
    public void scheduleNextChange() {
        handler.removeCallbacks(changeRunnable);
        Calendar nextChange = BackgroundPrefs.getPref(this, "pref__background_next_change");
        if (nextChange != null) {
            handler.postDelayed(changeRunnable, Math.max(0, nextChange.getTimeInMillis() - System.currentTimeMillis()));
        }
    }

    /**
     * A path without a scheme is a file; content and file uris go through the ContentResolver.
     */
    public InputStream openPhoto(String path) throws FileNotFoundException {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return new FileInputStream(path);
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) { throw new FileNotFoundException(String.format("File '%s' not found", path)); }
        return in;
    }

    /**
     * The country of the loaded photo with this uri; "" when it has none or is not loaded.
     */
    public static String countryOf(String path) {
        for (MediaItem item : MediaItemStore.allItems) {
            Uri uri = item.getUri();
            if (uri != null && path.equals(uri.toString())) {
                return item.getCountryName() != null ? item.getCountryName() : "";
            }
        }
        return "";
    }

    /**
     * The uris of the loaded photos.
     */
    public ArrayList<String> pathsToUse() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaItem item : MediaItemStore.allItems) {
            Uri uri = item.getUri();
            if (uri != null) { paths.add(uri.toString()); }
        }
        return paths;
    }

    public void showPaths(ArrayList<String> paths) {
        photosTextView.setText(String.format("%s photos", paths.size()));
        photosListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
    }
}
