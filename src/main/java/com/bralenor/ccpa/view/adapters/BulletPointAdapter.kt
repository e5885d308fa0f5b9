/*
 * Shows a fixed array of strings as a RecyclerView list with one row per element:
 * onCreateViewHolder inflates a bullet-point row and wraps it in a holder, and onBindViewHolder
 * writes the string at that position into the holder's text view.
 */
package com.bralenor.ccpa.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.views.custom.TextView
import com.vallerel.R

class BulletPointAdapter(private val bulletPoints: Array<String>) :
        RecyclerView.Adapter<BulletPointAdapter.BulletPointHolder>() {

    override fun onBindViewHolder(holder: BulletPointHolder, position: Int) {
        val bulletPoint = bulletPoints[position]
        holder.bind(bulletPoint)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletPointHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_bullet_point_item, parent,
                false)
        return BulletPointHolder(view)
    }

    /**
     * An empty array gives zero rows, so onBindViewHolder is never called and no index is read.
     */
    override fun getItemCount(): Int {
        return bulletPoints.size
    }

    class BulletPointHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so rebinding a recycled row only sets its text.
         */
        private val tvBulletPoint: TextView = itemView.findViewById(R.id.tv_bullet_point)

        fun bind(bulletPoint: String) {
            tvBulletPoint.text = bulletPoint
        }
    }
}
