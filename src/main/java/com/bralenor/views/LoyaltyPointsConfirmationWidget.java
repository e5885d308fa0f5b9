package com.bralenor.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail;
import com.bralenor.helper.LoyaltyHelper;
import com.vallerel.R;

/**
 * The loyalty points of this order: on the checkout (screen 0) the points that placing it will
 * earn, on the tracker (screen 1) the points it earned. When the tracker is told there are no
 * points to update yet, it says that they come once the order is complete.
 */
public class LoyaltyPointsConfirmationWidget extends LinearLayout {

    public LoyaltyPointsConfirmationWidget(Context context) {
        super(context);
        inflate(context, R.layout.view_loyalty_points_confirmation, this);
    }

    public void bind(ActivityDetail activityDetail, int screen, MobileAppSession session,
                     ActivityDetail postOrderPoints, boolean updateNoPoints) {
        int points = new LoyaltyHelper(session).getNumberOfPotentialPointsEarned();
        TextView message = findViewById(R.id.loyalty_points_confirmation_tv_message);
        if (screen == 1 && updateNoPoints) {
            message.setText(R.string.widgets_loyalty_points_pending);
        } else {
            message.setText(getResources().getQuantityString(screen == 0
                    ? R.plurals.widgets_loyalty_points_to_earn : R.plurals.widgets_loyalty_points_earned, points, points));
        }
    }
}
