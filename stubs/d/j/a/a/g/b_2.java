// Stand-in for Google Play services' FusedLocationProviderClient (obfuscated name d.j.a.a.g.b_2), a
// device service. The last location comes from Android's LocationManager, so a Robolectric run
// sets it through ShadowLocationManager.
package d.j.a.a.g;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class b_2 {
    /**
     * Asked in this order; the first provider with a last location wins.
     */
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER,
            "fused"
    };

    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    /**
     * The last known location as a task (getLastLocation); its result is null when no provider
     * knows one or location permission is missing.
     */
    public f_2 g() {
        return new f_2(lastKnownLocation());
    }

    private Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException e) {
                return null;
            } catch (IllegalArgumentException e) {
                // This device has no such provider.
            }
        }
        return null;
    }
}
