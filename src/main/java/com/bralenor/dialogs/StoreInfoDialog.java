/*
 * Shows a store's details from a LocatorStore passed serialized in the arguments. onViewCreated
 * fills the texts and attaches click listeners. The static handlers at the end do the work: one
 * dials the phone text, one opens a geo URI for the store's coordinates, and one toggles the hours
 * in place. The address is made clickable only when the store has coordinates with a latitude.
 */
package com.bralenor.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bralenor.activities.ViewClickDispatcher;
import com.bralenor.adapters.SwitchClickListener;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.google.android.gms.maps.model.LatLng;
import com.vallerel.R;

/**
 * A store's card over the store list: its name, address, phone and hours. A tap on the phone
 * dials it, a tap on the address opens the store's place on a map, and the details button shows
 * or hides the hours.
 */
public class StoreInfoDialog extends DialogFragment {

    public static final String TAG = StoreInfoDialog.class.getSimpleName();
    private static final String KEY_STORE = "key_store";

    public static StoreInfoDialog newInstance(LocatorStore store) {
        StoreInfoDialog dialog = new StoreInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_STORE, store);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_info_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Kept in the arguments so it survives recreation. The cast assumes the dialog was made
        // through newInstance.
        LocatorStore store = (LocatorStore) requireArguments().getSerializable(KEY_STORE);
        ((TextView) view.findViewById(R.id.store_info_dialog_tv_name)).setText(store.getStoreName());
        TextView address = view.findViewById(R.id.store_info_dialog_tv_address);
        address.setText(store.getAddressDescription());
        TextView phone = view.findViewById(R.id.store_info_dialog_tv_phone);
        phone.setText(store.getPhone());
        phone.setOnClickListener(new ViewClickDispatcher(8, this, phone));
        ((TextView) view.findViewById(R.id.store_info_dialog_tv_hours)).setText(store.getHoursDescription());
        view.findViewById(R.id.store_info_dialog_btn_details).setOnClickListener(new ViewClickDispatcher(7, this, store));
        // Without coordinates or a latitude, no click listener is set and the address stays plain
        // text.
        if (store.getStoreCoordinates() != null && store.getStoreCoordinates().getStoreLatitude() != null) {
            LatLng location = new LatLng(store.getStoreCoordinates().getStoreLatitude(),
                    store.getStoreCoordinates().getStoreLongitude());
            address.setOnClickListener(new SwitchClickListener(this, location, store.getStoreName(), 3));
        }
        view.findViewById(R.id.store_info_dialog_btn_close).setOnClickListener(v -> dismiss());
    }

    public static void onStoreDetailsClick(StoreInfoDialog dialog, LocatorStore store, View view) {
        View hours = dialog.requireView().findViewById(R.id.store_info_dialog_tv_hours);
        // Flips the hours: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
        hours.setVisibility(hours.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public static void onTextViewClick(StoreInfoDialog dialog, TextView textView, View view) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed. The number is taken from the text as displayed.
        dialog.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + textView.getText())));
    }

    public static void onLocationClicked(StoreInfoDialog dialog, LatLng location, String label, View view) {
        // For example, 45.5, -73.6 with the label "Main St" gives
        // geo:45.5,-73.6?q=45.5,-73.6(Main%20St). The label is encoded so its spaces and
        // parentheses do not break the query.
        Uri uri = Uri.parse("geo:" + location.latitude + "," + location.longitude + "?q="
                + location.latitude + "," + location.longitude + "(" + Uri.encode(label) + ")");
        dialog.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
