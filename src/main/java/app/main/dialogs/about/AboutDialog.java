package app.main.dialogs.about;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.obvevex.photo_map_for_onedrive.R;

/**
 * Shows the app name and version. The dialog opens on construction.
 */
public class AboutDialog
{
    public AboutDialog(Activity activity)
    {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.my_app_name)
                .setMessage("Version " + FeedbackHelper.getVersion(activity))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
