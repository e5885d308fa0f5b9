/*
 * Shows a payment row made of a label and a radio button that acts as a one-shot trigger rather
 * than a lasting choice. onAfterViews finds the child views and wires two paths: checking the
 * radio and clicking the root container both end at the listener's onPayNowCreditCardSelected.
 * Each check is undone at once, so the radio always reads unchecked afterwards. setTitle and the
 * other setters need onAfterViews to have run first, since they use the child views it finds.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralenor.common.BaseRelativeLayout;
import com.vallerel.R;

/**
 * this is a wrapped radio button and its labels
 * behaviour - the radio button never stays checked;
 *             checking it or clicking the entire row notifies the listener
 */
public class PayNowCreditCardRowView extends BaseRelativeLayout {

    private TextView mPayNowCreditCardLabel;
    private RadioButton mPayWithCreditCardRB;
    private PayNowCreditCardRowViewListener mListener;

    public PayNowCreditCardRowView(Context context) {
        super(context);
    }

    public PayNowCreditCardRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the label's spoken text from its current text plus a checked or not-checked phrase.
     * It is only recomputed in setTitle and onAfterViews, not when the radio changes.
     */
    private String generateContentDesc() {
        return (mPayWithCreditCardRB.isChecked()) ?
                String.format("%s, %s", mPayNowCreditCardLabel.getText().toString(), getString(R.string.accessibility_checked)) :
                String.format("%s, %s", mPayNowCreditCardLabel.getText().toString(), getString(R.string.accessibility_not_checked));
    }

    public interface PayNowCreditCardRowViewListener {

        public void onPayNowCreditCardSelected();  
    }

    
    //
    // PUBLIC INTERFACE
    //
    public void setOnSelectListener(PayNowCreditCardRowViewListener listener) {
        // Passing null turns both selection paths into no-ops, since each checks for null.
        mListener = listener;
    }

    public String getTitle() {
        // Returns an empty string before onAfterViews has found the label, or when the label has
        // no text.
        return mPayNowCreditCardLabel != null && mPayNowCreditCardLabel.getText() != null ? mPayNowCreditCardLabel.getText().toString() : "";
    }

    public void setTitle(String text) {
        mPayNowCreditCardLabel.setText(text);
        // The radio is described by the bare title while the label gets the title plus its checked
        // state.
        mPayWithCreditCardRB.setContentDescription(text);
        mPayNowCreditCardLabel.setContentDescription(generateContentDesc());
    }

    public void setPaymentDisabled(){
        View tv = getViewById(R.id.pay_now_credit_card_tv_disabled);
        // Only the radio is hidden; the root container keeps its click listener, so row clicks
        // still reach the listener.
        tv.setVisibility(VISIBLE);
        mPayWithCreditCardRB.setVisibility(GONE);
    }

    public void showSubTitle(){
        View tv = getViewById(R.id.pay_now_credit_card_tv_sub_label);
        tv.setVisibility(VISIBLE);
    }

    //
    // PRIVATE CALLBACKS  
    //
    
    private void onRadioCheckedChanged(CompoundButton button, boolean newCheckedState) {
        onRadioButtonChecked(newCheckedState);
    }

    private void onRootClicked(View view) {
        if (mListener != null) {
            // Unlike the radio path, this fires on every click with no state check.
            mListener.onPayNowCreditCardSelected();
        }
    }

    /**
     * On a check the listener runs first, then the radio is reset. That reset re-enters this
     * method with false, which skips the listener. Setting false again then changes nothing, so no
     * further callback fires and the loop ends.
     */
    private void onRadioButtonChecked(boolean checked) {
        if (checked && (mListener != null)) {
            mListener.onPayNowCreditCardSelected();
        }   
        
        // we don't allow changes to the individual radio buttons state 
        mPayWithCreditCardRB.setChecked(false);
    }

    //
    // BASE CLASS HOOKS 
    //
    @Override
    protected int getLayoutId() {
        return R.layout.view_pay_now_credit_card_row;
    }

    @Override
    protected void onAfterViews() {
        mPayNowCreditCardLabel = getViewById(R.id.pay_now_credit_card_tv_label);

        mPayWithCreditCardRB = getViewById(R.id.pay_now_credit_card_rb);
        // The radio's description is seeded from the label text in the layout until setTitle
        // replaces it.
        mPayWithCreditCardRB.setContentDescription(mPayNowCreditCardLabel.getText());
        mPayNowCreditCardLabel.setContentDescription(generateContentDesc());

        mPayWithCreditCardRB.setOnCheckedChangeListener((button, checked) -> onRadioCheckedChanged(button, checked));

        View rootView = getViewById(R.id.pay_now_credit_card_rr_root_container);
        rootView.setOnClickListener(view -> onRootClicked(view));
    }

}
