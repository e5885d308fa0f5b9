package com.bralenor.fragments.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * The delivery map of StoreLocatorDeliveryActivity: the map, pin and address card of
 * GoogleMapFragmentDeliveryAlseaSL, under the name that activity uses.
 */
public class GoogleMapFragmentDeliveryAlsea extends GoogleMapFragmentDeliveryAlseaSL {

    public static GoogleMapFragmentDeliveryAlsea newInstance(LatLng latLng, boolean enableZoomAndGestures, boolean isStreetName) {
        GoogleMapFragmentDeliveryAlsea fragment = new GoogleMapFragmentDeliveryAlsea();
        fragment.setArguments(GoogleMapFragmentDeliveryAlseaSL.newInstance(latLng, enableZoomAndGestures, isStreetName).getArguments());
        return fragment;
    }
}
