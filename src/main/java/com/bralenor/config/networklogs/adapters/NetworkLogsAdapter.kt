/*
 * Shows a list of log strings in a RecyclerView, one text row per string. onCreateViewHolder
 * inflates a row and wraps it in LogsViewHolder, and onBindViewHolder copies the string at that
 * position into the holder's TextView.
 */
package com.bralenor.config.networklogs.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallerel.R
import kotlinx.android.extensions.LayoutContainer

class NetworkLogsAdapter(private val logs: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return logs.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates LogsViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LogsViewHolder).textView.text = logs[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_networklog_item, parent, false)
        return LogsViewHolder(itemView)
    }

    inner class LogsViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Looked up once per holder, so binding does not search the view tree each time.
         */
        val textView: TextView = this.containerView.findViewById(R.id.networklog_item_tv)!!
    }
}
