/*
 * Shows an order's amount lines: food and beverage, delivery fee, tip, tax and total. The
 * CharSequence properties write straight to the bound views. The Double setters first format the
 * amount for the current market and then assign the matching property. Null is ignored at both
 * levels, so earlier text stays on screen.
 */
package com.bralenor.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.OrderSummaryBinding
import com.bralenor.utils.AlseaUtils
import com.vallerel.R

class OrderSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: OrderSummaryBinding

    /**
     * A null assignment is skipped, so the view text and the stored value both keep their previous
     * contents.
     */
    var foodAndBeverage: CharSequence? = null
        set(value) {
            value?.let {
                binding.orderSummaryTvFoodAndBeverage.text = value
                field = value
            }
        }
    var deliveryFee: CharSequence? = null
        set(value) {
            value?.let {
                binding.orderSummaryTvDeliveryFee.text = value
                field = value
            }
        }
    /**
     * Setting a tip also shows the tip label and value. setTipVisibility can hide them again
     * later.
     */
    var tip: CharSequence? = null
        set(value) {
            value?.let {
                binding.orderSummaryTvTipLabel.visibility = View.VISIBLE
                binding.orderSummaryTvTipValue.visibility = View.VISIBLE
                binding.orderSummaryTvTipValue.text = value
                field = value
            }
        }
    var tax: CharSequence? = null
        set(value) {
            value?.let {
                binding.orderSummaryTvTax.text = value
                field = value
            }
        }
    var total: CharSequence? = null
        set(value) {
            value?.let {
                binding.orderSummaryTvTotal.text = value
                field = value
            }
        }
    /**
     * Builds the label as the string resource followed by " (15%):" when the value is "15".
     */
    var tipPercentage: CharSequence? = null
        set(value) {
            value?.let {
                binding.orderSummaryTvTipLabel.text = context.getString(R.string.view_order_summary_tip_label) + " (" + value + "%):"
                field = value
            }
        }


    init {
        // Binds the inflated layout with this view as its parent. Every property setter writes
        // through this binding.
        binding = OrderSummaryBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setDeliveryFee(value: Double?) {
        value?.let { deliveryFee = format(it) }
    }

    fun setFoodAndBeverage(value: Double?) {
        value?.let { foodAndBeverage = format(it) }
    }

    fun setTax(value: Double?) {
        value?.let { tax = format(it) }
    }

    fun setTotal(value: Double?) {
        value?.let { total = format(it) }
    }

    /**
     * No decimals, with grouping: 15.0 gives "15".
     */
    fun setTipPercentage(value: Double?) {
        value?.let { tipPercentage = String.format(TIP_PERCENTAGE_FORMAT, it) }
    }

    /**
     * A zero tip is skipped, so the tip line stays hidden unless something has already shown it.
     */
    fun setTip(value: Double?) {
        value?.let { if (value != 0.0) tip = format(it) }
    }

    /**
     * Colombia uses no decimals and swaps the commas for dots, so 12500.0 goes from "$12,500" to
     * "$12.500" when the default locale groups with commas. Mexico keeps two decimals, giving
     * "$12,500.00". For any other market, or on an exception, the result is "", which still
     * replaces the line's text.
     */
    private fun format(value: Double): String {
        try {
            when {
                AlseaUtils.isAlseaColombia() -> return String.format(CO_FORMAT, value).replace(COMMA, DOT)
                AlseaUtils.isAlseaMexico() -> return String.format(MX_FORMAT, value)
            }
        } catch (e: Exception) {
        }
        return EMPTY
    }

    /**
     * Overrides the visibility that the tip setter turned on.
     */
    fun setTipVisibility(show: Boolean){
        binding.orderSummaryTvTipLabel.visibility = if(show) View.VISIBLE else View.GONE
        binding.orderSummaryTvTipValue.visibility = if(show) View.VISIBLE else View.GONE

    }

    private companion object {
        const val MX_FORMAT = "$%,.2f"
        const val CO_FORMAT = "$%,.0f"
        const val COMMA = ','
        const val DOT = '.'
        const val EMPTY = ""
        const val TIP_PERCENTAGE_FORMAT = "%,.0f"
    }
}
