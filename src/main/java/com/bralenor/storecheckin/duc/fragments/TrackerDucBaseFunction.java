/*
 * Exposes two static TrackerDucBaseFragment methods as Kotlin Function0 values. Invoke returns the
 * chosen method's result for the bound fragment.
 */
package com.bralenor.storecheckin.duc.fragments;

import kotlin.jvm.functions.Function0;

public final class TrackerDucBaseFunction implements Function0 {
    public final TrackerDucBaseFragment fragment;
    // Selects which handler the call is forwarded to.
    public final int switching;

    public TrackerDucBaseFunction(TrackerDucBaseFragment trackerDucBaseFragment, int index) {
        this.switching = index;
        this.fragment = trackerDucBaseFragment;
    }

    @Override
    public final Object invoke() {
        // Index 0 yields trackerViewModel$lambda$1's result; any other index yields
        // viewModel$lambda$0's.
        switch (this.switching) {
            case 0:
                return TrackerDucBaseFragment.trackerViewModel$lambda$1(this.fragment);
            default:
                return TrackerDucBaseFragment.viewModel$lambda$0(this.fragment);
        }
    }
}
