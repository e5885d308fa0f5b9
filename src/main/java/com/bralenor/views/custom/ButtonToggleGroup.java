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

    /**
     * Unchecks the checked buttons, each reported unchecked. (The library's own version here, 1.4,
     * also reports "no button" as checked, which the tips segment's listener does not expect.)
     */
    @Override
    public void clearChecked() {
        for (int id : getCheckedButtonIds()) {
            uncheck(id);
        }
    }
}
