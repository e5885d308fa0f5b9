/*
 * Shows one saved credit card in checkout with its image, a detail line, an optional divider and,
 * where it applies, an expired button or a selection radio. bindData fills the row and then takes
 * one of two paths: an expired card gets an edit button, while a card the store accepts gets a
 * freshly inflated radio button restored to the helper's saved selection. When the radio handler
 * runs with a new checked state, it notifies the Listener and, if bindData was told a CVV is
 * required, opens CVV entry. CVV entry shows the container, records the expected digit count on
 * the hint and attaches a watcher that hides the hint once that count is typed.
 * getSelectedCCCvvIfAny reads the typed CVV only while the container is visible, and
 * clearSelection resets the row.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.common.BaseRelativeLayout;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.PaymentHelper;
import com.bralenor.storecheckin.duc.fragments.CustomerVehicleInputClickListener;
import com.bralenor.utils.CreditCardHelper;
import com.vallerel.R;

public class CreditCardRowView extends BaseRelativeLayout {
    /**
     * These lengths match the tags 4 and 3 that handleCvvRequirement writes on mCVVText for
     * American Express cards and for all other cards.
     */
    private static final int CVV_AMEX_LENGTH = 4;
    private static final int CVV_LENGTH = 3;
    private EditText mCVVEditText;
    /**
     * This is the hint label whose tag carries the expected digit count as an Integer; getTag
     * returns null until handleCvvRequirement sets it.
     */
    private TextView mCVVText;
    private TextView mCardDetailView;
    private TextView mCardDisabledTV;
    private Button mCardExpiredButton;
    private ImageView mCardImageView;
    private LinearLayout mCvvContainer;
    private View mDivider;
    /**
     * Set by bindData; handleEditCardClick and handleCreditCardRadioChecked call it without a null
     * check, so both depend on bindData having run.
     */
    private Listener mListener;
    /**
     * Created only for cards that are neither expired nor rejected by the store, so it can be
     * null, which is why clearSelection checks it.
     */
    private RadioButton mRadioButton;
    /**
     * Null until the first CVV prompt.
     */
    private CvvTextWatcher mCvvTextWatcher;

    /**
     * onCreditCardSelected receives this row, so the caller can read getSelectedCCCvvIfAny from it
     * or call clearSelection on it.
     */
    public interface Listener {
        void onCreditCardSelected(CreditCardRowView creditCardRowView);

        void onEditCreditCardClicked();
    }

    // Hides the CVV hint once the expected number of digits (stored as the hint's tag) is entered.
    private class CvvTextWatcher implements TextWatcher {
        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable editable) {
        }

        private CvvTextWatcher() {
        }

        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // For an Amex card the tag is 4: "123" keeps the hint visible, "1234" hides it, and
            // deleting back to "123" shows it again; only an exact length match hides the hint.
            if (charSequence.length() == ((Integer) CreditCardRowView.this.mCVVText.getTag()).intValue()) {
                CreditCardRowView.this.mCVVText.setVisibility(View.GONE);
            } else {
                CreditCardRowView.this.mCVVText.setVisibility(View.VISIBLE);
            }
        }
    }

    public CreditCardRowView(Context context) {
        super(context);
    }

    /**
     * Chooses a label and then appends warnings; e.g. a default card named "Work" gets "Work" plus
     * a space and the primary-card tag, and a card with a blank name gets the unsaved_card text
     * instead of any name.
     */
    private String buildCreditCardDetails(CreditCardPayment creditCardPayment, PaymentHelper paymentHelper) {
        String string;
        if (StringUtil.isBlank(creditCardPayment.getName())) {
            string = getString(R.string.unsaved_card);
        } else if (creditCardPayment.isDefault()) {
            string = creditCardPayment.getName() + " " + getString(R.string.card_primary_card_tag);
        } else {
            string = creditCardPayment.getName();
        }
        StringBuilder sb = new StringBuilder();
        // credit_card_detail is formatted with the label and the last four digits; bindData passes
        // the result through Html.fromHtml, so markup in these string resources is rendered.
        sb.append(getContext().getString(R.string.credit_card_detail, string, creditCardPayment.getLastFour()));
        // Warnings are appended in order, so a card that is both expired and not accepted shows
        // the expired note first.
        if (paymentHelper.isCreditCardExpired(creditCardPayment)) {
            sb.append(getString(R.string.credit_card_expired));
        }
        if (!paymentHelper.doesStoreAcceptThisCardType(creditCardPayment.getCardType())) {
            sb.append(getString(R.string.store_doesnt_accept_card));
        }
        return sb.toString();
    }

    /**
     * The length tag is set before the watcher is attached so the first text change finds it. A
     * single CvvTextWatcher is attached to the field, however many times this is called.
     */
    private void handleCvvRequirement(CreditCardPayment creditCardPayment) {
        // Each call logs a tap event, so every selection of a card that needs a CVV is counted
        // again.
        com.bralenor.analytics.AnalyticsShortcuts.trackTap("Checkout", "CVV Requested");
        this.mCvvContainer.setVisibility(View.VISIBLE);
        ((InputMethodManager) getContext().getSystemService("input_method")).toggleSoftInput(1, 0);
        // Only AMERICAN_EXPRESS gets the four-digit tag and its own hint text; every other card
        // type gets three digits.
        if (creditCardPayment.getCardType() == CreditCardType.AMERICAN_EXPRESS) {
            this.mCVVText.setTag(4);
            this.mCVVText.setText(R.string.cvv_amex_text);
        } else {
            this.mCVVText.setTag(3);
            this.mCVVText.setText(R.string.cvv_text);
        }
        this.mCVVEditText.requestFocus();
        if (this.mCvvTextWatcher == null) {
            this.mCvvTextWatcher = new CvvTextWatcher();
            this.mCVVEditText.addTextChangedListener(this.mCvvTextWatcher);
        }
    }

    /**
     * The clicked view is ignored; the Listener decides how to edit the card.
     */
    private void handleEditCardClick(View view) {
        this.mListener.onEditCreditCardClicked();
    }

    /**
     * isChecked is the new checked state, so unchecking is ignored. cvvRequired is the flag from
     * bindData. The listener is told of the selection before the CVV field is shown.
     */
    private void handleCreditCardRadioChecked(boolean cvvRequired, CreditCardPayment creditCardPayment, CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        this.mListener.onCreditCardSelected(this);
        if (cvvRequired) {
            handleCvvRequirement(creditCardPayment);
        }
    }

    /**
     * showDivider shows the bottom divider and cvvRequired requires a CVV on selection. Expired
     * cards return early without a radio button, so they can never be selected. Store-rejected
     * cards also get no radio button.
     */
    public void bindData(MobileAppSession mobileAppSession, PaymentHelper paymentHelper, CreditCardPayment creditCardPayment, boolean showDivider, boolean cvvRequired, @NonNull Listener listener) {
        // mListener is assigned first, so any callback fired later in this method, such as one
        // from setChecked, already finds it.
        this.mListener = listener;
        this.mCardImageView.setImageResource(CreditCardHelper.determineCardImage(creditCardPayment.getCardType()));
        this.mCardDetailView.setText(Html.fromHtml(buildCreditCardDetails(creditCardPayment, paymentHelper)));
        this.mDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        // The expired check runs before the store-acceptance check, so an expired card that the
        // store also rejects shows only the expired button.
        if (paymentHelper.isCreditCardExpired(creditCardPayment)) {
            this.mCardExpiredButton.setVisibility(View.VISIBLE);
            this.mCardExpiredButton.setOnClickListener(new CustomerVehicleInputClickListener(this, 25));
            // When card saving is off, the expired button is disabled and greyed out and
            // mCardDisabledTV is shown; either way the method ends here.
            if (!OrderUtil.isAllowCardSaving(mobileAppSession)) {
                this.mCardExpiredButton.setEnabled(false);
                this.mCardExpiredButton.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_down));
                this.mCardExpiredButton.setBackground(null);
                this.mCardDisabledTV.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (paymentHelper.doesStoreAcceptThisCardType(creditCardPayment.getCardType())) {
            // The container is emptied first, so rebinding the row replaces the old radio button
            // instead of adding a second one.
            ViewGroup viewGroup = (RelativeLayout) findViewById(R.id.credit_card_row_rl_button_container);
            viewGroup.removeAllViews();
            // It is inflated with no parent, so the XML root's layout params are dropped and the
            // container's default params apply when addView attaches it.
            this.mRadioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_credicard_radiobutton, (ViewGroup) null);
            // The checked listener is attached before setChecked below, so restoring a saved
            // selection can fire it and run the selection path straight away.
            this.mRadioButton.setOnCheckedChangeListener(new CreditCardCheckedListener(this, creditCardPayment, cvvRequired));
            // The card detail text doubles as the radio button's content description for
            // accessibility services.
            this.mRadioButton.setContentDescription(this.mCardDetailView.getText());
            viewGroup.addView(this.mRadioButton);
            this.mRadioButton.setChecked(paymentHelper.isSavedCardSelected(creditCardPayment));
        }
    }

    /**
     * The divider is made visible whatever showDivider value bindData received, and hiding the
     * container also makes getSelectedCCCvvIfAny return an empty string.
     */
    public void clearSelection() {
        RadioButton radioButton = this.mRadioButton;
        if (radioButton != null) {
            radioButton.setChecked(false);
        }
        this.mCvvContainer.setVisibility(View.GONE);
        this.mDivider.setVisibility(View.VISIBLE);
    }

    @Override // com.bralenor.common.BaseRelativeLayout
    protected int getLayoutId() {
        return R.layout.view_credit_card_row;
    }

    public String getSelectedCCCvvIfAny() {
        // 0 is View.VISIBLE, so a typed CVV is returned only while the container is shown; after
        // clearSelection the field keeps its old text but no longer reports it.
        if (this.mCvvContainer.getVisibility() == 0) {
            return this.mCVVEditText.getText().toString();
        }
        return "";
    }

    @Override // com.bralenor.common.BaseRelativeLayout
    protected void onAfterViews() {
        // The fields looked up here stay null until this runs, so bindData and the CVV methods
        // depend on it.
        this.mCardImageView = (ImageView) getViewById(R.id.credit_card_row_iv_card_image);
        this.mCardDetailView = (TextView) getViewById(R.id.credit_card_row_tv_card_detail);
        this.mCardExpiredButton = (Button) getViewById(R.id.credit_card_row_button_card_expired);
        this.mDivider = getViewById(R.id.credit_card_row_view_bottom_divider);
        this.mCardDisabledTV = (TextView) getViewById(R.id.credit_card_row_tv_card_disabled);
        this.mCvvContainer = (LinearLayout) getViewById(R.id.credit_card_row_ll_cvv_container);
        this.mCVVText = (TextView) findViewById(R.id.credit_card_row_tv_cvv_text);
        this.mCVVEditText = (EditText) findViewById(R.id.credit_card_row_et_cvv);
    }

    /**
     * It gets there by toggling the keyboard and focusing the CVV field; it changes no visibility,
     * and the context argument is used only to reach the input method service.
     */
    public void scrollToCvvText(Context context) {
        ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(1, 0);
        this.mCVVEditText.requestFocus();
    }

    public CreditCardRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Static entry point that lets code outside the class reach the private radio handler with the
     * flag and card captured at bind time.
     */
    public static void dispatchCreditCardRadioChecked(CreditCardRowView creditCardRowView, boolean cvvRequired, CreditCardPayment creditCardPayment, CompoundButton compoundButton, boolean isChecked) {
        creditCardRowView.handleCreditCardRadioChecked(cvvRequired, creditCardPayment, compoundButton, isChecked);
    }

    /**
     * Static entry point that lets code outside the class reach the private edit-card handler.
     */
    public static void dispatchEditCardClick(CreditCardRowView creditCardRowView, View view) {
        creditCardRowView.handleEditCardClick(view);
    }
}
