// Stand-in for Google Maps' Marker (d.j.a.a.h.b.d_2, the name chosen for it here): a marker on the
// GoogleMap stand-in, holding its position and title.
package d.j.a.a.h.b;

import com.google.android.gms.maps.model.LatLng;

public class d_2 {
    private final LatLng position;
    private String title;

    public d_2(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    /**
     * Sets the title (Marker.setTitle).
     */
    public void a(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }
    public LatLng getPosition() { return position; }

    @Override
    public String toString() {
        return "Marker " + title + " " + position;
    }
}
