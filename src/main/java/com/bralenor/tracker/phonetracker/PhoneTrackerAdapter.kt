/*
 * Shows order items as RecyclerView rows filled through data binding, and passes a tapped row's
 * item to the supplied callback.
 */
package com.bralenor.tracker.phonetracker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TrackerOrderListItemBinding

class PhoneTrackerAdapter(val clickListener: (OrderItem) -> Unit)
    : RecyclerView.Adapter<PhoneTrackerAdapter.ItemViewHolder>() {
    /**
     * Only updatedOrderItems changes this list.
     */
    private val displayList = ArrayList<OrderItem>()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(displayList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(TrackerOrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = displayList.size

    /**
     * A null or empty argument leaves the list empty; otherwise it becomes a copy of the given
     * items in the same order, and every row is redrawn.
     */
    fun updatedOrderItems(newOrderItems: List<OrderItem>?) {
        displayList.clear()
        newOrderItems?.let { if (it.isNotEmpty()) { displayList.addAll(it) } }

        notifyDataSetChanged()
    }

    inner class ItemViewHolder(val binding: TrackerOrderListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val containerView: View?
            get() = binding.root

        fun bind(item: OrderItem) {
            binding.orderItem = item
            // The listener is set again on each bind, so a recycled row reports the item it shows
            // now.
            containerView!!.setOnClickListener { clickListener.invoke(item) }
        }
    }
}
