/*
 * Shows one previously ordered product as a row with its image, name, optional portion description
 * and a quantity stepper, and lets the user change that quantity. onAfterViews looks up the child
 * views and wires the clicks. bindData must then run before any click, since every click handler
 * reads the orderProduct it stores. Each quantity change goes through the same steps: change
 * orderProduct.quantity, refresh the stepper with setProductCountUI, announce the new count for
 * accessibility, then pass the same object to poiListener.
 */
package com.bralenor.product.menu.view

import android.content.Context
import android.graphics.Typeface
import com.bralenor.analytics.AnalyticsShortcuts
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bralenor.common.BaseRelativeLayout
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.OrderProductDescription
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.util.poiProductViewSeparateSide
import com.bralenor.utils.ImageManagerCDN
import com.vallerel.R

class POIProductView(
    val mContext: Context,
    private val poiListener: POIListener
) : BaseRelativeLayout(mContext) {

    /**
     * Set by bindData. The click handlers change its quantity in place, so poiListener receives
     * the caller's own object.
     */
    private lateinit var orderProduct: OrderProduct
    private lateinit var dividerView: View
    private lateinit var imageView: ImageView
    private lateinit var productNameTv: TextView
    private lateinit var productDescTV: TextView
    private lateinit var decreaseCount: ImageButton
    private lateinit var increaseCount: ImageButton
    private lateinit var countTv: TextView

    /**
     * Reads the name from productNameTv, so it uses the text bindData last set.
     */
    private fun handleAccessibilityAnnouncement() {
        announceForAccessibility(
            context.getString(
                R.string.accessibility_items_quantity_shoutout,
                orderProduct.getQuantity(),
                productNameTv.text
            )
        )
    }

    /**
     * The lateinit views used here are assigned in onAfterViews, which has to have run first.
     */
    fun bindData(
        orderProduct: OrderProduct,
        menuHelper: MenuHelper,
        shouldShowDivider: Boolean
    ) {
        this.orderProduct = orderProduct
        dividerView.isVisible = shouldShowDivider
        // Runs after orderProduct is assigned, because setProductCountUI reads it.
        setProductCountUI()
        productNameTv.text = orderProduct.name

        decreaseCount.contentDescription = String.format(
            getString(R.string.remove_product_a11y),
            productNameTv.text
        )

        increaseCount.contentDescription = String.format(
            getString(R.string.add_product_a11y),
            productNameTv.text
        )

        val orderProductDescriptionList = orderProduct.orderProductDescriptionList

        // A null or empty list hides the description view instead of showing blank text.
        if (orderProductDescriptionList.isNullOrEmpty()) {
            productDescTV.isVisible = false
        } else {
            productDescTV.isVisible = true
            productDescTV.text = setDescription(orderProductDescriptionList)
        }
        val product = menuHelper.getProductFromVariantCode(orderProduct.variantCode)
        ImageManagerCDN.addMenuImage(imageView, product?.code)
    }

    /**
     * Matches the portion code ignoring case and returns a new OrderProductDescription built from
     * the first match. Later entries with the same code are ignored, and no match gives null.
     */
    private fun getPortion(
        portionCode: String,
        descriptionList: List<OrderProductDescription>
    ): OrderProductDescription? {
        for (description in descriptionList) {
            if (portionCode.equals(description.portionCode, true)) {
                return OrderProductDescription(description)
            }
        }
        return null
    }

    /**
     * Output order is labelled portions first, then unlabelled lines, then a bold sides line. For
     * example, Left "X" and Right "Y" give the lines "Left: X" and "Right: Y" with bold labels,
     * while a lone Whole "A" gives just "A".
     */
    private fun setDescription(
        descriptionList: List<OrderProductDescription>
    ): CharSequence {
        val list = mutableListOf<OrderProductDescription>()
        var rsides: String? = null

        val wholePortion = getPortion("Whole", descriptionList)
        if (wholePortion != null) {
            list.add(wholePortion)
        }

        // Only the whole portion is passed to poiProductViewSeparateSide. A null result leaves it
        // unchanged. Otherwise the second part becomes the sides text, and the first part either
        // replaces the value or, when blank, removes the entry.
        if (list.isNotEmpty()) {
            val separateSides = poiProductViewSeparateSide(
                list[0].value,
                orderProduct,
                session.getMenu()
            )
            if (separateSides != null) {
                rsides = separateSides.second
                if (separateSides.first.isBlank()) {
                    list.removeAt(0)
                } else {
                    list[0].value = separateSides.first
                }
            }
        }

        // One Half
        val leftPortion = getPortion("Left", descriptionList)
        if (leftPortion != null) {
            list.add(leftPortion)
        }

        // Other Half
        val rightPortion = getPortion("Right", descriptionList)
        if (rightPortion != null) {
            list.add(rightPortion)
        }

        // Measured before the default portion is added, so a single whole or half entry is shown
        // without a label. The default entry is never labelled either way, since its code is
        // blank.
        val wholeProduct = list.size == 1

        // Default
        val defaultPortion = getPortion("", descriptionList)
        if (defaultPortion != null) {
            list.add(defaultPortion)
        }

        val descriptionBuilder = SpannableStringBuilder()
        val noPrefixList = mutableListOf<String>()

        for (item in list) {
            // portionCode is non-blank in the else branch, which is why the !! below holds.
            if (wholeProduct || item.portionCode.isNullOrBlank()) {
                noPrefixList.add(item.value)
            } else {
                val itemString = SpannableString(
                    item.portionCode + ": " + item.value + "\n"
                )
                itemString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    item.portionCode!!.length + 1,
                    0
                )
                descriptionBuilder.append(itemString)
            }
        }

        val specialStr = context.getString(R.string.special_colon)
        for (item in noPrefixList) {
            if (item.contains(specialStr)) {
                val specialString = SpannableString(item)
                // Bolds the first specialStr.length characters of the line.
                specialString.setSpan(StyleSpan(Typeface.BOLD), 0, specialStr.length, 0)
                descriptionBuilder.append(specialString).append("\n")
            } else {
                descriptionBuilder.append(item + "\n")
            }
        }

        if (!rsides.isNullOrBlank()) {
            val sides = context.getString(R.string.sides_colon)
            val string = SpannableString("$sides$rsides")
            string.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                sides.length,
                0
            )
            descriptionBuilder.append(string)
        }

        // Drops the trailing newline left by the last appended line.
        return descriptionBuilder.trim()
    }

    private fun setProductCountUI() {
        val quantity = orderProduct.quantity
        // Adding stops at 25; a quantity of 24 still allows one more tap.
        increaseCount.isEnabled = quantity < 25
        if (quantity > 0) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.menu_poi_selected))
            decreaseCount.visibility = View.VISIBLE
            countTv.visibility = View.VISIBLE
            countTv.text = quantity.toString()
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            // INVISIBLE rather than GONE keeps the row layout the same at zero.
            decreaseCount.visibility = View.INVISIBLE
            countTv.visibility = View.INVISIBLE
            countTv.text = quantity.toString()
        }
    }

    override fun getLayoutId(): Int = R.layout.view_menu_poi_product_item

    override fun onAfterViews() {
        dividerView = findViewById(R.id.menu_poi_product_divider)
        imageView = findViewById(R.id.menu_poi_product_iv)
        productNameTv = findViewById(R.id.menu_poi_product_tv_name)
        productDescTV = findViewById(R.id.menu_poi_product_tv_desc)
        decreaseCount = findViewById(R.id.menu_poi_product_ib_reduce)
        increaseCount = findViewById(R.id.menu_poi_product_ib_increase)
        countTv = findViewById(R.id.menu_poi_product_button_count)

        increaseCount.setOnClickListener {
            handleAnalytics("Add Previously Ordered Item")
            orderProduct.quantity += 1
            setProductCountUI()
            handleAccessibilityAnnouncement()
            poiListener.onProductQuantityUpdated(orderProduct)
        }

        decreaseCount.setOnClickListener {
            handleAnalytics("Remove Previously Ordered Item")
            orderProduct.quantity -= 1
            setProductCountUI()
            handleAccessibilityAnnouncement()
            poiListener.onProductQuantityUpdated(orderProduct)
        }

        findViewById<LinearLayout>(R.id.menu_poi_product_ll_main).setOnClickListener {
            handleAnalytics("Previously Ordered Item View")
            // Only a row at zero is incremented here, which adds the first unit.
            if (orderProduct.quantity > 0) {
                // An item already added changes only through the plus and minus buttons
            } else {
                orderProduct.quantity += 1
                setProductCountUI()
                handleAccessibilityAnnouncement()
                poiListener.onProductQuantityUpdated(orderProduct)
            }
        }
    }

    private fun handleAnalytics(eventName: String) {
        AnalyticsShortcuts.trackEvent("Menu", eventName, "Tap")
    }
}
