/*
 * Maps clicks in the coupon wizard to add, remove, apply or help handlers on CouponWizardActivity,
 * passing the clicked view.
 */
package com.bralenor.activities;

import android.view.View;

public final class CouponWizardClickListener implements View.OnClickListener {
    /**
     * 0 is add, 1 remove and 2 apply. Any other value, not only 3, falls to the help handler, so a
     * stray selector reaches help instead of failing.
     */
    public final int selector;
    public final CouponWizardActivity activity;

    public CouponWizardClickListener(CouponWizardActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.selector){
            case 0:
                CouponWizardActivity.onCouponAddClick(this.activity,view);
                break;
            case 1:
                CouponWizardActivity.onCouponRemoveClick(this.activity,view);
                break;
            case 2:
                CouponWizardActivity.onCouponApplyClick(this.activity,view);
                break;
            default:
                CouponWizardActivity.onCouponHelpClick(this.activity,view);
                break;
        }

        return;
    }
}
