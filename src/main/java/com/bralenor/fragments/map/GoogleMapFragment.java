/*
 * Shows a map with one marker at the position given in the fragment's arguments, with the camera
 * moved there at zoom level 15. One flag turns both the gestures and the zoom buttons on or off.
 * newInstance packs the position and the flag into a Bundle through arguments(), which subclasses
 * reuse to add their own keys. onCreate asks for the map asynchronously, and onMapReady reads the
 * arguments back. markerOptions is the hook a subclass overrides to change the marker before it is
 * added.
 */
package com.bralenor.fragments.map;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map centred on one position with a marker on it; zoom and gestures only when asked for.
 */
public class GoogleMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    /**
     * The keys are protected so that subclass factories and overrides read and write the same
     * Bundle.
     */
    protected static final String ARG_LAT_LNG = "map.argument.latLng";
    protected static final String ARG_ZOOM_GESTURES = "map.argument.zoomGestures";
    private static final float ZOOM_LEVEL = 15f;

    public static GoogleMapFragment newInstance(LatLng latLng, boolean enableZoomAndGestures) {
        GoogleMapFragment fragment = new GoogleMapFragment();
        fragment.setArguments(arguments(latLng, enableZoomAndGestures));
        return fragment;
    }

    /**
     * Subclass factories call this and add their own keys to the returned Bundle before
     * setArguments.
     */
    protected static Bundle arguments(LatLng latLng, boolean enableZoomAndGestures) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_LAT_LNG, latLng);
        args.putBoolean(ARG_ZOOM_GESTURES, enableZoomAndGestures);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onMapReady runs later, when the map is ready, and requireArguments there throws if no
        // arguments were set, so the fragment must be built through a factory.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        Bundle args = requireArguments();
        LatLng latLng = args.getParcelable(ARG_LAT_LNG);
        boolean zoomAndGestures = args.getBoolean(ARG_ZOOM_GESTURES);
        // getBoolean gives false when the key is absent, so a fragment built without the flag
        // shows a static map.
        map.getUiSettings().setAllGesturesEnabled(zoomAndGestures);
        map.getUiSettings().setZoomControlsEnabled(zoomAndGestures);
        // With a null position the map shows no marker and the camera stays at the map's default.
        if (latLng != null) {
            map.addMarker(markerOptions(latLng));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
        }
    }

    protected MarkerOptions markerOptions(LatLng latLng) {
        return new MarkerOptions().position(latLng);
    }
}
