// Stand-in for Google Play services' OnSuccessListener<Location> (d.j.a.a.g.e_2, the name chosen
// for it here): receives the last known location, or null.
package d.j.a.a.g;

import android.location.Location;

public interface e_2 {
    void a(Location location);
}
