package com.bralenor.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The card expiration month and year spinners: a spinner that takes the focus (moving on from a
 * text field) closes the keyboard and opens its list.
 */
public class ExpirationDateSpinnerUtility {

    public static void handleFocusChange(ExpirationDateSpinnerUtility utility, View view, boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.performClick();
        }
    }
}
