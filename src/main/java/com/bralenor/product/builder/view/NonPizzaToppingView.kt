package com.bralenor.product.builder.view

import android.content.Context
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R

/**
 * One topping of a product that is not a pizza: its name, a tap-to-add/tap-to-remove label and,
 * while the topping is added, its weight buttons. Adding, removing and weight changes go to the
 * listener, which answers with updateToppingOption or resetTopping.
 */
class NonPizzaToppingView(context: Context) : BaseLinearLayout(context), OptionWeightView.Listener {

    interface Listener {
        fun onNonPizzaToppingAdded(toppingOption: ToppingOption, amountIndex: Int, nonPizzaToppingView: NonPizzaToppingView)
        fun onNonPizzaToppingRemoved(toppingOption: ToppingOption)
        fun onNonPizzaToppingWeightUpdate(toppingOption: ToppingOption, weightIndex: Int, nonPizzaToppingView: NonPizzaToppingView)
    }

    private lateinit var tvName: TextView
    private lateinit var tvTap: TextView
    private lateinit var optionWeightView: OptionWeightView
    private lateinit var toppingOption: ToppingOption
    private lateinit var topping: Topping
    private lateinit var listener: Listener
    private var added = false

    override fun getLayoutId() = R.layout.view_non_pizza_topping

    override fun onAfterViews() {
        tvName = findViewById(R.id.non_pizza_topping_tv_name)
        tvTap = findViewById(R.id.non_pizza_topping_tv_tap)
        optionWeightView = findViewById(R.id.non_pizza_topping_option_weight)
    }

    fun bind(toppingOption: ToppingOption, topping: Topping, isAdded: Boolean, listener: Listener) {
        this.toppingOption = toppingOption
        this.topping = topping
        this.listener = listener
        tvName.text = topping.name
        optionWeightView.bindNonPizzaTopping(toppingOption, topping, this, isAdded)
        showAdded(isAdded)
        tvTap.setOnClickListener {
            if (added) {
                showAdded(false)
                optionWeightView.resetView()
                listener.onNonPizzaToppingRemoved(this.toppingOption)
            } else {
                listener.onNonPizzaToppingAdded(
                    this.toppingOption,
                    topping.optionWeightAvailability.indexOf(topping.getDefaultWeight()),
                    this
                )
            }
        }
    }

    /** The listener took the change: the view now shows this option as added. */
    fun updateToppingOption(toppingOption: ToppingOption) {
        this.toppingOption = toppingOption
        showAdded(true)
    }

    /** The listener refused the change: the view goes back to not added, at the default weight. */
    fun resetTopping() {
        optionWeightView.resetView()
        showAdded(false)
    }

    override fun onToppingSelected(optionWeight: Float) {
        val weightIndex = topping.optionWeightAvailability.indexOf(optionWeight)
        if (added) listener.onNonPizzaToppingWeightUpdate(toppingOption, weightIndex, this)
        else listener.onNonPizzaToppingAdded(toppingOption, weightIndex, this)
    }

    private fun showAdded(isAdded: Boolean) {
        added = isAdded
        tvTap.setText(if (isAdded) R.string.tap_to_remove else R.string.tap_to_add)
        if (isAdded) optionWeightView.setViewVisible() else optionWeightView.setViewGone()
    }
}
