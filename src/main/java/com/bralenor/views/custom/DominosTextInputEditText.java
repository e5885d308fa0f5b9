package com.bralenor.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The text field inside DominosInput; DominosInput sets its font, so FontUtil leaves it alone.
 */
public class DominosTextInputEditText extends TextInputEditText {

    public DominosTextInputEditText(Context context) {
        super(context);
    }

    public DominosTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DominosTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
