/*
 * Each row holds one ToppingOption and its menu Topping, and every redraw goes through showAdded.
 * showAdded reads the option's side and amount with ToppingUtil and sets the radio group, weight
 * label and button states from them. A side change edits the option's weight distribution in place
 * and only tells the listener a part changed. An add, remove or amount step is handed to the
 * listener, which redraws the row by calling setToppingAdded or togglePizzaToppingControls. An
 * amount is an index into the topping's optionWeightAvailability, so that one list gives both the
 * label text and the steps of the minus and plus buttons.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.RadioGroup
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R

/**
 * One pizza topping in the toppings list: its name, a tap-to-add/tap-to-remove label and, while it
 * is added, the side it covers (left, whole, right) and its amount. The listener applies each
 * change to the order and answers with setToppingAdded or togglePizzaToppingControls.
 */
class PizzaToppingView(context: Context) : BaseLinearLayout(context) {

    interface Listener {
        fun onPizzaToppingAdded(toppingOption: ToppingOption, amountIndex: Int, pizzaToppingView: PizzaToppingView)
        fun onPizzaToppingPartChanged()
        fun onPizzaToppingRemoved(toppingOption: ToppingOption, pizzaToppingView: PizzaToppingView)
        /**
         * Carries both the requested index and the index before the step, which changeAmount reads
         * before calling.
         */
        fun onPizzaToppingWeightUpdate(
            toppingOption: ToppingOption,
            weightIndex: Int,
            pizzaToppingView: PizzaToppingView,
            originalAmountIndex: Int
        )
        fun onSelectPartError(quantityStatusCode: String)
    }

    private lateinit var tvName: TextView
    private lateinit var tvTap: TextView
    private lateinit var controls: View
    private lateinit var rgSide: RadioGroup
    private lateinit var btnDecrement: ImageButton
    private lateinit var tvWeight: TextView
    private lateinit var btnIncrement: ImageButton
    private lateinit var toppingOption: ToppingOption
    private lateinit var topping: Topping
    private lateinit var listener: Listener
    private var added = false

    override fun getLayoutId() = R.layout.view_pizza_topping

    override fun onAfterViews() {
        tvName = findViewById(R.id.pizza_topping_tv_name)
        tvTap = findViewById(R.id.pizza_topping_tv_tap)
        controls = findViewById(R.id.pizza_topping_ll_controls)
        rgSide = findViewById(R.id.pizza_topping_rg_side)
        btnDecrement = findViewById(R.id.pizza_topping_btn_decrement)
        tvWeight = findViewById(R.id.pizza_topping_tv_weight)
        btnIncrement = findViewById(R.id.pizza_topping_btn_increment)
    }

    fun bind(
        toppingOption: ToppingOption,
        topping: Topping,
        orderProduct: OrderProduct,
        isAdded: Boolean,
        listener: Listener,
        menuHelper: MenuHelper
    ) {
        this.toppingOption = toppingOption
        this.topping = topping
        this.listener = listener
        tvName.text = topping.name
        tvTap.setOnClickListener(PizzaToppingClickListener(this, listener, 0))
        // Any check change runs the side handler, including the one showAdded makes with
        // rgSide.check, and the handler returns early when the side already matches.
        rgSide.setOnCheckedChangeListener { _, _ -> onSecondaryListenerClick(this, listener, rgSide) }
        btnDecrement.setOnClickListener(PizzaToppingActionClickListener(this, 0))
        btnIncrement.setOnClickListener(PizzaToppingActionClickListener(this, 1))
        // Runs after the handlers are set, so the initial radio check already passes through the
        // side handler.
        showAdded(isAdded)
    }

    /** After an add: a validated option shows as added, a refused one as not added. */
    fun setToppingAdded(toppingOption: ToppingOption, validated: Boolean) {
        this.toppingOption = toppingOption
        showAdded(validated)
    }

    /** Shows the option's current state: added or not, its side and its amount. */
    fun togglePizzaToppingControls(toppingOption: ToppingOption) {
        this.toppingOption = toppingOption
        showAdded(ToppingUtil.isToppingAdded(toppingOption))
    }

