/*
 * Shows a checkout tip picker whose radio buttons set either a percentage or, for small orders, a
 * fixed dollar tip, plus a custom amount editor that takes the radio group's place while open.
 * onAfterViews binds the views and decides the mode once. Every selection or edit then funnels
 * into updateOrderTotal or updateOrderTotalDollarTip, which read the order total from the session,
 * refresh the summary lines, run the over-limit check and report the new amount to the Listener.
 * The static helpers are entry points for the click and editor routers, and setTipsViewVisibility
 * saves and restores the selection when the section is hidden and shown again.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.NumberUtil;
import com.bralenor.bot.EditorActionRouter;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.GiftCardHelper;
import com.bralenor.utils.FormatUtil;
import com.vallerel.R;

/**
 * View to handle tips at checkout screen
 */
public class TipsAtCheckoutView extends BaseLinearLayout implements RadioGroup.OnCheckedChangeListener {
    /**
     * Maximum order total for which tips are shown as dollar amounts
     */
    private static final int MAX_ORDER = 15;

    /**
     * Maximum custom tip percentage allowed
     */
    private static final int MAX_TIP_PERCENTAGE = 400;
    /**
     * Passed as a zero percentage, which makes updateOrderTotal hide the amount summary.
     */
    public static final double NO_TIP = 0.0;
    /**
     * Fixed tips used instead of percentages when isTipDollar is set; the 30, 25, 20 and 15
     * percent buttons map to 5, 4, 3 and 2 dollars in that order.
     */
    private static final int TIP_FIVE_DOLLAR = 5;
    private static final int TIP_FOUR_DOLLAR = 4;
    private static final int TIP_THREE_DOLLAR = 3;
    private static final int TIP_TWO_DOLLAR = 2;
    private static final int PERCENTAGE_10 = 10;
    private static final int PERCENTAGE_15 = 15;
    private static final int PERCENTAGE_20 = 20;
    private static final int PERCENTAGE_25 = 25;
    private static final int PERCENTAGE_30 = 30;

    private RadioGroup mRadioGroup;
    private View mCustomTipEnterContainer;
    private TipsEditText mTipAmountEditText;

    private TextView mTipsOrderTotalTv;
    private TextView mTipsTipAmountTv;
    private TextView mTipsTipTotalTv;
    private TextView mTipErrorView;
    private TextView mTvLabelMessage;
    private TextView mTvLabelHint;

    /**
     * Tips amount container
     */
    private View mTipsAmountContainer;

    /**
     * Custom tip radio button
     */
    private RadioButton mCustomRB;
    /**
     * Labels for the custom tip option before and after an amount is added
     */
    private int mCustomTipLabel;
    private int mCustomTipAddedLabel;
    /**
     * Last tip in currency as reported to the listener; both update paths set it, and
     * setTipsViewVisibility resets it to 0.
     */
    private double mTipAmount;
    /**
     * Decided once in onAfterViews from the order total at that moment; true only when an amounts
     * breakdown exists and its total is 15 or less.
     */
    private boolean isTipDollar;

    /**
     * Stores the previous string custom tip amount being displayed to avoid looping
     */
    private String mTipPreviousCustomAmount = "";

    /**
     * Radio button id saved when the section is hidden; -1 means nothing was saved, which makes
     * checkDefault clear the selection instead of restoring one.
     */
    int checked=-1;


    /**
     * Listener for listening change in tip amount
     */
    public static interface Listener {
        /**
         * Called when tip amount changed
         * @param amount the tip amount
         */
        public void onTipAmountChanged(double amount);

        /**
         * Called when the tip error state changes
         * @param isError true if the tip amount is above the defined limit
         */
        public void onTipError(boolean isError);
    }

    private Listener mListener;


    public TipsAtCheckoutView(Context context) {
        super(context);
    }

