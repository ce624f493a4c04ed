// Stand-in for Google Play services' Task<Location> (d.j.a.a.g.f_2, the name chosen for it here),
// as returned by the fused location client stand-in's g(): already complete with its result.
package d.j.a.a.g;

import android.app.Activity;
import android.location.Location;

public class f_2 {
    private final Location result;

    public f_2(Location result) {
        this.result = result;
    }

    /**
     * Calls the listener with the location (or null) on the activity's UI thread: at once when
     * called there, else posted to it (Task.addOnSuccessListener(Activity, listener)).
     */
    public f_2 a(Activity activity, e_2 listener) {
        activity.runOnUiThread(() -> listener.a(result));
        return this;
    }
}
