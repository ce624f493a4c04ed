package app.util;

import android.content.Context;
import android.location.LocationManager;

public class GpsAvailability {
    /**
     * Null when the device has no GPS provider, otherwise whether the GPS provider is enabled.
     */
    public static Boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return null;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
