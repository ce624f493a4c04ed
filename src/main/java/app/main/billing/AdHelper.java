package app.main.billing;

import android.app.Activity;
import android.view.View;

import app.main.billing.standin.AdsStandIn;

/**
 * Shows the banner ad of non-pro users.
 */
public class AdHelper
{
    public static void show(Activity activity, View adView)
    {
        AdsStandIn.showAd(adView);
    }
}
