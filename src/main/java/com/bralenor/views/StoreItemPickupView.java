package com.bralenor.views;

import android.content.Context;

import com.vallerel.R;

/**
 * The store-list row of the pickup store list.
 */
public class StoreItemPickupView extends StoreItemView {

    public StoreItemPickupView(Context context) {
        super(context, R.layout.view_store_item_pickup);
    }
}
