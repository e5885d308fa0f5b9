/*
 * Phone-number input that accepts only digits, spaces, parentheses and hyphens and caps the text
 * at 14 characters. It replaces its PhoneTextWatcherV2 instead of stacking another one, including
 * when callers add one through addTextChangedListener. A String passed to setText is formatted for
 * the US before display, and getDigits strips the formatting back out.
 */
package com.bralenor.views.custom

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.R
import com.bralenor.utils.PhoneTextWatcherV2
import java.util.Locale

class CheckoutPhoneNumberEditText @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle
) : EditText(context, attributeSet, defStyleAttr) {
    private companion object {
        val TAG = "CheckoutPhoneNumberEditText"
        /**
         * Counts every character, formatting included: ten digits formatted as "(555) 123-4567"
         * use all 14.
         */
        const val MAX_DIGITS = 14
    }

    private var watcher: PhoneTextWatcherV2? = null

    init {
        inputType = InputType.TYPE_CLASS_PHONE
        filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(MAX_DIGITS),
        )
        keyListener = DigitsKeyListener.getInstance("0123456789 ()-")

        addPhoneTextWatcher()
    }

    val rawtext: Editable?
        get() {
            return text
        }

    /**
     * Removes the previous watcher first so repeated calls replace it, and registers through super
     * so the override below is not re-entered.
     */
    fun addPhoneTextWatcher(view: View?=null, afterTextChanged: ((String) -> Unit)?=null) {
        removePhoneTextWatcher()
        val watcher = PhoneTextWatcherV2(context, view, afterTextChanged)
        super.addTextChangedListener(watcher)
        this.watcher = watcher
    }

    fun addPhoneTextWatcher(afterTextChanged: ((String) -> Unit)? = null) {
        addPhoneTextWatcher(null, afterTextChanged)
    }

    /**
     * A PhoneTextWatcherV2 passed in is not attached itself; a new one with no view or callback
     * replaces the current watcher.
     */
    override fun addTextChangedListener(watcher: TextWatcher?) {
        if (watcher is PhoneTextWatcherV2) {
            addPhoneTextWatcher()
        } else {
            super.addTextChangedListener(watcher)
        }
    }

    fun removePhoneTextWatcher() {
        removeTextChangedListener(watcher)
    }

    fun setText(text: String?) {
        // formatNumber returns null when it cannot format, so the raw string is kept; the cast
        // picks the platform setText(CharSequence) instead of recursing into this overload.
        setText(text?.let { PhoneNumberUtils.formatNumber(it, Locale.US.country) ?: it } as CharSequence?)
    }

    fun getDigits():String{
        return super.getText()?.filter{it.isDigit()}?.trim()?.toString()?:""
    }
}
