package com.bralenor.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.vallerel.R;

/**
 * A row of the loyalty points history: the activity and its points.
 */
public class LoyaltyHistoryRowView extends LinearLayout {

    public LoyaltyHistoryRowView(Context context) {
        super(context);
        inflate(context, R.layout.view_loyalty_history_row, this);
    }
}
