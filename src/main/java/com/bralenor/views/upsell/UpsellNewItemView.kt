/*
 * Fills one upsell row from an UpsellInfo: a title with the formatted price, calories, a
 * description, a product image and an add-to-order button. The caller passes the item's zero-based
 * position and an optional listener. A click reports the item and that position as one-based text.
 */
package com.bralenor.views.upsell

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import com.bralenor.common.BaseRelativeLayout
import com.bralenor.ecommerce.order.util.NumberUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.model.UpsellInfo
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.views.custom.TextView
import com.vallerel.R

/**
 * A view class that represents a single upsell item, with a button
 * that can be clicked to add that item to the order.
 */
class UpsellNewItemView(val mContext: Context) : BaseRelativeLayout(mContext) {

    /**
     * Implemented by the host to receive the clicked item. location is the one-based position text
     * built in bind.
     */
    interface OnClickListener {
        fun onItemClick(upsellInfo: UpsellInfo, location: String)
    }

    override fun getLayoutId() = R.layout.view_upsell_new_item
    override fun onAfterViews() { /* No op */
    }

    fun bind(upsellInfo: UpsellInfo, productLocation: Int, listener: OnClickListener?) {
        //Product name
        val productName = mContext.getString(R.string.upsell_new_product_title,upsellInfo.name, NumberUtil.formatAsDollarAmount(upsellInfo.price))
        val upsellItemTVNam = findViewById<TextView>(R.id.upsellItemTVtitle)
        upsellItemTVNam.text = productName

        //Calories
        val upsellItemTVCalories = findViewById<TextView>(R.id.upsellItemTVCalories)
        upsellItemTVCalories.text = upsellInfo.productNutrition

        //Description
        val productDescription = if (StringUtil.isNotBlank(upsellInfo.shortDescription)) upsellInfo.shortDescription else
            upsellInfo.description
        // A non-blank short description wins over the full description. Non-blank side calories
        // are trimmed, formatted and appended after a space.
        val description = if (!StringUtil.isBlank(upsellInfo.sideNutrition))
            "$productDescription ${context.getString(R.string.upsell_side_calories_format, upsellInfo.sideNutrition.trim())}"
        else
            productDescription
        val upsellItemTVDescription = findViewById<TextView>(R.id.upsellItemTVDescription)
        upsellItemTVDescription.text = description

        //Image product
        val imageView = findViewById<ImageView>(R.id.upsellItemIVProductImage)
        imageView.contentDescription = productName
        ImageManagerCDN.addProductDetailImage(imageView, upsellInfo.productCode)

        //Add to order button
        val addToOrderButton = findViewById<Button>(R.id.upsellItemButtonAddToOrder)
        addToOrderButton.setOnClickListener {
            // Position 0 is reported as "1", and position 2 as "3". With a null listener a tap
            // does nothing.
            listener?.onItemClick(upsellInfo, (productLocation + 1).toString())
        }
        // The spoken label is the title, a comma and a space, then the add-to-order text and a
        // period.
        addToOrderButton.contentDescription = "%s, %s.".format(productName, getString(R.string.upsell_add_to_order_uppercase))
    }
}
