/*
 * Shows a list of minute strings as tappable rows in a RecyclerView and hands the tapped string to
 * the given callback. Each row inflates view_gps_opt_item, and bind sets both the text and the
 * click listener on every bind, so a recycled row never keeps an earlier item's value.
 */
package com.bralenor.tracker.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallerel.R

class GpsOptInBottomSheetAdapter(
    private val minutes: List<String>,
    val clickListener: (String) -> Unit
    ) : RecyclerView.Adapter<GpsOptInBottomSheetAdapter.ItemViewHolder>() {

    /**
     * The position indexes straight into minutes, whose size getItemCount reports, so the list
     * must not change without notifying the adapter.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = minutes[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_gps_opt_item, parent, false)
        )
    }

    override fun getItemCount() = minutes.size

    inner class ItemViewHolder(
        val containerView: View
    ): RecyclerView.ViewHolder(containerView) {

        fun bind(item: String) {
            val txtView = containerView.rootView.findViewById<TextView>(R.id.opt_sp_tv)
            txtView.text = item
            txtView.setOnClickListener {
               clickListener.invoke(item)
            }
        }
    }
}
