package com.bralenor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Small view helpers shared by the screens.
 */
public final class ViewUtil {
    private static final int CREDIT_CARD_YEARS = 11;

    private ViewUtil() {
    }

    public static void displayWarningToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A cart line is laid out full width with a one-pixel gap below it, through which the
     * container's background shows as a divider.
     */
    public static void cartScreenAddDividerMargin(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 1;
        view.setLayoutParams(params);
    }

    /**
     * A fifth of the screen width, kept clear around the markers when a map fits them.
     */
    public static int getMapFragmentPadding(int widthPixels) {
        return widthPixels / 5;
    }

    /**
     * A thin grey line between the tabs.
     */
    public static void addDividerToTabs(TabLayout tabLayout) {
        View strip = tabLayout.getChildAt(0);
        if (strip instanceof LinearLayout) {
            GradientDrawable divider = new GradientDrawable();
            divider.setColor(Color.LTGRAY);
            divider.setSize(1, 1);
            ((LinearLayout) strip).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            ((LinearLayout) strip).setDividerDrawable(divider);
        }
    }

    /**
     * Width over height of a "width x height" resolution: "900x600" gives 1.5.
     */
    public static float getAspectRatio(String resolution) {
        String[] parts = resolution.trim().split("\\D+");
        return Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
    }

    /**
     * The position of the month number among the spinner's entries ("03" for "3"), or 0, the
     * placeholder, when none matches.
     */
    public static int getMonthIndex(String month, String[] months) {
        for (int i = 0; i < months.length; i++) {
            if (months[i].matches("\\d+") && Integer.parseInt(months[i]) == Integer.parseInt(month)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * This year and the ten after it, as four-digit numbers.
     */
    public static List<String> getCreditCardYears() {
        List<String> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < CREDIT_CARD_YEARS; i++) {
            years.add(String.valueOf(year + i));
        }
        return years;
    }

    public static void expandView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void collapseView(View view) {
        view.setVisibility(View.GONE);
    }
}
