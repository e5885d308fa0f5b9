/*
 * Formats a phone number field with US formatting and reports its digits. Before formatting, it
 * strips a leading +1 and then drops one leading 0 or 1, warning the user through a Snackbar on
 * the given view or, when there is no view, a Toast. The optional callback receives only the
 * digits of the formatted text.
 */
package com.bralenor.utils

import android.app.Activity
import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.vallerel.R
import com.google.android.material.snackbar.Snackbar
import java.util.Locale

class PhoneTextWatcherV2(
    private val context: Context,
    private val view: View?,
    private val afterTextChanged: ((String) -> Unit)?
) : PhoneNumberFormattingTextWatcher(Locale.US.country) {
    constructor(context: Context) : this(context, null, null)
    constructor(context: Context, view: View?) : this(context, view, null)
    constructor(context: Context, afterTextChanged: ((String) -> Unit)?) : this(context, null, afterTextChanged)

    override fun afterTextChanged(s: Editable) {

        // Example: "+1 555" becomes "555" after trimming, while "+11..." leaves a leading 1 that
        // the next check catches.
        if (s.startsWith("+1")) {
            val trimmedPhone = s.toString().trim().substring(2)
            s.clear()
            s.append(trimmedPhone)
        }
        val errorMessageId = when {
            s.startsWith("0") -> R.string.country_code_is_not_required
            s.startsWith("1") -> R.string.starting_with_1_is_not_required_
            else -> null
        }
        // Only the first character is removed, and the warning is shown before the text changes.
        errorMessageId?.let {
            showError(it)
            val trimmedPhone = s.toString().trim().substring(1)
            s.clear()
            s.append(trimmedPhone)
        }

        super.afterTextChanged(s)
        // The callback gets digits only; for example, "(555) 123-4567" gives "5551234567".
        afterTextChanged?.invoke(getNumbersOnly(s))
    }

    private fun getNumbersOnly(editable: Editable): String = buildString {
        for (ch in editable) {
            if (ch.isDigit()) {
                append(ch)
            }
        }
    }.trim()

    /**
     * Unwraps theme wrappers down to an Activity; any other context yields null, and then no
     * warning is shown at all.
     */
    private fun getActivityForErrorMessages(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextThemeWrapper -> getActivityForErrorMessages(context.baseContext)
            else -> null
        }
    }

    private fun showError(@StringRes errorMessageId: Int) {
        getActivityForErrorMessages(context)?.runOnUiThread {
            if (view != null) {
                Snackbar.make(view, errorMessageId, Snackbar.LENGTH_LONG).apply {
                    // The action's handler is empty; tapping the action only dismisses the
                    // Snackbar.
                    setAction(this@PhoneTextWatcherV2.context.getString(R.string.got_it)) { }
                    show()
                }

            } else {
                Toast.makeText(context, errorMessageId, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
