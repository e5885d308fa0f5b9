/*
 * Reserves a one-pixel gap below every row in getItemOffsets and paints that gap in onDraw. It
 * uses the widgets_divider colour, which is resolved once in the constructor.
 */
package com.bralenor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.R;

/**
 * Draws a one-pixel line under each row of a list but the last.
 */
public class DividerLineDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    public DividerLineDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.widgets_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the gap, including the last one; only the drawing skips it.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // This loops over the children currently laid out and stops before the last one: with
        // three visible children, it draws two lines.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The line spans the parent's width inside its left and right padding.
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, mPaint);
        }
    }
}
