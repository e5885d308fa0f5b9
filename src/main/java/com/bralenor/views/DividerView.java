/*
 * Paints its whole area in the divider colour and sizes itself to the full width and the
 * widgets_divider_height dimension in pixels.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.vallerel.R;

/**
 * A thin full-width line between rows of a list.
 */
public class DividerView extends View {

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.widgets_divider));
        // A parent that adds this view with its own layout params replaces the ones set here.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.widgets_divider_height)));
    }
}
