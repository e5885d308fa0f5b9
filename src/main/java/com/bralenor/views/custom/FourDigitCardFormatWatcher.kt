/*
 * Formats a card number as four-digit groups joined by dashes while the user types, and swaps the
 * input layout's start icon to match the brand detected from the digits. Each edit calls
 * onTextChanged before afterTextChanged. The insert or delete in afterTextChanged fires the
 * watcher again, but that second pass finds a length that needs no change.
 */
package com.bralenor.views.custom

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.vallerel.R
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.content.res.AppCompatResources

class FourDigitCardFormatWatcher(private val context: Context, //mask for VISA: ^4[0-9]{6,}$
                                 //AMEX: 	^3[47][0-9]{5,}$
                                 private val inputLayout: TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * Lengths 5, 10 and 15 are dash positions. Backspace on "1234-5" leaves "1234-", so the
     * trailing dash is deleted, giving "1234". Typing "5" after "1234" gives length 5 with a digit
     * last, so a dash goes before it: "1234-5". Once the text already has three dashes, the split
     * count is 4 and no further dash is added.
     */
    override fun afterTextChanged(s: Editable) {

        // Remove spacing char
        if (s.length > 0 && s.length % 5 == 0) {
            val c = s[s.length - 1]
            if ('-' == c) {
                s.delete(s.length - 1, s.length)
            }
        }
        // Insert char where needed.
        if (s.length > 0 && s.length % 5 == 0) {
            val c = s[s.length - 1]
            // Only if its a digit where there should be a separator we insert a dash
            if (Character.isDigit(c) && TextUtils.split(s.toString(), "-").size <= 3) {
                s.insert(s.length - 1, "-")
            }
        }
    }

    /**
     * Only digits are collected, so dashes don't affect detection. The checks run Amex (3 then 4
     * or 7), then Visa (4), then Mastercard (51–55), and each needs at least 7 digits. "4111111"
     * shows Visa, while "411111" still shows the unknown icon.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        var potentialNum = ""
        for (index in s.indices) {
            val ch = s.get(index)
            if (Character.isDigit(ch)) potentialNum += ch
        }
        if (potentialNum.contains("^3[47][0-9]{5,}\$".toRegex())) inputLayout.setStartIconDrawable(AppCompatResources.getDrawable(context, R.drawable.add_card_cc_amex)) else if (potentialNum.contains("^4[0-9]{6,}\$".toRegex())) inputLayout.setStartIconDrawable(AppCompatResources.getDrawable(context, R.drawable.add_card_cc_visa)) else if (potentialNum.contains("^5[1-5][0-9]{5,}\$".toRegex())) inputLayout.setStartIconDrawable(AppCompatResources.getDrawable(context, R.drawable.add_card_cc_mastercard)) else inputLayout.setStartIconDrawable(AppCompatResources.getDrawable(context, R.drawable.add_card_unkown))
    }

    companion object {
        private const val space = ' '
    }
}
