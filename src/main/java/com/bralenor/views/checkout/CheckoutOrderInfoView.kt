/*
 * Displays the checkout order total line, an optional upsell note, an optional balance-due line
 * and, on the Mexico layout, a hotspot sub-header. bindOrderInfo stores the upsell product name
 * and then passes the formatted total to setUpOrderTotalView. bindOrderTotalWithTips recomputes
 * the total with a tip and calls the same method, so the upsell text chosen by bindOrderInfo
 * carries over to later calls. Both the layout and the sub-header step depend on
 * AlseaUtils.isAlseaMexico().
 */
package com.bralenor.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class CheckoutOrderInfoView : BaseLinearLayout {
    /**
     * Set by bindOrderInfo. When it is non-null, setUpOrderTotalView shows the upsell note and
     * uses the new_checkout_order_total format instead of checkout_order_total.
     */
    private var productName: String? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context) : this(context, null, -1)

    override fun getLayoutId(): Int {
        return if (AlseaUtils.isAlseaMexico()) R.layout.view_checkout_order_info_mx else R.layout.view_checkout_order_info
    }

    override fun onAfterViews() {}

    fun bindOrderInfo(session: MobileAppSession, upsellProduct: String?) {
        val orderData = session.orderData
        this.productName = upsellProduct
        if (AlseaUtils.isAlseaMexico()) {
            this.setSubHeaderValue(session)
        }
        val formattedTotal = FormatUtil.formatPrice(orderData.amountsBreakdown?.total)
        setUpOrderTotalView(formattedTotal, session)
    }

    private fun getServiceMethodLabel(session: MobileAppSession): String {
        return getString(OrderUtil.getServiceMethodLabelId(session))
    }

    fun bindOrderTotalWithTips(tipsAmount: Double, session: MobileAppSession) {
        // Adds the tip to the order total before formatting. For example, a total of 20.0 and a
        // tip of 3.5 give 23.5 to format. The stored upsell name still picks the text format.
        val formattedTotal = FormatUtil.formatPrice(session.orderData.amountsBreakdown.total + tipsAmount)
        setUpOrderTotalView(formattedTotal, session)
    }

    fun setBalanceDueView(balance: String) {
        val tvBalanceDue = findViewById<TextView>(R.id.checkoutOrderInfoBalanceTextView)
        tvBalanceDue.text = balance
        tvBalanceDue.setViewVisible()
    }

    fun hideBalanceDueView() {
        val tvBalanceDue = findViewById<View>(R.id.checkoutOrderInfoBalanceTextView)
        tvBalanceDue.setViewGone()
    }

    fun setUpOrderTotalView(orderTotal: String, session: MobileAppSession) {
        // The upsell note is only made visible here and is never hidden again, so a null name on a
        // later call leaves any earlier note showing.
        if (productName != null) {
            val tvUpSellInfo = findViewById<com.bralenor.views.custom.TextView>(R.id.checkoutOrderInfoUpsellInfoTextView)
            tvUpSellInfo.visibility = View.VISIBLE
            tvUpSellInfo.text = getString(R.string.ab_remove_confirmation_product_added, productName)
            findViewById<TextView>(R.id.checkoutOrderInfoTotalTextView).text =
                    context.getString(R.string.new_checkout_order_total, orderTotal, this.getServiceMethodLabel(session))
        } else {
            findViewById<TextView>(R.id.checkoutOrderInfoTotalTextView).text =
                    context.getString(R.string.checkout_order_total, orderTotal, this.getServiceMethodLabel(session))
        }
    }

    private fun setSubHeaderValue(session: MobileAppSession) {
        // This only shows the hotspot view. Nothing here hides it again if a later bind sees a
        // non-hotspot order.
        if (com.bralenor.ecommerce.order.util.OrderUtil.isDeliveryHotspotOrder(session)) {
            val tvHotspot = findViewById<View>(R.id.checkoutOrderInfoHotspotTextView)
            tvHotspot.setViewVisible()
        }
    }
}