    /**
     * Looks up the quantity on the part that has one in the topping's weight list; with weights
     * [0, 0.5, 1, 1.5] a quantity of 1 gives 2, and a quantity not in the list gives -1.
     */
    private fun amountIndex(): Int {
        val quantity = ToppingUtil.getQuantityForPart(toppingOption, ToppingUtil.getPartWithQuantity(toppingOption))
        return topping.optionWeightAvailability.indexOf(quantity)
    }

    private fun showAdded(isAdded: Boolean) {
        added = isAdded
        tvTap.setText(if (isAdded) R.string.tap_to_remove else R.string.tap_to_add)
        if (!isAdded) {
            controls.setViewGone()
            return
        }
        controls.setViewVisible()
        val side = ToppingUtil.getPartWithQuantity(toppingOption)
        val sideId = when (side) {
            ToppingSide.LEFT -> R.id.pizza_topping_rb_left
            ToppingSide.RIGHT -> R.id.pizza_topping_rb_right
            else -> R.id.pizza_topping_rb_whole
        }
        // Checks only on a change, so redrawing the same side fires no check-change callback.
        if (rgSide.checkedRadioButtonId != sideId) rgSide.check(sideId)
        val index = amountIndex()
        val weights = topping.optionWeightAvailability
        // An amount not in the weight list (index -1) leaves the label blank.
        tvWeight.text = if (index >= 0) ToppingUtil.getWeightName(context, weights[index]) else ""
        // The lowest amount of an added topping is the first one above none.
        btnDecrement.isEnabled = index > weights.indexOfFirst { it > 0f }
        // With weights [0, 0.5, 1, 1.5] and index 1, minus is off and plus is on; at index 3 plus
        // is off; at -1 both are off.
        btnIncrement.isEnabled = index in 0 until weights.lastIndex
    }

    private fun changeAmount(step: Int) {
        // Read before the listener is called, so it gets the amount as it was before the step.
        val originalIndex = amountIndex()
        val newIndex = originalIndex + step
        // A step past either end of the weight list is dropped; from an unknown amount (-1), minus
        // gives -2 and is dropped, while plus gives index 0.
        if (newIndex < 0 || newIndex > topping.optionWeightAvailability.lastIndex) return
        listener.onPizzaToppingWeightUpdate(toppingOption, newIndex, this, originalIndex)
    }

    companion object {
        /** The tap label: adds the topping at its default amount, or removes it. */
        @JvmStatic
        fun onPrimaryListenerClick(view: PizzaToppingView, listener: Listener, v: View?) {
            // Goes straight to the listener; the row shows no change until the listener calls
            // back.
            if (view.added) {
                listener.onPizzaToppingRemoved(view.toppingOption, view)
            } else {
                // The default amount is passed as its index in the weight list, -1 when the
                // default weight is not in it.
                listener.onPizzaToppingAdded(
                    view.toppingOption,
                    view.topping.optionWeightAvailability.indexOf(view.topping.getDefaultWeight()),
                    view
                )
            }
        }

        /** The side buttons: the topping's amount moves to the chosen side. */
        @JvmStatic
        fun onSecondaryListenerClick(view: PizzaToppingView, listener: Listener, v: View?) {
            // A topping that is not added has no side to move.
            if (!view.added) return
            val side = when (view.rgSide.checkedRadioButtonId) {
                R.id.pizza_topping_rb_left -> ToppingSide.LEFT
                R.id.pizza_topping_rb_right -> ToppingSide.RIGHT
                else -> ToppingSide.WHOLE
            }
            val option = view.toppingOption
            val current = ToppingUtil.getPartWithQuantity(option)
            // Same side means nothing to move; this also ends the callback that showAdded's own
            // rgSide.check sets off.
            if (current == side) return
            val quantity = ToppingUtil.getQuantityForPart(option, current)
            // Edits the option in place: the distribution is emptied, then the old side's quantity
            // goes on the new side, so 1.5 on LEFT becomes 1.5 on WHOLE.
            option.weightDistribution.clear()
            ToppingUtil.setQuantityForPart(option, side, quantity)
            // The listener only hears that a part changed; this handler does not redraw the row.
            listener.onPizzaToppingPartChanged()
        }

        /** The minus button: one amount less. */
        @JvmStatic
        fun onPrimaryClick(view: PizzaToppingView, v: View?) = view.changeAmount(-1)

        /** The plus button: one amount more. */
        @JvmStatic
        fun onSecondaryClick(view: PizzaToppingView, v: View?) = view.changeAmount(1)
    }
}
