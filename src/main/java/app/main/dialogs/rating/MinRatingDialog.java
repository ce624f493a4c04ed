package app.main.dialogs.rating;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.obvevex.photo_map_for_onedrive.R;

import app.display.StarRatingLabels;

/**
 * Lets the user pick a minimum rating from 0 to 5 stars; the dialog opens on construction with
 * the current rating checked. A pick closes it and goes to the callback.
 */
public class MinRatingDialog
{
    public MinRatingDialog(Activity activity, Short current, MinRatingCallback callback)
    {
        StarRatingLabels labels = new StarRatingLabels();
        String[] items = new String[6];
        for (int i = 0; i <= 5; i++) { items[i] = labels.get(i); }

        new AlertDialog.Builder(activity)
                .setTitle("Minimum rating")
                .setSingleChoiceItems(items, current, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onRatingChosen((short) which);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
