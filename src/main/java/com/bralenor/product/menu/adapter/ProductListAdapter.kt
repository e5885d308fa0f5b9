/*
 * Flattens the categories into one item list whenever categories is set, and the grid's count,
 * items and cells all read that list. Each item keeps its category code. That code goes to the
 * listener with every tap as the product type, and on a discontinued row it picks the text and the
 * alert. Cells are reused through convertView, so getView sets the text, the image and both click
 * handlers on every call.
 */
package com.bralenor.product.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ImageManagerCDN
import com.vallerel.R

/**
 * The products of the given categories as a grid: a category's coupon targets when it has them,
 * else the menu's products of its codes. With isShowDiscontinue, the Bread and Dessert categories
 * end with a row that asks for the discontinued breadsticks or cinna stix.
 */
class ProductListAdapter(
    private val context: Context,
    private val session: MobileAppSession,
    private val isShowDiscontinue: Boolean,
    private val listener: ProductListAdapterListener
) : BaseAdapter() {

    interface ProductListAdapterListener {
        fun onProductItemSelected(product: Product?, productType: String?)
        fun onImageProductClick(product: Product?, productType: String?)
        fun onInvokeBreadSticksDiscontinuedAlert()
        fun onInvokeCinnaStixsDiscontinuedAlert()
    }

    /** A grid cell: a product of a category, or (product null) a discontinued-item row. */
    private class Item(val product: Product?, val categoryCode: String?)

    /**
     * Rebuilt from scratch on each set of categories; its order is category order, each category's
     * products followed by its discontinued row.
     */
    private val items = ArrayList<Item>()

    var categories: List<Category> = emptyList()
        set(value) {
            field = value
            items.clear()
            val menuHelper = MenuHelper(session)
            for (category in value) {
                // Coupon targets win whenever the list is non-empty; product codes the menu can't
                // resolve are dropped.
                val products = if (!category.couponTargetProducts.isNullOrEmpty()) {
                    category.couponTargetProducts
                } else {
                    category.products.orEmpty().mapNotNull { menuHelper.getProductFromProductCode(it) }
                }
                products.forEach { items.add(Item(it, category.code)) }
                // Codes match case-insensitively, so "bread" and "DESSERT" also get the row, and
                // only when isShowDiscontinue is on.
                if (isShowDiscontinue && (BREAD.equals(category.code, true) || DESSERT.equals(category.code, true))) {
                    items.add(Item(null, category.code))
                }
            }
            /**
             * The grid redraws only after the whole list is rebuilt.
             */
            notifyDataSetChanged()
        }

    override fun getCount() = items.size

    /**
     * Null for a discontinued row.
     */
    override fun getItem(position: Int): Product? = items[position].product

    /**
     * Ids are positions, so they change when a new set of categories moves items.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.view_menu_grid_item, parent, false)
        val image = view.findViewById<ImageView>(R.id.menu_grid_item_iv)
        val name = view.findViewById<TextView>(R.id.menu_grid_item_tv_name)
        val item = items[position]
        val product = item.product
        if (product == null) {
            val isBread = BREAD.equals(item.categoryCode, true)
            // A reused cell may still hold a product image and its tap, so both are cleared.
            image.setImageDrawable(null)
            image.setOnClickListener(null)
            // Any category other than Bread here is Dessert, since only those two get the row.
            name.setText(if (isBread) R.string.message_looking_for_breadsticks else R.string.message_looking_for_cinna_stix)
            view.setOnClickListener {
                if (isBread) listener.onInvokeBreadSticksDiscontinuedAlert() else listener.onInvokeCinnaStixsDiscontinuedAlert()
            }
        } else {
            name.text = product.name
            ImageManagerCDN.addMenuImage(image, product.imageCode)
            // The image and the rest of the cell report to different listener methods.
            image.setOnClickListener { listener.onImageProductClick(product, item.categoryCode) }
            view.setOnClickListener { listener.onProductItemSelected(product, item.categoryCode) }
        }
        return view
    }

    companion object {
        private const val BREAD = "Bread"
        private const val DESSERT = "Dessert"
    }
}
