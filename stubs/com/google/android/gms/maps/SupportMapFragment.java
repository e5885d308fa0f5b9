/*
 * Stand-in for Play services' map fragment. The served one (play-services-maps 19.0.0) loads its
 * renderer from the Play services app, which this host lacks, and then shows only "... won't run
 * without Google Play services". This one hands its callers a GoogleMap drawn by MapStandIn: the
 * markers, camera and listeners that the app's map screens use, shown as plain views.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private MapStandIn renderer;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return renderer().view(inflater.getContext());
    }

    /** Hands the map to the callback on the main thread once the caller has returned, as Play services does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(renderer().map()));
    }

    private MapStandIn renderer() {
        if (renderer == null) {
            renderer = new MapStandIn();
        }
        return renderer;
    }
}
