/*
 * A single side row with an image, a name and a quantity selector, bound either from a
 * ToppingOption or from an OrderProduct. A later quantity tap goes to updateDippingCupQuantity
 * when an OrderProduct is held, and otherwise to updateSideQuantity with the stored option and
 * name, so one bind must come before any tap.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.storecheckin.duc.fragments.DucStaticHelpers
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.ToppingUtil
import com.vallerel.R

class SideView : BaseLinearLayout, ProductBuilderQuantitySelectorView.OnQuantityClickListener {

    private lateinit var listener: SidesView.Listener
    private var sideOption: ToppingOption? = null
    private var orderProduct: OrderProduct? = null

    private lateinit var sideName: String

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The quantity is the option's WHOLE-part amount cut to an Int, and the image code is the
     * option code with F_ in front. A starting amount above zero is reported to the listener at
     * once as an increase.
     */
    fun bind(productName: String, sideOption: ToppingOption, listener: SidesView.Listener) {
        this.listener = listener
        this.sideOption = sideOption
        this.sideName = productName
        val quantity = ToppingUtil.getQuantityForPart(sideOption, ToppingSide.WHOLE).toInt()
        updateUI(productName, DucStaticHelpers.concatTwoStrings("F_", sideOption.code), quantity)

        if (quantity > 0) {
            listener.updateSideQuantity(sideOption, quantity, true, sideName)
        }
    }

    fun bind(menuHelper: MenuHelper, orderProduct: OrderProduct, listener: SidesView.Listener) {
        this.listener = listener
        this.orderProduct = orderProduct
        // The image comes from the menu product found by variant code, while the name shown is the
        // order product's own.
        val product = menuHelper.getProductFromVariantCode(orderProduct.variantCode)
        val imageCode = product.imageCode
        updateUI(orderProduct.name, imageCode, orderProduct.quantity)
    }

    /**
     * Works like the bind above but shows the caller's name instead of the order product's.
     */
    fun bind(productName:String, menuHelper: MenuHelper, orderProduct: OrderProduct, listener: SidesView.Listener){
        this.listener = listener
        this.orderProduct = orderProduct
        val product = menuHelper.getProductFromVariantCode(orderProduct.variantCode)
        val imageCode = product.imageCode
        updateUI(productName,imageCode,orderProduct.quantity)
    }

    private fun updateUI(productName: String, imageCode: String, quantity: Int) {
        findViewById<ImageView>(R.id.side_iv_icon).apply {
            ImageManagerCDN.addMenuImage(this, imageCode)
            contentDescription = productName
        }
        findViewById<TextView>(R.id.side_tv_product_name).text = productName
        // The range here is 0 to 25, so unlike the serving-options quantity a side can be set to
        // zero.
        findViewById<ProductBuilderQuantitySelectorView>(R.id.side_cv_qty).bind(quantity, productName,0, 25,this)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_side
    }

    override fun onAfterViews() {

    }

    override fun increaseQuantity(quantity: Int) {
        // A bound OrderProduct is updated in place before the listener sees it. Otherwise the
        // ToppingOption bind must have set sideOption, or the !! throws.
        orderProduct?.let {
            it.quantity = quantity
            listener.updateDippingCupQuantity(it, true)
        } ?: listener.updateSideQuantity(sideOption!!, quantity, true, sideName)
    }

    override fun decreaseQuantity(quantity: Int) {
        orderProduct?.let {
            it.quantity = quantity
            listener.updateDippingCupQuantity(it, false)
        } ?: listener.updateSideQuantity(sideOption!!, quantity, false, sideName)
    }
}
