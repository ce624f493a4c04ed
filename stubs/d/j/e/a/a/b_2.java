// Stand-in for the map-clustering library's ClusterItem (obfuscated name d.j.e.a.a.b_2): an item
// that can be placed on the map.
package d.j.e.a.a;

import com.google.android.gms.maps.model.LatLng;

public interface b_2 {
    LatLng getPosition();
    String getTitle();
    String getSnippet();
}
