/*
 * Loads an embedded map page for one address into a WebView that the fragment builds in code
 * rather than inflating from a layout. The address travels in the arguments and is appended,
 * encoded, to the query of a fixed map URL.
 */
package com.bralenor.fragments.map;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A map of an address shown in a web view, for devices without Play services maps.
 */
public class MapWebViewFragment extends Fragment {

    private static final String ARG_ADDRESS = "mapWebView.argument.address";
    static final String MAP_URL = "https://maps.google.com/maps?output=embed&q=";

    public static MapWebViewFragment newInstance(String address) {
        MapWebViewFragment fragment = new MapWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS, address);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        // A plain WebViewClient keeps links and redirects inside this view instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is enabled so that the embedded map page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        String address = requireArguments().getString(ARG_ADDRESS);
        // Encoding keeps spaces and ampersands from breaking the query, so "Main St 5" is sent as
        // "Main%20St%205". A null address sends an empty query.
        webView.loadUrl(MAP_URL + Uri.encode(address == null ? "" : address));
        return webView;
    }
}
