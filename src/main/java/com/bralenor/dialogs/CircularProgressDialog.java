/*
 * A plain Dialog whose only content is a ProgressBar created in code. Making it non-cancelable
 * means neither the back button nor a tap outside closes it, so the caller has to dismiss it.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A borderless, non-cancelable dialog that shows only a spinning progress circle while the
 * screen loads.
 */
public class CircularProgressDialog extends Dialog {

    public CircularProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, and this order keeps that. The
        // transparent background then leaves only the spinner visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(new ProgressBar(getContext()));
    }
}
