/*
 * Two helpers: one turns density-independent pixels into pixels, the other turns string-or-array
 * tags into plain strings.
 */
package com.bralenor.android.sdk.common;

import android.content.Context;
import android.util.TypedValue;

import com.bralenor.ecommerce.order.models.coupon.StringOrArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Unit and value conversions for the screens.
 */
public final class ConversionUtil {
    private ConversionUtil() {
    }

    public static int dpToPixels(Context context, float dp) {
        // The dp value is scaled by the screen density and then rounded. For example, 10 dp at
        // density 1.5 is 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** The strings of a string-or-array tag; empty for none. */
    public static List<String> convertStringOrArrayToList(List<StringOrArray> values) {
        final List<String> list = new ArrayList<>();
        if (values != null) {
            for (StringOrArray value : values) {
                // Only each entry's name is kept, in the same order.
                list.add(value.getName());
            }
        }
        return list;
    }
}
