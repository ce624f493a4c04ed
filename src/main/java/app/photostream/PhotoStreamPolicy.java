/*
 * Decides whether the photo stream is shown by combining the stored "pref_show_photo_stream"
 * setting, read through AppPreferences, with the screen orientation currently in effect.
 */
package app.photostream;

import android.content.Context;
import android.content.res.Configuration;

import app.prefs.AppPreferences;

public class PhotoStreamPolicy {

    public static Boolean shouldShowPhotoStream(Context context) {
        boolean isNever = AppPreferences.readPref(context, "pref_show_photo_stream").equals("never");
        boolean isOnlyInPortrait = AppPreferences.readPref(context,"pref_show_photo_stream").equals("only_in_portrait");
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Hidden for "never", or for "only_in_portrait" when not in portrait. Any other stored
        // value shows it.
        return !(isNever || (isOnlyInPortrait && !isPortrait));
    }
}
