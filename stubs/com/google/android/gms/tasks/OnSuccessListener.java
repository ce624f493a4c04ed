// Stand-in for Google Play services' OnSuccessListener<Location>: receives the last known location,
// or null.
package com.google.android.gms.tasks;

import android.location.Location;

public interface OnSuccessListener {
    void onSuccess(Location location);
}