    public TipsAtCheckoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsAtCheckoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets view listener
     *
     * @param listener
     */
    public void setViewListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Sets Contactless information
     * @param phone
     */
    public void showContactless(String phone) {
        // A non-blank phone replaces the main label and hides the hint; otherwise the default
        // label and the hint come back.
        if(StringUtil.isNotBlank(phone)){
            mTvLabelMessage.setText(phone);
            mTvLabelHint.setVisibility(GONE);
        }else{
            mTvLabelMessage.setText(R.string.checkout_tips_label_main);
            mTvLabelHint.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the current tip amount.
     * @return tips value
     */
    public double getTipsAmount() {
        return mTipAmount;
    }

    /**
     * @return true when tip selected
     */
    public boolean isTipSelected() {
        // RadioGroup reports -1 when no button is checked, for example after clearCheck in
        // setTipsViewVisibility.
        return mRadioGroup.getCheckedRadioButtonId() != -1;
    }

    /**
     * These static entry points let the routers and the editor's custom listener reach the private
     * handlers. Confirm and the DONE action close the editor and hide the keyboard; cancel closes
     * it but leaves the keyboard up.
     */
    public static void confirmCustomTip(TipsAtCheckoutView view, View clickedView) {
        view.onCustomTipConfirmRequested(clickedView);
    }

    public static void cancelCustomTip(TipsAtCheckoutView view) {
        view.onCustomTipCancelRequested();
    }

    public static boolean handleCustomTipEditorAction(TipsAtCheckoutView view, TextView textView, int actionId,
                                                      KeyEvent event) {
        return view.onCustomTipEditorAction(textView, actionId, event);
    }

    public static void openCustomTip(TipsAtCheckoutView view, View clickedView) {
        view.onCustomTipOpenRequested(clickedView);
    }

    /**
     * Handles error checking on both regular and split orders.
     * @param tipsAmount the tip amount to be validated.
     * @param orderTotal the order amount to be validated.
     */
    private void handleCustomTipsErrorIfAny(double tipsAmount, double orderTotal) {
        // 400 or more shows the error state, 399 clears it. The value compared is whatever the
        // caller passes: a percentage from updateOrderTotal or a dollar amount from
        // updateOrderTotalDollarTip.
        if (tipsAmount >= MAX_TIP_PERCENTAGE) {
            mTipsTipAmountTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            mCustomRB.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            mCustomTipEnterContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_red_border));
            mTipErrorView.setText(getString(R.string.tip_too_high_error));
            // With a gift card applied, the generic message is replaced by the split-order
            // message, which carries the amount NumberUtil derives from the order total.
            if (new GiftCardHelper(Factory.INSTANCE.getAppManager().getSession()).isGiftCardApplied()) {
                double fourHundredPercentAmount = NumberUtil.getFourHundredPercentAmount(orderTotal);
                mTipErrorView.setText(getString(R.string.split_tip_too_high_error, String
                        .valueOf(fourHundredPercentAmount)));
            }
            mTipErrorView.setVisibility(VISIBLE);

            // The listener is told on every check, not only on a change of state, so it can
            // receive repeated calls with the same value.
            if (null != mListener) {
                mListener.onTipError(true);
            }
            // Tracked each time an over-limit value is applied, which during custom entry can be
            // once per keystroke.
            Analytics.trackEvent(
                    new Analytics.Builder("Checkout").eventName("Tip Amount Exceeded").eventCategory("Error").build());
        } else {
            mTipsTipAmountTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mCustomRB.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mCustomTipEnterContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable
                    .bg_blue_border_rounded));
            mTipErrorView.setVisibility(GONE);

