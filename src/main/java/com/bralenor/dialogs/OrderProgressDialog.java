/*
 * A progress dialog with no title that cannot be canceled. It measures the time from show() to
 * processDone with elapsedRealtime, which keeps counting through device sleep and is unaffected by
 * wall-clock changes.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;

import com.vallerel.R;

/**
 * Shown while an order is placed. processDone closes it and reports how long the placement took,
 * in milliseconds from the last show().
 */
public class OrderProgressDialog extends Dialog {

    /**
     * Reset on every show(), so a dialog shown again measures from its latest show.
     */
    private long mStartTime;

    public OrderProgressDialog(Context context) {
        super(context);
        // The back key cannot close it; only dismiss or processDone does.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_progress);
    }

    @Override
    public void show() {
        mStartTime = SystemClock.elapsedRealtime();
        super.show();
    }

    public void processDone(ProgressCallback callback) {
        // For example, shown at 10,000 ms and done at 12,500 gives 2,500. If show() never ran,
        // mStartTime is 0 and the time since boot is reported.
        long processTime = SystemClock.elapsedRealtime() - mStartTime;
        // Checking isShowing lets processDone run after the dialog has closed and still report the
        // time.
        if (isShowing()) {
            dismiss();
        }
        if (callback != null) {
            callback.onFinish(processTime);
        }
    }

    public interface ProgressCallback {
        void onFinish(long processTime);
    }
}
