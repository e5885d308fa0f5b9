/*
 * Inflates the coupon tag layout, adds it to the parent and binds its flash-coupon and
 * targeted-offer tag text views. Both must be present, or inflate throws instead of returning a
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public final class CouponTagBinding {
    @NonNull
    public final TextView flashCouponTagView;

    @NonNull
    public final TextView targetedOfferTagView;

    private CouponTagBinding(@NonNull TextView flashCouponTagView, @NonNull TextView targetedOfferTagView) {
        this.flashCouponTagView = flashCouponTagView;
        this.targetedOfferTagView = targetedOfferTagView;
    }

    @NonNull
    public static CouponTagBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.view_coupon_tag, parent, false);
        parent.addView(rootView);
        int id;
        // The lookups run in order. If flash_coupon_tag_tv is null, the second lookup is skipped
        // and id still names it, so the error message points at that view.
        missingId: {
            id = R.id.flash_coupon_tag_tv;
            TextView flashCouponTagView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (flashCouponTagView != null) {
                id = R.id.targeted_offer_tag_tv;
                TextView targetedOfferTagView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (targetedOfferTagView != null) {
                    return new CouponTagBinding(flashCouponTagView, targetedOfferTagView);
                }
            }
            break missingId;
        }
        // getResourceName gives the full resource name, such as package:id/entry, which is
        // appended to the error text. No binding is created on this path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
