/*
 * Shows a title and a sideways list of products through one UpsellBarAdapter made in the
 * constructor. bind gives the adapter a new product list and replaces the item click handler. That
 * handler reports the tapped position together with the list passed to the same bind.
 */
package com.bralenor.views.upsell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bralenor.adapters.UpsellBarAdapter;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.views.HorizontalListView;
import com.vallerel.R;

import java.util.List;

/**
 * A titled sideways list of upsell products; a tap on one goes to the listener with its position
 * and the list shown.
 */
public class UpsellBarView extends LinearLayout {

    private final UpsellBarAdapter mAdapter;
    private final HorizontalListView mList;

    public interface OnUpsellBarClickedListener {
        void onUpsellBarItemClicked(int position, List<Product> products);
    }

    public UpsellBarView(Context context) {
        this(context, null);
    }

    public UpsellBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_upsell_bar, this);
        mList = findViewById(R.id.upsell_bar_list);
        mAdapter = new UpsellBarAdapter(context);
        mList.setAdapter(mAdapter);
    }

    public void bind(List<Product> products, OnUpsellBarClickedListener listener) {
        mAdapter.updateList(products);
        // The lambda captures this call's products, so a click reports the list from the latest
        // bind, the same list the adapter was given.
        mList.setOnItemClickListener((view, position) -> handleItemClick(listener, products, view, position));
    }

    public static void handleItemClick(OnUpsellBarClickedListener listener, List products, View view, int position) {
        // With a null listener, clicks do nothing.
        if (listener != null) {
            listener.onUpsellBarItemClicked(position, products);
        }
    }
}
