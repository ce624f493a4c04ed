package app.main.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.obvevex.photo_map_for_onedrive.R;

import app.main.MainActivity;
import app.prefs.AppPreferences;

/**
 * Every screen of the app: applies the theme from the preferences and tracks whether it is in the
 * foreground.
 */
public class BaseActivity extends AppCompatActivity {
    public boolean isForeground = false;

    /**
     * The main screen takes the light or dark theme by pref_dark_theme; every screen takes the
     * colour of pref_color. Takes effect for views created afterwards, so call it before
     * setContentView or recreate the screen.
     */
    public static void applyTheme(Activity activity) {
        if (activity instanceof MainActivity)
            activity.setTheme((Boolean) AppPreferences.readPref(activity, "pref_dark_theme") ? R.style.AppTheme_Dark : R.style.AppTheme);
        switch ((String) AppPreferences.readPref(activity, "pref_color")) {
            case "green":
                activity.getTheme().applyStyle(R.style.ThemeOverlay_Color_Green, true);
                break;
            case "red":
                activity.getTheme().applyStyle(R.style.ThemeOverlay_Color_Red, true);
                break;
            default:
                activity.getTheme().applyStyle(R.style.ThemeOverlay_Color_Blue, true);
                break;
        }
    }

    public void logScreen(String name) {
        Log.d("LEVLOG", "Screen: " + name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }
}
