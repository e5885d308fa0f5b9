/*
 * Holds a fragment, a message and an index so that a single Runnable class can pass the message to
 * one of two static BaseDialogFragment methods when it runs.
 */
package com.bralenor.common;

public final class DialogFragmentRunnable implements Runnable {

    public final BaseDialogFragment fragment;

    public final String message;

    public final int index;

    @Override
    public final void run() {
        // Index 0 calls forwardShortToast. Every other value, such as 1, 2 or -1, falls through to
        // forwardLongToast.
        switch (this.index) {
            case 0:
                BaseDialogFragment.forwardShortToast(this.fragment, this.message);
                return;
            default:
                BaseDialogFragment.forwardLongToast(this.fragment, this.message);
                return;
        }
    }

    public DialogFragmentRunnable(BaseDialogFragment baseDialogFragment, String message, int index) {
        this.index = index;
        this.fragment = baseDialogFragment;
        this.message = message;
    }
}
