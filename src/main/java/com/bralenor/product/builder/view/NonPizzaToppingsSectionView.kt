/*
 * Fills one vertical container with topping rows. The header gets its number and title first, then
 * each ToppingOption becomes a NonPizzaToppingView bound to the same listener, with a subheader
 * before each group in the two-list form. The section keeps no topping state of its own. Each
 * row's added state is read from the order product when the row is bound, and later changes go
 * from the rows straight to the listener.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.util.ProductActivityUtil
import com.vallerel.R

/**
 * The toppings section of a product that is not a pizza: a numbered header, then one
 * NonPizzaToppingView a topping, in one list or in a meats list and a veggies-and-more list.
 */
class NonPizzaToppingsSectionView(context: Context) : BaseLinearLayout(context) {

    /**
     * Adds no methods of its own; the section hands it unchanged to every row, so one object
     * receives every row's add, remove and weight events.
     */
    interface Listener : NonPizzaToppingView.Listener

    private lateinit var llMain: LinearLayout

    override fun getLayoutId() = R.layout.view_non_pizza_toppings_section

    override fun onAfterViews() {
        llMain = findViewById(R.id.non_pizza_toppings_section_ll_main)
    }

    fun bindToppingsSingleList(
        toppingList: List<ToppingOption>,
        number: Int?,
        menuHelper: MenuHelper,
        orderProduct: OrderProduct,
        product: Product,
        listener: Listener
    ) {
        // Rows are appended to llMain below whatever it already holds.
        bindHeader(number)
        addToppings(toppingList, menuHelper, orderProduct, listener)
    }

    fun bindToppingsMultiList(
        meatToppingList: List<ToppingOption>,
        nonMeatToppingList: List<ToppingOption>,
        number: Int?,
        menuHelper: MenuHelper,
        orderProduct: OrderProduct,
        product: Product,
        listener: Listener
    ) {
        bindHeader(number)
        // The meats list comes first, each list under its own subheader; a list with no toppings
        // still gets its subheader.
        addSubHeader(getString(R.string.toppings_tabs_meats))
        addToppings(meatToppingList, menuHelper, orderProduct, listener)
        addSubHeader(getString(R.string.toppings_tabs_veggies_more))
        addToppings(nonMeatToppingList, menuHelper, orderProduct, listener)
    }

    private fun bindHeader(number: Int?) {
        findViewById<SectionHeader>(R.id.non_pizza_toppings_section_cv_header)
            .bind(number, getString(R.string.extra_toppings_title))
    }

    private fun addSubHeader(title: String) {
        llMain.addView(TextView(context).apply { text = title })
    }

    private fun addToppings(
        toppingList: List<ToppingOption>,
        menuHelper: MenuHelper,
        orderProduct: OrderProduct,
        listener: Listener
    ) {
        for (toppingOption in toppingList) {
            // The topping is looked up by code among those available for the order product's
            // variant, and whether it shows as added is read from the order product.
            val topping = menuHelper.getToppingFromAvailableToppingList(toppingOption.code, orderProduct.variantCode)
            val toppingView = NonPizzaToppingView(context)
            toppingView.bind(toppingOption, topping, ProductActivityUtil.isToppingAdded(orderProduct, toppingOption), listener)
            llMain.addView(toppingView)
        }
    }
}
