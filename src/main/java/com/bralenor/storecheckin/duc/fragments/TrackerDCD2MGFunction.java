/*
 * Adapts 26 no-argument static methods of TrackerDCD2MGFragment to Kotlin's Function0 so they can
 * be handed around as callbacks. An instance binds one fragment and one index. Invoke then calls
 * the matching method with that fragment and returns whatever it returns.
 */
package com.bralenor.storecheckin.duc.fragments;

import kotlin.jvm.functions.Function0;

public final class TrackerDCD2MGFunction implements Function0 {
    // Selects which handler the call is forwarded to.
    public final int switching;
    public final TrackerDCD2MGFragment vars;

    public TrackerDCD2MGFunction(TrackerDCD2MGFragment trackerDCD2MGFragment, int index) {
        this.switching = index;
        this.vars = trackerDCD2MGFragment;
    }

    @Override
    public final Object invoke() {
        // The numbering is positional: 0 reaches onDcdCheckInSuccess$lambda$21 and 24 reaches
        // onUpdateTrackingStatus. Changing the number of a case changes which action every
        // existing instance with that index triggers.
        switch (this.switching) {
            case 0:
                // Each branch returns its handler's result directly as the result of invoke; no
                // branch substitutes its own value.
                return TrackerDCD2MGFragment.onDcdCheckInSuccess$lambda$21(this.vars);
            case 1:
                return TrackerDCD2MGFragment.onReset(this.vars);
            case 2:
                return TrackerDCD2MGFragment.showConfirmationDialog(this.vars);
            case 3:
                return TrackerDCD2MGFragment.setupGeofenceActions(this.vars);
            case 4:
                return TrackerDCD2MGFragment.showPuwConfirmationDialog(this.vars);
            case 5:
                return TrackerDCD2MGFragment.onDrivePulledUp$lambda$3(this.vars);
            case 6:
                return TrackerDCD2MGFragment.onCountdownEnded(this.vars);
            case 7:
                return TrackerDCD2MGFragment.switchToCustomerViewState(this.vars);
            case 8:
                return TrackerDCD2MGFragment.onCheckLastStoreLocation$lambda$9(this.vars);
            case 9:
                return TrackerDCD2MGFragment.startCountdown(this.vars);
            case 10:
                return TrackerDCD2MGFragment.onCustomerStillWaiting(this.vars);
            case 11:
                return TrackerDCD2MGFragment.onDucAddressStatusSuccess$lambda$14$lambda$7(this.vars);
            case 12:
                return TrackerDCD2MGFragment.onCheckDrivePulledUp$lambda$12(this.vars);
            case 13:
                return TrackerDCD2MGFragment.onDriveRingingShowConfirmationDialog(this.vars);
            case 14:
                return TrackerDCD2MGFragment.swapDCD2MGAndMap(this.vars);
            case 15:
                return TrackerDCD2MGFragment.onRemoveStatus(this.vars);
            case 16:
                return TrackerDCD2MGFragment.onCustomerConfirmedStillWaitingSuccess(this.vars);
            case 17:
                return TrackerDCD2MGFragment.onActionButtonPressed(this.vars);
            case 18:
                return TrackerDCD2MGFragment.onDucAddressConfirmed$lambda$11(this.vars);
            case 19:
                return TrackerDCD2MGFragment.onDcd2mgEnabled(this.vars);
            case 20:
                return TrackerDCD2MGFragment.onDiscardStillCountDown(this.vars);
            case 21:
                return TrackerDCD2MGFragment.sendAnalytics(this.vars);
            case 22:
                return TrackerDCD2MGFragment.onDucSuccess$lambda$18(this.vars);
            case 23:
                return TrackerDCD2MGFragment.onCheckinSuccess(this.vars);
            case 24:
                return TrackerDCD2MGFragment.onUpdateTrackingStatus(this.vars);
            // The default is the catch-all: 25, or any index outside 0 to 24, never fails and
            // instead calls setupCallStore.
            default:
                return TrackerDCD2MGFragment.setupCallStore(this.vars);
        }
    }
}
