/*
 * Presents bread-twist variants as radio buttons at checkout and reports a pick to a
 * BreadTwistHoldoutListener as a variant code. A change in the radio group is mapped from button
 * id to code and is forwarded only when a code exists, a listener is set and the session has a
 * targeted promotion loaded. A separate underlined remove link asks the listener to drop the
 * holdout coupon and product. showNewTotalView and showOfferView switch the same three containers
 * between the offer and a confirmation. Until setListener is called, picks and remove taps have no
 * effect.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.storecheckin.duc.fragments.CustomerVehicleInputClickListener;
import com.vallerel.R;

public class BreadTwistHoldoutView extends BaseLinearLayout {
    /**
     * These are the codes getSelectedProduct returns for the cinnamon, garlic and parmesan
     * buttons.
     */
    public static final String CINNAMON_TWIST_VARIANT_CODE = "B8PCCT";
    public static final String GARLIC_TWIST_VARIANT_CODE = "B8PCGT";
    public static final String HOLDOUT_COUPON_CODE = "8137";
    public static final String PARMESAN_TWIST_VARIANT_CODE = "B8PCPT";
    /**
     * Null until setListener is called; every handler checks it before use.
     */
    private BreadTwistHoldoutListener mListener;

    /**
     * onHoldoutOfferSelected only ever receives one of the three variant codes and never a blank
     * one, because blank codes are filtered out first.
     */
    public interface BreadTwistHoldoutListener {
        void onHoldoutOfferSelected(String productCode);

        void removeHoldoutCouponAndProduct();
    }

    public BreadTwistHoldoutView(Context context) {
        super(context);
    }

    public BreadTwistHoldoutView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Static entry point that lets code outside the class reach the private remove handler.
     */
    public static void dispatchRemoveHoldoutClick(BreadTwistHoldoutView breadTwistHoldoutView, View view) {
        breadTwistHoldoutView.handleRemoveHoldoutClick(view);
    }

    /**
     * Maps a radio id to its variant code; any other id, such as -1 when the group has no checked
     * button, gives null, which the caller treats as blank.
     */
    private String getSelectedProduct(int i) {
        if (i == R.id.checkout_rb_garlic) {
            return GARLIC_TWIST_VARIANT_CODE;
        }
        if (i == R.id.checkout_rb_parmesan) {
            return PARMESAN_TWIST_VARIANT_CODE;
        }
        if (i == R.id.checkout_rb_cinnamon) {
            return CINNAMON_TWIST_VARIANT_CODE;
        }
        return null;
    }

    private void handleRemoveHoldoutClick(View view) {
        BreadTwistHoldoutListener breadTwistHoldoutListener = this.mListener;
        if (breadTwistHoldoutListener != null) {
            breadTwistHoldoutListener.removeHoldoutCouponAndProduct();
        }
    }

    @Override // com.bralenor.common.BaseLinearLayout
    protected int getLayoutId() {
        return R.layout.view_checkout_bread_twist_holdout;
    }

    @Override // com.bralenor.common.BaseLinearLayout
    protected void onAfterViews() {
        ((RadioGroup) getViewById(R.id.bread_holdout_rg_rb_container)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override // android.widget.RadioGroup.OnCheckedChangeListener
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Returns at once only when no button is checked and no listener is set at the
                // same time; the checks below catch each of these conditions on its own.
                if (i <= -1 && BreadTwistHoldoutView.this.mListener == null) {
                    return;
                }
                String selectedProduct = BreadTwistHoldoutView.this.getSelectedProduct(i);
                if (StringUtil.isBlank(selectedProduct) || BreadTwistHoldoutView.this.mListener == null) {
                    return;
                }
                // Without a targeted promotion loaded in the session, the pick is dropped silently
                // and the button stays checked.
                if (!CouponUtil.isTargetedPromotionLoaded(BreadTwistHoldoutView.this.getSession())) {
                    return;
                }
                BreadTwistHoldoutView.this.mListener.onHoldoutOfferSelected(selectedProduct);
                // After the listener is told, the chosen variant button is unchecked again, unless
                // it is the checkout_rb_no button.
                if (i != R.id.checkout_rb_no) {
                    ((RadioButton) BreadTwistHoldoutView.this.getViewById(i)).setChecked(false);
                }
            }
        });
        TextView textView = (TextView) getViewById(R.id.bread_holdout_tv_remove);
        // 8 is the underline paint flag
        textView.setPaintFlags(textView.getPaintFlags() | 8);
        textView.setOnClickListener(new CustomerVehicleInputClickListener(this, 24));
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks, since each handler checks
     * for null.
     */
    public void setListener(BreadTwistHoldoutListener breadTwistHoldoutListener) {
        this.mListener = breadTwistHoldoutListener;
    }

    /**
     * Swaps the offer for a confirmation. The first argument fills the "added to your order"
     * message and the second the new total.
     */
    public void showNewTotalView(String productName, String newTotal) {
        // The title and button containers are hidden and the confirmation container is shown;
        // showOfferView sets exactly these three back.
        getViewById(R.id.bread_holdout_ll_title_container).setVisibility(View.GONE);
        getViewById(R.id.bread_holdout_ll_rb_container).setVisibility(View.GONE);
        getViewById(R.id.bread_holdout_ll_new_total_container).setVisibility(View.VISIBLE);
        ((TextView) getViewById(R.id.bread_holdout_tv_product_added_msg)).setText(getString(R.string.has_been_added_to_your_order, productName));
        ((TextView) getViewById(R.id.bread_holdout_tv_new_total)).setText(getString(R.string.new_total_value, newTotal));
    }

    /**
     * Only visibility is restored; the confirmation texts and any radio state are left as they
     * were.
     */
    public void showOfferView() {
        getViewById(R.id.bread_holdout_ll_title_container).setVisibility(View.VISIBLE);
        getViewById(R.id.bread_holdout_ll_rb_container).setVisibility(View.VISIBLE);
        getViewById(R.id.bread_holdout_ll_new_total_container).setVisibility(View.GONE);
    }
}
