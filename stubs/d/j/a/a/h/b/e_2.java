// Stand-in for Google Maps' MarkerOptions (obfuscated name d.j.a.a.h.b.e_2): collects the position
// and title of a marker to be added with GoogleMap.a(..).
package d.j.a.a.h.b;

import com.google.android.gms.maps.model.LatLng;

public class e_2 {
    private LatLng position;
    private String title;

    /**
     * Sets the position (MarkerOptions.position).
     */
    public e_2 a(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Sets the title (MarkerOptions.title).
     */
    public e_2 b(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
}
