/*
 * Hides the soft keyboard for the given window token.
 */
package com.bralenor.android.sdk.common

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {

    fun hideSoftKeyboard(context: Context, windowToken: IBinder) {

        val inputMethodManager = context.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // It asks the input method manager to hide only while it reports accepting text; flag 0
        // requests no extra hide options.
        if (inputMethodManager.isAcceptingText) {
            inputMethodManager.hideSoftInputFromWindow(
                    windowToken, 0
            )
        }
    }
}
