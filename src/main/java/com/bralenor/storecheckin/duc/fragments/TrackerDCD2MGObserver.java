/*
 * Observer for TrackerDCD2MGFragment. Each instance forwards every changed value to one of seven
 * static handlers, chosen by its index, after casting the value to the type that handler takes.
 */
package com.bralenor.storecheckin.duc.fragments;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.storecheckin.duc.dto.Dcd2MgData;
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInStatusDto;

import kotlin.Pair;

public final class TrackerDCD2MGObserver implements Observer {
    // Selects which handler the change is forwarded to.
    public final int switching;
    public final TrackerDCD2MGFragment vars;

    public TrackerDCD2MGObserver(TrackerDCD2MGFragment trackerDCD2MGFragment, int index) {
        this.switching = index;
        this.vars = trackerDCD2MGFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast depends on the index. 0, 1 and 5 expect a kotlin Pair, 2 a
        // DucGeofenceCheckInStatusDto, 3 a String, 4 a Dcd2MgData, and any other index a
        // StoreProfile. Observing data of another non-null type with a given index throws
        // ClassCastException.
        switch (this.switching) {
            case 0:
                TrackerDCD2MGFragment.onSetupDrivePulledUp$lambda$6(this.vars, (Pair) obj);
                return;
            case 1:
                TrackerDCD2MGFragment.onLastPinStoredInfo$lambda$17(this.vars, (Pair) obj);
                return;
            case 2:
                TrackerDCD2MGFragment.onCheckCountdownEnded$lambda$28(this.vars, (DucGeofenceCheckInStatusDto) obj);
                return;
            case 3:
                TrackerDCD2MGFragment.onWarningConfirmed$lambda$15(this.vars, (String) obj);
                return;
            case 4:
                TrackerDCD2MGFragment.onDcd2MGOpened$lambda$2(this.vars, (Dcd2MgData) obj);
                return;
            case 5:
                TrackerDCD2MGFragment.onLastStoreData$lambda$25(this.vars, (Pair) obj);
                return;
            default:
                TrackerDCD2MGFragment.setStoreProfile$lambda$4(this.vars, (StoreProfile) obj);
                return;
        }
    }
}
