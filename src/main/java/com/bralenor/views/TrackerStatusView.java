/*
 * Shows a tracked order's progress as a text label and a progress bar, both driven by one stage
 * number from 0 to 4. setStatusAsStarted shows stage 0 before any status arrives. setCurrentStatus
 * maps the order state to a stage through stageOf and keeps the status for getCurrentStatus. Both
 * go through showStage, which picks the carryout or delivery label set.
 */
package com.bralenor.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.vallerel.R;

/**
 * The tracker's native status pill: the order's stage (placed, prep, bake, quality check, then out
 * for delivery or ready for pickup) as a label and a five-step bar.
 */
public class TrackerStatusView extends LinearLayout {

    private final TextView mStage;
    private final ProgressBar mProgress;
    /**
     * Null until setCurrentStatus runs, and set back to null by setStatusAsStarted.
     */
    private TrackerOrderStatus mCurrentStatus;

    public TrackerStatusView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_tracker_status, this);
        mStage = findViewById(R.id.tracker_status_tv_stage);
        mProgress = findViewById(R.id.tracker_status_pb);
    }

    public void setStatusAsStarted(ServiceMethod serviceMethod) {
        mCurrentStatus = null;
        showStage(0, serviceMethod == ServiceMethod.CARRYOUT);
    }

    public TrackerOrderStatus getCurrentStatus() {
        return mCurrentStatus;
    }

    public void setCurrentStatus(TrackerOrderStatus status) {
        mCurrentStatus = status;
        boolean carryout = status.getServiceMethod() == ServiceMethod.CARRYOUT;
        showStage(stageOf(status.getOrderStatus()), carryout);
    }

    /**
     * Any state not listed, including any before BEING_MADE, falls to stage 0. OUT_THE_DOOR,
     * RANG_BELL and COMPLETE all share the last stage, 4.
     */
    private static int stageOf(OrderStatus orderStatus) {
        switch (orderStatus) {
            case BEING_MADE:
                return 1;
            case IN_THE_OVEN:
                return 2;
            case ON_THE_RACK:
                return 3;
            case OUT_THE_DOOR:
            case RANG_BELL:
            case COMPLETE:
                return 4;
            default:
                return 0;
        }
    }

    private void showStage(int stage, boolean carryout) {
        String[] labels = getResources().getStringArray(carryout
                ? R.array.tracker_status_stages_carryout : R.array.tracker_status_stages_delivery);
        // The stage is also the label index, so each label array needs an entry for every stage
        // from 0 to 4. For example, IN_THE_OVEN gives stage 2, which picks the third label and
        // sets the bar to 2.
        mStage.setText(labels[stage]);
        mProgress.setProgress(stage);
    }
}
