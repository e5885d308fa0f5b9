/*
 * Adapts CobbAaaAbTestExpCFragment's callbacks to Kotlin's Function1 and returns the handler's
 * result. Id 0 handles loading status updates, and any other id handles target offer type updates.
 */
package com.bralenor.tracker.fragment;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.targetoffers.model.TargetOfferTypes;

import kotlin.jvm.functions.Function1;

public final class CobbAaaAbTestExpCFragmentFunction implements Function1 {
    public final int id;
    public final CobbAaaAbTestExpCFragment fragment;

    public CobbAaaAbTestExpCFragmentFunction(CobbAaaAbTestExpCFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int id = this.id;
        CobbAaaAbTestExpCFragment fragment = this.fragment;
        switch (id) {
            case 0:
                // The caller must pair id 0 with LoadingDataStatus values and other ids with
                // TargetOfferTypes. A mismatch throws ClassCastException before the handler runs.
                return CobbAaaAbTestExpCFragment.onLoadingStatusChanged(fragment, (LoadingDataStatus) obj);
            default:
                return CobbAaaAbTestExpCFragment.onOfferTypesChanged(fragment, (TargetOfferTypes) obj);
        }
    }
}
