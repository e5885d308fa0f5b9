/*
 * Lets a user add or remove cheese, put it on the whole pizza or split it into two halves, and
 * step each part's amount through the topping's list of allowed weights. onAfterViews wires the
 * radio groups and buttons, and bindCheese must then supply the ToppingOption, Topping and
 * Listener before any control is used, since the handlers read those lateinit fields. The view
 * keeps one index into optionWeightAvailability per part and rebuilds
 * toppingOption.weightDistribution from them, so the ToppingOption passed in is changed in place.
 * Checking a primary radio button, by the user or by code, runs the group listener, which sets the
 * side, shows or hides the second half's controls and reports the option to the listener.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.graphics.Color
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.ecommerce.order.models.order.WeightDistribution
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.makeAccessible
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R
import kotlin.jvm.internal.Ref

/**
 * Modifiable pizza cheese layout element.
 */
class PizzaCheeseView @JvmOverloads constructor(context: Context) : BaseLinearLayout(context) {

    /**
     * Receives the same ToppingOption instance given to bindCheese after each change made here,
     * including removal, where its distribution has been emptied and setQuantityForPart has set
     * WHOLE to 0.0f.
     */
    interface Listener {
        fun onCheeseStatusChanged(cheeseToppingOption: ToppingOption)
    }

    /**
     * Indices into topping.optionWeightAvailability. The primary index serves the whole pizza or
     * the half picked in the primary group, and the secondary index serves the opposite half;
     * DEFAULT_INDEX means no choice yet.
     */
    private var amountPrimaryIndex = DEFAULT_INDEX
    private var amountSecondaryIndex = DEFAULT_INDEX
    private lateinit var tvTapToRemove: TextView
    private lateinit var topping: Topping
    private lateinit var toppingOption: ToppingOption
    private lateinit var rgPrimary: RadioGroup
    private lateinit var rgSecondary: RadioGroup
    private lateinit var rbWholePrimary: RadioButton
    private lateinit var btnDecrementPrimary: ImageButton
    private lateinit var btnIncrementPrimary: ImageButton
    private lateinit var btnDecrementSecondary: ImageButton
    private lateinit var btnIncrementSecondary: ImageButton
    private lateinit var tvOptionWeightPrimary: TextView
    private lateinit var tvOptionWeightSecondary: TextView
    private lateinit var label: TextView
    private lateinit var listener: Listener
    /**
     * Set by bindCheese so the next WHOLE selection keeps the bound amount instead of resetting to
     * the regular one; the WHOLE branch clears it after that one use.
     */
    private var initialSetup = false

    companion object {
        /**
         * -1, the value List.indexOf returns for a missing entry, reused to mark an unset index.
         */
        private const val DEFAULT_INDEX = -1
    }

    // region Extended Class

    override fun getLayoutId() = R.layout.view_pizza_cheese

