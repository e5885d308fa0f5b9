/*
 * Inflates the card and gives the banner, the pie image, the redeem button and the retry button
 * each a click listener built with this widget and an index from 0 to 3. The static handlers look
 * up the listener and call its matching method. The listener is never stored: listener() reads it
 * from the widget's context on every tap, so taps reach the hosting screen only while that context
 * implements LoyaltyWidgetListener.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallerel.R;

/**
 * The small loyalty card of the home and profile screens: the banner, the pie image, the redeem
 * button and, after a failed load, a retry button. Taps go to the screen that holds it, which
 * implements LoyaltyWidgetListener.
 */
public class LoyaltyMicroWidget extends LinearLayout {

    public interface LoyaltyWidgetListener {
        void onLoyaltyBannerClick();

        void onPieImageRedeemButtonClick();

        void onRedeemButtonClick();

        void onRetryButtonClick();
    }

    public LoyaltyMicroWidget(Context context) {
        // Chains to the two-argument constructor, so widgets created in code and inflated from XML
        // share one setup.
        this(context, null);
    }

    public LoyaltyMicroWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_loyalty_micro_widget, this);
        // Index 0 is the banner, 1 the pie image, 2 the redeem button and 3 the retry button.
        findViewById(R.id.loyalty_micro_widget_tv_banner).setOnClickListener(new LoyaltyMicroWidgetClickListener(this, 0));
        findViewById(R.id.loyalty_micro_widget_iv_pie).setOnClickListener(new LoyaltyMicroWidgetClickListener(this, 1));
        findViewById(R.id.loyalty_micro_widget_btn_redeem).setOnClickListener(new LoyaltyMicroWidgetClickListener(this, 2));
        findViewById(R.id.loyalty_micro_widget_btn_retry).setOnClickListener(new LoyaltyMicroWidgetClickListener(this, 3));
    }

    private LoyaltyWidgetListener listener() {
        // Returns null instead of failing a cast when the context does not implement the
        // interface.
        return getContext() instanceof LoyaltyWidgetListener ? (LoyaltyWidgetListener) getContext() : null;
    }

    public static void onFirstClick(LoyaltyMicroWidget widget, View view) {
        // Every handler checks for null first, so taps are ignored when the context is not a
        // listener.
        if (widget.listener() != null) {
            widget.listener().onLoyaltyBannerClick();
        }
    }

    public static void onSecondClick(LoyaltyMicroWidget widget, View view) {
        if (widget.listener() != null) {
            widget.listener().onPieImageRedeemButtonClick();
        }
    }

    public static void onThirdClick(LoyaltyMicroWidget widget, View view) {
        if (widget.listener() != null) {
            widget.listener().onRedeemButtonClick();
        }
    }

    public static void onFourthClick(LoyaltyMicroWidget widget, View view) {
        if (widget.listener() != null) {
            widget.listener().onRetryButtonClick();
        }
    }
}
