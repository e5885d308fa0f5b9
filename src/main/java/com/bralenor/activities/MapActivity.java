/*
 * Shows one address on a map, marks it, and lets the user confirm, go back or recenter. The map
 * arrives asynchronously, so mMap stays null until the callback runs, and the recenter action
 * checks for that. mLatLng comes from the intent and may be null; then no marker is placed and the
 * camera stays where the map starts.
 */
package com.bralenor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralenor.common.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallerel.R;

/**
 * Shows an address (extras "mAddress" and "mLatLng") on a map with a marker.
 */
public class MapActivity extends BaseActivity {
    /**
     * Zoom level 16 is used both for the first view and for each recenter, so both show the same
     * scale.
     */
    private static final float ZOOM = 16f;
    private GoogleMap mMap;
    private LatLng mLatLng;

    public static void onConfirmClick(MapActivity activity, View view) {
        // Confirming sets RESULT_OK with no data.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public static void onBackClick(MapActivity activity, View view) {
        activity.finish();
    }

    /**
     * Recenters with an animated move on the passed location, not on the device's position.
     */
    public static void onMyLocationClick(MapActivity activity, View view) {
        if (activity.mMap != null && activity.mLatLng != null) {
            activity.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(activity.mLatLng, ZOOM));
        }
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map);
        String address = getIntent().getStringExtra("mAddress");
        mLatLng = getIntent().getParcelableExtra("mLatLng");
        ((TextView) getViewById(R.id.map_address)).setText(address);
        getViewById(R.id.map_confirm).setOnClickListener(new MapActivityClickListener(this, 0));
        getViewById(R.id.map_back).setOnClickListener(new MapActivityClickListener(this, 1));
        getViewById(R.id.map_my_location).setOnClickListener(new MapActivityClickListener(this, 2));
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // A new map fragment replaces the container's content on every creation, including after
        // recreation, and the callback below is tied to that new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(map -> {
            mMap = map;
            if (mLatLng != null) {
                map.addMarker(new MarkerOptions().position(mLatLng).title(address));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, ZOOM));
            }
        });
    }
}
