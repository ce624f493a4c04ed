// Stand-in for Google Play services' Task<Location>, as returned by the fused location client
// stand-in's getLastLocation(): already complete with its result.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.location.Location;

public class Task {
    private final Location result;

    public Task(Location result) {
        this.result = result;
    }

    /**
     * Calls the listener with the location (or null) on the activity's UI thread: at once when
     * called there, else posted to it.
     */
    public Task addOnSuccessListener(Activity activity, OnSuccessListener listener) {
        activity.runOnUiThread(() -> listener.onSuccess(result));
        return this;
    }
}
