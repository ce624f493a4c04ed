// Stand-in for Google Maps' CameraUpdate (d.j.a.a.h.a_2, the name chosen for it here): a camera move
// to a target position, made by CameraUpdateFactory (b_2).
package d.j.a.a.h;

import com.google.android.gms.maps.model.LatLng;

public class a_2 {
    private final LatLng target;

    public a_2(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() { return target; }
}
