package com.obvevex.photos.wallpaper_slideshow;

import android.net.Uri;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Turns the wallpaper slideshow on and off. While on, the wallpaper shows the photo at the stored
 * index of the stored photo list, and WallpaperChangeReceiver's alarm moves it to the next one
 * (wrapping) each time the interval has passed. All settings go through BackgroundPrefs.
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
            WallpaperChangeReceiver.setWallpaperAt(this, paths, index, interval);
            WallpaperChangeReceiver.scheduleNextChange(this);
            showPaths(paths);
        } catch (Exception e) {
            MyApplication.showError(e);
        }
    }

    /**
     * Stores activated false and no next change, and cancels the scheduled change.
     */
    public void stop() {
        try {
            BackgroundPrefs.setPref(this, "pref__background_activated", false);
            BackgroundPrefs.setPref(this, "pref__background_next_change", 0L);
            WallpaperChangeReceiver.scheduleNextChange(this);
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
                return WallpaperChangeReceiver.showNextPhoto(this);
            }
            WallpaperChangeReceiver.scheduleNextChange(this);
        } catch (Exception e) {
            MyApplication.showError(e);
        }
        return false;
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
