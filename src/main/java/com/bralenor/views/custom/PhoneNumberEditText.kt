/*
 * Phone-number field that limits keys to digits and formatting characters and keeps one tracked
 * PhoneTextWatcherV2 attached. Every route to attach that watcher goes through
 * addPhoneTextWatcher, which drops the stored one first. Reads strip the text to digits, and
 * setText formats with US rules.
 */
package com.bralenor.views.custom

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.R
import com.bralenor.utils.PhoneTextWatcherV2
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale

class PhoneNumberEditText : TextInputEditText {
    private var watcher: PhoneTextWatcherV2? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?)
            : this(context, attributeSet, R.attr.editTextStyle)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        inputType = InputType.TYPE_CLASS_PHONE
        // LengthFilter counts all characters, so formatting symbols count toward the 14.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_DIGITS))
        keyListener = DigitsKeyListener.getInstance("0123456789 ()-")
        addPhoneTextWatcher()
    }

    override fun addTextChangedListener(textWatcher: TextWatcher?) {
        // The passed watcher is discarded; a fresh one without error view or callback replaces the
        // current one.
        if (textWatcher is PhoneTextWatcherV2) addPhoneTextWatcher()
        else super.addTextChangedListener(textWatcher)
    }

    fun addPhoneTextWatcher(
        errorView: View? = null,
        afterTextChanged: ((String) -> Unit)? = null
    ) {
        removePhoneTextWatcher()
        // Using super avoids the override above, which would call back into this method endlessly.
        PhoneTextWatcherV2(context, errorView, afterTextChanged)
            .also { super.addTextChangedListener(it) }
            .let { watcher = it }
    }

    fun addPhoneTextWatcher(
        afterTextChanged: ((String) -> Unit)? = null
    ) = addPhoneTextWatcher(null, afterTextChanged)

    fun getRawtext() = super.getText()

    // Only the digits of the entered text, without formatting characters.
    fun getPhoneDigits(): String =
        super.getText()
            ?.run {
                // Keeps digits only: "(555) 123-4567" gives "5551234567", and null text gives an
                // empty string.
                fold(StringBuilder()) { acc, char ->
                    if (char.isDigit()) acc.append(char)
                    acc
                }.trim()
            }
            ?.toString()
            .orEmpty()

    // The number as it is stored on the customer: its digits.
    fun getPhoneNumberText(): String = getPhoneDigits()

    fun removePhoneTextWatcher() = removeTextChangedListener(watcher)

    fun setText(text: String?) {
        val phoneText = PhoneNumberUtils.formatNumber(text, Locale.US.country) ?: text
        // The cast picks the inherited CharSequence overload rather than recursing here; a null
        // format result falls back to the raw text.
        setText(phoneText as CharSequence?)
    }

    private companion object {
        val TAG = "PhoneNumberEditText"
        @Deprecated("")
        const val MAX_DIGITS = 14
    }
}
