/*
 * Builds each row in code as a SavedAddressAbView that spans the list's width and binds it to the
 * address at the same position. A tap goes through the holder's companion onAddressClick to the
 * callback the adapter was given. The list is kept as given and never changed here, so the item
 * count is its size.
 */
package com.bralenor.delivery.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.delivery.view.SavedAddressAbView
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.views.custom.TextView
import com.vallerel.R

/**
 * The customer's saved addresses, one SavedAddressAbView a row; a tap hands the row's address to
 * onAddressSelected.
 */
class SavedAddressAbAdapter(
    private val addresses: List<CustomerAddress>,
    private val onAddressSelected: (CustomerAddress) -> Unit
) : RecyclerView.Adapter<SavedAddressAbAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int = addresses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // No layout is inflated here; the params make the row fill the RecyclerView's width and
        // wrap its own height.
        val view = SavedAddressAbView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(this, addresses[position])
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(adapter: SavedAddressAbAdapter, address: CustomerAddress) {
            // Both text views are filled from this one description, which the title code splits at
            // its first line break.
            val description = AddressUtil.getDeliveryAddressDescription(address)
            // With a null or blank name, the title is the description's first line, trimmed: "12
            // Oak St\nSpringfield" gives "12 Oak St". Without a line break the whole text is used.
            // A named address shows its name, such as "Home".
            itemView.findViewById<TextView>(R.id.saved_address_view_tv_ab_location_des).text =
                if (address.name.isNullOrBlank()) description.substringBefore("\n").trim() else address.name
            itemView.findViewById<TextView>(R.id.saved_address_view_tv_ab_street_address).text =
                description.trim()
            // The listener is replaced on every bind, so a reused row always reports the address
            // it currently shows.
            itemView.setOnClickListener { onAddressClick(adapter, address, it) }
        }

        companion object {
            @JvmStatic
            fun onAddressClick(adapter: SavedAddressAbAdapter, address: CustomerAddress, view: View) {
                // The holder is a nested class, so it can call the adapter's private callback with
                // the bound address.
                adapter.onAddressSelected(address)
            }
        }
    }
}
