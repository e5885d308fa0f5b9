/*
 * Kotlin Function0 over a BaseDialogFragment. The final index set at construction picks which of
 * three static accessors invoke calls, so each instance always yields the same kind of value.
 */
package com.bralenor.common.kt;

import kotlin.jvm.functions.Function0;

public final class DialogFragmentFunction implements Function0 {

    public final BaseDialogFragment fragment;

    public final int index;

    @Override
    public final Object invoke() {
        int i = this.index;
        BaseDialogFragment baseDialogFragment = this.fragment;
        // 0 maps to baseViewModelFor and 1 to appConfigurationOf. Every other value, such as 2 or
        // -1, maps to sessionOf.
        switch (i) {
            case 0:
                return BaseDialogFragment.baseViewModelFor(baseDialogFragment);
            case 1:
                return BaseDialogFragment.appConfigurationOf(baseDialogFragment);
            default:
                return BaseDialogFragment.sessionOf(baseDialogFragment);
        }
    }

    /**
     * The fragment comes before the index here, the reverse of ActivityFunction's argument order.
     */
    public DialogFragmentFunction(BaseDialogFragment baseDialogFragment, int i) {
        this.index = i;
        this.fragment = baseDialogFragment;
    }
}
