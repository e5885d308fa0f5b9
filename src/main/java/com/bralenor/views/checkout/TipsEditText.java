/*
 * Keeps the caret at the end of the text. Any selection elsewhere is replaced by a selection at
 * the end, which calls onSelectionChanged again with end positions and then reaches super.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;

import com.bralenor.views.custom.EditText;

public class TipsEditText extends EditText {

    public TipsEditText(Context context) {
        super(context);
    }

    public TipsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();

        // Null text skips the check and goes straight to super.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length(), text.length());
            return;
        }

        super.onSelectionChanged(selStart, selEnd);
    }

}
