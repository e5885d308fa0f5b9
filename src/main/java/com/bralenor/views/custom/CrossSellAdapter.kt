/*
 * Outer cross-sell list with one row per category. Each row is a CrossSellTrailView titled with
 * the category label and holding a nested list of that category's items. The shared product map
 * and click callback go to every row, so nested adapters resolve names and images and report taps
 * to one listener.
 */
package com.bralenor.views.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CrossSellTrailBinding
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.model.CrossSellCategory
import com.bralenor.model.CrossSellItem
import com.vallerel.R

class CrossSellAdapter(
        private val context: Context,
        private val items: List<CrossSellCategory>,
        private val productMap: Map<String, Product>,
        private val onItemClickListener: (CrossSellItem) -> Unit,
):RecyclerView.Adapter<CrossSellTrailView>() {
    public override fun onBindViewHolder(holder: CrossSellTrailView, position: Int) {
        holder.text = getTrailLabel(items[position].code)
        holder.products = items[position].products
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CrossSellTrailView {
        return CrossSellTrailView(
                CrossSellTrailBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                productMap,
                onItemClickListener
        )
    }

    override fun getItemCount() = items.size

    private fun getTrailLabel(categoryCode:String?):String?{
        // Known category codes map to localized strings; any other code, such as "Pizza", is shown
        // as it is, and null stays null.
        return when(categoryCode){
            "Dessert" -> context.getString(R.string.view_cross_sell_dessert)
            "Bread" -> context.getString(R.string.view_cross_sell_bread)
            "Sides" -> context.getString(R.string.view_cross_sell_sides)
            "Wings" -> context.getString(R.string.view_cross_sell_wings)
            "Drinks" -> context.getString(R.string.view_cross_sell_drinks)
            else -> categoryCode
        }
    }
}
