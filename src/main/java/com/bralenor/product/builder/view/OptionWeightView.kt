/*
 * Shows a row of weight buttons for one topping and reports the weight the user picks.
 * onAfterViews looks up the six buttons. bindNonPizzaTopping stores the option, topping and
 * listener, styles the offered weights into a segmented row recorded in activeButton, marks one
 * selected and wires the click listeners. A click restyles the row, highlights the tapped button
 * and passes its weight to the listener. resetView needs a prior bind, because topping is
 * lateinit.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class OptionWeightView : BaseLinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var btnNone: Button
    private lateinit var btnLight: Button
    private lateinit var btnNormal: Button
    private lateinit var btnExtra: Button
    private lateinit var btnDouble: Button
    private lateinit var btnTriple: Button

    lateinit var currentToppingOption: ToppingOption
    private lateinit var btnCurrent: Button
    /**
     * Only assigned when the option was already added; otherwise it keeps its previous value.
     */
    private var weightIndex: Int = 0
    private lateinit var topping: Topping
    private var listener: Listener? = null

    // Option weight value to the button that represents it
    private val toppingWeightBtnMap by lazy {
        // Built on first use, so it must not be read before onAfterViews assigns the buttons; keys
        // match only exact floats, so 1.5f finds btnExtra.
        mapOf(0.0f to btnNone,
            0.5f to btnLight,
            1.0f to btnNormal,
            1.5f to btnExtra,
            2.0f to btnDouble,
            3.0f to btnTriple)
    }

    /**
     * Holds only the weights this topping offers; getValue throws for any weight not listed here,
     * including a default weight outside the list.
     */
    private val activeButton: MutableMap<Float, Button> = mutableMapOf()

    /**
     * Does not clear the previous highlight, so callers restyle the row before calling it.
     */
    private fun selectWeight(btnWeight: Button) {
        btnCurrent = btnWeight
        btnWeight.setBackgroundColor(
            ContextCompat.getColor(
                btnWeight.context,
                R.color.dominos_blue_new
            )
        )
        btnWeight.setTextColor(
            ContextCompat.getColor(
                btnWeight.context,
                R.color.white
            )
        )
    }

    /**
     * Styles each button by its position so the row reads as one control: with [0.0, 1.0, 2.0],
     * None gets start, Normal middle and Double end; a one-entry list takes start, since index 0
     * is tested first.
     */
    private fun setBackgroundFirstTime() {
        topping.optionWeightAvailability.forEachIndexed { index, f ->
            val btn = toppingWeightBtnMap.getValue(f)
            btn.background = ContextCompat.getDrawable(
                btn.context,
                when(index) {
                    0 -> R.drawable.bg_product_builder_option_weight_start_selector
                    topping.optionWeightAvailability.lastIndex -> R.drawable.bg_product_builder_option_weight_end_selector
                    else -> R.drawable.bg_product_builder_option_weight_middle_selector
                })
            btn.setTextColor(ContextCompat.getColor(
                btn.context,
                R.color.dominos_blue_new
            ))
            activeButton.put(f, btn)
        }
    }

    /**
     * Same styling, read from activeButton, which removes any highlight left by selectWeight.
     */
    private fun updateBackground() {
        topping.optionWeightAvailability.forEachIndexed { index, f ->
            val btn = activeButton.getValue(f)
            btn.background = ContextCompat.getDrawable(
                btn.context,
                when(index) {
                    0 -> R.drawable.bg_product_builder_option_weight_start_selector
                    topping.optionWeightAvailability.lastIndex -> R.drawable.bg_product_builder_option_weight_end_selector
                    else -> R.drawable.bg_product_builder_option_weight_middle_selector
                })
            btn.setTextColor(ContextCompat.getColor(
                btn.context,
                R.color.dominos_blue_new
            ))
        }
    }

    fun bindNonPizzaTopping(toppingOption: ToppingOption, topping: Topping, listener: Listener, isAdded: Boolean) {
        this.currentToppingOption = toppingOption
        this.topping = topping
        this.listener = listener
        setBackgroundFirstTime()
        if (isAdded) {
            // The quantity must appear in optionWeightAvailability, since indexOf gives -1 for a
            // missing value and indexing with -1 throws.
            val quantity = ToppingUtil.getQuantityForPart(toppingOption, ToppingUtil.getPartWithQuantity(toppingOption))
            weightIndex = topping.optionWeightAvailability.indexOf(quantity)
            selectWeight(activeButton.getValue(topping.optionWeightAvailability[weightIndex]))
        } else {
            selectWeight(activeButton.getValue(topping.getDefaultWeight()))
        }

        // Only offered weights become visible and clickable, and each listener carries its own
        // float.
        topping.optionWeightAvailability.forEachIndexed { _, option ->
            val btn = activeButton.getValue(option)
            btn.setViewVisible()

            btn.setOnClickListener(OptionOrInstructionClickListener(0, this, btn, listener, option))
        }
    }

    override fun getLayoutId(): Int = R.layout.view_option_weight

    override fun onAfterViews() {
        btnNone = getViewById(R.id.option_weight_btn_none)
        btnLight = getViewById(R.id.option_weight_btn_light)
        btnNormal = getViewById(R.id.option_weight_btn_normal)
        btnExtra = getViewById(R.id.option_weight_btn_extra)
        btnDouble = getViewById(R.id.option_weight_btn_double)
        btnTriple = getViewById(R.id.option_weight_btn_triple)
    }

    interface Listener {
        fun onToppingSelected(optionWeight: Float)
    }

    companion object {
        /** The weight button's click (OptionOrInstructionClickListener kind 0). */
        @JvmStatic
        fun onWeightButtonClicked(view: OptionWeightView, btn: Button, listener: Listener, option: Float, clicked: View?) {
            // updateBackground runs first so the old highlight is cleared and the new one is not
            // overwritten.
            with(view) {
                updateBackground()
                selectWeight(btn)
                listener.onToppingSelected(option)
            }
        }
    }

    /**
     * Does not notify the listener.
     */
    fun resetView() {
        setBackgroundFirstTime()
        selectWeight(activeButton.getValue(topping.getDefaultWeight()))
    }

}
