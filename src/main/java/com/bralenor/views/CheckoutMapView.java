package com.bralenor.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreCoordinates;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.vallerel.R;

import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The checkout's map of where the order goes: the delivery address, or the store for a pickup.
 * The map itself is a plain placeholder (no map renderer here); a tap opens the place in a maps
 * app from the host activity.
 */
public class CheckoutMapView extends LinearLayout {

    private final Activity mActivity;
    private Uri mPlace;

    public CheckoutMapView(Context context, MobileAppSession session, Activity activity) {
        super(context);
        mActivity = activity;
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_checkout_map, this);
        setOnClickListener(view -> openPlace());
    }

    public void setMap(MobileAppSession session) {
        CustomerAddress address = session.getCurrentDeliveryAddress();
        StoreProfile store = session.getStoreProfile();
        String label;
        if (session.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY && address != null) {
            // the parts the address has (a hotspot's has no street)
            label = Stream.of(address.getStreet(), address.getCity()).filter(Objects::nonNull).collect(Collectors.joining(", "));
            mPlace = Uri.parse("geo:0,0?q=" + Uri.encode(label));
        } else if (store != null) {
            label = store.getAddressDescription();
            StoreCoordinates coordinates = store.getStoreCoordinates();
            mPlace = coordinates != null && coordinates.getStoreLatitude() != null
                    ? Uri.parse("geo:" + coordinates.getStoreLatitude() + "," + coordinates.getStoreLongitude())
                    : Uri.parse("geo:0,0?q=" + Uri.encode(String.valueOf(label)));
        } else {
            label = "";
        }
        ((TextView) findViewById(R.id.checkout_map_tv_place)).setText(label);
    }

    private void openPlace() {
        if (mPlace == null) {
            return;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, mPlace));
        } catch (ActivityNotFoundException e) {
            // No maps app: the label stays the only map.
        }
    }
}