            if (null != mListener) {
                mListener.onTipError(false);
            }
        }
    }

    private boolean onCustomTipEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed; returning false for other actions leaves them to the
        // editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            updateCustomTipDone(true);
            return true;
        }
        return false;
    }

    private void onCustomTipOpenRequested(View clickedView) {
        showCustomTip();
    }

    private void onCustomTipCancelRequested() {
        updateCustomTipDone(false);
    }

    private void onCustomTipConfirmRequested(View clickedView) {
        updateCustomTipDone(true);
    }


    /**
     * Sets a new TextWatcher for tip editor
     */
    private void setCustomTipListener(final TipsEditText tipEditText, final TextView customTipPercentage) {
        // Each text change is normalised and applied at once, so the summary and the percentage
        // label follow typing rather than waiting for confirmation.
        tipEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence newCharSequence, int start, int before, int count) {
                final String newValueString = newCharSequence.toString();
                if (newValueString.equals(mTipPreviousCustomAmount)) {
                    //Ignore when tip amount unchanged
                    // Required to prevent looping when text change programmatically
                    return;
                }

                // Clearing the field resets the percentage label and the summary to zero tip.
                if (newValueString.length() == 0) {
                    // when no value is entered and deleted
                    mTipPreviousCustomAmount = newValueString;
                    updateCustomTipPercentage(0.0, customTipPercentage, newValueString);
                    return;
                }

                String amountString;

                // Text with a decimal point, or three or more digits without one, is reformatted
                // by FormatUtil and written back. One or two digits are used as typed: "12" is
                // parsed as 12.0 with no rewrite.
                if (newValueString.contains(".")) {
                    amountString = FormatUtil.formatStringForCustomTipAmountWithDecimalPoint(newValueString);
                } else if (newValueString.length() <= 2) {
                    // for 2 digits as the string has not decimal point
                    mTipPreviousCustomAmount = newValueString;
                    double value = Double.parseDouble(newValueString);
                    updateCustomTipPercentage(value, customTipPercentage, newValueString);
                    return;
                } else {
                    amountString = FormatUtil.formatStringForCustomTipAmount(newValueString);
                }

                // The watcher detaches itself while writing the reformatted text, so setText does
                // not re-enter onTextChanged. The stored previous value is a second guard for any
                // later callback carrying the same text.
                tipEditText.removeTextChangedListener(this);
                final double value = Double.parseDouble(amountString);

                mTipPreviousCustomAmount = amountString;
                tipEditText.setText(amountString);
                // The caret goes to the end so further digits append; TipsEditText also enforces
                // this.
                tipEditText.setSelection(amountString.length());
                tipEditText.addTextChangedListener(this);
                updateCustomTipPercentage(value, customTipPercentage, amountString);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setUpDigitalTips() {
        mRadioGroup = (RadioGroup) getViewById(R.id.tips_at_checkout_rg);
        // default is set to no tip
        mRadioGroup.check(R.id.tips_at_checkout_rb_no_tip);
        // Attached after the default check so that check does not fire onCheckedChanged, whose
        // summary views are bound only later in onAfterViews.
        mRadioGroup.setOnCheckedChangeListener(this);

        // In dollar mode the four preset buttons are relabelled in place. Their ids stay the same,
        // and onCheckedChanged maps each id to a dollar amount using the same flag.
        if (isTipDollar) {
            ((RadioButton) findViewById(R.id.tips_at_checkout_rb_30)).setText(R.string.digital_tips_tip_dollar_5);
            ((RadioButton) findViewById(R.id.tips_at_checkout_rb_25)).setText(R.string.digital_tips_tip_dollar_4);
            ((RadioButton) findViewById(R.id.tips_at_checkout_rb_20)).setText(R.string.digital_tips_tip_dollar_3);
            ((RadioButton) findViewById(R.id.tips_at_checkout_rb_15)).setText(R.string.digital_tips_tip_dollar_2);
        }

        // The plain label is restored on every radio change; the added label is formatted with the
        // custom amount once the editor closes.
        mCustomTipLabel = R.string.digital_tips_custom_tip;
        mCustomTipAddedLabel = R.string.digital_tips_custom_tip_added;

        mCustomRB = (RadioButton) getViewById(R.id.tips_at_checkout_rb_custom);
    }

    /**
     * Shows custom tip view to allow entry of custom tip amount
     */
    private void showCustomTip() {
        // The editor replaces the radio group. If text remains from an earlier entry, the summary
        // is recomputed from it, so reopening shows the current totals.
        mRadioGroup.setVisibility(GONE);
        mTipAmountEditText.requestFocus();
        mCustomTipEnterContainer.setVisibility(VISIBLE);
        String amount = mTipAmountEditText.getText().toString().trim();
        if (StringUtil.isNotBlank(amount) && getSession().getOrderData().getAmountsBreakdown() != null) {
            double totalAmount = getSession().getOrderData().getAmountsBreakdown().getTotal();
            updateOrderTotal(NumberUtil.getPercentage(totalAmount, amount));
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTipAmountEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hide the custom tip and updates the order total with tip amount
     * @param isDone true to also hide the soft keyboard
     */
    private void updateCustomTipDone(boolean isDone) {
        // Reverses showCustomTip. A non-blank entry becomes the custom button's label and is
        // converted to a percentage of the order total; a blank entry labels the button with a
        // zero price and applies zero tip.
        mCustomTipEnterContainer.setVisibility(GONE);
        mRadioGroup.setVisibility(VISIBLE);

        String amountStr = mTipAmountEditText.getText().toString();

        if (StringUtil.isNotBlank(amountStr)) {
            mCustomRB.setText(getString(mCustomTipAddedLabel, FormatUtil.formatPrice(Double.valueOf(amountStr))));
            if (getSession().getOrderData().getAmountsBreakdown() != null) {
                double totalAmount = getSession().getOrderData().getAmountsBreakdown().getTotal();
                updateOrderTotal(NumberUtil.getPercentage(totalAmount, amountStr));
            }
        } else {

            mCustomRB.setText(getString(mCustomTipAddedLabel, FormatUtil.formatPrice(Double.valueOf(0.0))));
            updateOrderTotal(0);
        }

        // The larger top margin marks the custom state; onCheckedChanged puts the small margin
        // back.
        updateTipsTopMargin(true);

        if (isDone) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Updates tips percentage field
     */
    private void updateCustomTipPercentage(double value, TextView customTipPercentage, String previousCustomTipValue) {

        // A value of zero or less, or no amounts breakdown, hides the percentage label and applies
        // zero tip. The percentage is computed from the string, not from value, and shown
        // truncated to an int: 15.7 displays as 15.
        if(value > 0 && getSession().getOrderData().getAmountsBreakdown() != null) {
            final double totalAmount = getSession().getOrderData().getAmountsBreakdown().getTotal();
            final double percentage = NumberUtil.getPercentage(totalAmount, previousCustomTipValue);
            customTipPercentage.setVisibility(VISIBLE);
            customTipPercentage.setText(getString(R.string.custom_tip_percentage, String.valueOf((int) percentage)));
            updateOrderTotal(percentage);
        }
        else {
            customTipPercentage.setText(getString(R.string.custom_tip_percentage, String.valueOf(0)));
            updateOrderTotal(0);
            customTipPercentage.setVisibility(GONE);
        }
    }


    /**
     * Calculates the order percentage and updates tips view container
     * @param tipPercentage
     */
    private void updateOrderTotal(double tipPercentage) {
        // Nothing to update without an amounts breakdown
        if (getSession().getOrderData().getAmountsBreakdown() == null) {
            return;
        }

        // The tip amount comes from FormatUtil using the total and the percentage, and the total
        // line adds it to the order total: a total of 20.00 with a 3.00 tip shows 23.00. The
        // percentage in the tip line is truncated to an int.
        double totalAmount = getSession().getOrderData().getAmountsBreakdown().getTotal();
        double tipAmount = FormatUtil.getPercentageAmountWithTwoDecimals(totalAmount, tipPercentage);
        mTipsOrderTotalTv.setText(getContext().getString(R.string.tips_order_total, FormatUtil
                .formatPrice(totalAmount)));
        mTipsTipAmountTv.setText(getContext().getString(R.string.tips_order_tip, String.valueOf((int)tipPercentage),
                FormatUtil.formatPrice(tipAmount)));

        mTipsTipTotalTv.setText(getString(R.string.tips_order_total_total, FormatUtil
                .formatPrice(Double.valueOf(totalAmount + tipAmount))));

        // The error state is recomputed before the amount is stored, so the listener hears
        // onTipError ahead of onTipAmountChanged.
        handleCustomTipsErrorIfAny(tipPercentage, totalAmount);

        // A zero percentage hides the summary container, whereas the dollar path always shows it.
        if (tipPercentage == 0) {
            mTipsAmountContainer.setVisibility(GONE);
        } else {
            mTipsAmountContainer.setVisibility(VISIBLE);
        }

        mTipAmount = tipAmount;

        if (mListener != null) {
            mListener.onTipAmountChanged(tipAmount);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // label stays null for ids with no branch, such as -1 from clearCheck, so no total is
        // updated and no tap is tracked then.
        String label = null;

        // Every selection change resets the custom button to its plain label and the small margin,
        // dropping any custom amount shown on it.
        mCustomRB.setText(mCustomTipLabel);
        updateTipsTopMargin(false);

        if (checkedId == R.id.tips_at_checkout_rb_no_tip) {
            updateOrderTotal(NO_TIP);
            label = "No Tip";
        } else if (checkedId == R.id.tips_at_checkout_rb_30) {
            if (isTipDollar) {
                updateOrderTotalDollarTip(TIP_FIVE_DOLLAR);
                label = "Tip 5.00";
            } else {
                updateOrderTotal(PERCENTAGE_30);
                label = "Tip percentage 30";
            }

        } else if (checkedId == R.id.tips_at_checkout_rb_25) {
            if (isTipDollar) {
                updateOrderTotalDollarTip(TIP_FOUR_DOLLAR);
                label = "Tip 4.00";
            } else {
                updateOrderTotal(PERCENTAGE_25);
                label = "Tip percentage 25";
            }

        } else if (checkedId == R.id.tips_at_checkout_rb_20) {
            if (isTipDollar) {
                updateOrderTotalDollarTip(TIP_THREE_DOLLAR);
                label = "Tip 3.00";
            } else {
                updateOrderTotal(PERCENTAGE_20);
                label = "Tip percentage 20";
            }
        } else if (checkedId == R.id.tips_at_checkout_rb_15) {
            if (isTipDollar) {
                updateOrderTotalDollarTip(TIP_TWO_DOLLAR);
                label = "Tip 2.00";
            } else {
                updateOrderTotal(PERCENTAGE_15);
                label = "Tip percentage 15";
            }
        } else if (checkedId == R.id.tips_at_checkout_rb_custom) {
           // Selecting custom only logs the tap. The click listener set in onAfterViews opens the
           // editor, and the amount is applied when the editor closes.
           label = "Custom Tip";
        }
        if (label != null) {
            com.bralenor.analytics.AnalyticsShortcuts.trackTap("Checkout", label);
        }
    }

    /**
     * Calculates the order percentage and updates tips view container
     * @param tipDollar
     */
    private void updateOrderTotalDollarTip(double tipDollar) {
        // Nothing to update without an amounts breakdown
        if (getSession().getOrderData().getAmountsBreakdown() == null) {
            return;
        }

        // Builds the same summary as updateOrderTotal but with a fixed amount: a total of 12.00
        // with the 3 dollar button shows a tip total of 15.00.
        double totalAmount = getSession().getOrderData().getAmountsBreakdown().getTotal();

        mTipsOrderTotalTv.setText(getContext().getString(R.string.tips_order_total, FormatUtil
                .formatPrice(totalAmount)));
        mTipsTipAmountTv.setText(getContext().getString(R.string.tip_dollar_tip,
                FormatUtil.formatPrice(Double.valueOf(tipDollar))));

        mTipsTipTotalTv.setText(getString(R.string.tips_order_total_total, FormatUtil
                .formatPrice(Double.valueOf(totalAmount + tipDollar))));

        handleCustomTipsErrorIfAny(tipDollar, totalAmount);

        mTipAmount = tipDollar;
        mTipsAmountContainer.setVisibility(VISIBLE);

        if (mListener != null) {
            mListener.onTipAmountChanged(tipDollar);
        }
    }

    @Override
    protected void onAfterViews() {
        // isTipDollar must be set before setUpDigitalTips, which relabels the buttons from it. A
        // total of 15.00 gives dollar tips, 15.01 gives percentages.
        Session session = Factory.appManager.getSession();
        isTipDollar = session.getOrderData().getAmountsBreakdown() != null && session.getOrderData().getAmountsBreakdown().getTotal() <= MAX_ORDER;

        setUpDigitalTips();

        // Router index 0 opens the custom editor; index 1, on the arrow icon below, confirms it.
        mCustomRB.setOnClickListener(new TipsClickRouter(this, 0));

        mTipAmountEditText = findViewById(R.id.tips_at_checkout_et_amount);
        mTipAmountEditText.setOnEditorActionListener(new EditorActionRouter(this, 8));
        // The editor's custom listener closes the editor as a cancel, which still applies the
        // typed amount but leaves the keyboard open.
        mTipAmountEditText.setCustomListener(() -> cancelCustomTip(this));

        mTipErrorView = findViewById(R.id.tips_at_checkout_tv_high_error);
        mCustomTipEnterContainer = findViewById(R.id.tips_at_checkout_ll_custom_container);

        mTipsAmountContainer = getViewById(R.id.tips_at_checkout_ll_tips_amount_container);
        mTipsOrderTotalTv = findViewById(R.id.tips_at_checkout_tv_tips_order_total);
        mTipsTipAmountTv = findViewById(R.id.tips_at_checkout_tv_tip_tip_amount);
        mTipsTipTotalTv = findViewById(R.id.tips_at_checkout_tv_tips_total);
        mTvLabelMessage = findViewById(R.id.tips_at_checkout_tv_feeling);
        mTvLabelHint=  findViewById(R.id.tips_at_checkout_tv_tips_label_hint);

        findViewById(R.id.tips_at_checkout_iv_arrow).setOnClickListener(new TipsClickRouter(this, 1));
        TextView customTipPercentage = findViewById(R.id.tips_at_checkout_tv_percentage);

        // The watcher is added only here, once. The length filter caps input at six characters,
        // decimal point included.
        setCustomTipListener(mTipAmountEditText, customTipPercentage);
        mTipAmountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        //if the store is carry out, change the text
        Session currentSession = Factory.appManager.getSession();
        // The title goes into the same text view as mTvLabelMessage, so a later showContactless
        // call overwrites it.
        if(currentSession.getOrderData().getServiceMethod().equals(ServiceMethod.CARRYOUT)){
            TextView title = findViewById(R.id.tips_at_checkout_tv_feeling);
            title.setText(getString(R.string.checkout_tips_carryout)); ;
        }
        else {
            TextView title = findViewById(R.id.tips_at_checkout_tv_feeling);
            title.setText(getString(R.string.checkout_tips_delivery));
        }

        TextView hint = findViewById(R.id.tips_at_checkout_tv_tips_label_hint);
        // The hint starts hidden; showContactless shows it again only for a blank phone.
        hint.setVisibility(GONE);
    }

    /**
     * Sets tips view visibility
     *
     * @param visible true for tips (checkout default), false for gone
     */
    public void setTipsViewVisibility(boolean visible, boolean checkDefault) {
        int visibility = visible ? VISIBLE : GONE;

        // Returning here also skips checkDefault, even when checkDefault is true.
        if (visibility == getVisibility()) {
            // Already set to an similar this state; no change needed
            return;
        }
        // Showing the section checks No Tip, which through onCheckedChanged applies zero tip
        // before checkDefault restores any saved choice.
        if(visibility == VISIBLE){
            mRadioGroup.check(R.id.tips_at_checkout_rb_no_tip);
            mTipsAmountContainer.setVisibility(GONE);
            mTipErrorView.setVisibility(GONE);
        }
        else{
            // Clear any tip error and remember the current selection
            if (null != mListener) {
                mListener.onTipError(false);
            }

            // The current choice is saved before clearCheck, whose -1 callback updates no total.
            checked = mRadioGroup.getCheckedRadioButtonId();
            mRadioGroup.clearCheck();
        }

        // Both directions reset the amount and notify the listener with 0; a restore by
        // checkDefault may then apply a new amount.
        mTipAmount = 0;

        if (mListener != null) {
            mListener.onTipAmountChanged(0);
        }

        setVisibility(visibility);

        if(checkDefault) {
            checkDefault();
        }
    }

    public void checkDefault(){
        // Restoring an id re-runs onCheckedChanged for it and recomputes the total, except the
        // custom id, which only logs a tap.
        if(checked == -1)
            mRadioGroup.clearCheck();
        else
            mRadioGroup.check(checked);
    }



    /**
     * Adjusts top margin based on the given params.
     *
     * @param customSelected true if custom tip is currently selected. false otherwise.
     */
    private void updateTipsTopMargin(boolean customSelected) {
        // Casts to MarginLayoutParams, so the group's parent must supply margin layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRadioGroup.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(customSelected ? R.dimen.common_margin_padding_medium :
                R.dimen.common_margin_padding_xxsmall);
        mRadioGroup.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_tips_at_checkout;
    }
}
