/*
 * Drives one sauce row with a tap-to-add/remove label, minus and plus buttons and a weight label,
 * in one of two modes. bind() walks weightIndex over the sauce's optionWeightAvailability and
 * reports to an OnUpdateSauce. bindSauceAsWhole() walks wholeSauceAmountIndex over wholeTopping's
 * list and reports to an OnSauceAsWholeClickListener. Both modes share the same child views and
 * replace each other's click listeners, so the last bind call decides which handlers run.
 * onAfterViews() must fill the lateinit views before either bind call touches them.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R

class SauceView : BaseLinearLayout {
    /**
     * Static click dispatchers: each lambda set in bind() or bindSauceAsWhole() forwards the
     * tapped view's owner here, and the view argument is ignored.
     */
    private companion object {
        fun reduceButtonClick(sauceView: SauceView, view: View?) {
            sauceView.onReduceButtonClicked()
        }

        fun decrementWholeAmount(sauceView: SauceView, view: View?) {
            sauceView.decrementAmount()
        }

        fun incrementWholeAmount(sauceView: SauceView, view: View?) {
            sauceView.incrementAmount()
        }

        /**
         * In whole mode the label adds when not added. When added, it removes only if more than
         * one weight is offered, so tapping a single-weight sauce that is already added does
         * nothing.
         */
        fun toggleWholeSauceAdded(sauceView: SauceView, view: View?) {
            if (!sauceView.isAdded) {
                sauceView.addToppingIfWasNotAdded()
            } else if (sauceView.wholeTopping.optionWeightAvailability.size > 1) {
                sauceView.isAdded = false
                sauceView.toggleWholeToppingControls(sauceView.wholeCurrentSauceOption)
                sauceView.wholeClickListener.onWholeSauceToppingRemoved(sauceView.wholeCurrentSauceOption)
            }
        }

        /**
         * The listener passed here is the one captured in bind(), not necessarily the current
         * field value.
         */
        fun labelClick(sauceView: SauceView, sauce: OnUpdateSauce, view: View?) {
            sauceView.onLabelClicked(sauce)
        }

        fun increaseButtonClick(sauceView: SauceView, view: View?) {
            sauceView.onIncreaseButtonClicked()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Callbacks for bind() mode; weightIndex is a position in the sauce's
     * optionWeightAvailability, not a weight value.
     */
    interface OnUpdateSauce {
        fun onAddSauce(view: SauceView)
        fun onUpdateSauceWeight(toppingOption: ToppingOption, weightIndex: Int)
    }

    /**
     * Callbacks for bindSauceAsWhole() mode; the index arguments are positions in
     * wholeTopping.optionWeightAvailability.
     */
    interface OnSauceAsWholeClickListener {
        fun onWholeSauceToppingWeightUpdate(
            toppingOption: ToppingOption,
            weightIndex: Int, sauceView: SauceView
        )

        fun onWholeSauceToppingAdded(toppingOption: ToppingOption, amountIndex: Int, sauceView: SauceView)
        fun onWholeSauceToppingRemoved(toppingOption: ToppingOption)
    }

    private lateinit var tapAddRemoveTv: TextView
    private lateinit var quantityControlLn: LinearLayout
    private lateinit var weightTv: TextView
    private lateinit var singleWeightTv: TextView
    private lateinit var reduceButton: ImageButton
    private lateinit var increaseButton: ImageButton
    private lateinit var sauce: Topping
    /**
     * Holds the bind()-mode selection. It is replaced with a fresh option carrying only the sauce
     * code on bind() and resetSauce().
     */
    lateinit var currentSauceOption: ToppingOption
    private lateinit var wholeCurrentSauceOption: ToppingOption
    private lateinit var listener: OnUpdateSauce
    /**
     * Can drop to -1 in onReduceButtonClicked, which then returns early.
     */
    private var weightIndex = 0
    /**
     * Kept in step with wholeCurrentSauceOption's quantity by toggleWholeToppingControls and moved
     * one step at a time by the plus and minus handlers.
     */
    private var wholeSauceAmountIndex = 0
    private var isBuildOwnPasta = false
    /**
     * Set true by bind() when only one weight is offered; the weight then goes to singleWeightTv
     * and the quantity controls stay hidden.
     */
    private var showWeightInTv = false
    private var isAdded = false
    private lateinit var wholeClickListener: OnSauceAsWholeClickListener
    private lateinit var wholeTopping: Topping

    /**
     * Writes a WHOLE quantity of 1.0 into the option and reports the index of 1.0. isAdded is not
     * changed here; setToppingAdded is the member that sets it and refreshes the controls.
     */
    private fun addToppingIfWasNotAdded() {
        if (!isAdded) {
            ToppingUtil.setQuantityForPart(
                wholeCurrentSauceOption,
                ToppingSide.WHOLE, 1.0f
            )
            wholeSauceAmountIndex =
                wholeTopping.optionWeightAvailability.indexOf(1.0f)
            // No regular weight offered: fall back to the zero weight entry
            if (wholeSauceAmountIndex == -1) {
                wholeSauceAmountIndex =
                    wholeTopping.optionWeightAvailability.indexOf(0.0f)
                // In this fallback the listener first gets a removal, then the add call below with
                // the zero-weight index.
                wholeClickListener.onWholeSauceToppingRemoved(wholeCurrentSauceOption)
            }
            wholeClickListener.onWholeSauceToppingAdded(
                wholeCurrentSauceOption,
                wholeSauceAmountIndex, this
            )
        }
    }

    /**
     * One step down in whole mode. With weights [0.0, 0.5, 1.0], going from index 2 to 1 reports a
     * weight update at 1. Going from 1 to 0 finds weight 0.0, so the sauce is marked not added and
     * reported removed instead.
     */
    private fun decrementAmount() {
        wholeSauceAmountIndex--
        if (wholeSauceAmountIndex == 0) {
            disableReduceButton()
        }
        if (wholeSauceAmountIndex < wholeTopping.optionWeightAvailability.size - 1) {
            if (!increaseButton.isEnabled) {
                enableIncreaseButton()
            }
        }
        weightTv.text =
            ToppingUtil.getWeightName(
                context,
                wholeTopping.optionWeightAvailability[wholeSauceAmountIndex]
            )
        // Reaching a zero weight re-enables minus, because the hidden controls must be usable
        // again after a later re-add.
        if (wholeTopping.optionWeightAvailability[wholeSauceAmountIndex] == 0.0f) {
            enableReduceButton()
            isAdded = false
            toggleWholeToppingControls(wholeCurrentSauceOption)
            wholeClickListener.onWholeSauceToppingRemoved(wholeCurrentSauceOption)
        } else {
            wholeClickListener.onWholeSauceToppingWeightUpdate(
                wholeCurrentSauceOption,
                wholeSauceAmountIndex, this
            )
        }
    }

    private fun disableIncreaseButton() {
        increaseButton.isEnabled = false
        increaseButton.setImageResource(R.drawable.ic_plus_sign_disable)
    }

    private fun disableReduceButton() {
        reduceButton.isEnabled = false
        reduceButton.setImageResource(R.drawable.ic_minus_sign_disable)
    }

    private fun enableIncreaseButton() {
        increaseButton.isEnabled = true
        increaseButton.setImageResource(R.drawable.ic_plus_sign_enable)
    }

    private fun enableReduceButton() {
        reduceButton.isEnabled = true
        reduceButton.setImageResource(R.drawable.ic_minus_sign_enable)
    }

    /**
     * One step up in whole mode. Plus is disabled on reaching the last index, minus is re-enabled
     * once above 0, and every step is reported as a weight update.
     */
    private fun incrementAmount() {
        wholeSauceAmountIndex++
        if (wholeSauceAmountIndex == wholeTopping.optionWeightAvailability.size - 1) {
            disableIncreaseButton()
        }
        if (wholeSauceAmountIndex > 0) {
            if (!reduceButton.isEnabled) {
                enableReduceButton()
            }
        }
        weightTv.text =
            ToppingUtil.getWeightName(
                context,
                wholeTopping.optionWeightAvailability[wholeSauceAmountIndex]
            )
        wholeClickListener.onWholeSauceToppingWeightUpdate(
            wholeCurrentSauceOption,
            wholeSauceAmountIndex, this
        )
    }

    /**
     * Same stepping as incrementAmount but over the sauce's list in bind() mode, reporting through
     * listener.
     */
    private fun onIncreaseButtonClicked() {
        weightIndex++;
        weightTv.text = ToppingUtil.getWeightName(
                context,
                sauce.optionWeightAvailability[weightIndex]
        )
        if (weightIndex == sauce.optionWeightAvailability.size - 1) {
            disableIncreaseButton()
        }
        listener.onUpdateSauceWeight(currentSauceOption, weightIndex)
        if (weightIndex > 0) {
            if (!reduceButton.isEnabled) {
                enableReduceButton()
            }
        }
    }

    /**
     * Toggles the bind()-mode selection based on whether the quantity controls are showing.
     */
    private fun onLabelClicked(listener: OnUpdateSauce) {
        if (quantityControlLn.visibility == View.VISIBLE) {
            quantityControlLn.setViewGone()
            tapAddRemoveTv.text = getString(R.string.tap_to_add)
            // Removal reports index 0 rather than a separate removed callback.
            listener.onUpdateSauceWeight(currentSauceOption, 0)
        } else {
            // updateLabelForSauce picks the starting weight and button states before the controls
            // become visible.
            updateLabelForSauce(sauce)
            if (!showWeightInTv) quantityControlLn.setViewVisible()
            // In build-own-pasta mode the tap label is hidden once a sauce is chosen; resetSauce
            // shows it again.
            if (isBuildOwnPasta) tapAddRemoveTv.setViewGone()
            tapAddRemoveTv.text = getString(R.string.tap_to_remove)
            listener.onAddSauce(this)
        }
    }

    /**
     * One step down in bind() mode. The index stops at -1 and nothing is shown or reported for a
     * negative index.
     */
    private fun onReduceButtonClicked() {
        if (weightIndex > -1) weightIndex--
        if (weightIndex < 0) {
            return
        }
        weightTv.text =
                ToppingUtil.getWeightName(
                        context,
                        sauce.optionWeightAvailability[weightIndex]
                )
        if (weightIndex < sauce.optionWeightAvailability.size - 1) {
            if (!increaseButton.isEnabled) {
                enableIncreaseButton()
            }
        }
        listener.onUpdateSauceWeight(currentSauceOption, weightIndex)
        // At the first weight the row is reset only if the option's WHOLE quantity is 0.0;
        // otherwise it stays selected at index 0.
        if (weightIndex == 0) {
            if (ToppingUtil.getQuantityForPart(
                    currentSauceOption,
                    ToppingSide.WHOLE
                ) == 0.0f
            ) {
                resetSauce()
            }
        }
    }

    /**
     * Chooses the starting weight: the option's current WHOLE quantity if non-zero, else the sauce
     * default. If both are zero and 1.0 is offered, 1.0 is used and written into the option. For
     * weights [0.5, 1.0, 1.5] with nothing chosen and default 0, index 1 is used. With default
     * 1.5, index 2 is used and plus is disabled.
     */
    private fun updateLabelForSauce(sauceObj: Topping) {
        val weights = sauceObj.optionWeightAvailability
        // Button state is read from the sauce field, not sauceObj; the only caller passes the same
        // object.
        if (sauce.optionWeightAvailability.size == 1) {
            disableIncreaseButton()
            disableReduceButton()
        } else {
            enableIncreaseButton()
            enableReduceButton()
        }
        var weightName: String
        val defaultWeight: Float
        if (ToppingUtil.getQuantityForPart(currentSauceOption, ToppingSide.WHOLE) != 0.0f) {
            defaultWeight = ToppingUtil.getQuantityForPart(
                currentSauceOption,
                ToppingSide.WHOLE
            )
        } else {
            defaultWeight = sauceObj.defaultWeight
        }
        if (defaultWeight != 0.0f) {
            weightName = ToppingUtil.getWeightName(context, defaultWeight)
            weightIndex = weights.indexOf(defaultWeight)
            if (weightIndex == sauce.optionWeightAvailability.size - 1) {
                disableIncreaseButton()
            }
        } else if (weights.contains(1.0f)) {
            weightName = ToppingUtil.getWeightName(context, 1.0f)
            weightIndex = weights.indexOf(1.0f)
            ToppingUtil.setQuantityForPart(
                currentSauceOption,
                ToppingSide.WHOLE, 1.0f
            )
        } else {
            weightName = ToppingUtil.getWeightName(context, defaultWeight)
            weightIndex = weights.indexOf(defaultWeight)
        }
        // Single-weight sauces show the name in singleWeightTv; others show it in the stepper
        // label.
        if (showWeightInTv) {
            singleWeightTv.text = weightName
            singleWeightTv.visibility = View.VISIBLE
        } else {
            weightTv.text = weightName
        }
    }

    /**
     * Sets up bind() mode. A current option with the same code is adopted and restored by
     * simulating a label tap, which also calls listener.onAddSauce. Click listeners are installed
     * last, overwriting any set by bindSauceAsWhole().
     */
    fun bind(
        sauce: Topping,
        listener: OnUpdateSauce,
        isBuildOwnPasta: Boolean,
        currentToppingOption: ToppingOption?
    ) {
        this.isBuildOwnPasta = isBuildOwnPasta
        this.sauce = sauce
        this.listener = listener
        currentSauceOption = ToppingOption()
        currentSauceOption.code = sauce.code
        val label = getViewById(R.id.sauce_label) as TextView
        label.text = sauce.name
        // A single offered weight leaves nothing to step, so both buttons are disabled and the
        // weight shows as plain text.
        if (sauce.optionWeightAvailability.size == 1) {
            disableIncreaseButton()
            disableReduceButton()
            showWeightInTv = true
        }
        if (currentToppingOption != null && currentToppingOption.code == sauce.code) {
            currentSauceOption = currentToppingOption
            onLabelClicked(listener)
        }
        tapAddRemoveTv.setOnClickListener { view -> labelClick(this, listener, view) }
        increaseButton.setOnClickListener { view -> increaseButtonClick(this, view) }
        reduceButton.setOnClickListener { view -> reduceButtonClick(this, view) }
    }

    /**
     * Sets up whole mode, replacing bind()'s click listeners, then draws the controls from
     * toppingAdded and the option's quantity.
     */
    fun bindSauceAsWhole(toppingOption: ToppingOption, topping: Topping,
        toppingAdded: Boolean, clickListener: OnSauceAsWholeClickListener
    ) {
        wholeCurrentSauceOption = toppingOption
        this.wholeTopping = topping
        wholeClickListener = clickListener
        isAdded = toppingAdded
        reduceButton.setOnClickListener { view -> decrementWholeAmount(this, view) }
        increaseButton.setOnClickListener { view -> incrementWholeAmount(this, view) }
        tapAddRemoveTv.setOnClickListener { view -> toggleWholeSauceAdded(this, view) }
        toggleWholeToppingControls(wholeCurrentSauceOption)
    }

    /**
     * Later enable calls, such as toggleWholeToppingControls or the step handlers, turn the
     * buttons back on; only the tap label's state is not touched again.
     */
    fun disableModifications() {
        disableIncreaseButton()
        disableReduceButton()
        tapAddRemoveTv.isEnabled = false
        tapAddRemoveTv.setTextColor(Color.GRAY)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_sauce
    }

    /**
     * Runs before either bind call, since every lateinit view field used there is assigned here.
     */
    override fun onAfterViews() {
        quantityControlLn = getViewById(R.id.sauce_quantity_control_layout) as LinearLayout
        tapAddRemoveTv = getViewById(R.id.sauce_tv_tap_to_add) as TextView
        reduceButton = getViewById(R.id.sauce_ib_decrement_button) as ImageButton
        increaseButton = getViewById(R.id.sauce_increment_button) as ImageButton
        weightTv = getViewById(R.id.sauce_quantity_label) as TextView
        singleWeightTv = getViewById(R.id.sauce_tv_single_weight) as TextView
    }

    /**
     * Clears the bind()-mode selection; requires bind() to have set sauce, because the fresh
     * option copies its code.
     */
    fun resetSauce() {
        quantityControlLn.setViewGone()
        tapAddRemoveTv.text = getString(R.string.tap_to_add)
        if (isBuildOwnPasta) tapAddRemoveTv.setViewVisible()
        if (singleWeightTv.visibility == View.VISIBLE) singleWeightTv.setViewGone()
        currentSauceOption = ToppingOption()
        currentSauceOption!!.code = sauce.code
    }

    /**
     * Lets the owner sync the added state and the option from outside, then redraws the whole-mode
     * controls.
     */
    fun setToppingAdded(added: Boolean, toppingOption: ToppingOption) {
        isAdded = added
        toggleWholeToppingControls(toppingOption)
    }

    /**
     * Redraws whole mode from isAdded and the quantity on whichever part getPartWithQuantity
     * returns. Also resets wholeSauceAmountIndex to that quantity's position, so later plus and
     * minus taps step from it.
     */
    fun toggleWholeToppingControls(toppingOption: ToppingOption) {
        wholeCurrentSauceOption = toppingOption
        val label = getViewById(R.id.sauce_label) as TextView
        label.text = wholeTopping.name
        if (isAdded) {
            tapAddRemoveTv.text = getString(R.string.tap_to_remove)
            weightTv.text = ToppingUtil.getWeightName(
                context,
                ToppingUtil.getQuantityForPart(
                    wholeCurrentSauceOption,
                    ToppingUtil.getPartWithQuantity(
                        wholeCurrentSauceOption
                    )
                )
            )
            quantityControlLn.setViewVisible()
            val options = wholeTopping.optionWeightAvailability
            // indexOf gives -1 when the quantity is not in the list; the button logic below then
            // disables minus and enables plus.
            wholeSauceAmountIndex = options.indexOf(
                ToppingUtil.getQuantityForPart(
                    wholeCurrentSauceOption,
                    ToppingUtil.getPartWithQuantity(wholeCurrentSauceOption)
                )
            )
            // A single offered weight hides both the stepper and the tap label and shows only the
            // weight text.
            if (wholeTopping.optionWeightAvailability.size == 1) {
                quantityControlLn.setViewGone()
                tapAddRemoveTv.setViewGone()
                singleWeightTv.visibility = View.VISIBLE
                singleWeightTv.text =
                    ToppingUtil.getWeightName(
                        singleWeightTv.context, ToppingUtil.getQuantityForPart(
                            wholeCurrentSauceOption,
                            ToppingUtil.getPartWithQuantity(wholeCurrentSauceOption)
                        )
                    )
            } else {
                // Both buttons are set here from the current amount index.
                if (wholeSauceAmountIndex > 0) enableReduceButton() else disableReduceButton()
                if (wholeSauceAmountIndex < wholeTopping.optionWeightAvailability.size - 1) {
                    enableIncreaseButton()
                } else {
                    disableIncreaseButton()
                }
            }
        } else {
            // When not added, only the stepper is hidden; button states are left as they were.
            quantityControlLn.setViewGone()
            tapAddRemoveTv.text = getString(R.string.tap_to_add)
        }
    }

}
