/*
 * Adapts a Kotlin one-argument function to one of four CobbReminderDelegate handlers, chosen by
 * the kind given at construction. Kind 0 forwards a Boolean claim-or-redeem result, 1 a
 * LoadingDataStatus, 2 a TargetOfferTypes, and any other value a Pair. Each call casts its
 * argument to the chosen type and returns Unit, so a value of the wrong type fails with
 * ClassCastException.
 */
package com.bralenor.loadingscreen;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.targetoffers.model.TargetOfferTypes;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CobbReminderCallback implements Function1{
    public final int kind;
    public final CobbReminderDelegate delegate;

    public CobbReminderCallback(CobbReminderDelegate cobbReminderDelegate, int i) {
        this.kind = i;
        this.delegate = cobbReminderDelegate;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        CobbReminderDelegate cobbReminderDelegate = this.delegate;
        switch (i) {
            case 0:
                cobbReminderDelegate.onClaimOrRedeemResult((Boolean) obj);
                return Unit.INSTANCE;
            case 1:
                cobbReminderDelegate.onClaimOfferStatus((LoadingDataStatus) obj);
                return Unit.INSTANCE;
            case 2:
                cobbReminderDelegate.onClaimOfferType((TargetOfferTypes) obj);
                return Unit.INSTANCE;
            // Every kind outside 0 to 2 lands here, so an unexpected kind still reaches
            // onOpenPromotionsStatus.
            default:
                cobbReminderDelegate.onOpenPromotionsStatus((Pair) obj);
                return Unit.INSTANCE;
        }
    }
}
