/*
 * Shows the positioned photos of MediaItemStore.allItems as markers on a Google map held in a
 * child SupportMapFragment. The page is registered on the EventBus from onCreate until onDestroy.
 * Map-page, map-type, item-size and matching photo-update events all end in showItems, which
 * clears the map and draws it again from scratch. showItems does nothing until getMapAsync has
 * delivered the map and the fragment is attached, so the first real draw happens in that callback.
 */
package app.main.pager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvevex.photos.data.model.MediaItem;

import app.main.data.store.MediaItemStore;
import app.main.events.LocationPermissionEvent;
import app.main.events.MapItemSizeChangedEvent;
import app.main.events.MapPageEvent;
import app.main.events.MapTypeChangedEvent;
import app.main.events.update.PhotoUpdateEvent;
import app.photos.base.BaseFragment;
import app.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The map page: a marker for each positioned photo, drawn with the map type and item size of the
 * preferences.
 */
public class MapPage extends BaseFragment implements MediaItemStore.PageContent {
    public SupportMapFragment mapFragment;
    /**
     * Null until the getMapAsync callback runs; every use checks it first.
     */
    public GoogleMap map;

    /**
     * Rated items below the minimum rating are hidden; unrated ones are always shown.
     */
    public static boolean isShown(MediaItem item, short minRating) {
        if (item.getPosition() == null) return false;
        Short rating = item.getRating();
        // With minRating 3, a rating of 2 is hidden and 4 is shown; null or a negative rating such
        // as -1 counts as unrated and is shown.
        return rating == null || rating < 0 || rating >= minRating;
    }

    /**
     * The map type for pref_map_type: 1 normal, 2 satellite, 3 terrain, 4 hybrid. The styled types
     * (Theme, MIDNIGHT_COMMANDER) draw on the normal map.
     */
    public static int mapType(String type) {
        switch (type) {
            case "SATELLITE":
                return 2;
            case "TERRAIN":
                return 3;
            case "HYBRID":
                return 4;
            default:
                // Any unrecognised type string falls through to 1, the normal map.
                return 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, this keeps the page subscribed even while
        // its view is destroyed and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The child transaction places mapFragment into this container by id, so the frame needs
        // an id of its own.
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapFragment = new SupportMapFragment();
        getChildFragmentManager().beginTransaction().add(view.getId(), mapFragment).commit();
        mapFragment.getMapAsync(googleMap -> {
            map = googleMap;
            // First draw; calls to showItems made before this point returned early because map was
            // still null.
            showItems();
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Draws the markers again; with pref_map_items off the map stays empty.
     */
    public void showItems() {
        if (map == null || activity == null) return;
        // Removes the earlier markers so that a redraw does not duplicate them.
        map.clear();
        map.setMapType(mapType(AppPreferences.readPref(activity, "pref_map_type")));
        // LARGE doubles the marker scale; any other value keeps it at 1.
        map.setMarkerScale("LARGE".equals(AppPreferences.readPref(activity, "pref_map_item_size")) ? 2f : 1f);
        if (!(Boolean) AppPreferences.readPref(activity, "pref_map_items")) return;
        short minRating = AppPreferences.readPref(activity, "pref_map_min_rating");
        LatLng first = null;
        for (MediaItem item : MediaItemStore.allItems) {
            if (!isShown(item, minRating)) continue;
            map.addMarker(new MarkerOptions().position(item.getPosition()).title(item.getTitle()));
            if (first == null) first = item.getPosition();
        }
        // The camera jumps to the first shown item in allItems order and stays put when no item
        // qualifies.
        if (first != null) map.moveCamera(CameraUpdateFactory.newLatLng(first));
    }

    @Override
    public boolean handleBackPressed() {
        // False leaves the back press to the screen, since the map has nothing to undo.
        return false;
    }

    /**
     * Shown: asks for the location permission (request code 2) that centres the map on the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapPageEvent event) {
        showItems();
        // The permission is asked again on every showing for as long as it is not granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapTypeChangedEvent event) {
        showItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapItemSizeChangedEvent event) {
        showItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoUpdateEvent event) {
        // Redraws only for the all or map flags; the reload flag plays no part here.
        if (event.appliesToMap()) showItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationPermissionEvent event) {
        LocationServices.getFusedLocationProviderClient(activity).getLastLocation().addOnSuccessListener(activity, location -> {
            // The last location can be null when the device has no known fix, and the map may not
            // be ready yet, so both are checked.
            if (location != null && map != null) map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        });
    }
}
