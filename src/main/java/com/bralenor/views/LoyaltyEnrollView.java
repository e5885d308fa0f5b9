/*
 * Holds the enroll offer's views and keeps the terms link in step with the enroll box. The bind
 * overloads set the texts, the box's visibility and, optionally, its starting state. The static
 * handlers receive the view explicitly and either forward a tap to the EventListener or change the
 * terms link and the box. isEnrollChecked always reads the check box, so in the A/B layout the
 * switch's state has to be copied onto the box for that answer to be right.
 */
package com.bralenor.views;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerel.R;

/**
 * The offer to join the loyalty program on the checkout and create-profile screens: a title, a
 * summary, an info icon, the enroll check box (or, for the A/B layout, a switch that drives it)
 * and the terms link, shown while the box is checked. Taps go to the EventListener.
 */
public class LoyaltyEnrollView extends LinearLayout {

    public interface EventListener {
        void onLoyaltyTermsClick();

        void onLoyaltyInfoClick();

        void onLoyaltyCheckBoxClick();
    }

    private final TextView mTitle;
    private final TextView mSummary;
    private final CheckBox mCheckBox;
    private final CompoundButton mAbSwitch;
    private final View mTerms;
    /**
     * May stay null; each forwarding handler checks it first, so taps before setEventListener are
     * dropped.
     */
    private EventListener mEventListener;

    public LoyaltyEnrollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_loyalty_enroll, this);
        mTitle = findViewById(R.id.loyalty_enroll_tv_title);
        mSummary = findViewById(R.id.loyalty_enroll_tv_summary);
        mCheckBox = findViewById(R.id.loyalty_enroll_cb);
        mAbSwitch = findViewById(R.id.loyalty_enroll_sw_ab);
        mTerms = findViewById(R.id.loyalty_enroll_tv_terms);
        // The click listeners get indexes 0 for info, 1 for terms, 2 for the check box and 3 for
        // the summary; the checked-change listeners get 0 for the box and 1 for the switch.
        findViewById(R.id.loyalty_enroll_iv_info).setOnClickListener(new LoyaltyEnrollClickListener(this, 0));
        mTerms.setOnClickListener(new LoyaltyEnrollClickListener(this, 1));
        mCheckBox.setOnClickListener(new LoyaltyEnrollClickListener(this, 2));
        mSummary.setOnClickListener(new LoyaltyEnrollClickListener(this, 3));
        mCheckBox.setOnCheckedChangeListener(new LoyaltyEnrollCheckedListener(this, 0));
        mAbSwitch.setOnCheckedChangeListener(new LoyaltyEnrollCheckedListener(this, 1));
    }

    public void bind(String summary, boolean showCheckBox) {
        mSummary.setText(summary);
        mCheckBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The terms link shows only when the box is both shown and checked; for example,
        // showCheckBox false hides the link even when the box is checked.
        mTerms.setVisibility(showCheckBox && mCheckBox.isChecked() ? View.VISIBLE : View.GONE);
    }

    public void bind(String summary, String title, boolean showCheckBox) {
        mTitle.setText(title);
        // The title is set first; the two-argument bind then handles the summary, the box and the
        // terms.
        bind(summary, showCheckBox);
    }

    public void bind(String summary, boolean showCheckBox, boolean preselect) {
        // Both controls get the preselect state, so either layout starts the same, and the bind
        // that follows shows the terms link from that state.
        mCheckBox.setChecked(preselect);
        mAbSwitch.setChecked(preselect);
        bind(summary, showCheckBox);
    }

    /**
     * The A/B layout: a switch stands for the check box, which it keeps in step.
     */
    public void setupForLoyaltyAb() {
        // The check box is hidden but still holds the enroll state that isEnrollChecked returns.
        mAbSwitch.setVisibility(View.VISIBLE);
        mCheckBox.setVisibility(View.GONE);
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public boolean isEnrollChecked() {
        return mCheckBox.isChecked();
    }

    public static void onFirstClick(LoyaltyEnrollView view, View clicked) {
        // Forwards a tap to onLoyaltyInfoClick; the tapped view is not used.
        if (view.mEventListener != null) {
            view.mEventListener.onLoyaltyInfoClick();
        }
    }

    public static void onSecondClick(LoyaltyEnrollView view, View clicked) {
        if (view.mEventListener != null) {
            view.mEventListener.onLoyaltyTermsClick();
        }
    }

    public static void onThirdClick(LoyaltyEnrollView view, View clicked) {
        if (view.mEventListener != null) {
            view.mEventListener.onLoyaltyCheckBoxClick();
        }
    }

    /**
     * A tap on the summary works as a tap on the check box.
     */
    public static void onFourthClick(LoyaltyEnrollView view, View clicked) {
        // A hidden box ignores taps on the summary; performClick toggles the box and runs its
        // click listener, as a real tap would.
        if (view.mCheckBox.getVisibility() == View.VISIBLE) {
            view.mCheckBox.performClick();
        }
    }

    public static void onFirstCheckedChanged(LoyaltyEnrollView view, CompoundButton button, boolean isChecked) {
        // The terms link is shown exactly while the given state is checked.
        view.mTerms.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    public static void onSecondCheckedChanged(LoyaltyEnrollView view, CompoundButton button, boolean isChecked) {
        // Copies the given state onto the check box, which isEnrollChecked reads.
        view.mCheckBox.setChecked(isChecked);
    }
}
