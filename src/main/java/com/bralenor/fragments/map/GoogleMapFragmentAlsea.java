/*
 * Adds a draggable flag to the parent's arguments and applies it to the single marker when the map
 * is ready.
 */
package com.bralenor.fragments.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The order's map on the tracker: GoogleMapFragment whose marker can also be made draggable.
 */
public class GoogleMapFragmentAlsea extends GoogleMapFragment {

    private static final String ARG_DRAGGABLE = "map.argument.draggable";

    public static GoogleMapFragmentAlsea newInstance(LatLng latLng, boolean enableZoomAndGestures, boolean isDraggable) {
        GoogleMapFragmentAlsea fragment = new GoogleMapFragmentAlsea();
        // Reuses the parent's Bundle so the position and the zoom flag keep the keys the parent
        // reads in onMapReady.
        android.os.Bundle args = arguments(latLng, enableZoomAndGestures);
        args.putBoolean(ARG_DRAGGABLE, isDraggable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MarkerOptions markerOptions(LatLng latLng) {
        // The flag is read only when the marker is built; a missing key gives false, so the marker
        // cannot be dragged.
        return super.markerOptions(latLng).draggable(requireArguments().getBoolean(ARG_DRAGGABLE));
    }
}
