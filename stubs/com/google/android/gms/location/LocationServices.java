// Stand-in for Google Play services' LocationServices, a device service: hands out the fused
// location client stand-in.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    /**
     * A fused location client for the context.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
