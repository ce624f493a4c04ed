// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The location facet.
package com.onedrive.sdk.extensions;

public class Location {
    /** Latitude in degrees. */
    public double latitude;
    /** Longitude in degrees. */
    public double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
