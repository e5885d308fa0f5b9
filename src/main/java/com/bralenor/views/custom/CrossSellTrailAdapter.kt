/*
 * Inner adapter for one category's items. It resolves each item's name and image through the
 * shared product map and forwards taps with the tapped item.
 */
package com.bralenor.views.custom

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CrossSellItemBinding
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.model.CrossSellItem

class CrossSellTrailAdapter(
        private val items:List<CrossSellItem>,
        private val productMap:Map<String,Product>,
        private val onItemClickListener:(CrossSellItem) -> Unit,
):RecyclerView.Adapter<CrossSellItemView>() {
    override fun onBindViewHolder(holder: CrossSellItemView, position: Int) {
        // Items without a product code leave the text and image as the holder last had them.
        items[position].productCode?.let { productCode ->
            holder.text = productMap[productCode]?.name
            holder.imageCode = productMap[productCode]?.imageCode
        }
        // The item is looked up at tap time using the position captured during binding.
        holder.onClickListener = { onItemClickListener(items[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CrossSellItemView {
        return CrossSellItemView(
                CrossSellItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        )
    }

    override fun getItemCount() = items.size
}
