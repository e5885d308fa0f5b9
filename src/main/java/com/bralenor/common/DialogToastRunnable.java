package com.bralenor.common;

import android.widget.Toast;

/**
 * Shows a toast with the dialog fragment's host as context; BaseDialogFragment posts it to the UI
 * thread when its host is a new-style activity.
 */
public final class DialogToastRunnable implements Runnable {
    private final BaseDialogFragment fragment;
    private final String message;
    private final int duration;

    public DialogToastRunnable(BaseDialogFragment fragment, String message, int duration) {
        this.fragment = fragment;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), message, duration).show();
        }
    }
}
