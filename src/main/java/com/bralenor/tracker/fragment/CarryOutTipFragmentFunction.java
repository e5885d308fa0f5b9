/*
 * Adapts CarryOutTipFragment's state callbacks to Kotlin's Function1. Id 0 passes a
 * LoadingDataStatus to onLoadingStatusChanged, and any other id passes TargetOfferTypes to
 * onOfferTypesChanged. Either way, the handler's own return value is handed back.
 */
package com.bralenor.tracker.fragment;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.targetoffers.model.TargetOfferTypes;

import kotlin.jvm.functions.Function1;

public final class CarryOutTipFragmentFunction implements Function1 {
    public final int id;
    public final CarryOutTipFragment fragment;

    public CarryOutTipFragmentFunction(CarryOutTipFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int id = this.id;
        CarryOutTipFragment fragment = this.fragment;
        switch (id) {
            case 0:
                // A value of the wrong type throws ClassCastException at this cast, while null
                // passes through to the handler.
                return CarryOutTipFragment.onLoadingStatusChanged(fragment, (LoadingDataStatus) obj);
            default:
                return CarryOutTipFragment.onOfferTypesChanged(fragment, (TargetOfferTypes) obj);
        }
    }
}
