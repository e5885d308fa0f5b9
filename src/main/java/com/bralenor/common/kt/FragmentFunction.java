/*
 * Kotlin Function0 over a BaseFragment. Its invoke returns one of three static BaseFragment
 * accessor results, selected by the index stored at construction.
 */
package com.bralenor.common.kt;

import kotlin.jvm.functions.Function0;

public final class FragmentFunction implements Function0 {

    public final BaseFragment fragment;

    public final int index;

    @Override
    public final Object invoke() {
        int i = this.index;
        BaseFragment baseFragment = this.fragment;
        // 0 gives baseViewModelFor and 1 gives appConfigurationOf. Anything else, including
        // out-of-range values like 5, gives sessionOf.
        switch (i) {
            case 0:
                return BaseFragment.baseViewModelFor(baseFragment);
            case 1:
                return BaseFragment.appConfigurationOf(baseFragment);
            default:
                return BaseFragment.sessionOf(baseFragment);
        }
    }

    public FragmentFunction(BaseFragment baseFragment, int i) {
        this.index = i;
        this.fragment = baseFragment;
    }
}
