/*
 * Supplies values to CobbDialogFragment on demand through Kotlin's Function0. The stored id
 * selects the static helper, which runs again on every invoke.
 */
package com.bralenor.tracker.fragment;

import kotlin.jvm.functions.Function0;

public final class CobbDialogFragmentSupplier implements Function0 {
    public final int id;
    public final CobbDialogFragment fragment;

    public CobbDialogFragmentSupplier(CobbDialogFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        CobbDialogFragment fragment = this.fragment;
        // Id 0 builds the Cobb config and 1 reads the pulse order GUID argument. Any other id
        // builds the view model factory.
        switch (id) {
            case 0:
                return CobbDialogFragment.createCobbConfig(fragment);
            case 1:
                return CobbDialogFragment.readPulseOrderGuidArg(fragment);
            default:
                return CobbDialogFragment.createViewModelFactory(fragment);
        }
    }
}
