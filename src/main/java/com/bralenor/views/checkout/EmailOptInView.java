/*
 * Wraps the guest checkout's check box for e-mail offers. The view sets no listener and stores no
 * state; callers read the box's state when they need it through isChecked.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.vallerel.R;

/**
 * The guest checkout's box for e-mail offers.
 */
public class EmailOptInView extends LinearLayout {

    private final CheckBox mCheckBox;

    public EmailOptInView(Context context) {
        this(context, null);
    }

    public EmailOptInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_checkout_email_opt_in, this);
        mCheckBox = findViewById(R.id.checkout_email_opt_in_cb);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }
}
