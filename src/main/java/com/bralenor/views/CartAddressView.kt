/*
 * Custom layout that shows the current order's service method, the address it applies to and when
 * it is due, all read from a MobileAppSession. updateAddress is the only entry point that fills
 * the views and calls the label and accessibility helpers; onAfterViews does nothing, so the view
 * stays empty until updateAddress runs.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewGone
import com.vallerel.R

class CartAddressView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
) : BaseLinearLayout(context, attributeSet, defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.address_view
    }

    override fun onAfterViews() {
    }


    /**
     * Delivery orders show the hotspot name for hotspot orders or the delivery address otherwise;
     * every other service method shows the store's full address.
     */
    private fun getAddressLineLabel(session: MobileAppSession): String? {
        return if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
            if (OrderUtil.isDeliveryHotspotOrder(session)) {
                session.orderData.deliveryHotspot.name
            } else AddressUtil.getDeliveryAddressDescription(session.currentDeliveryAddress)
        } else AddressUtil.getStoreCompleteAddress(session.storeProfile)
    }

    private fun getServiceMethodLabel(session: MobileAppSession): Int {
        return com.bralenor.android.sdk.common.OrderUtil.getServiceMethodLabelFromId(session)
    }

    /**
     * Joins the three visible label texts and the tooltip string into one content description, so
     * it must run after those labels are set.
     */
    private fun handleAccessibilityMessage() {
        contentDescription =
            String.format(
                "%s, %s, %s, %s",
                findViewById<TextView>(R.id.addressServiceMethodLabel).text,
                findViewById<TextView>(R.id.addressLineTextView).text,
                findViewById<TextView>(R.id.addressOrderTimingTextView).text,
                getString(R.string.accessibility_preedit_tooltip)
            )
    }

    fun updateAddress(session: MobileAppSession) {
        findViewById<com.bralenor.views.custom.TextView>(R.id.addressServiceMethodLabel)
            .setText(getServiceMethodLabel(session))
        findViewById<com.bralenor.views.custom.TextView>(R.id.addressLineTextView).text =
            getAddressLineLabel(session)
        // Hotspot deliveries hide the timing line; only the other branch sets it and refreshes the
        // content description.
        if (session.orderData.serviceMethod == ServiceMethod.DELIVERY && OrderUtil.isDeliveryHotspotOrder(
                session
            )
        ) {
            setViewGone(findViewById<View>(R.id.addressOrderTimingTextView))
        } else {
            findViewById<View>(R.id.addressOrderTimingTextView).visibility = View.VISIBLE
            // A blank or null future time shows the 'now' text, otherwise the formatted date and
            // time is inserted into the further-timing string.
            findViewById<TextView>(R.id.addressOrderTimingTextView).setText(
                if (session.orderData.futureOrderTime.isNullOrBlank()) getString(R.string.cart_order_timing_now_word) else resources.getString(
                    R.string.cart_order_timing_further,
                    FormatUtil.formatToDisplayDateTime(
                        session.context,
                        session.orderData.futureOrderTime
                    )
                )
            )
            handleAccessibilityMessage()
        }
    }
}