    /**
     * Looks up the child views and installs every handler; nothing here reads topping,
     * toppingOption or listener until a handler fires.
     */
    override fun onAfterViews() {
        label = findViewById(R.id.pizza_cheese_product_name)
        rgSecondary = findViewById(R.id.pizza_cheese_rg_secondary)
        rgPrimary = findViewById(R.id.pizza_cheese_rg_primary)
        rbWholePrimary = findViewById(R.id.pizza_cheese_rb_whole)
        btnDecrementPrimary = findViewById(R.id.pizza_cheese_btn_decrement)
        btnIncrementPrimary = findViewById(R.id.pizza_cheese_btn_increment)
        btnDecrementSecondary = findViewById(R.id.pizza_cheese_btn_decrement2)
        btnIncrementSecondary = findViewById(R.id.pizza_cheese_btn_increment2)
        tvOptionWeightPrimary = findViewById(R.id.pizza_cheese_option_weight)
        tvOptionWeightSecondary = findViewById(R.id.pizza_cheese_option_weight2)

        // Mutable holders shared by the radio listener and the weight-button lambdas, so a click
        // applies to the side chosen most recently rather than the side at setup time.
        val primarySide = Ref.ObjectRef<ToppingSide>()
        primarySide.element = ToppingSide.WHOLE

        val secondarySide = Ref.ObjectRef<ToppingSide>()
        secondarySide.element = ToppingSide.WHOLE

        val rbLeft2 = findViewById<RadioButton>(R.id.pizza_cheese_rb_left2)
        val rbRight2 = findViewById<RadioButton>(R.id.pizza_cheese_rb_right2)

        // A clearCheck from hidePrimary arrives here as -1, matches no branch and does nothing.
        rgPrimary.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.pizza_cheese_rb_whole -> {
                    primarySide.element = ToppingSide.WHOLE
                    amountSecondaryIndex = DEFAULT_INDEX
                    hideSecondary()
                    setCheesePartSelected(ToppingSide.WHOLE)
                }
                // Example: with weights [0.5, 1.0, 1.5] and the whole at 1.5 (index 2), picking
                // left keeps index 2 for LEFT and, since the secondary index is unset, gives RIGHT
                // the regular 1.0. Switching to right keeps both indices, so the two amounts trade
                // halves.
                R.id.pizza_cheese_rb_left -> {
                    primarySide.element = ToppingSide.LEFT
                    secondarySide.element = ToppingSide.RIGHT
                    toggleSecondarySideOption(rbLeft2, rbRight2, primarySide.element, rgSecondary)
                }
                R.id.pizza_cheese_rb_right -> {
                    primarySide.element = ToppingSide.RIGHT
                    secondarySide.element = ToppingSide.LEFT
                    toggleSecondarySideOption(rbLeft2, rbRight2, primarySide.element, rgSecondary)
                }
            }
        }

        // Each step moves the index first and leaves the bounds to updateOptionWeightButtons,
        // which disables the button at the end of the list.
        btnDecrementPrimary.setOnClickListener {
            amountPrimaryIndex--
            updateOptionWeightButtons(tvOptionWeightPrimary, btnDecrementPrimary,
                btnIncrementPrimary, primarySide.element, amountPrimaryIndex)
        }

        btnIncrementPrimary.setOnClickListener {
            amountPrimaryIndex++
            updateOptionWeightButtons(tvOptionWeightPrimary, btnDecrementPrimary,
                btnIncrementPrimary, primarySide.element, amountPrimaryIndex)
        }

        btnDecrementSecondary.setOnClickListener {
            amountSecondaryIndex--
            updateOptionWeightButtons(tvOptionWeightSecondary, btnDecrementSecondary,
                btnIncrementSecondary, secondarySide.element, amountSecondaryIndex)
        }

        btnIncrementSecondary.setOnClickListener {
            amountSecondaryIndex++
            updateOptionWeightButtons(tvOptionWeightSecondary, btnDecrementSecondary,
                btnIncrementSecondary, secondarySide.element, amountSecondaryIndex)
        }

       // The label text holds the added/removed state: the handler compares it with the two string
       // resources to decide which way to toggle.
       tvTapToRemove = findViewById<TextView>(R.id.pizza_cheese_tap_to_remove).apply {
            setOnClickListener {
                val currentText = text.toString()
                if (currentText == context.getString(R.string.tap_to_remove)) {
                    setText(R.string.tap_to_add)
                    hidePrimary()
                    // Both indices are reset so that re-adding starts from the regular amount
                    // rather than the old ones.
                    amountPrimaryIndex = DEFAULT_INDEX
                    amountSecondaryIndex = DEFAULT_INDEX
                    toppingOption.weightDistribution = ArrayList()
                    ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, 0.0f)
                    listener.onCheeseStatusChanged(toppingOption)
                } else if (currentText == context.getString(R.string.tap_to_add)) {
                    addCheeseNormal()
                }
            }
        }

        // Tapping the view while the cheese is removed adds it back
        setOnClickListener {
            // A GONE primary group marks removed cheese, since hidePrimary is the only code in
            // this class that hides it.
            if (rgPrimary.visibility == GONE) {
                addCheeseNormal()
            }
        }

        rgPrimary.makeAccessible(label)
        rgSecondary.makeAccessible(label)
    }

    // endregion

    // region Private Functions

    private fun setCheesePartSelected(cheesePart: ToppingSide) {
        when (cheesePart) {
            // Example: with weights [0.5, 1.0, 1.5], a WHOLE pick right after binding a whole of
            // 1.5 keeps index 2; any later WHOLE pick resets to index 1 (1.0), enabling both
            // buttons.
            ToppingSide.WHOLE -> {
                // Outside the initial bind, reset to the regular amount
                amountPrimaryIndex = if (!initialSetup) {
                    topping.optionWeightAvailability.indexOf(1.0f)
                } else {
                    initialSetup = false
                    amountPrimaryIndex
                }

                // Replaces the list with a single WHOLE entry, dropping any half entries left from
                // a split.
                toppingOption.weightDistribution = listOf(
                    WeightDistribution(ToppingSide.WHOLE, topping.optionWeightAvailability[amountPrimaryIndex])
                )

                tvOptionWeightPrimary.text = ToppingUtil.getWeightName(context,
                    ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.WHOLE))
                // Decrement needs an entry below the index; increment is turned off only at the
                // last index.
                btnDecrementPrimary.isEnabled = amountPrimaryIndex > 0
                btnIncrementPrimary.isEnabled = (amountPrimaryIndex != topping.optionWeightAvailability.lastIndex)
            }

            // The halves delegate to the two-argument overload, which does not notify; the shared
            // notification below covers them.
            ToppingSide.LEFT -> setCheesePartSelected(ToppingSide.LEFT, ToppingSide.RIGHT)
            ToppingSide.RIGHT -> setCheesePartSelected(ToppingSide.RIGHT, ToppingSide.LEFT)
            else -> throw NoWhenBranchMatchedException()
        }

        listener.onCheeseStatusChanged(toppingOption)
    }

    /**
     * Fills the secondary index with the regular amount if unset, then rebuilds the distribution
     * as exactly two entries, primary half first, and refreshes both labels. It leaves button
     * states alone; toggleSecondarySideOption sets the secondary ones after it returns.
     */
    private fun setCheesePartSelected(toppingSidePrimary: ToppingSide, toppingSideSecondary: ToppingSide) {
        if (amountSecondaryIndex == DEFAULT_INDEX) {
            amountSecondaryIndex = topping.optionWeightAvailability.indexOf(1.0f)
        }

        val primaryWeight = topping.optionWeightAvailability[amountPrimaryIndex]
        val secondaryWeight = topping.optionWeightAvailability[amountSecondaryIndex]

        // Update weight distribution with new values
        toppingOption.weightDistribution = listOf(
            WeightDistribution(toppingSidePrimary, primaryWeight),
            WeightDistribution(toppingSideSecondary, secondaryWeight)
        )

        tvOptionWeightPrimary.text = ToppingUtil.getWeightName(
            context, ToppingUtil.getQuantityForPart(toppingOption, toppingSidePrimary)
        )

        tvOptionWeightSecondary.text = ToppingUtil.getWeightName(
            context, ToppingUtil.getQuantityForPart(toppingOption, toppingSideSecondary)
        )
    }

    /**
     * Checking rbWholePrimary at the end fires the group listener, because removal cleared the
     * group, and its WHOLE branch writes the distribution and notifies the listener.
     */
    private fun addCheeseNormal() {
        tvTapToRemove.setText(R.string.tap_to_remove)

        // Pre-select the regular amount
        amountPrimaryIndex = topping.optionWeightAvailability.indexOf(1.0f)

        // Show Parts
        rgPrimary.setViewVisible()
        btnDecrementPrimary.setViewVisible()
        btnDecrementPrimary.isEnabled = amountPrimaryIndex > 0
        tvOptionWeightPrimary.setViewVisible()
        btnIncrementPrimary.setViewVisible()
        btnIncrementPrimary.isEnabled = (amountPrimaryIndex != topping.optionWeightAvailability.lastIndex)

        //Pre-select Whole Portion
        rbWholePrimary.isChecked = true
    }

    private fun hidePrimary() {
        // Clearing the check makes a later check of rb_whole count as a change, so the group
        // listener fires again on re-add.
        rgPrimary.clearCheck()
        rgPrimary.setViewGone()
        btnDecrementPrimary.setViewGone()
        tvOptionWeightPrimary.setViewGone()
        btnIncrementPrimary.setViewGone()

        // Also hide the secondary part selection
        hideSecondary()
    }

    private fun hideSecondary() {
        // Skips the work when the second half is already hidden, as on a WHOLE pick that follows
        // another WHOLE pick.
        if (rgSecondary.visibility == GONE) return

        rgSecondary.clearCheck()
        rgSecondary.setViewGone()
        btnDecrementSecondary.setViewGone()
        tvOptionWeightSecondary.setViewGone()
        btnIncrementSecondary.setViewGone()
    }

    /**
     * Checks the opposite half in the secondary group and writes the split distribution. Only when
     * a group is passed does it show the secondary controls, with their buttons enabled from the
     * secondary index. Example: side LEFT checks rbRight and writes LEFT then RIGHT.
     */
    private fun toggleSecondarySideOption(rbLeft: RadioButton, rbRight: RadioButton, side: ToppingSide,
                                          rgSecondary: RadioGroup? = null
    ) {
        val showLeftSecondarySide = side == ToppingSide.LEFT
        if (showLeftSecondarySide) {
            rbRight.isChecked = true
        } else {
            rbLeft.isChecked = true
        }

        // showLeftSecondarySide is true exactly when the primary side is LEFT, so this passes the
        // primary side through unchanged.
        setCheesePartSelected(if (showLeftSecondarySide) ToppingSide.LEFT else ToppingSide.RIGHT)

        if (rgSecondary == null) {
            return
        }

        // Show Parts
        rgSecondary.setViewVisible()
        btnDecrementSecondary.setViewVisible()
        btnDecrementSecondary.isEnabled = amountSecondaryIndex > 0
        tvOptionWeightSecondary.setViewVisible()
        btnIncrementSecondary.setViewVisible()
        btnIncrementSecondary.isEnabled = (amountSecondaryIndex != topping.optionWeightAvailability.lastIndex)
    }

    /**
     * Shared by all four weight buttons: sets both buttons' states for the index, writes the
     * weight at that index to the given side through ToppingUtil, reads it back for the label and
     * notifies the listener.
     */
    private fun updateOptionWeightButtons(
        tvOptionWeightBtn: TextView,
        leftBtn: ImageButton,
        rightBtn: ImageButton,
        primarySide: ToppingSide,
        index: Int
    ) {
        // Indices are not clamped here. The ends are guarded only by disabling the button that
        // would step past them. The other button is set enabled whenever a step in its direction
        // is still possible.
        if (index == topping.optionWeightAvailability.lastIndex) {
            // With three weights, index 2 disables increment and keeps decrement on; index 0 takes
            // the next branch. A one-entry list meets this branch at index 0 and disables both.
            rightBtn.isEnabled = false
            leftBtn.isEnabled = index > 0
        } else if (index == 0) {
            leftBtn.isEnabled = false
            rightBtn.isEnabled = true
        } else {
            rightBtn.isEnabled = true
            leftBtn.isEnabled = true
        }

        ToppingUtil.setQuantityForPart(toppingOption, primarySide, topping.optionWeightAvailability[index])
        tvOptionWeightBtn.text = ToppingUtil.getWeightName(
            context, ToppingUtil.getQuantityForPart(toppingOption, primarySide)
        )

        listener.onCheeseStatusChanged(toppingOption)
    }

    // endregion

    // region Public Function

    fun bindCheese(toppingOption: ToppingOption, topping: Topping, listener: Listener) {
        // The fields are assigned before any radio button is checked below, because checking one
        // runs the group listener, which reads all three.
        this.toppingOption = toppingOption
        this.topping = topping
        this.listener = listener

        // A removed option hides the controls and sets WHOLE to 0.0f without notifying. A whole
        // option restores its index and sets initialSetup so the WHOLE branch keeps it. A split
        // loads LEFT into the primary and RIGHT into the secondary index, and checking rb_left
        // makes the listener rebuild a LEFT-first distribution and show the second half.
        if (!ToppingUtil.isToppingAdded(toppingOption)) {
            tvTapToRemove.setText(R.string.tap_to_add)
            hidePrimary()
            ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, 0.0f)
        } else if (ToppingUtil.getPartWithQuantity(toppingOption) == ToppingSide.WHOLE) {
            amountPrimaryIndex =
                topping.optionWeightAvailability.indexOf(ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.WHOLE))
            initialSetup = true
            rbWholePrimary.run { isChecked = true}
        } else {
            amountPrimaryIndex =
                topping.optionWeightAvailability.indexOf(ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.LEFT))
            amountSecondaryIndex =
                topping.optionWeightAvailability.indexOf(ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.RIGHT))
            findViewById<RadioButton>(R.id.pizza_cheese_rb_left).run { isChecked = true }
        }

        // Skipped when the cheese is removed and the primary controls are hidden.
        if (rgPrimary.visibility == VISIBLE) {
            btnDecrementPrimary.isEnabled = amountPrimaryIndex > 0
            btnIncrementPrimary.isEnabled = (amountPrimaryIndex != topping.optionWeightAvailability.lastIndex)
        }

        label.text = topping.name
    }

    /**
     * Passes the optional number and the cheese string to the SectionHeader child.
     */
    fun bindSectionHeader(number: Int?) {
        findViewById<SectionHeader>(R.id.pizza_cheese_cv_header).bind(number, getString(R.string.cheese))
    }

    /**
     * Greys the toggle label and disables it, all six radio buttons of both groups and the four
     * weight buttons and two weight labels; the handlers stay attached.
     */
    fun disableModifications() {
        tvTapToRemove.run {
            isEnabled = false
            setTextColor(Color.GRAY)
        }

        findViewById<RadioButton>(R.id.pizza_cheese_rb_left).run { isEnabled = false }
        findViewById<RadioButton>(R.id.pizza_cheese_rb_whole).run { isEnabled = false }
        findViewById<RadioButton>(R.id.pizza_cheese_rb_right).run { isEnabled = false }

        findViewById<RadioButton>(R.id.pizza_cheese_rb_left2).run { isEnabled = false }
        findViewById<RadioButton>(R.id.pizza_cheese_rb_whole2).run { isEnabled = false }
        findViewById<RadioButton>(R.id.pizza_cheese_rb_right2).run { isEnabled = false }

        btnDecrementPrimary.run { isEnabled = false }
        btnIncrementPrimary.run { isEnabled = false }
        btnDecrementSecondary.run { isEnabled = false }
        btnIncrementSecondary.run { isEnabled = false }

        tvOptionWeightPrimary.run { isEnabled = false }
        tvOptionWeightSecondary.run { isEnabled = false }
    }

    // endregion
}
