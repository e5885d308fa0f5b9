/*
 * Produces values for AaaDialogFragment on demand through Kotlin's Function0, with the stored id
 * choosing which static helper runs. Each invoke calls the helper anew, and nothing is cached in
 * this class.
 */
package com.bralenor.tracker.fragment;

import kotlin.jvm.functions.Function0;

public final class AaaDialogFragmentSupplier implements Function0 {
    public final int id;
    public final AaaDialogFragment fragment;

    public AaaDialogFragmentSupplier(AaaDialogFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        AaaDialogFragment fragment = this.fragment;
        // Id 0 gives the pulse order GUID argument, 1 the view model factory, and any other id the
        // offer code argument.
        switch (id) {
            case 0:
                return AaaDialogFragment.readPulseOrderGuidArg(fragment);
            case 1:
                return AaaDialogFragment.createViewModelFactory(fragment);
            default:
                return AaaDialogFragment.readOfferCodeArg(fragment);
        }
    }
}
