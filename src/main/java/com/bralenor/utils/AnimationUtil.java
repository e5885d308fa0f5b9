package com.bralenor.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides one panel out and another in, as the home screen moves between its panels.
 */
public final class AnimationUtil {
    static final long DURATION_MS = 300;

    private AnimationUtil() {
    }

    /** The shown panel leaves to the left and the next comes in from the right. */
    public static void transitionToLeft(Context context, View from, View to) {
        transition(from, to, -1f);
    }

    /** The shown panel leaves to the right and the previous comes in from the left. */
    public static void transitionToRight(Context context, View from, View to) {
        transition(from, to, 1f);
    }

    /** direction -1 moves the panels to the left, 1 to the right; the one left behind is gone. */
    private static void transition(View from, View to, float direction) {
        Animation out = slide(0f, direction);
        Animation in = slide(-direction, 0f);
        from.setVisibility(View.GONE);
        to.setVisibility(View.VISIBLE);
        from.startAnimation(out);
        to.startAnimation(in);
    }

    private static Animation slide(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION_MS);
        return animation;
    }
}
