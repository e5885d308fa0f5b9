/*
 * Feeds a RecyclerView from one flat list where String entries are headings and OrderProduct
 * entries are rows, and also serves the sticky-header decoration. The String at index 0 is the
 * title, any later String is a category, and every other entry becomes a POIProductView. The
 * decoration finds the heading above a row by walking back through the list, then fills its own
 * header view using the same holder classes.
 */
package com.bralenor.product.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.view.POIListener
import com.bralenor.product.menu.view.POIProductView
import com.vallerel.R

class MenuPOIAdapter(
    private val displayItems: List<Any>,
    private val menuHelper: MenuHelper,
    private val poiListener: POIListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickHeaderItemDecoration.StickyHeaderInterface {
    /**
     * View types returned by getItemViewType, where TYPE_TITLE is used only for a String at index
     * 0.
     */
    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_CATEGORY = 1
        private const val TYPE_CONTENT = 2
    }

    /**
     * True when the entry just above is a product, so only the second of two adjacent products
     * gets a top divider: in ["Menu", "Drinks", A, B], A gets false and B gets true. It needs a
     * position of at least 1.
     */
    private fun shouldShowDividerOnTop(position: Int): Boolean {
        return displayItems[position-1] is OrderProduct
    }

    inner class CategoryViewHolder(val containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        private val textView: TextView = containerView.findViewById(R.id.menu_poi_text_item_tv)

        fun bind(categoryName: String) {
            textView.text = categoryName
            textView.contentDescription =
                containerView.context.getString(
                    R.string.accessibility_heading_tooltip, categoryName
                )
            // The explicit colour also applies when this holder fills a sticky header in
            // bindHeaderData.
            textView.setBackgroundColor(ContextCompat.getColor(textView.context, R.color.menu_poi_title_bg));
        }
    }

    inner class TitleViewHolder(val containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        val textView: TextView = containerView.findViewById(R.id.menu_poi_text_title_tv)

        fun bind(titleName: String) {
            textView.text = titleName
            textView.contentDescription =
                containerView.context.getString(
                    R.string.accessibility_heading_tooltip, titleName
                )
        }
    }

    inner class ProductViewHolder(val containerView: POIProductView) :
        RecyclerView.ViewHolder(containerView)

    override fun isHeader(itemPosition: Int): Boolean {
        return displayItems[itemPosition] is String
    }

    /**
     * Walks back to the nearest String entry, so in ["Menu", "Drinks", A, B] position 3 stops at
     * 1; if there is no String at or before itemPosition, it falls back to 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var headerPosition = 0
        var position = itemPosition
        do {
            if (this.isHeader(position)) {
                headerPosition = position
                break
            }
            position -= 1
        } while (position >= 0)
        return headerPosition
    }

    /**
     * This must agree with getItemViewType, so bindHeaderData wraps the inflated view in the
     * matching holder.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {
        return if (headerPosition == 0) R.layout.view_menu_poi_title_item else R.layout.view_menu_poi_text_item
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        // Wraps the decoration's view in a temporary holder only to reuse its view lookup.
        if (getItemViewType(headerPosition) == TYPE_TITLE) {
            val view = TitleViewHolder(header)
            view.textView.setText(displayItems[headerPosition] as String)
        } else {
            val view = CategoryViewHolder(header)
            view.bind(displayItems[headerPosition] as String)
        }
    }
    override fun getItemCount(): Int {
        return displayItems.size
    }

    /**
     * A String is TYPE_TITLE at index 0 and TYPE_CATEGORY elsewhere; any other entry is a product
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (displayItems[position] is String) {
            if (position == 0) {
                TYPE_TITLE
            } else {
                TYPE_CATEGORY
            }
        } else {
            TYPE_CONTENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_menu_poi_title_item, parent, false)

                TitleViewHolder(view)
            }
            TYPE_CATEGORY -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_menu_poi_text_item, parent, false)

                CategoryViewHolder(view)
            }
            else -> {
                val view = POIProductView(parent.context, poiListener)
                ProductViewHolder(view)
            }
        }
    }

    /**
     * Casts each entry to the type its holder expects, so an entry that does not match its view
     * type throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (holder) {
            is TitleViewHolder -> holder.bind(displayItems[i] as String)
            is CategoryViewHolder -> holder.bind(displayItems[i] as String)
            is ProductViewHolder -> holder.containerView.bindData(displayItems[i] as OrderProduct, menuHelper, shouldShowDividerOnTop(i))
        }
    }
}
