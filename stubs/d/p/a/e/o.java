// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The location facet.
package d.p.a.e;

public class o {
    /** Latitude in degrees. */
    public double a;
    /** Longitude in degrees. */
    public double b;

    public o(double latitude, double longitude) {
        this.a = latitude;
        this.b = longitude;
    }
}
