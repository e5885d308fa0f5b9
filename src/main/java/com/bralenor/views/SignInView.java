/*
 * Inflates a layout, keeps its message view and wires its sign-in button to a listener that is
 * read only when the button is pressed.
 */
package com.bralenor.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.vallerel.R;

/**
 * A prompt for guests: a message and a sign-in button whose press goes to the listener.
 */
public class SignInView extends LinearLayout {

    private final TextView mMessage;
    private SignInClickListener mListener;

    public SignInView(Context context) {
        this(context, R.layout.view_sign_in);
    }

    /**
     * Lets a subclass inflate its own layout; that layout needs both the sign_in_message and
     * sign_in_button ids.
     */
    protected SignInView(Context context, @LayoutRes int layout) {
        super(context);
        inflate(context, layout, this);
        mMessage = findViewById(R.id.sign_in_message);
        findViewById(R.id.sign_in_button).setOnClickListener(v -> {
            // A press before setSignInClickListener does nothing.
            if (mListener != null) {
                mListener.onSignInClicked();
            }
        });
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setSignInClickListener(SignInClickListener listener) {
        mListener = listener;
    }

    public interface SignInClickListener {
        void onSignInClicked();
    }
}
