package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerel.R;

/**
 * The loyalty card of the cart and the menu: a title over the holder that the loyalty widget
 * fragment goes into.
 */
public class CartLoyaltyWidgetView extends LinearLayout {

    private final TextView mTitle;

    public CartLoyaltyWidgetView(Context context) {
        this(context, null);
    }

    public CartLoyaltyWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_cart_loyalty_widget, this);
        mTitle = findViewById(R.id.cart_loyalty_widget_tv_title);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void hideTitleText() {
        mTitle.setVisibility(View.GONE);
    }
}
