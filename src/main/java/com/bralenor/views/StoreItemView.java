/*
 * Binds a LocatorStore into one row. bindView sets the number, address and phone, hides the status
 * and rewires the info button; bindStoreStatusView runs bindView and then shows open or closed.
 * The protected constructor lets a subclass supply another layout with the same ids.
 */
package com.bralenor.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.vallerel.R;

/**
 * A row of the store list: the store's number in the list, its address and phone, and an info
 * button whose press goes to the row's callback. bindStoreStatusView also shows whether the store
 * is open now.
 */
public class StoreItemView extends LinearLayout {

    private final TextView mNumber;
    private final TextView mAddress;
    private final TextView mPhone;
    private final TextView mStatus;

    public StoreItemView(Context context) {
        this(context, R.layout.view_store_item);
    }

    protected StoreItemView(Context context, @LayoutRes int layout) {
        super(context);
        inflate(context, layout, this);
        mNumber = findViewById(R.id.store_item_tv_number);
        mAddress = findViewById(R.id.store_item_tv_address);
        mPhone = findViewById(R.id.store_item_tv_phone);
        mStatus = findViewById(R.id.store_item_tv_status);
    }

    public void bindView(LocatorStore store, int position, StoreListInfoCallback callback) {
        // Positions start at 0 and the shown numbers start at 1, so position 4 shows "5".
        mNumber.setText(String.valueOf(position + 1));
        mAddress.setText(store.getAddressDescription());
        mPhone.setText(store.getPhone());
        // Hidden here so a row first bound with a status and later bound by plain bindView does
        // not keep the old status.
        mStatus.setVisibility(GONE);
        selectStore(callback);
    }

    public void bindStoreStatusView(LocatorStore store, int position, StoreListInfoCallback callback) {
        // Must run first, because bindView hides the status that the next lines set and show.
        bindView(store, position, callback);
        mStatus.setText(store.isOpen() ? R.string.store_item_open : R.string.store_item_closed);
        mStatus.setVisibility(VISIBLE);
    }

    private void selectStore(StoreListInfoCallback callback) {
        // Each bind replaces the button's listener, so only the callback from the latest bind is
        // called.
        findViewById(R.id.store_item_btn_info).setOnClickListener(v -> showInfo(callback, v));
    }

    public static void showInfo(StoreListInfoCallback callback, View view) {
        callback.onInfoClicked();
    }

    public interface StoreListInfoCallback {
        void onInfoClicked();
    }
}
