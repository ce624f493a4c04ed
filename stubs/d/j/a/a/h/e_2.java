// Stand-in for Google Maps' OnMapReadyCallback (d.j.a.a.h.e_2, the name chosen for it here): what
// SupportMapFragment.a(..) calls back with the map.
package d.j.a.a.h;

import com.google.android.gms.maps.GoogleMap;

public interface e_2 {
    void a(GoogleMap map);
}
