// Stand-in for the ad SDK (initialisation and a banner in the ad view), which cannot run here. It
// shows a plain "Ad" placeholder instead of a served ad.
package app.main.billing.standin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fills the ad view with a placeholder.
 */
public final class AdsStandIn
{
    /**
     * Tag of the placeholder view, so a second show does not add another one.
     */
    public static final String PLACEHOLDER_TAG = "ad_placeholder";

    private static boolean initialized = false;

    private AdsStandIn() {}

    public static void initialize(Context context)
    {
        initialized = true;
    }

    /**
     * Makes the ad view visible and puts the placeholder in it when it is a container. Initialises
     * first when that was not done yet, as the SDK does.
     */
    public static void showAd(View adView)
    {
        if (!initialized) { initialize(adView.getContext()); }
        adView.setVisibility(View.VISIBLE);
        if (adView instanceof ViewGroup && adView.findViewWithTag(PLACEHOLDER_TAG) == null)
        {
            TextView placeholder = new TextView(adView.getContext());
            placeholder.setTag(PLACEHOLDER_TAG);
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            ((ViewGroup) adView).addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
