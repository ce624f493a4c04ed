// Stand-in for Google Maps' SupportMapFragment (a renderer that can't run here): a fragment showing
// a plain placeholder view and holding one GoogleMap stand-in, which it hands to callbacks.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    /**
     * Callbacks registered before the view existed; called in onViewCreated.
     */
    private final ArrayList<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain, map-coloured area in place of the rendered map.
        FrameLayout placeholder = new FrameLayout(inflater.getContext());
        placeholder.setBackgroundColor(0xFFE5E3DF);
        return placeholder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    /**
     * Calls back with the map at once when the view exists, otherwise once it is created.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            callback.onMapReady(map);
        } else {
            pendingCallbacks.add(callback);
        }
    }
}
