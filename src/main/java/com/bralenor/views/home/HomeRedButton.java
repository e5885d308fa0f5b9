/*
 * Inflates the red call-to-action layout and fills its icon and text from the HomeRedButton
 * attributes in the declaring XML. The whole view is made clickable, so the owner's click listener
 * handles presses.
 */
package com.bralenor.views.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerel.R;

/**
 * The home screen's red call-to-action button: an optional icon and a text, set through the
 * HomeRedButton attributes.
 */
public class HomeRedButton extends LinearLayout {

    public HomeRedButton(Context context) {
        this(context, null);
    }

    public HomeRedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_home_red_cta, this);
        setClickable(true);
        ImageView icon = findViewById(R.id.home_red_cta_icon);
        TextView text = findViewById(R.id.home_red_cta_text);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeRedButton);
        try {
            int iconRes = typedArray.getResourceId(R.styleable.HomeRedButton_HomeRedButtonIcon, 0);
            // A missing icon attribute reads as resource 0, which hides the icon rather than
            // leaving an empty slot.
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            } else {
                icon.setVisibility(GONE);
            }
            text.setText(typedArray.getString(R.styleable.HomeRedButton_HomeRedButtonText));
            float size = typedArray.getDimension(R.styleable.HomeRedButton_HomeRedButtonTextSize, 0f);
            // A size of 0, the default when the attribute is missing, keeps the layout's text
            // size. Otherwise getDimension has already converted the value to pixels, so 16dp at
            // density 2 gives 32, which is set as 32 px.
            if (size > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            typedArray.recycle();
        }
    }
}
