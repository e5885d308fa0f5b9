/*
 * Shows a cart header with the order's service method, a two-line address, the order timing and a
 * service icon, all read from the session. updateAddress builds one address label and splits it at
 * the first newline. For delivery the label is the hotspot name or the delivery address; for any
 * other method it is the store's address. For delivery-hotspot orders the timing line is hidden
 * and the icon is left as the layout sets it.
 */
package com.bralenor.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewGone
import com.bralenor.views.custom.TextView
import com.vallerel.R

class CartAddressAbView : BaseLinearLayout {

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
    context,
    attrs,
    defStyle
  )

  /**
   * Both shorter constructors pass -1 as the default style to the base class.
   */
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
  constructor(context: Context) : this(context, null, -1)


  override fun getLayoutId(): Int {
    return R.layout.view_cart_address_ab
  }

  override fun onAfterViews() {

  }

  fun updateAddress(session: MobileAppSession) {
    val serviceLabel = getServiceMethodLabel(session)
    findViewById<TextView>(R.id.view_cart_address_service_label_tv).setText(serviceLabel)

    // For "12 Main St\nSpringfield", line one is "12 Main St" and line two is "Springfield". With
    // no newline, substringBefore and substringAfter both return the whole string, so both lines
    // show the same text.
    val line_one_address = getAddressLineLabel(session)
    findViewById<TextView>(R.id.view_cart_address_line_tv).text =
      line_one_address.substringBefore("\n").trim()

    val line_two_address = getAddressLineLabel(session)
    findViewById<TextView>(R.id.view_cart_address_line_two_tv).text =
      line_two_address.substringAfter("\n").trim()

    if (session.orderData.serviceMethod == ServiceMethod.DELIVERY
      && OrderUtil.isDeliveryHotspotOrder(session)
    ) {
      findViewById<View>(R.id.view_cart_address_order_timing_tv).setViewGone()
    } else {
      findViewById<TextView>(
        R.id.view_cart_address_order_timing_tv
      ).text = if (session.orderData.futureOrderTime.isNullOrBlank()) {
        getString(
          R.string.cart_order_timing_now
        )
      } else resources.getString(
        R.string.cart_order_timing_further, FormatUtil.formatToDisplayDateTime(
          session.context,
          session.orderData.futureOrderTime
        )
      )
      findViewById<ImageView>(R.id.view_cart_address_icon_iv)
        .setImageResource(com.bralenor.android.sdk.common.OrderUtil.getServiceMethodIconId(session))
    }
  }

  private fun getAddressLineLabel(currentSession: MobileAppSession): String {
    // Every method other than DELIVERY, for example carryout, shows the store's full address.
    return when (currentSession.orderData.serviceMethod) {
      ServiceMethod.DELIVERY -> {
        if (OrderUtil.isDeliveryHotspotOrder(currentSession))
          // Hotspot orders show the hotspot's name in place of a street address.
          currentSession.orderData.deliveryHotspot.name
        else AddressUtil.getDeliveryAddressDescription(currentSession.currentDeliveryAddress)
      }
      else -> {
        AddressUtil.getStoreCompleteAddress(currentSession.storeProfile)
      }
    }
  }

  private fun getServiceMethodLabel(currentSession: MobileAppSession): Int {
    return com.bralenor.android.sdk.common.OrderUtil.getServiceMethodLabelFromId(currentSession)
  }
}
