/*
 * Adapter that lists coupon cross-sell products as rows the user can toggle. At construction it
 * splits each coupon entry into product codes and keeps those whose name resolves in the session
 * menu. Names and image codes come from the product, then the variant, then alternative-name
 * lookups. Added rows are tracked by position inside the adapter, so recycled holders get their
 * state back on rebind. Each toggle reports the product code to the add or remove callback.
 */
package com.bralenor.views.custom

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CrossSellItemBinding
import com.bralenor.factory.Factory

class CouponCrossSellAdapter(
    private val couponProductList: List<String>,
    private val onAddItemClickListener: (String) -> Unit,
    private val onRemoveItemClickListener: (String) -> Unit,
) :
    RecyclerView.Adapter<CrossSellItemView>() {

    /**
     * Computed once; for example "A:B", where only A has a name in the menu, yields the single row
     * A.
     */
    private val filteredItems: List<String> = getFilteredItems()

    private val addedPositions = mutableSetOf<Int>()

    override fun onBindViewHolder(holder: CrossSellItemView, position: Int) {
        holder.text = getText(filteredItems[position])
        holder.imageCode = getImageCode(filteredItems[position])
        // A row counts as checked, with its button enabled, while its position is not in
        // addedPositions.
        holder.checked = position !in addedPositions
        holder.onClickListener = {
            if (!holder.checked){
                addedPositions.remove(position)
                onRemoveItemClickListener(filteredItems[position])
            } else {
                addedPositions.add(position)
                onAddItemClickListener(filteredItems[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CrossSellItemView {
        return CrossSellItemView(
            CrossSellItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        )
    }

    override fun getItemCount() =
        filteredItems.size

    private fun getFilteredItems(): List<String> {
        val filteredItems = mutableListOf<String>()
        couponProductList.forEach { couponProduct ->
            couponProduct.split(":", ignoreCase = true).forEach { productCode ->
                if (!getText(productCode).isNullOrBlank())
                    filteredItems.add(productCode)
            }
        }
        return filteredItems
    }

    private fun getImageCode(productCode: String): String? {
        val menu = Factory.getAppManager().session.menu
        menu.productMap[productCode]?.let { product ->
            if (product.imageCode != null) {
                return product.imageCode
            }
        }
        menu.variantMap[productCode]?.let { variant ->
            menu.productMap[variant.productCode]?.let { product ->
                return product.imageCode
            }
        }
        return ""
    }

    private fun getText(productCode: String): String? {
        val menu = Factory.getAppManager().session.menu
        menu.productMap[productCode]?.let { product ->
            product.name?.let { name ->
                return name
            }
        }
        menu.variantMap[productCode]?.let { variant ->
            variant.name?.let { name ->
                return name
            }
        }
        menu.alternativeProductNamesMap[productCode]?.let { alternativeProductNames ->
            alternativeProductNames.name?.let {
                return it
            }
        }
        return null
    }
}
