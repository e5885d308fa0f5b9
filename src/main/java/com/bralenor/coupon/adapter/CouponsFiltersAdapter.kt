/*
 * Shows coupon filters as a row of selectable text views and reports a tapped filter through
 * onFilterSelected. The adapter keeps its RecyclerView from attach to detach, so a tap can clear
 * the selection on every visible child before marking the tapped one. updateData replaces all
 * filters at once.
 */
package com.bralenor.coupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.coupon.model.CouponFilter
import com.vallerel.R

class CouponsFiltersAdapter(
    private val onFilterSelected: (filter: CouponFilter) -> Unit,
) : RecyclerView.Adapter<CouponsFiltersAdapter.CouponsFiltersViewHolder>() {

    private val couponsFilters: MutableList<CouponFilter> = mutableListOf()
    private var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: CouponsFiltersViewHolder, position: Int) {
        couponsFilters[position].let { filter ->
            holder.rootFilterView.run {
                text = filter.name
                // Selection comes from the filter code on each bind, so any rebind, such as after
                // scrolling or updateData, returns the highlight to the filter whose code is first
                // in CODES_TO_INCLUDE.
                isSelected = filter.code == CouponFilter.CODES_TO_INCLUDE.first()
                setOnClickListener { view -> onFilterClicked(filter, view) }
            }
        }
    }

    private fun onFilterClicked(filter: CouponFilter, view: View) {
        // The callback runs before the highlight changes, and only children currently attached are
        // cleared.
        onFilterSelected(filter)
        recyclerView?.let { list ->
            for (index in 0 until list.childCount) {
                list.getChildAt(index).isSelected = false
            }
        }
        view.isSelected = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CouponsFiltersViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_coupon_filter_item,
                parent,
                false
            )
        )

    override fun getItemCount() = couponsFilters.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun updateData(filters: List<CouponFilter>) {
        couponsFilters.clear()
        couponsFilters.addAll(filters)
        notifyDataSetChanged()
    }

    class CouponsFiltersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Read when the holder is built, before the item is attached, so rootView is the inflated
         * item itself; the layout root must be a TextView or the cast throws ClassCastException.
         */
        val rootFilterView: TextView = itemView.rootView as TextView
    }
}
