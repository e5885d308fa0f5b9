/*
 * Shows a grid of Product tiles through data binding and reports taps to a Listener.
 * setProductsList replaces the backing list without notifying, while updateProductsList appends
 * and refreshes the whole grid. Each bind fills the tile, sizes the image after layout and hides
 * the divider on the last row.
 */
package com.bralenor.product.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.setViewGone
import com.vallerel.R

import app.databinding.SpecialtyGridItemBinding

class MixAndMatchMenuAdapter(val listener: Listener) : RecyclerView.Adapter<MixAndMatchMenuAdapter.SpecialtyViewHolder>() {

    interface Listener {
        fun onProductTapped(product: Product)
        fun onImagePopUp(product: Product)
    }

    /**
     * Callers' products are copied in with addAll, so later changes to the caller's list are not
     * seen here.
     */
    private val products: ArrayList<Product> = ArrayList()

    inner class SpecialtyViewHolder(val binding: SpecialtyGridItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(product: Product, position: Int) {
            binding.setProduct(product)
            // Running the pending bindings first stops the bound title from overwriting the Pizza
            // title set below.
            binding.executePendingBindings()
            if (product.name == "Pizza") {
                binding.titleView.text = binding.root.context.getString(R.string.build_your_own_pizza_camel_case)
            }
            binding.root.setOnClickListener { listener.onProductTapped(product) }
            binding.badgeImage.setOnClickListener { listener.onImagePopUp(product) }
            ImageManagerCDN.addProductDetailImage(binding.productImage, product.code)
            // Once measured, keep the image at a 15:13 width-to-height ratio
            binding.productImage.post {
                // Runs after layout, when measuredWidth is known: an image 300 px wide gets a
                // height of 260.
                val layoutParams = binding.productImage.layoutParams
                layoutParams.height = (binding.productImage.measuredWidth * 13f / 15f).toInt()
                binding.productImage.layoutParams = layoutParams
            }

            binding.productImage.setOnClickListener { listener.onProductTapped(product) }
            // No divider below the items of the last grid row
            if (position == itemCount - 1 || position == itemCount - 2 && position % 2 == 0) {
                // && binds tighter than ||. With 6 items, positions 5 and 4 hide the divider; with
                // 5 items, only position 4 does, because position 3 is odd.
                binding.dividerView.setViewGone()
            } else {
                binding.dividerView.visibility = View.VISIBLE
            }
        }
    }

    override fun onBindViewHolder(holder: SpecialtyViewHolder, position: Int) {
        holder.bind(products[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialtyViewHolder {
        val binding = SpecialtyGridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SpecialtyViewHolder(binding)
    }

    override fun getItemCount() = products.size

    /**
     * No notify is called here, so the grid shows the new contents only after a later refresh.
     */
    fun setProductsList(couponTargetProducts: MutableList<Product>) {
        products.clear()
        products.addAll(couponTargetProducts)
    }

    /**
     * Returns the index of the new last item, or -1 when both lists are empty.
     */
    fun updateProductsList(couponTargetProducts: List<Product>): Int {
        products.addAll(couponTargetProducts)
        notifyDataSetChanged();
        return products.size - 1
    }
}
