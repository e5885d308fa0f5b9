/*
 * Wraps Button Merchant SDK calls so that they run only when the stored preference says the
 * customer has not opted out under CCPA. Each function reads that preference afresh on every call,
 * so a change takes effect on the next call.
 */
package com.bralenor.analytics

import android.content.Context
import android.content.Intent
import com.bralenor.helper.PreferenceProvider
import com.usebutton.merchant.ButtonMerchant
import com.usebutton.merchant.ButtonAttributes
import com.usebutton.merchant.Order
import com.usebutton.merchant.PostInstallIntentListener

/**
 * When the customer has opted out, neither call is made, so listener is never invoked.
 */
fun ccpaButtonMerchantTrackIntent(context: Context, intent: Intent, listener : PostInstallIntentListener) {
    val isCCPAOptedOut =  PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut()
    if(!isCCPAOptedOut) {
        ButtonMerchant.trackIncomingIntent(context, intent)
        ButtonMerchant.handlePostInstallIntent(context, listener)
    }
}

fun ccpaButtonMerchantTrackOrder (context: Context, order: Order, buttonAttributes: ButtonAttributes?) {
    val isCCPAOptedOut =  PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut()
    if(!isCCPAOptedOut) {
        ButtonMerchant.trackOrder(context, order)
    }
}

/**
 * Returns null both when the customer has opted out and when the SDK itself has no token.
 */
fun ccpaGetButtonMerchantAttributionToken (context: Context) : String? {
    val isCCPAOptedOut =  PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut()
    var token: String? = null
    if(!isCCPAOptedOut) {
        token = ButtonMerchant.getAttributionToken(context)
    }
    return token
}
