/*
 * A form field with a title, an optional mandatory asterisk and its own error line under a
 * Material text input. The layout is inflated once, and the custom XML attributes are read once,
 * at construction. They choose between credit-card mode and a plain field with an optional
 * tooltip, length limit, input type and regex filter. Validation is a predicate that returns true
 * for invalid text. It runs when focus leaves the field and again on each isErrorState call.
 * Calling setErrorCriteria replaces both the predicate and the focus listener that credit-card
 * mode installed.
 */
package com.bralenor.views.custom

import android.content.Context
import android.content.res.TypedArray
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.vallerel.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class DominosInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs) {

    private val inputLayout: TextInputLayout
    private val errorTextView: TextView
    private val inputEditText: DominosTextInputEditText
    /**
     * Returns true when the text is invalid. While it is null, isErrorState reports no error and
     * leaves the error views untouched.
     */
    private var errorCriteria: ((TextInputEditText) -> Boolean)? = null
    /**
     * Shown by setErrorState. If the attribute is missing it stays null, and the error line shows
     * empty text.
     */
    private var errorHint: String? = null

    init {
        // Attaches the layout's children to this view. Every findViewById below depends on this
        // happening first.
        inflate(context, R.layout.dominos_input, this)
        errorTextView = findViewById(R.id.error_tv)
        val titleTextView: TextView = findViewById(R.id.input_title_tv)
        val asterisk: View = findViewById(R.id.input_asterisk)
        inputEditText = findViewById(R.id.input_edit_text)
        inputEditText.setTypeface(FontCache.getTypeface(context, 4))
        inputLayout = findViewById(R.id.dominos_text_input_layout)

        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.DominosInput)
        try {
            val titleText = typedArray.getString(R.styleable.DominosInput_title)
            val isMandatory = typedArray.getBoolean(R.styleable.DominosInput_isFieldMandatory, false)
            val hint = typedArray.getString(R.styleable.DominosInput_hint)
            errorHint = typedArray.getString(R.styleable.DominosInput_errorHint)
            val isCreditCard = typedArray.getBoolean(R.styleable.DominosInput_isCreditCardMode, false)
            val hasTooltip = typedArray.getBoolean(R.styleable.DominosInput_hasTooltip, false)
            // A default of 0 means no length filter is applied.
            val maxLength = typedArray.getInt(R.styleable.DominosInput_maxLength, 0)
            val inputType = typedArray.getInteger(R.styleable.DominosInput_inputType, InputType.TYPE_CLASS_TEXT)
            val inputFilter = typedArray.getString(R.styleable.DominosInput_digits)

            titleTextView.text = titleText
            asterisk.visibility = if (isMandatory) VISIBLE else GONE
            inputEditText.hint = hint

            // Credit-card mode takes precedence, so the tooltip, maxLength, inputType and digits
            // attributes are ignored.
            if (isCreditCard) {
                setCreditCardMode(errorHint)
            } else {
                if (hasTooltip) {
                    setEndIconTooltip()
                }

                if (maxLength > 0 && inputEditText != null) {
                    inputEditText.filters = arrayOf<InputFilter>(LengthFilter(maxLength))
                }

                inputEditText.inputType = inputType

                if (inputFilter != null) {
                    // Tests only the inserted chunk, not the resulting text, and the whole chunk
                    // must match. An empty source (a deletion) always passes. With digits "[0-9]",
                    // typing "5" is kept, but pasting "12" is dropped, because the two characters
                    // don't match a one-character pattern.
                    val inputFilterCustom: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
                        if (source == "") {
                            return@InputFilter source
                        }
                        val fullText = source.toString()
                        if (fullText.matches(Regex(inputFilter))) {
                            return@InputFilter source
                        }
                        ""
                    }
                    // This replaces the array set above. Filters run in array order: first the
                    // regex, then the length limit when maxLength was given.
                    inputEditText?.filters = if (maxLength > 0) arrayOf<InputFilter>(
                        inputFilterCustom,
                        LengthFilter(maxLength)
                    ) else arrayOf<InputFilter>(inputFilterCustom)
                }
            }
        } finally {
            // Runs even if a setter above throws, so the styled attributes are always released.
            typedArray.recycle()
        }
    }

    /**
     * Sets one typeface on both the edit text and the layout, so the hint and label match the
     * typed text.
     */
    fun changeFont(font: Int) {
        val typeface = FontCache.getTypeface(context, font)
        inputEditText.typeface = typeface
        inputLayout.typeface = typeface
    }

    fun getText(): String {
        return inputEditText.text.toString()
    }

    fun setText(text: String) {
        inputEditText.setText(text)
    }

    private fun setCreditCardMode(errorHint: String?) {
        val typedArray = context.theme
        // Mutating first keeps the tint below from changing other users of this drawable.
        val drawableImg = resources.getDrawable(R.drawable.ic_credit_card_with_margin, typedArray).mutate()

        drawableImg.setTint(resources.getColor(R.color.menu_item_border_color))
        inputLayout.setStartIconDrawable(drawableImg)
        inputEditText.setInputType(InputType.TYPE_CLASS_PHONE)
        // Limits typed characters to digits and the dash that FourDigitCardFormatWatcher inserts.
        inputEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"))

        // 19 characters fit 16 digits plus the 3 dashes of "1234-5678-9012-3456".
        val inputFilter: InputFilter = LengthFilter(19)

        inputEditText.setFilters(arrayOf<InputFilter>(inputFilter))

        inputEditText.addTextChangedListener(FourDigitCardFormatWatcher(context, inputLayout))
        // Only digits are counted, so dashes don't matter: "1234-5678-9012-345" has 15 digits and
        // passes.
        errorCriteria = {
            // Fewer than 15 digits can't be a valid card number
            val text = inputEditText.text.toString()
            var digitCount = 0
            for (c in text.toCharArray()) {
                if (Character.isDigit(c)) {
                    digitCount++
                }
            }
            digitCount < 15
        }
        // Checks only on focus loss. Regaining focus takes the else branch and clears the error.
        // When errorHint is null, a string resource is used instead.
        inputEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus: Boolean ->
            if (!hasFocus && errorCriteria?.invoke(inputEditText) == true) {
                // A single-space error puts the layout into its error styling while the real
                // message goes to errorTextView.
                inputLayout.error = " "
                inputLayout.setErrorIconDrawable(null)
                errorTextView.text = errorHint ?: context.getString(R.string.type_valid_credit_card)
                errorTextView.visibility = VISIBLE
            } else {
                setNoErrorState()
            }
        }
    }

    private fun setEndIconTooltip() {
        // The custom mode is needed to show this drawable. Clicks are wired separately through
        // setTooltipOnClickListener.
        inputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
        val endIcon = resources.getDrawable(R.drawable.gray_question_mark, context.theme)
        inputLayout.setEndIconDrawable(endIcon)
        inputLayout.setEndIconTintList(ContextCompat.getColorStateList(context, R.color.menu_item_border_color))
    }

    fun setTooltipOnClickListener(action: () -> Unit) {
        inputLayout.setEndIconOnClickListener { _: View? -> action.invoke() }
    }

    /**
     * Validates and also updates the UI, so each call shows or clears the error to match the
     * current text.
     */
    fun isErrorState(): Boolean {
        if (errorCriteria != null) {
            return if (errorCriteria!!.invoke(inputEditText)) {
                setErrorState()
                true
            } else {
                setNoErrorState()
                false
            }
        }
        return false
    }

    /**
     * Calling this after credit-card mode replaces that mode's check and listener, and its
     * resource fallback for a null errorHint is lost.
     */
    fun setErrorCriteria(param: (TextInputEditText) -> Boolean) {
        this.errorCriteria = param
        inputEditText.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean -> if (!hasFocus && param.invoke(inputEditText)) setErrorState() else setNoErrorState() }
    }

    private fun setErrorState() {
        inputLayout.error = " "
        inputLayout.setErrorIconDrawable(null)
        errorTextView.text = errorHint
        errorTextView.visibility = VISIBLE
    }

    /**
     * Setting the error to null removes the error styling that setErrorState applied.
     */
    private fun setNoErrorState() {
        errorTextView.visibility = GONE
        inputLayout.error = null
    }
}
