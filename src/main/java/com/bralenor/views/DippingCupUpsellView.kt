/*
 * Shows one dipping-cup upsell row and lets the user pick a quantity from 0 to 25 for an
 * OrderProduct. onAfterViews caches the count text and the two buttons, so it has to run before
 * bind. bind picks the image by variant code, resets the product's quantity to 0 and wires the
 * buttons. Each tap changes that same OrderProduct instance, redraws the count through
 * setProductCountUI and then reports the instance and the direction to the listener.
 */
package com.bralenor.views

import android.content.Context
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.vallerel.R

/**
 * Dipping cup upsell list item
 */
class DippingCupUpsellView(context: Context) : BaseLinearLayout(context) {

    /**
     * Assigned in onAfterViews; reading any of these three before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var countTv: TextView
    private lateinit var increaseCount: ImageButton
    private lateinit var decreaseCount: ImageButton

    override fun getLayoutId() = R.layout.view_dipping_cup_item

    override fun onAfterViews() {
        increaseCount = getViewById(R.id.view_dipping_cup_ib_increase) as ImageButton
        decreaseCount = getViewById(R.id.view_dipping_cup_ib_reduce) as ImageButton
        countTv = getViewById(R.id.view_dipping_cup_tv_count) as TextView
    }

    fun bind(orderProduct: OrderProduct, listener: OnDippingCupUpsellQuantityUpdate) {
        // set image of dipping cup
        when (orderProduct.variantCode) {
            // A variant code matching none of the three constants leaves the image view unchanged.
            MARINARA_DIPPING_CUP_VARIANT_KEY_NAME -> (getViewById(R.id.view_dipping_cup_iv) as ImageView).setImageResource(R.drawable.img_marinara_dip_cup_upsell)
            RANCH_DIPPING_CUP_VARIANT_KEY_NAME ->  (getViewById(R.id.view_dipping_cup_iv) as ImageView).setImageResource(R.drawable.img_ranch_dip_cup_upsell)
            GARLIC_DIPPING_CUP_VARIANT_KEY_NAME -> (getViewById(R.id.view_dipping_cup_iv) as ImageView).setImageResource(R.drawable.img_garlic_dip_cup_upsell)
        }
        // bind overwrites any quantity the product already held, so each bound row starts at 0
        // with decrease disabled.
        orderProduct.quantity = 0
         setProductCountUI(orderProduct.quantity)

        // bind text
        (getViewById(R.id.view_dipping_cup_title) as com.bralenor.views.custom.TextView).text = orderProduct.name

        // bind actions
        increaseCount.setOnClickListener {
            // The listener receives the product with its quantity already updated; the button
            // states set in setProductCountUI are what keep the value within 0..25.
            orderProduct.quantity += 1
            setProductCountUI(orderProduct.quantity)
            listener.onDippingCupQuantityChanged(orderProduct, true)
        }
        decreaseCount.setOnClickListener {
            orderProduct.quantity -= 1
            setProductCountUI(orderProduct.quantity)
            listener.onDippingCupQuantityChanged(orderProduct, false)
        }
    }

    /**
     * Example: quantity 25 disables increase and dims it to half opacity while decrease stays
     * active; quantity 0 does the reverse; any value in between enables both.
     */
    private fun setProductCountUI(quantity: Int) {
        // 25 is the highest quantity that can be selected
        increaseCount.isEnabled = quantity < 25
        increaseCount.alpha = if (quantity < 25) 1F else 0.5F
        decreaseCount.isEnabled = quantity > 0
        decreaseCount.alpha = if (quantity > 0) 1F else 0.5F
        decreaseCount.isEnabled = quantity > 0
        countTv.text = quantity.toString()
    }

    /**
     * Implement when using the component to listen for any changes to the dipping cup quantity
     */
    interface OnDippingCupUpsellQuantityUpdate {
        fun onDippingCupQuantityChanged(orderProduct: OrderProduct, quantityIncreased: Boolean)
    }

    companion object {
        private const val MARINARA_DIPPING_CUP_VARIANT_KEY_NAME = "MARINARA"
        private const val RANCH_DIPPING_CUP_VARIANT_KEY_NAME = "RANCH"
        private const val GARLIC_DIPPING_CUP_VARIANT_KEY_NAME = "GARBUTTER"
    }
}
