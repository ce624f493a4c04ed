/*
 * Shows two candidate locations for one media item, each on its own map, and lets the user save
 * one of them. onCreate reads the item's name and path from the intent extras and disables both
 * accept buttons. It then asks LocationFixer for a suggested location and a last known location,
 * passing itself as the callback for both. Each callback stores the item, draws its location
 * through showPosition and wires its accept button to save that location and close. The cancel
 * button closes without saving.
 */
package com.obvevex.photos.missing_location_fixer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import app.main.base.BaseActivity;
import app.location.fix.LocationFixer;
import app.location.fix.callback.LocationCallback;
import app.location.fix.callback.SuggestionCallback;

public class LocationFixerActivity extends BaseActivity implements SuggestionCallback, LocationCallback {
    public String mediaItemName;
    public String mediaItemPath;
    public MediaItem mediaItem;
    public View acceptNearestButton;
    public View acceptLastKnownButton;

    /**
     * Looks up the map fragment by layout id and waits for the map to be ready. It then adds a
     * marker titled with the item name and centers the camera on it. A null position shows a
     * warning toast instead, and the map is left empty. The cast requires the id to name a
     * SupportMapFragment in activity_location_fixer.
     */
    public final void showPosition(int id, LatLng position) {
        SupportMapFragment mapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(id);

        mapFragment.getMapAsync(googleMap -> {
            if (position != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(position);
                googleMap.addMarker(markerOptions).setTitle(mediaItemName);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
            } else {
                MyApplication.showToast("No best position found", "warning");
            }
        });
    }

    /**
     * Called with the last known location, or null when there is none. The button is enabled only
     * for a location, so it can never save without one.
     */
    @Override
    public void onLocation(MediaItem mediaItem, LatLng location) {
        this.mediaItem = mediaItem;
        showPosition(
                R.id.map_last_position_position,
                location
        );

        acceptLastKnownButton.setEnabled(location != null);
        acceptLastKnownButton.setOnClickListener(v -> {
            LocationFixer.saveLocation(this, this.mediaItem, location, 0);
            finish();
        });
    }

    @Override
    public void onSuggestion(MediaItem mediaItem, MediaItem nearestMediaItem, LatLng location) {
        // Both callbacks write the shared mediaItem field. The click handlers read that field when
        // clicked, not when wired, so they save whichever item was delivered last.
        this.mediaItem = mediaItem;
        showPosition(
                R.id.mapNearestPhotoPosition,
                location);

        acceptNearestButton.setEnabled(true);
        acceptNearestButton.setOnClickListener(v -> {
            // The last argument tells the save which source was chosen: 1 here for the nearest
            // photo, 0 in onLocation for the last known location.
            LocationFixer.saveLocation(this, this.mediaItem, location, 1);
            finish();
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.d("LEVLOG", "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_fixer);

        Bundle extras = getIntent().getExtras();

        // Without extras there is no name or path to look up, so the activity closes before any
        // view is bound.
        if (extras == null) {
            finish();
            return;
        }

        mediaItemName = extras.getString("MEDIA_ITEM_NAME");
        mediaItemPath = extras.getString("MEDIA_ITEM_PATH");

        acceptNearestButton = findViewById(R.id.acceptNearestPhotoButton);
        acceptLastKnownButton = findViewById(R.id.acceptLastKnownButton);
        View cancelButton = findViewById(R.id.closeButton);


        // Both buttons start disabled and only the callbacks enable them, so nothing can be saved
        // before a location has arrived.
        acceptNearestButton.setEnabled(false);
        acceptLastKnownButton.setEnabled(false);

        this.setTitle(getString(R.string.location_fixer) + " - " + mediaItemName);

        // Each lookup has its own try block, so a failure in the suggestion search still lets the
        // last known lookup run.
        try {
            LocationFixer.findSuggestedLocation(this, mediaItemName, mediaItemPath, this);
        } catch (Exception e) {
            MyApplication.showError(e);
        }

        try {
            LocationFixer.findLastKnownLocation(this, mediaItemName, mediaItemPath, this);
        } catch (Exception e) {
            MyApplication.showError(e);
        }

        cancelButton.setOnClickListener(v -> {
            finish();
        });
    }
}
