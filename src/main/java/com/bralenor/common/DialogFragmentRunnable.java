package com.bralenor.common;

public final class DialogFragmentRunnable implements Runnable {

    public final BaseDialogFragment fragment;

    public final String message;

    public final int index;

    @Override
    public final void run() {
        int i = this.index;
        String str = this.message;
        BaseDialogFragment baseDialogFragment = this.fragment;
        // Index 0 shows the message as a short toast; every other value, not only 1, falls through
        // to the long toast.
        switch (i) {
            case 0:
                BaseDialogFragment.forwardShortToast(baseDialogFragment, str);
                return;
            default:
                BaseDialogFragment.forwardLongToast(baseDialogFragment, str);
                return;
        }
    }

    public DialogFragmentRunnable(BaseDialogFragment baseDialogFragment, String str, int i) {
        this.index = i;
        this.fragment = baseDialogFragment;
        this.message = str;
    }
}
