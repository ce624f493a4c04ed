// Stand-in for the store's in-app billing service (purchase query and purchase flow), which
// cannot run here. It answers unpaid; only a test's own call to setPurchasedForTest makes it paid.
package app.main.billing.standin;

import android.app.Activity;

/**
 * Holds the one purchase state the app asks about: the pro upgrade.
 */
public final class BillingClientStandIn
{
    /**
     * Told how a purchase flow ended.
     */
    public interface PurchaseFlowListener
    {
        void onPurchaseFlowFinished(boolean purchased);
    }

    private static volatile boolean purchased = false;

    private BillingClientStandIn() {}

    /**
     * For tests only; no app code calls it.
     */
    public static void setPurchasedForTest(boolean paid)
    {
        purchased = paid;
    }

    /**
     * Whether the pro upgrade is owned.
     */
    public static boolean queryPurchased()
    {
        return purchased;
    }

    /**
     * No store screen exists here, so the flow ends at once: unpaid (the user cancelled) unless a
     * test has set the upgrade owned.
     */
    public static void launchPurchaseFlow(Activity activity, PurchaseFlowListener listener)
    {
        listener.onPurchaseFlowFinished(purchased);
    }
}
