/*
 * Binds each DialogContent to a row with an image, a one-based number and a description. Each bind
 * reads the item's aspect ratio and adds a pre-draw listener that sets the image height from its
 * measured width. It then starts a Glide load into the holder's image view.
 */
package com.bralenor.contactless

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bralenor.contactless.dto.DialogContent
import com.bralenor.utils.ViewUtil
import com.vallerel.R

class DynamicDialogItemAdapter(private val displayList: List<DialogContent>) :
    RecyclerView.Adapter<DynamicDialogItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_dynamic_dialog_item, parent, false))
    }

    override fun getItemCount() = displayList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = displayList[position]
        // The non-null assertion throws for an item without a resolution, before any view is
        // touched.
        val ratio = ViewUtil.getAspectRatio(item.resolution!!)
        holder.imageView.apply {
            // Once measured, derive the image height from its width and the aspect ratio
            viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Each bind adds its own listener, and each listener removes itself on its
                        // first pre-draw, so none lasts beyond one pre-draw; a width of 600 with a
                        // ratio of 2 gives a height of 300.
                        viewTreeObserver.removeOnPreDrawListener(this)
                        val finalHeight = measuredWidth / ratio
                        layoutParams.height = finalHeight.toInt()
                        requestLayout()
                        return true
                    }
                }
            )
        }
        Glide.with(holder.imageView.context)
            .load(item.imageUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(holder.imageView)
        // Position 0 shows as "1.", position 1 as "2.", and so on.
        holder.textViewNumber.text = "${position + 1}."
        holder.textViewDescription.text = item.text
    }

    /**
     * The three views are looked up once per holder and reused on every rebind.
     */
    inner class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        val imageView: ImageView = itemView.findViewById(R.id.dialog_dynamic_item_iv)
        val textViewNumber: TextView = itemView.findViewById(R.id.dialog_dynamic_item_tv_number)
        val textViewDescription: TextView = itemView.findViewById(R.id.dialog_dynamic_item_tv_description)
    }
}
