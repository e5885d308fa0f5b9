/*
 * Inflates the card with a vertical orientation and fills its three text views from a StoreProfile
 * each time setStoreInfo is called.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.vallerel.R;

/**
 * The order timing screen's store card: the store's name, address and phone number.
 */
public class StoreInfoView extends LinearLayout {

    public StoreInfoView(Context context) {
        // Chains to the two-argument constructor, so views created in code and inflated from XML
        // share one setup.
        this(context, null);
    }

    public StoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_store_info, this);
    }

    /**
     * Looks up the views on every call and overwrites all three texts, so each call fully replaces
     * the previous store.
     */
    public void setStoreInfo(StoreProfile storeProfile) {
        ((TextView) findViewById(R.id.store_info_tv_name)).setText(storeProfile.getStoreName());
        ((TextView) findViewById(R.id.store_info_tv_address)).setText(storeProfile.getAddressDescription());
        ((TextView) findViewById(R.id.store_info_tv_phone)).setText(storeProfile.getPhoneNumber());
    }
}
