package com.bralenor.animation;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Fades a text view's text in and out, over and over, until stop() is called (the launch screen's
 * welcome text).
 */
public class FadeInOutAnimation {

    private final Context context;
    private TextView textView;

    public FadeInOutAnimation(Context context) {
        this.context = context;
    }

    /**
     * Shows the text and fades it in and out, each way taking the given milliseconds; the listener,
     * when given, hears the animation's events.
     */
    public void startTextViewFadeInOut(TextView textView, String text, Animation.AnimationListener listener,
            int durationMillis) {
        this.textView = textView;
        textView.setText(text);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(durationMillis);
        fade.setRepeatMode(Animation.REVERSE);
        fade.setRepeatCount(Animation.INFINITE);
        fade.setAnimationListener(listener);
        textView.startAnimation(fade);
    }

    public void stop() {
        if (textView != null) {
            textView.clearAnimation();
        }
    }
}
