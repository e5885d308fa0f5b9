package com.bralenor.fragments.map;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.vallerel.R;

/**
 * The info window of a store marker on the pickup map: the store's name (when it has one) over
 * the values of the marker's snippet (packed as "key,value&key,value&"), a line each, in the
 * default window frame.
 */
public class CustomInfoWindowPickupAdapter implements GoogleMap.InfoWindowAdapter {

    private final LayoutInflater mInflater;
    private final String mSnippet;
    private final String mTitle;

    public CustomInfoWindowPickupAdapter(LayoutInflater inflater, String snippet) {
        this(inflater, snippet, null);
    }

    public CustomInfoWindowPickupAdapter(LayoutInflater inflater, String snippet, String title) {
        mInflater = inflater;
        mSnippet = snippet;
        mTitle = title;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = mInflater.inflate(R.layout.infowindow_pickup_layout, null);
        TextView title = view.findViewById(R.id.infowindow_pickup_title);
        title.setText(mTitle);
        title.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.infowindow_pickup_snippet)).setText(values(mSnippet));
        return view;
    }

    private static String values(String snippet) {
        StringBuilder lines = new StringBuilder();
        for (String pair : snippet == null ? new String[0] : snippet.split("&")) {
            if (pair.contains(",")) {
                lines.append(lines.length() == 0 ? "" : "\n").append(pair.substring(pair.indexOf(',') + 1));
            }
        }
        return lines.toString();
    }
}
