package app.main.dialogs.store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obvevex.photos.MyApplication;

import app.main.billing.standin.AdsStandIn;

/**
 * The app's store page and the ad service.
 */
public class StoreHelper
{
    /**
     * Opens the store page of this app, e.g. to rate it. A missing store app is shown as an error.
     */
    public static void openStore(Activity activity)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception ex)
        {
            MyApplication.showError(ex);
        }
    }

    public static void initAds(Activity activity)
    {
        AdsStandIn.initialize(activity.getApplicationContext());
    }
}
