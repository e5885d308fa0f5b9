/*
 * Custom view that inflates the coupon tag layout into itself when it is built, from code or from
 * XML.
 */
package com.bralenor.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CouponTagBinding

class TargetedOfferTag @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Passing this as the parent attaches the inflated views to the tag itself, so constructing it
     * is enough to show the layout.
     */
    private val binding = CouponTagBinding.inflate(LayoutInflater.from(context), this)
}
