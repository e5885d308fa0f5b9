/*
 * A serving-options panel whose size, crust, flavor and quantity rows appear only when their bind
 * methods are called, each wiring its row's click to a function from the caller. Quantity taps
 * come back from the embedded selector through increaseQuantity and decreaseQuantity and go on to
 * the OnQuantityChange listener that bindQuantity stores, so bindQuantity must run before any
 * quantity tap.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class ServingOptionsView(context: Context) : BaseLinearLayout(context),
    ProductBuilderQuantitySelectorView.OnQuantityClickListener {

    /**
     * Set only by bindQuantity; because it is lateinit, a quantity callback that arrives before
     * then throws.
     */
    private lateinit var listeners: OnQuantityChange

    fun bindSize(

        sizeName: String,
        onClickFunction: (() -> Unit)?
    ) {
        findViewById<View>(R.id.serving_option_rl_size).setViewVisible()
        findViewById<View>(R.id.serving_option_cv_size_divider).setViewVisible()
        val tvSizeName = findViewById<TextView>(R.id.serving_option_tv_size_name)
        tvSizeName.text = sizeName
        if (onClickFunction == null) {
            // No click handler: show the size as not selectable
            tvSizeName.setTextColor(ContextCompat.getColor(context, R.color.grey_dark))
            findViewById<View>(R.id.serving_option_tv_size_arrow).setViewGone()
            // No click listener is attached in this branch; a visible overlay covers the row
            // instead.
            findViewById<View>(R.id.serving_option_view_size_disable_dummy).setViewVisible()
        } else {
            findViewById<LinearLayout>(R.id.serving_option_ll_selectable_size).setOnClickListener {
                onClickFunction()
            }
        }
    }

    fun bindCrust(
        crustName: String,
        isPasta: Boolean,
        onClickFunction: () -> Unit
    ) {
        findViewById<View>(R.id.serving_option_rl_crust).setViewVisible()
        findViewById<View>(R.id.serving_option_cv_crust_divider).setViewVisible()
        with(findViewById<TextView>(R.id.serving_option_tv_crust)) {
            // Pasta products get the bowl prompt and all others the crust prompt; the chosen crust
            // name goes in its own text view.
            text = if (isPasta) {
                getString(R.string.select_bowl)
            } else {
                getString(R.string.select_crust)
            }
        }
        findViewById<TextView>(R.id.serving_option_tv_crust_name).text = crustName
        findViewById<LinearLayout>(R.id.serving_option_ll_selectable_crust).setOnClickListener {
            onClickFunction()
        }
    }

    fun bindQuantity(
        product: OrderProduct,
        quantityListener: OnQuantityChange,
        limitPerCouponOnly: Int
    ) {
        this.listeners = quantityListener
        // A coupon limit of zero or below falls back to a cap of 25, so 3 caps at 3 while 0 or -1
        // caps at 25. The minimum passed is 1, so this quantity cannot drop below one.
        val maxLimit = if (limitPerCouponOnly <= 0) 25 else limitPerCouponOnly
        findViewById<ProductBuilderQuantitySelectorView>(R.id.serving_option_quantity_selector).bind(
            product.quantity,
            product.name,
            1,
            maxLimit,
            this
        )
    }

    fun bindFlavorForDipsCombo(flavorName: String, onClickFunction: () -> Unit) {
        val selector = findViewById<LinearLayout>(R.id.serving_option_ll_selectable_flavor)
        selector.setViewVisible()
        selector.setOnClickListener {
            onClickFunction()
        }
        findViewById<TextView>(R.id.serving_option_tv_flavor_name).text = flavorName
    }

    override fun getLayoutId() = R.layout.view_serving_options

    override fun onAfterViews() {

    }

    /**
     * The default null reaches SectionHeader.bind, which then leaves the number view untouched.
     */
    fun bindSectionHeader(number: Int? = null) {
        val header = findViewById<SectionHeader>(R.id.serving_option_cv_header)
        val title = getString(R.string.serving_options)
        header.bind(number, title)
    }

    /**
     * The selector passes the new quantity, and the boolean tells the listener which direction it
     * moved.
     */
    override fun increaseQuantity(quantity: Int) {
        listeners.onQuantityChange(quantity, true)
    }

    override fun decreaseQuantity(quantity: Int) {
        listeners.onQuantityChange(quantity, false)
    }

    interface OnQuantityChange {
        fun onQuantityChange(quantity: Int, increase: Boolean)
    }
}
