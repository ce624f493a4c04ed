// Stand-in for Google Play services' LocationServices (obfuscated name d.j.a.a.g.d_2), a device
// service: hands out the fused location client stand-in.
package d.j.a.a.g;

import android.content.Context;

public class d_2 {
    /**
     * LocationServices.getFusedLocationProviderClient.
     */
    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
