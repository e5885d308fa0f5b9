/*
 * Feeds a list of AppData into a RecyclerView as one AppPickerLayout row per item, and every row
 * reports clicks to the one listener given here.
 */
package com.bralenor.storecheckin.duc.dialogs.picker

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class AppPickerAdapter(
    private val listener: AppPickerLayout.AppPickerLayoutListener,
    private val appList: ArrayList<AppData>
) : RecyclerView.Adapter<AppPickerAdapter.AppPickerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppPickerViewHolder {
        // Rows are built in code rather than inflated, and holders are recycled, so bind must
        // reset every per-item value.
        return AppPickerViewHolder(AppPickerLayout(listener, parent.context))
    }

    override fun onBindViewHolder(holder: AppPickerViewHolder, position: Int) {
        (holder.itemView as AppPickerLayout).bind(appList[position])
    }

    override fun getItemCount(): Int {
        return appList.size
    }

    inner class AppPickerViewHolder(itemView: AppPickerLayout) : RecyclerView.ViewHolder(itemView)
}
