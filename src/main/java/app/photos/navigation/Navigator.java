package app.photos.navigation;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the screens that show a list of the store.
 */
public class Navigator {
    /**
     * Shows the holder's items as a list screen of sections.
     */
    public static void openList(Activity activity, int dataHolderId) {
        Intent intent = new Intent(activity, ListAppActivity.class);
        intent.putExtra("dataHolderId", dataHolderId);
        activity.startActivity(intent);
    }
}
