package com.bralenor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralenor.common.BaseFragment;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.helper.LoyaltyHelper;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.views.LoyaltyMicroWidget;
import com.vallerel.R;

/**
 * The loyalty member's points card of the home, menu and cart screens: the points, the pie and the
 * redeem button (while the member has a loyalty coupon to redeem), a retry when the points could
 * not be loaded, and signing out. A target fragment that implements the listeners gets each tap;
 * otherwise the tap goes to the parent fragment manager as a fragment result under {@link #TAG},
 * whose value under {@link #TAG} names the action.
 */
public class LoyaltyWidgetFragment extends BaseFragment {

    public static final String TAG = "LoyaltyWidgetFragment";
    public static final String PIE_IMAGE_REDEEM_ACTION = "PIE_IMAGE_REDEEM_ACTION";
    public static final String REDEEM_BUTTON = "REDEEM_BUTTON";
    public static final String RETRY_ACTION = "RETRY_ACTION";
    public static final String USER_SIGN_OUT_ACTION = "USER_SIGN_OUT_ACTION";

    private boolean redemptionDisabled;

    public interface LoyaltyWidgetFragmentListener {
        void onUserSignedOut();
    }

    public static LoyaltyWidgetFragment newInstance() {
        return new LoyaltyWidgetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loyalty_widget, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        getViewById(R.id.loyalty_widget_iv_pie).setOnClickListener(view -> onAction(PIE_IMAGE_REDEEM_ACTION));
        getViewById(R.id.loyalty_widget_btn_redeem).setOnClickListener(view -> onAction(REDEEM_BUTTON));
        getViewById(R.id.loyalty_widget_btn_retry).setOnClickListener(view -> onAction(RETRY_ACTION));
        getViewById(R.id.loyalty_widget_tv_sign_out).setOnClickListener(view -> signOut());
        updateView();
    }

    /** Shows the member's points as the session holds them now. */
    public void updateView() {
        if (getView() == null) {
            return;
        }
        CustomerLoyalty loyalty = mSession.getLoyaltyData().getCustomerLoyalty();
        if (loyalty == null && CustomerAgent.getCustomer(mSession) != null) {
            loyalty = CustomerAgent.getCustomer(mSession).getCustomerLoyalty();
        }
        TextView points = getViewById(R.id.loyalty_widget_tv_points);
        points.setText(loyalty == null ? getString(R.string.loyalty_widget_points_unavailable)
                : getString(R.string.loyalty_details_points, loyalty.getVestedPointBalance()));
        getViewById(R.id.loyalty_widget_btn_retry).setVisibility(loyalty == null ? View.VISIBLE : View.GONE);
        boolean redeemable = !redemptionDisabled && loyalty != null && new LoyaltyHelper(mSession).getBaseCoupon() != null;
        getViewById(R.id.loyalty_widget_btn_redeem).setVisibility(loyalty == null ? View.GONE : View.VISIBLE);
        getViewById(R.id.loyalty_widget_btn_redeem).setEnabled(redeemable);
        getViewById(R.id.loyalty_widget_iv_pie).setEnabled(redeemable);
    }

    /** The order's store takes no loyalty coupon: the redeem taps stay off until the widget is made again. */
    public void disableRedemption() {
        redemptionDisabled = true;
        updateView();
    }

    private void signOut() {
        new Thread(() -> {
            CustomerUtil.logOutCustomer(mSession);
            runOnUiThread(() -> onAction(USER_SIGN_OUT_ACTION));
        }).start();
    }

    private void onAction(String action) {
        Fragment target = getTargetFragment();
        if (USER_SIGN_OUT_ACTION.equals(action) && target instanceof LoyaltyWidgetFragmentListener) {
            ((LoyaltyWidgetFragmentListener) target).onUserSignedOut();
        } else if (!USER_SIGN_OUT_ACTION.equals(action) && target instanceof LoyaltyMicroWidget.LoyaltyWidgetListener) {
            LoyaltyMicroWidget.LoyaltyWidgetListener listener = (LoyaltyMicroWidget.LoyaltyWidgetListener) target;
            if (PIE_IMAGE_REDEEM_ACTION.equals(action)) {
                listener.onPieImageRedeemButtonClick();
            } else if (REDEEM_BUTTON.equals(action)) {
                listener.onRedeemButtonClick();
            } else {
                listener.onRetryButtonClick();
            }
        } else if (isAdded()) {
            Bundle result = new Bundle();
            result.putString(TAG, action);
            getParentFragmentManager().setFragmentResult(TAG, result);
        }
    }
}
