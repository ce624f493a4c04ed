package app.main.billing;

import android.app.Activity;
import android.content.Intent;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;

import app.main.billing.standin.BillingClientStandIn;

/**
 * The pro upgrade over the billing service. The callback runs only when the upgrade is owned,
 * because it hides the ad and the pro item.
 */
public class InAppPurchases
{
    /**
     * Request code the store's purchase screen answers with.
     */
    public static final int PURCHASE_REQUEST_CODE = 10001;
    /**
     * Set from the last purchase query or a completed purchase.
     */
    public static boolean isPro = false;

    private final PurchaseCallback callback;

    public InAppPurchases(PurchaseCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Asks the billing service whether the upgrade is owned. May run off the main thread.
     */
    public void queryPurchases()
    {
        boolean purchased = BillingClientStandIn.queryPurchased();
        isPro = purchased;
        if (purchased) { callback.onPurchased(true); }
    }

    /**
     * Starts the purchase flow. A cancelled or failed purchase leaves the pro state as it is.
     */
    public void purchase(Activity activity)
    {
        BillingClientStandIn.launchPurchaseFlow(activity, purchased -> {
            if (purchased)
            {
                isPro = true;
                MyApplication.showToast("Thank you, the pro version is active", "success");
                callback.onPurchased(true);
            } else
            {
                MyApplication.showToast(activity.getString(R.string.cancelled), "warning");
            }
        });
    }

    /**
     * A result of the purchase screen refreshes the pro state; other results are left to the
     * activity.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == PURCHASE_REQUEST_CODE) { queryPurchases(); }
    }
}
