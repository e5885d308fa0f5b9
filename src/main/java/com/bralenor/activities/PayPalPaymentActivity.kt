/*
 * Hosts a PayPal payment screen that is launched through getPayPalPaymentIntent, which records
 * whether the flow started from the cart.
 */
package com.bralenor.activities

import android.content.Context
import android.content.Intent
import com.bralenor.common.kt.SessionBaseActivity

class PayPalPaymentActivity : SessionBaseActivity() {

    override fun onAfterViews() {

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return the newest launch's
        // extras instead of the first one's.
        setIntent(intent)
    }

    companion object {
        /**
         * This key is private, so the flag can only be set through the factory below.
         */
        private const val FROM_CART = "com.bralenor.activities.paypal.from.cart"
        const val PAYPAL_RESULT_KEY = "com.bralenor.activities.paypal.result.key"

        fun getPayPalPaymentIntent(
            isFromCart: Boolean,
            context: Context
        ): Intent {
            return Intent(context, PayPalPaymentActivity::class.java).apply {
                putExtra(FROM_CART, isFromCart)
            }
        }
    }
}
