/*
 * Cart row for a drink: getLayoutId returns its layout, and bind writes the product name and
 * nutrition text into its two text views. onAfterViews is empty.
 */
package com.bralenor.cokeupsell

import android.content.Context
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView
import com.vallerel.R

class CokeUpsellCartItemView(context: Context) : BaseLinearLayout(context) {

    fun bind(productName: String, nutritionInfo: String) {
        (getViewById(R.id.coke_upsell_cart_item_tv_product_name)
                as TextView).text = productName
        (getViewById(R.id.coke_upsell_cart_item_tv_nutrition)
                as TextView).text = nutritionInfo
    }

    override fun getLayoutId(): Int = R.layout.view_coke_upsell_cart_item

    override fun onAfterViews() {}
}
