/*
 * Tag badge that makes itself visible and shows exactly one of two tags, flash coupon or targeted
 * offer, hiding the other with GONE so it takes no space.
 */
package com.bralenor.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CouponTagBinding

class CouponTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this layout, so both tags are children of this view.
     */
    private val layout = CouponTagBinding.inflate(LayoutInflater.from(context), this)

    fun showFlashCouponTag() {
        visibility = View.VISIBLE
        layout.flashCouponTagView.visibility = View.VISIBLE
        layout.targetedOfferTagView.visibility = View.GONE
    }

    fun showTargetedOfferTag() {
        visibility = View.VISIBLE
        layout.targetedOfferTagView.visibility = View.VISIBLE
        layout.flashCouponTagView.visibility = View.GONE
    }
}
