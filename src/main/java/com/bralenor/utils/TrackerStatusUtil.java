package com.bralenor.utils;

import android.content.Context;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.vallerel.R;

/**
 * The tracker's stages: 1 order placed, 2 prep, 3 bake, 4 quality check, 5 out for delivery (or
 * ready for pickup), 6 complete and 7 cancelled.
 */
public final class TrackerStatusUtil {
    static final int STAGE_PLACED = 1;
    static final int STAGE_OUT = 5;
    static final int STAGE_COMPLETE = 6;
    static final int STAGE_CANCELLED = 7;

    private TrackerStatusUtil() {
    }

    /** The customer fetches the order at the store (carryout, carside, drive-thru, dine-in). */
    public static boolean isCarryout(ServiceMethod serviceMethod) {
        return serviceMethod == ServiceMethod.CARRYOUT || serviceMethod == ServiceMethod.CARSIDE
                || serviceMethod == ServiceMethod.DRIVE_THRU || serviceMethod == ServiceMethod.DINE_IN;
    }

    /** The stage of the reported status; an order without a status is placed. */
    public static int getTrackerStateNumber(TrackerOrderStatus status) {
        if (status == null || status.getOrderStatus() == null) {
            return STAGE_PLACED;
        }
        switch (status.getOrderStatus()) {
            case BEING_MADE:
                return 2;
            case IN_THE_OVEN:
                return 3;
            case ON_THE_RACK:
                // At the store, an order on the rack is ready for pickup.
                return isCarryout(status.getServiceMethod()) ? STAGE_OUT : 4;
            case OUT_THE_DOOR:
            case RANG_BELL:
                return STAGE_OUT;
            case COMPLETE:
                return STAGE_COMPLETE;
            case CANCELLED:
                return STAGE_CANCELLED;
            default:
                return STAGE_PLACED;
        }
    }

    /**
     * The status line: the stage's name for the order's service method, a complete order's, or the
     * cancelled one, naming the store's phone number where there is one.
     */
    public static String getNewTrackerStatusText(TrackerOrderStatus status, Context context, String phoneNumber) {
        int stage = getTrackerStateNumber(status);
        if (stage == STAGE_CANCELLED) {
            return phoneNumber == null || phoneNumber.trim().isEmpty()
                    ? context.getString(R.string.tracker_status_cancelled)
                    : context.getString(R.string.tracker_status_cancelled_call, phoneNumber);
        } else if (stage == STAGE_COMPLETE) {
            return context.getString(R.string.tracker_status_complete);
        }
        boolean carryout = status != null && isCarryout(status.getServiceMethod());
        String[] stages = context.getResources().getStringArray(carryout
                ? R.array.tracker_status_stages_carryout : R.array.tracker_status_stages_delivery);
        return stages[stage - 1];
    }
}
