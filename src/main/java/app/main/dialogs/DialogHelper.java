package app.main.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obvevex.photo_map_for_onedrive.R;

/**
 * Plain message dialogs.
 */
public class DialogHelper
{
    /**
     * Asks for a rating; the rate button runs onRate, the other one only closes the dialog.
     */
    public static void showRatingPrompt(Activity activity, String message, DialogInterface.OnClickListener onRate)
    {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.my_app_name)
                .setMessage(message)
                .setPositiveButton("Rate", onRate)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A message with one OK button, which runs onOk.
     */
    public static void showMessage(Context context, String message, DialogInterface.OnClickListener onOk)
    {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }
}
