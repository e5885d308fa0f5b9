/*
 * On each draw of the list, inflates, binds and measures a new header view for the section of the
 * topmost visible row, then paints it onto the canvas over the rows. The listener maps an adapter
 * position to its header's position and layout, and says which positions are headers. No header
 * view is kept between draws.
 */
package com.bralenor.product.menu.adapter

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the first visible row over the top of the list, pushed up by the next
 * header as it scrolls in.
 */
class StickHeaderItemDecoration(private val listener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeaderData(header: View, headerPosition: Int)
        fun isHeader(itemPosition: Int): Boolean
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // An empty list draws no header.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // A top row with no adapter position draws no header.
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        val header = LayoutInflater.from(parent.context)
            .inflate(listener.getHeaderLayout(headerPosition), parent, false)
        listener.bindHeaderData(header, headerPosition)
        // The inflated header has no size until it is measured and laid out here; header.bottom
        // and header.height below depend on it.
        fixLayoutSize(parent, header)

        // The row that spans the header's bottom edge decides the push-up.
        val childInContact = getChildInContact(parent, header.bottom)
        c.save()
        // When that row is itself a header, the drawn header moves up by the overlap: a 100px
        // header with the next header's top at 60 is drawn from -40.
        if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            c.translate(0f, (childInContact.top - header.height).toFloat())
        }
        header.draw(c)
        c.restore()
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A row touches the point when it spans it, its top inclusive and its bottom
            // exclusive.
            if (child.bottom > contactPoint && child.top <= contactPoint) return child
        }
        return null
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        // The width is exactly the parent's minus its horizontal padding; the height is unbounded,
        // so the header keeps the height its own layout asks for.
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height)
        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
