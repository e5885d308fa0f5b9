package com.bralenor.views;

import android.content.Context;

import com.vallerel.R;

/**
 * The sign-in prompt in the checkout's own layout.
 */
public class SignInCheckoutView extends SignInView {

    public SignInCheckoutView(Context context) {
        super(context, R.layout.view_sign_in_checkout);
    }
}
