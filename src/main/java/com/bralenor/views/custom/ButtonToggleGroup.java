package com.bralenor.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * The tips segment's group of toggle buttons.
 */
public class ButtonToggleGroup extends MaterialButtonToggleGroup {

    public ButtonToggleGroup(Context context) {
        super(context);
    }

    public ButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
