package com.bralenor.product.menu.activites;

import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * The menu's cart count observer: each count goes on to MenuActivity's cart icon as text. Kind 0,
 * the cart icon, is the only kind the app builds.
 */
final class CartCountObserver implements Observer<Integer> {
    private final int kind;
    private final MenuActivity activity;
    private final ObjectAnimator animator;
    private final TextView text;
    private final RelativeLayout rl;

    CartCountObserver(int kind, MenuActivity activity, ObjectAnimator animator, TextView text, RelativeLayout rl) {
        this.kind = kind;
        this.activity = activity;
        this.animator = animator;
        this.text = text;
        this.rl = rl;
    }

    @Override
    public void onChanged(Integer count) {
        if (kind == 0) {
            MenuActivity.onCartCountChanged(activity, animator, text, rl, String.valueOf(count));
        }
    }
}
