/*
 * Shows PayPal as a payment option, either as a checkout image button or, after bind receives a
 * PayPalAccountNonce, as a radio button labelled with the account email. The buttons are looked up
 * lazily on first use. enableDisablePayPalBt toggles both controls and a gift-card message
 * together. setOnPayPalImageBtClicked forwards taps on the button and checks of the radio button
 * to one listener.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import com.braintreepayments.api.PayPalAccountNonce
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView
import com.vallerel.R

class PayPalView(context: Context, attributeSet: AttributeSet) : BaseLinearLayout(context, attributeSet) {
    private val checkoutButton: ImageButton by lazy { getViewById(R.id.paypal_view_ib_checkout) as ImageButton }
    private val radioButton: RadioButton by lazy { getViewById(R.id.paypal_view_rb) as RadioButton }

    override fun getLayoutId() = R.layout.view_paypal_ab_test

    override fun onAfterViews() { }

    fun bind(payPalAccountNonce: PayPalAccountNonce) {
        (getViewById(R.id.paypal_view_tv_label) as TextView).text = payPalAccountNonce.email
        (getViewById(R.id.paypal_view_ib_checkout) as ImageButton).visibility = View.GONE
        radioButton.visibility = View.VISIBLE
        (getViewById(R.id.paypal_view_iv_checkout_logo) as ImageView).visibility = View.VISIBLE
    }

    fun enableDisablePayPalBt(isEnable: Boolean) {
        if(isEnable){
            checkoutButton.isEnabled = false
            // The radio button is made visible in bind; while it is hidden its enabled and checked
            // state are left alone.
            if (radioButton.visibility == View.VISIBLE) {
                radioButton.isEnabled = false
                radioButton.isChecked = false
            }

            checkoutButton.alpha = 0.5F
            this.alpha = 0.5F
            (getViewById(R.id.paypal_view_paypal_gift_card_msg) as TextView).visibility = View.VISIBLE
        }
        else{
            checkoutButton.isEnabled = true
            if (radioButton.visibility == View.VISIBLE) {
                radioButton.isEnabled = true
                // Setting isChecked runs the checked-change listener when the state flips, so this
                // can report onPayPalRadioBtClicked without a tap.
                radioButton.isChecked = true
            }

            checkoutButton.alpha = 1F
            this.alpha = 1F
            (getViewById(R.id.paypal_view_paypal_gift_card_msg) as TextView).visibility = View.GONE
        }
    }

    fun setOnPayPalImageBtClicked(listener: OnImageBtRadioBtClicked) {
        checkoutButton.setOnClickListener { listener.onPayPalImageBtClicked() }
        radioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked){
                // Only a change to checked is reported, and this view is passed so the listener
                // can tell which PayPalView fired.
                listener.onPayPalRadioBtClicked(this)
            }
        }
    }

    fun setRadioButtonChecked(isChecked: Boolean){
        radioButton.isChecked = isChecked
    }

    interface OnImageBtRadioBtClicked{
        fun onPayPalImageBtClicked()
        fun onPayPalRadioBtClicked(payPalView: PayPalView)
    }
}
