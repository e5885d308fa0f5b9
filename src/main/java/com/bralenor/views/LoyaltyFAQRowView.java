package com.bralenor.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.vallerel.R;

/**
 * A row of the loyalty FAQ: a question whose tap shows or hides its answer.
 */
public class LoyaltyFAQRowView extends LinearLayout {

    public LoyaltyFAQRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_loyalty_faq_row, this);
        findViewById(R.id.loyalty_faq_row_tv_question).setOnClickListener(view -> toggleAnswer(this, view));
    }

    public static void toggleAnswer(LoyaltyFAQRowView row, View view) {
        View answer = row.findViewById(R.id.loyalty_faq_row_tv_answer);
        answer.setVisibility(answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
