/*
 * Adapts a one-argument callback to static handlers on SavedPaymentFragmentMx: kind 0 passes the
 * value on as a Pair, any other kind as a LoadingDataStatus, in both cases together with the
 * stored fragment.
 */
package com.bralenor.fragments.profile;

import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class PaymentStatusHandler implements Function1 {
    public final SavedPaymentFragmentMx fragment;
    public final int kind;

    public PaymentStatusHandler(SavedPaymentFragmentMx savedPaymentFragmentMx, int kind) {
        this.kind = kind;
        this.fragment = savedPaymentFragmentMx;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        SavedPaymentFragmentMx savedPaymentFragmentMx = this.fragment;
        // The cast happens inside invoke, so a value of the wrong type for this kind throws
        // ClassCastException here.
        switch (kind) {
            case 0:
                return SavedPaymentFragmentMx.handleCreditCardListResult(savedPaymentFragmentMx, (Pair) obj);
            default:
                return SavedPaymentFragmentMx.handleLoadingStatus(savedPaymentFragmentMx, (LoadingDataStatus) obj);
        }
    }
}
