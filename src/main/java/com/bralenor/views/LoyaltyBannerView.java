package com.bralenor.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerel.R;

/**
 * The home screen's loyalty banner. Its type picks the text: 0 anonymous first-time, 1 anonymous
 * returning, 2 profiled but not enrolled, 3 new loyalty member. A tap hands the type to the
 * listener.
 */
public class LoyaltyBannerView extends LinearLayout {

    public interface LoyaltyBannerListener {
        void onLoyaltyBannerClick(int loyaltyBannerType);
    }

    public LoyaltyBannerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_loyalty_banner, this);
    }

    public void bindView(int loyaltyBannerType, LoyaltyBannerListener listener) {
        String[] messages = getResources().getStringArray(R.array.widgets_loyalty_banner_messages);
        String[] actions = getResources().getStringArray(R.array.widgets_loyalty_banner_actions);
        ((TextView) findViewById(R.id.loyalty_banner_tv_message)).setText(messages[loyaltyBannerType]);
        TextView action = findViewById(R.id.loyalty_banner_btn_action);
        action.setText(actions[loyaltyBannerType]);
        setOnClickListener(view -> onBannerClicked(listener, loyaltyBannerType, view));
        action.setOnClickListener(view -> onBannerClicked(listener, loyaltyBannerType, view));
    }

    public static void onBannerClicked(LoyaltyBannerListener listener, int loyaltyBannerType, View view) {
        listener.onLoyaltyBannerClick(loyaltyBannerType);
    }
}
