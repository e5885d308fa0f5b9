package com.bralenor.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * A drop-down field (the expiry month and year); its owner sets its font, so FontUtil leaves it
 * alone.
 */
public class DominosAutocompleteTextView extends MaterialAutoCompleteTextView {

    public DominosAutocompleteTextView(Context context) {
        super(context);
    }

    public DominosAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
