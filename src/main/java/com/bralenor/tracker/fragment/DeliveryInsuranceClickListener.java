/*
 * Sends clicks from DeliveryInsuranceFragment's views to one of two static handlers, with the
 * fragment and view passed along. The constructor id picks the handler.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class DeliveryInsuranceClickListener implements View.OnClickListener {
    public final int id;
    public final DeliveryInsuranceFragment fragment;

    public DeliveryInsuranceClickListener(DeliveryInsuranceFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        DeliveryInsuranceFragment fragment = this.fragment;
        // Id 0 runs onMakeClaimClick, and any other id runs onTermsClick.
        switch (id) {
            case 0:
                DeliveryInsuranceFragment.onMakeClaimClick(fragment, view);
                return;
            default:
                DeliveryInsuranceFragment.onTermsClick(fragment, view);
                return;
        }
    }
}
