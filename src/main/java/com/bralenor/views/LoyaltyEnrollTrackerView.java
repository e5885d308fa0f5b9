package com.bralenor.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerel.R;

/**
 * The tracker's invitation to join the loyalty program: a text (the campaign's, or the default
 * one) and a join button; taps on either go to the listener.
 */
public class LoyaltyEnrollTrackerView extends LinearLayout {

    public interface OnLoyaltyTrackerViewClickListener {
        void onButtonClicked();

        void onTextClicked();
    }

    private final TextView mMessage;

    public LoyaltyEnrollTrackerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_loyalty_enroll_tracker, this);
        mMessage = findViewById(R.id.loyalty_enroll_tracker_tv_message);
    }

    public void init() {
        mMessage.setText(R.string.widgets_loyalty_enroll_tracker_message);
    }

    public void bind(String message) {
        mMessage.setText(message);
    }

    public void setOnTextClickListener(OnLoyaltyTrackerViewClickListener listener) {
        mMessage.setOnClickListener(view -> listener.onTextClicked());
        findViewById(R.id.loyalty_enroll_tracker_btn_join).setOnClickListener(view -> listener.onButtonClicked());
    }
}
