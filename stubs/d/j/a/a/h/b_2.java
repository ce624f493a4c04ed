// Stand-in for Google Maps' CameraUpdateFactory (obfuscated name d.j.a.a.h.b_2).
package d.j.a.a.h;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {
    /**
     * A camera update that centres the camera on the position (CameraUpdateFactory.newLatLng).
     */
    public static a_2 a(LatLng position) {
        return new a_2(position);
    }
}
