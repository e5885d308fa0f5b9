/*
 * Forwards observed coupon-wizard updates to four static CouponWizardActivity handlers, one per
 * stream, choosing by the selector set at construction.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.coupon.model.AddCouponToOrderState;

import kotlin.Pair;

public final class CouponWizardChangeObserver implements Observer {
    /**
     * 0 is the add-coupon state, 1 the coupon result pair, 2 the validated pair, and any other
     * value a loading status. The emitted type must match, or the cast throws ClassCastException.
     */
    public final int selector;
    public final CouponWizardActivity activity;

    public CouponWizardChangeObserver(CouponWizardActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onChanged(Object arg) {
        switch(this.selector){
            case 0:
                AddCouponToOrderState addCouponState = (AddCouponToOrderState)arg;
                CouponWizardActivity.handleAddCouponState(this.activity,addCouponState);
                break;
            case 1:
                Pair couponResult = (Pair)arg;
                CouponWizardActivity.onCouponResult(this.activity,couponResult);
                break;
            case 2:
                Pair validatedPair = (Pair)arg;
                CouponWizardActivity.onCouponValidated(this.activity,validatedPair);
                break;
            default:
                LoadingDataStatus loadingStatus = (LoadingDataStatus)arg;
                CouponWizardActivity.handleCouponLoadingStatus(this.activity,loadingStatus);
                break;
        }

        return;
    }
}
