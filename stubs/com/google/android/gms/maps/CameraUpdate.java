// Stand-in for Google Maps' CameraUpdate: a camera move to a target position, made by
// CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    private final LatLng target;

    public CameraUpdate(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() { return target; }
}
