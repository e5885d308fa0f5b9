/*
 * Tip selector that offers up to four preset percentage buttons, a no-tip button and a free amount
 * field, and publishes the current choice as TipData through selectedTip. setupTipsValues has to
 * be called with the checkout total to label the buttons and fill tipsInfo. A checked preset is
 * mapped by its child position to the matching tipsInfo entry. A typed amount gets its percentage
 * from the stored total. The no-tip button, focusing the field and picking a preset each clear the
 * other inputs, so only one choice stays active.
 */
package com.bralenor.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.TipsSegmentComponentBinding
import com.bralenor.android.sdk.common.KeyboardUtil
import com.bralenor.android.sdk.common.NumberUtil
import com.bralenor.model.TipData
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.getLocale
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

class TipsSegmentComponentView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = TipsSegmentComponentBinding.inflate(LayoutInflater.from(context), this)
    private val _tipsInfo: MutableList<TipData> = mutableListOf()
    // Starts at zero percent and zero amount, which matches the no-tip button checked in init.
    private val _selectedTip: MutableLiveData<TipData> = MutableLiveData(TipData(0.0, 0.0))
    // Holds the last checkout total from setupTipsValues and stays 0.0 until then. Typed amounts
    // compute their percentage against it.
    private var total: Double = 0.0
    val selectedTip: LiveData<TipData>
        get() = _selectedTip

    val tipsInfo: List<TipData>
        get() = _tipsInfo

    init {
        configureListeners()
        binding.noValueButton.isChecked = true

        if (AlseaUtils.isAlseaMexico()) {
            binding.otherAmountEditText.setCurrencySymbol("$", true)
        }
    }

    private fun configureListeners() {
        // This listener also fires on uncheck, so only the newly checked button updates the tip.
        binding.buttonToggleGroup.addOnButtonCheckedListener { toggleButton, checkId, selected ->
            if (selected) {
                extractSelectedTip(toggleButton, checkId)
            }
        }
        binding.noValueButton.setOnClickListener {
            binding.buttonToggleGroup.clearChecked()
            binding.otherAmountEditText.clearFocus()
            _selectedTip.value = TipData(0.0, 0.0)
        }

        val locale = getLocale()
        binding.otherAmountEditText.setLocale(locale)
        binding.otherAmountEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Fires on every edit, including the clear done when the field loses focus.
                    _selectedTip.value =
                        TipData(
                            NumberUtil.getPercentage(
                                total,
                                binding.otherAmountEditText.numericValue.toString(),
                            ),
                            binding.otherAmountEditText.numericValue,
                        )
                }
            },
        )
        binding.otherAmountEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.noValueButton.isChecked = false
                    binding.buttonToggleGroup.clearChecked()
                } else {
                    binding.otherAmountEditText.clearFocus()
                    binding.otherAmountEditText.text?.clear()
                    KeyboardUtil.hideSoftKeyboard(context, binding.otherAmountEditText.windowToken)
                }
            }
    }

    private fun extractSelectedTip(toggleButton: MaterialButtonToggleGroup, checkId: Int) {
        binding.noValueButton.isChecked = false
        binding.otherAmountEditText.clearFocus()
        // The button is found by id, and its position among the group's children indexes tipsInfo.
        // For example, checking the third child selects _tipsInfo[2], and a position with no tip
        // entry publishes null.
        val selectedToggleButton = toggleButton.children.first { selectedButton -> selectedButton.id == checkId }
        val selectedToggleButtonPosition =
            toggleButton.children.indexOfFirst { it == selectedToggleButton }
        _selectedTip.value = _tipsInfo.getOrNull(selectedToggleButtonPosition)
    }

    fun setupTipsValues(
        tips: List<Int>,
        checkoutTotal: Double,
    ) {
        _tipsInfo.clear()
        tips.forEachIndexed { iterator, tipPercentage ->
            if (iterator <= 3) {
                val amount = NumberUtil.getPercentageAmount(checkoutTotal, tipPercentage)
                val tipAmount = FormatUtil.formatPrice(amount)
                val toggleButton = binding.buttonToggleGroup.children.elementAt(iterator) as MaterialButton
                // TIP_FORMAT renders the percentage, a literal percent sign, a line break and the
                // formatted amount. For 15, this gives 15% on the first line and the amount below
                // it.
                toggleButton.text = String.format(TIP_FORMAT, tipPercentage, tipAmount)
                // The total is only assigned inside the loop, so an empty tips list keeps the
                // previous total.
                total = checkoutTotal
                _tipsInfo.add(TipData(tipPercentage.toDouble(), amount))
            }
        }
    }

    companion object {
        private const val TIP_FORMAT = "%s%%\n%s"
    }
}
