// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    /**
     * A camera update that centres the camera on the position.
     */
    public static CameraUpdate newLatLng(LatLng position) {
        return new CameraUpdate(position);
    }
}
