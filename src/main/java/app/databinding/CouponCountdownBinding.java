/*
 * Inflates the coupon countdown layout, adds it to the given parent and checks that both its clock
 * image and its label exist before returning a binding that keeps only the label. If either child
 * is absent, it throws with that child's resource name instead of returning.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public final class CouponCountdownBinding {
    @NonNull
    public final TextView countdownLabel;

    private CouponCountdownBinding(@NonNull TextView countdownLabel) {
        this.countdownLabel = countdownLabel;
    }

    @NonNull
    public static CouponCountdownBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the new view the parent's layout
        // params; addView then attaches it as the parent's last child.
        View rootView = inflater.inflate(R.layout.view_coupon_countdown, parent, false);
        parent.addView(rootView);
        int id;
        // id always holds the most recent lookup, so falling out of this block reports whichever
        // required child was missing first.
        missingId: {
            id = R.id.coupon_countdown_clock_image;
            ImageView clockImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clockImage != null) {
                id = R.id.coupon_countdown_label;
                TextView countdownLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (countdownLabel != null) {
                    return new CouponCountdownBinding(countdownLabel);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
