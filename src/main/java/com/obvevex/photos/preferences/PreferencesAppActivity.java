package com.obvevex.photos.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.obvevex.photo_map_for_onedrive.R;

import app.prefs.AppPreferences;

/**
 * The settings screen. Its preferences write the default shared preferences that AppPreferences
 * reads, so MainActivity.onSharedPreferenceChanged applies each change.
 */
public class PreferencesAppActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding the screen stores the default of every setting not stored yet. Those writes
        // change nothing, so MainActivity skips them while skip_prefs_trigger is on.
        AppPreferences.writePref(this, "skip_prefs_trigger", true);
        try {
            addPreferencesFromResource(R.xml.preferences);
        } finally {
            AppPreferences.writePref(this, "skip_prefs_trigger", false);
        }
    }
}
