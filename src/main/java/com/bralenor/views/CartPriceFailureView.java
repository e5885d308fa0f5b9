package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vallerel.R;

/**
 * The cart's notice that the order could not be priced; the cart shows it and a pull down prices
 * again.
 */
public class CartPriceFailureView extends LinearLayout {

    public CartPriceFailureView(Context context) {
        this(context, null);
    }

    public CartPriceFailureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_cart_price_failure, this);
    }
}
