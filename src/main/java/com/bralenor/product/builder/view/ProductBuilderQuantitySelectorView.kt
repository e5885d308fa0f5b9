/*
 * Renders a quantity stepper with reduce and increase buttons around a count label, and keeps a
 * local count between a minimum and an effective maximum. bind sets the starting enabled state of
 * both buttons, then installs click handlers that share one captured counter. Each click updates
 * the counter, announces it for accessibility, adjusts the buttons and label, and then reports the
 * new value through OnQuantityClickListener. The two disabled flags mirror the buttons' state and
 * are changed only by the four enable/disable helpers, which switch icon, background and isEnabled
 * together.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView
import com.vallerel.R

class ProductBuilderQuantitySelectorView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int = R.layout.view_product_builder_quantity_selector

    override fun onAfterViews() = Unit
    /**
     * Resolved lazily on first use, so it is looked up only after the layout has been inflated.
     */
    private val quantityTextView: TextView by lazy { getViewById<TextView>(R.id.product_builder_tv_count) }

    /**
     * The click handlers read these flags to re-enable the opposite button only when it is
     * currently disabled.
     */
    private var isIncreaseButtonDisabled = false
    private var isReduceButtonDisabled = false

    fun bind(
        productQuantity: Int,
        productName: String,
        minQuantity: Int,
        originalMaxQuantity: Int,
        clickListener: OnQuantityClickListener
    ) {
        // The maximum is never below the starting count: productQuantity 7 with
        // originalMaxQuantity 5 gives maxQuantity 7, so the increase button starts disabled.
        val maxQuantity = if (productQuantity > originalMaxQuantity) {
            // update max if productQuantity is greater
            productQuantity
        } else {
            originalMaxQuantity
        }

        // Bounds are checked by equality, so a button is disabled only when the count lands
        // exactly on minQuantity or maxQuantity.
        if (productQuantity == minQuantity) {
            disableReduceButton()
        } else {
            enableReduceButton()
        }
        if (productQuantity == maxQuantity) {
            disableIncreaseButton()
        } else {
            enableIncreaseButton()
        }

        // Both click lambdas capture this local, so the count persists across clicks; calling bind
        // again starts a new counter from productQuantity and replaces both listeners.
        var quantity = productQuantity
        quantityTextView.text = quantity.toString()

        getViewById<ImageButton>(R.id.product_builder_ib_reduce).setOnClickListener {
            // Decrementing first means the announcement, bound checks and listener all see the new
            // value; with min 1 and max 3, going 3 to 2 re-enables increase, and 2 to 1 disables
            // reduce.
            quantity--

            announceForAccessibility(
                context.getString(R.string.accessibility_items_quantity_shoutout, quantity, productName)
            )

            if (quantity == minQuantity) {
                disableReduceButton()
            }

            if (isIncreaseButtonDisabled && quantity < maxQuantity) {
                enableIncreaseButton()
            }

            quantityTextView.text = quantity.toString()

            clickListener.decreaseQuantity(quantity)
        }

        getViewById<ImageButton>(R.id.product_builder_ib_increase).setOnClickListener {
            // Mirror of the reduce handler: with min 1 and max 3, going 1 to 2 re-enables reduce,
            // and 2 to 3 disables increase.
            quantity++

            announceForAccessibility(
                context.getString(R.string.accessibility_items_quantity_shoutout, quantity, productName)
            )

            if (quantity == maxQuantity) {
                disableIncreaseButton()
            }

            if (isReduceButtonDisabled && quantity > minQuantity) {
                enableReduceButton()
            }

            quantityTextView.text = quantity.toString()
            clickListener.increaseQuantity(quantity)
        }
    }

    /**
     * The flag is set together with the view state so the handlers' checks match what the user
     * sees; the other three helpers follow the same pattern.
     */
    private fun disableIncreaseButton() {
        isIncreaseButtonDisabled = true

        getViewById<ImageButton>(R.id.product_builder_ib_increase).apply {
            setImageResource(R.drawable.ic_add_grey_disable)
            setBackgroundResource(R.drawable.bg_product_builder_quantity_increase_button_disable)
            isEnabled = false
        }
    }

    private fun disableReduceButton() {
        isReduceButtonDisabled = true

        getViewById<ImageButton>(R.id.product_builder_ib_reduce).apply {
            setImageResource(R.drawable.ic_remove_grey_disable)
            setBackgroundResource(R.drawable.bg_product_builder_quantity_reduce_button_disable)
            isEnabled = false
        }
    }

    private fun enableIncreaseButton() {
        isIncreaseButtonDisabled = false

        getViewById<ImageButton>(R.id.product_builder_ib_increase).apply {
            setImageResource(R.drawable.ic_add_grey_poi)
            setBackgroundResource(R.drawable.bg_product_builder_quantity_increase_selector)
            isEnabled = true
        }
    }

    private fun enableReduceButton() {
        isReduceButtonDisabled = false

        getViewById<ImageButton>(R.id.product_builder_ib_reduce).apply {
            setImageResource(R.drawable.ic_remove_grey)
            setBackgroundResource(R.drawable.bg_product_builder_quantity_reduce_selector)
            isEnabled = true
        }
    }

    /**
     * Both methods receive the already-updated absolute quantity, not a delta.
     */
    interface OnQuantityClickListener {

        fun increaseQuantity(quantity: Int)

        fun decreaseQuantity(quantity: Int)
    }
}
