package app.main.billing;

/**
 * Told when the pro upgrade is found owned or has just been bought.
 */
public interface PurchaseCallback
{
    void onPurchased(boolean purchased);
}
