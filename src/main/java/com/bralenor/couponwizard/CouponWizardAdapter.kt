/*
 * Shows coupon wizard lines in a RecyclerView, using a product row when a line is an OrderProduct
 * and an empty coupon slot row otherwise. Taps, long presses and the product row's edit and delete
 * buttons are all passed to the listener with the holder's current position. setLineList replaces
 * the whole list and redraws. toggleEditMode flips a flag that is read during binding, so every
 * row is redrawn to show or hide its edit and delete buttons.
 */
package com.bralenor.couponwizard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.core.models.CouponWizardLineHolder
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.views.CouponLineView
import com.bralenor.views.ProductLineView

/**
 * The topping count and menu helper are handed unchanged to every product row's bind.
 */
class CouponWizardAdapter(
    val sodiumWarningPizzaToppingCount: Int,
    val menuHelper: MenuHelper,
    val listener: CouponWizardInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface CouponWizardInterface {
        fun onEditCouponItem(position: Int)

        fun onRemoveCouponItem(position: Int)
    }

    /**
     * setLineList copies the given items into this list, so later changes to the caller's list do
     * not reach the rows.
     */
    private var lineList = ArrayList<CouponWizardLineHolder>()
    var isEditMode = false

    val isEmpty get() = lineList.isEmpty()

    fun getItem(position: Int): CouponWizardLineHolder = lineList[position]

    override fun getItemCount(): Int = lineList.size

    /**
     * The type comes from the line's runtime class: a line that is an OrderProduct gets 0,
     * anything else gets 1, and onCreateViewHolder depends on this mapping.
     */
    override fun getItemViewType(position: Int): Int =
        if (lineList[position].line is OrderProduct) VIEW_PRODUCT_LINE else VIEW_EMPTY_COUPON_LINE

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (holder) {
            is ProductViewHolder -> holder.bind(lineList[i])
            is CouponViewHolder -> holder.bind(lineList[i])
        }
    }

    /**
     * Any type other than the product type gets the empty coupon slot view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder = when (i) {
        VIEW_PRODUCT_LINE -> ProductViewHolder(ProductLineView(parent.context))
        else -> CouponViewHolder(CouponLineView(parent.context))
    }

    fun setLineList(lineList: List<CouponWizardLineHolder>) {
        this.lineList.clear()
        this.lineList.addAll(lineList)
        // The whole list is swapped at once, so every row is refreshed with no per-item diff.
        notifyDataSetChanged()
    }

    fun toggleEditMode() {
        isEditMode = !isEditMode
        notifyDataSetChanged()
    }

    inner class CouponViewHolder(private val lineView: CouponLineView) : RecyclerView.ViewHolder(lineView) {
        fun bind(lineItem: CouponWizardLineHolder): CouponLineView {
            // An unfilled slot shows only its group's default item category code.
            lineView.bindCouponWiz(lineItem.group.defaultItem.categoryCode)
            lineView.setOnClickListener {
                // The position is read when the click happens rather than at bind time, so it
                // follows the row if the list has shifted.
                listener.onEditCouponItem(bindingAdapterPosition)
            }
            // Returning false leaves a long press on an empty slot unconsumed.
            lineView.setOnLongClickListener { false }
            return lineView
        }
    }

    inner class ProductViewHolder(private val productLineView: ProductLineView) : RecyclerView.ViewHolder(productLineView),
        ProductLineView.ProductEditCallback {
        fun bind(lineItem: CouponWizardLineHolder): ProductLineView {
            // The cast holds because getItemViewType sends only OrderProduct lines to this holder.
            productLineView.bind(
                menuHelper,
                lineItem.line as OrderProduct,
                false,
                false,
                sodiumWarningPizzaToppingCount
            )

            // This holder is passed as the callback, so the row's edit and delete buttons reach
            // the listener through the overrides below.
            productLineView.setUpEditDeleteButtons(isEditMode, true, this)
            productLineView.setOnLongClickListener {
                Analytics.trackEvent(
                    Analytics.Builder("Coupon Wizard")
                        .eventName("Remove Product Cell")
                        .eventAction("Tap")
                        .build()
                )

                // A long press removes the product, and returning true consumes the event.
                listener.onRemoveCouponItem(bindingAdapterPosition)
                true
            }

            productLineView.setOnClickListener {
                Analytics.trackEvent(
                    Analytics.Builder("Coupon Wizard")
                        .eventName("Edit Product Cell")
                        .eventAction("Tap")
                        .build()
                )

                listener.onEditCouponItem(bindingAdapterPosition)
            }
            return productLineView
        }

        override fun onEditProductSelected() {
            listener.onEditCouponItem(bindingAdapterPosition)
        }

        override fun onRemoveProductSelected() {
            listener.onRemoveCouponItem(bindingAdapterPosition)
        }

        /**
         * Quantity changes from the row are ignored in the wizard.
         */
        override fun onUpdateQuantitySelected(quantity: Int) {
            // noop
        }
    }

    private companion object {
        private const val VIEW_PRODUCT_LINE = 0
        private const val VIEW_EMPTY_COUPON_LINE = 1
    }
}
