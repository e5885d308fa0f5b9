/*
 * Lists the drinks of the coupon's first product group that resolve to menu products, and lets the
 * user raise or lower each quantity without the total exceeding the group's requiredQty. Each
 * holder calls back into updateQty, which edits the shared drinksQtyMap and running total,
 * refreshes rows and reports the new total to the listener through qtyUpdate.
 */
package com.bralenor.cokeupsell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.views.custom.TextView
import com.vallerel.R
import java.util.ArrayList

class CokeUpsellAdapter(
    val session: MobileAppSession,
    private val coupon: Coupon,
    private val drinksQtyMap: MutableMap<String, Int>,   // prod code -> qty
    private var currTotalQty: Int,
    val listener: CokeUpsellDialog
) : RecyclerView.Adapter<CokeUpsellAdapter.CokeUpsellViewHolder>() {
    // exclude products not in the menu but in the product group
    private val availableProductCodes: ArrayList<String> =
        arrayListOf<String>().apply { addAll((coupon.productGroups[0] as CouponProductGroup).productCodes) }
    /**
     * Keeps products and availableProductCodes index-aligned by dropping codes with no menu
     * product. Iterating over a toList copy lets removal proceed without disturbing the loop. For
     * codes [A, B, C] where B is missing, the result is products [pA, pC] and codes [A, C].
     */
    private var products: ArrayList<Product> = arrayListOf<Product>().apply {
        val menuHelper = MenuHelper(session)
        availableProductCodes.toList().forEach {
            val product = menuHelper.getProductFromVariantCode(it)
            if (product != null) {
                add(product)
            } else {
                availableProductCodes.remove(it)
            }
        }
    }

    /**
     * The same position indexes both aligned lists, and a code absent from the map binds as
     * quantity 0.
     */
    override fun onBindViewHolder(holder: CokeUpsellViewHolder, position: Int) {
        holder.bind(
            session,
            products[position], availableProductCodes[position],
            drinksQtyMap[availableProductCodes[position]] ?: 0,
            (coupon.productGroups[0] as CouponProductGroup).requiredQty,
            currTotalQty
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CokeUpsellViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_coke_upsell_item, parent, false), ::updateQty
        )

    /**
     * A decrease that would go below zero is ignored. Reaching zero removes the key, so the map
     * holds only chosen drinks; for example, a quantity of 1 decreased becomes 0, the key is
     * removed and the total drops by one.
     */
    private fun updateQty(increase: Boolean, prodCode: String, itemPosition: Int) {
        val offset = if (increase) 1 else -1
        val newQty = (drinksQtyMap[prodCode] ?: 0) + offset
        if (newQty < 0) return

        currTotalQty += offset
        if (newQty == 0) {
            drinksQtyMap.remove(prodCode)
        } else {
            drinksQtyMap[prodCode] = newQty
        }

        // With requiredQty 3, a total rising 2 to 3 must disable every add button, and falling 3
        // to 2 must re-enable them. Any other change affects only the tapped row.
        if (currTotalQty == (coupon.productGroups[0] as CouponProductGroup).requiredQty
            || (currTotalQty == (coupon.productGroups[0] as CouponProductGroup).requiredQty - 1 && offset < 0)
        ) { // reaching or leaving the max total changes every row's add button
            notifyDataSetChanged()
        } else {
            notifyItemChanged(itemPosition)
        }
        listener.qtyUpdate(currTotalQty)
    }

    override fun getItemCount(): Int = products.size

    class CokeUpsellViewHolder(itemView: View, val updateQty: (Boolean, String, Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        private fun trackEventAnalytics(
            session: MobileAppSession,
            evName: String,
            prodName: String? = null
        ) {
            // Reorder sessions send no analytics.
            if (session.isCokeUpsellReorder) return
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Coke Upsell")
                    .eventName(evName)
                    .productName(prodName)
                    .build()
            )
        }

        fun bind(
            session: MobileAppSession,
            product: Product,
            variantCode: String,
            productQty: Int,
            maxTotalQty: Int,
            totalQty: Int
        ) {
            // Product name
            itemView.findViewById<TextView>(R.id.coke_upsell_item_tv_drink_name).text = product.name

            // Product qty
            val tvProductQty = itemView.findViewById<TextView>(R.id.coke_upsell_item_tv_qty)
            tvProductQty.text = productQty.toString()

            // Product qty add btn
            val ibAdd: ImageButton = itemView.findViewById(R.id.coke_upsell_ib_add)
            // Adding is blocked once the running total equals the group's required quantity.
            ibAdd.isEnabled = totalQty != maxTotalQty
            ibAdd.setOnClickListener {
                trackEventAnalytics(session, "Add_Coke", product.name)
                // adapterPosition is read at click time, so it reflects the row's current position
                // rather than the position at bind time.
                updateQty(true, variantCode, adapterPosition)
            }
            ibAdd.contentDescription =
                ibAdd.resources.getString(R.string.cd_increase_product_qty_btn, product.name)

            // Product qty remove btn
            val ibRemove: ImageButton = itemView.findViewById(R.id.coke_upsell_ib_remove)
            // Enabled from the displayed quantity text, so a quantity of 0 disables removal.
            ibRemove.isEnabled = tvProductQty.text.toString() != "0"
            ibRemove.setOnClickListener {
                trackEventAnalytics(session, "Remove_Coke", product.name)
                updateQty(false, variantCode, adapterPosition)
            }
            ibRemove.contentDescription =
                ibRemove.resources.getString(R.string.cd_decrease_product_qty_btn, product.name)

            // Product image
            val ibImage = itemView.findViewById<ImageView>(R.id.coke_upsell_item_iv_drink)
            ImageManagerCDN.addProductDetailImage(ibImage, product.code)
            ibImage.contentDescription =
                ibImage.resources.getString(R.string.cd_product_image, product.name)
        }
    }

    /**
     * Receives the new total after each quantity change.
     */
    interface Listener {
        fun qtyUpdate(totalQty: Int)
    }
}
