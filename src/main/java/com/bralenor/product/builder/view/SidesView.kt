package com.bralenor.product.builder.view

import android.content.Context
import android.widget.LinearLayout
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Side
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.util.ProductActivityUtil
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setViewVisible
import com.bralenor.views.DividerView
import com.bralenor.views.custom.TextView
import com.vallerel.R

/**
 * Appends one row per item to sides_ll_main, with a divider between rows and none after the last.
 * Rows are only ever added, so each bind call extends the list.
 */
class SidesView(context: Context) : BaseLinearLayout(context) {

    private lateinit var mainLayoutToAdd: LinearLayout

    override fun getLayoutId() = R.layout.view_sides

    override fun onAfterViews() {
        mainLayoutToAdd= findViewById(R.id.sides_ll_main)
    }

    fun bindDippingCups(dippingCupProducts: List<OrderProduct>,menuHelper: MenuHelper,listener: Listener){

        dippingCupProducts.forEachIndexed { index, product ->
            val sideView=SideView(context)
            // Every dipping cup starts at zero whatever quantity it arrived with, and the caller's
            // product itself is changed.
            product.quantity=0
            sideView.bind(menuHelper,product,listener)
            mainLayoutToAdd.addView(sideView)
            // Three products give three rows and two dividers.
            if (index != dippingCupProducts.lastIndex) {
                mainLayoutToAdd.addView(DividerView(context))
            }

        }
    }

    fun bindSectionHeader(number: Int? = null, title: String? = null) {
        val header: SectionHeader = findViewById(R.id.sides_cv_header)
        // Without a title the dipping-sauce string is used, and the extra true flag is passed to
        // the header.
        title?.let {
            header.bind(number, it)
        } ?: header.bind(number, getString(R.string.add_sauces_for_dipping),true)
    }


    /**
     * Returns null and changes nothing when header is null. Otherwise a divider is appended to the
     * row container, so calling this after the rows puts it below them.
     */
    fun bindSubHeader(header:String?): Unit? = header?.let {
            val tvHeader:TextView=findViewById(R.id.sides_tv_sub_header)
            tvHeader.text=it
            tvHeader.setViewVisible()
            mainLayoutToAdd.addView(DividerView(context))
        }

    fun bindTwistUpsellDippingCup(
        orderProductsAndNames: Pair<List<OrderProduct>, List<String>>,
        menuHelper: MenuHelper,
        listener: Listener,
    ) {
        orderProductsAndNames.first.forEachIndexed { index, product ->
            SideView(context).apply{
                product.quantity = 0
                // Names are matched to products by position, so the second list must be at least
                // as long as the first.
                bind(orderProductsAndNames.second[index], menuHelper, product, listener)
                mainLayoutToAdd.addView(this)
                if (index != orderProductsAndNames.first.lastIndex) {
                    mainLayoutToAdd.addView(DividerView(context))
                }
            }
        }
    }

    fun bindSides(availableSidesForProduct: List<Side>,productLine:OrderProduct,menuHelper: MenuHelper,listener: Listener){
        val defaultSides: Map<String, Side> = menuHelper.getDefaultSidesForVariant(productLine.variantCode)

        availableSidesForProduct.forEachIndexed { index, side ->
            var toppingOptionForSide :ToppingOption? = null

            // An option already on the product line is reused, and its whole quantity is written
            // back unchanged.
            if(ProductActivityUtil.containsTopping(side.code,productLine.toppingOptionList)){
                toppingOptionForSide = ToppingUtil.getToppingOptionFromProductLine(side.code,productLine)
                ToppingUtil.setQuantityForPart(toppingOptionForSide,ToppingSide.WHOLE, ToppingUtil.getQuantityForPart(toppingOptionForSide,ToppingSide.WHOLE))
            }

            // Fall back to the default quantity when the product line has no option for this side
            if (toppingOptionForSide == null) {

                // Sides that are not defaults for this variant start at zero.
                val defaultQuantity = when (defaultSides.containsKey(side.code)) {
                    true -> defaultSides[side.code]!!.defaultQuantity
                    false -> 0
                }

                // When no option exists, a new one holding only the side code is built to carry
                // the default quantity.
                val selectedToppingOption: ToppingOption = ToppingUtil.getToppingOptionFromProductLine(side.code,productLine) ?: ToppingOption().apply {
                    code = side.code
                }
                ToppingUtil.setQuantityForPart(selectedToppingOption, ToppingSide.WHOLE, defaultQuantity)
                toppingOptionForSide = selectedToppingOption
            }


            SideView(context).apply{
                bind(side.name,toppingOptionForSide,listener)
                mainLayoutToAdd.addView(this)
                if (index != availableSidesForProduct.lastIndex) {
                    mainLayoutToAdd.addView(DividerView(context))
                }
            }

        }
    }


    interface Listener {
        /**
         * for updating  side
         * @param sideOption, keeps track of side options like sauces,full,half ,left and right and its quantity
         * @param quantity, the quantity of the side
         * @param quantityIncreased, true if quantity is increased
         * @param sideName, name of side to be viewed
         */
        fun updateSideQuantity(sideOption: ToppingOption, quantity: Int, quantityIncreased: Boolean, sideName: String)

        /**
         * for dipping cup quantity update
         * @param orderProduct, its quantity keeps track of dipping cup quantity
         * @param quantityIncreased, true if quantity is increased
         */
        fun updateDippingCupQuantity(orderProduct: OrderProduct, quantityIncreased: Boolean)
    }
}
