/*
 * Forwards each animation frame to one of four targets, chosen by the kind code fixed at
 * construction. Each case casts the target to the type it expects, so kind and target must always
 * be passed as a matching pair.
 */
package com.bralenor.views.checkout;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

import app.databinding.RewardProgressBarBinding;

public final class AnimatorUpdateRouter implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorUpdateRouter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                RewardProgressBar.updateProgressFromAnimator((RewardProgressBar) target, valueAnimator);
                return;
            case 1:
                RewardProgressBar.updateVerticalBiasFromAnimator((RewardProgressBarBinding) target, valueAnimator);
                return;
            case 2:
                ClippableRoundedCornerLayout clippableRoundedCornerLayout = (ClippableRoundedCornerLayout) target;
                // Case 2 reads the animated value as a Float, so the animator must produce floats.
                // It passes that value along with the layout's current bounds.
                final float floatValue = (Float) valueAnimator.getAnimatedValue();
                clippableRoundedCornerLayout.c(clippableRoundedCornerLayout.getLeft(), clippableRoundedCornerLayout.getTop(), clippableRoundedCornerLayout.getRight(), clippableRoundedCornerLayout.getBottom(), floatValue);
                return;
            // Any kind outside 0 to 2 treats the target as a DrawerLayout.
            default:
                com.google.android.material.navigation.b_2.a((DrawerLayout) target, valueAnimator);
                return;
        }
    }
}
