/*
 * Text span that swaps in a given typeface and optional pixel size for both drawing and measuring,
 * so measured widths match what is drawn; styles the paint's previous typeface had but the new one
 * lacks are simulated.
 */
package com.bralenor.views.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface newType;
    private final Float newSp;

    public CustomTypefaceSpan(String family, Typeface type, Float newSp) {
        super(family);
        newType = type;
        this.newSp = newSp;
    }

    static private void applyCustomTypeFace(Paint paint, Typeface tf, Float size) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if(old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Style bits the old typeface had but tf lacks are faked; e.g. old BOLD_ITALIC (3) with tf
        // BOLD (1) gives 3 & ~1 = 2, so only the italic skew is applied.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        // A null size keeps the paint's current text size.
        if(size != null) {
            paint.setTextSize(size);
        }

        paint.setTypeface(tf);
    }

    @Override public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType,newSp);
    }

    @Override public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint,newType,newSp);
    }
}
