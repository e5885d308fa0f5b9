/*
 * Row holder for one cross-sell category. It sets the title, and when products are assigned it
 * fills its inner RecyclerView with a CrossSellTrailAdapter built on the shared product map and
 * click callback.
 */
package com.bralenor.views.custom

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CrossSellTrailBinding
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.model.CrossSellItem

class CrossSellTrailView(
        private val binding:CrossSellTrailBinding,
        private val productMap:Map<String,Product>,
        private val onItemClickListener:(CrossSellItem) -> Unit,
): RecyclerView.ViewHolder(binding.root) {

    var text: CharSequence? = null
        set(value) {
            binding.titleView.text = value
            field = value
        }

    var products: List<CrossSellItem>? = null
        set(products) {
            setupRecyclerView(products)
            field = products
        }

    private fun setupRecyclerView(items:List<CrossSellItem>?) {
        // A null list leaves any earlier adapter in place; each non-null assignment builds a new
        // adapter.
        items?.let {
            binding.recyclerView.adapter = CrossSellTrailAdapter(items, productMap, onItemClickListener)
        }
    }
}
