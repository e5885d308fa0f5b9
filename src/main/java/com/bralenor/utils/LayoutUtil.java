package com.bralenor.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout helpers that take sizes in dp.
 */
public final class LayoutUtil {

    private LayoutUtil() {
    }

    /** Sets the view's margins, given in dp, where its layout parameters take margins. */
    public static void setViewMargins(Context context, int left, int top, int right, int bottom, View view) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(dp(context, left), dp(context, top), dp(context, right), dp(context, bottom));
            view.requestLayout();
        }
    }

    private static int dp(Context context, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
