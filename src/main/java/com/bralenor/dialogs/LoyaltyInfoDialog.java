/*
 * Describes the loyalty program in one of four modes read from the arguments. In the two activate
 * modes it also enrolls the signed-in customer. The action button either just closes the dialog or
 * asks the ViewModel to save the current customer with loyalty. handleLoadingState unpacks a
 * status pair into onLoadingStateChanged. On SUCCESS the returned Response gets an enrollment
 * callback and is executed. Only an enrollment success closes the dialog and notifies; every other
 * outcome shows the same error alert and leaves the dialog open, so the button can be pressed
 * again.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.bot.SwitchingObserver;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.dialogs.viewmodel.LoyaltyInfoDialogViewModel;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

import kotlin.Pair;

/**
 * Tells about the loyalty program. INFO and REGISTER only inform (the customer signs up through
 * the profile screens); ACTIVATE and ACTIVATE_TRACKER enroll the signed-in customer and, on
 * success, tell the target fragment or the activity (OnFinishLoyaltyInfoFragment).
 */
public class LoyaltyInfoDialog extends BaseDialogFragment {

    public static final String TAG = LoyaltyInfoDialog.class.getSimpleName();
    private static final String KEY_INFO_TYPE = "key_extra_type";

    /**
     * Read from the arguments in onAfterViews; null before that.
     */
    private InfoType mInfoType;
    private LoyaltyInfoDialogViewModel mViewModel;

    public enum InfoType {
        INFO,
        REGISTER,
        ACTIVATE,
        ACTIVATE_TRACKER
    }

    public interface OnFinishLoyaltyInfoFragment {
        void onFinishLoyaltyInfoDialog();
    }

    public static LoyaltyInfoDialog newInstance(InfoType infoType) {
        LoyaltyInfoDialog dialog = new LoyaltyInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_INFO_TYPE, infoType);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static void handleLoadingState(LoyaltyInfoDialog dialog, Pair pair) {
        // The first value of the raw Pair must be a LoadingDataStatus or the cast throws. The
        // second value is passed on untyped.
        dialog.onLoadingStateChanged((LoadingDataStatus) pair.getFirst(), pair.getSecond());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style has to be in place before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside are ignored, so the dialog closes through its own buttons or by being
        // canceled.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loyalty_info, container, false);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        mInfoType = (InfoType) requireArguments().getSerializable(KEY_INFO_TYPE);
        // For example, ACTIVATE_TRACKER gets the activate body and activate button text. REGISTER
        // gets the register body with an OK button, and INFO gets the info body with an OK button.
        boolean activates = mInfoType == InfoType.ACTIVATE || mInfoType == InfoType.ACTIVATE_TRACKER;
        ((TextView) getViewById(R.id.fragment_loyalty_info_tv_body)).setText(
                mInfoType == InfoType.REGISTER ? R.string.loyalty_info_register_body
                        : activates ? R.string.loyalty_info_activate_body : R.string.loyalty_info_body);
        Button action = getViewById(R.id.fragment_loyalty_info_btn_action);
        action.setText(activates ? R.string.loyalty_info_activate : R.string.loyalty_info_ok);
        // The lambda reads mViewModel only when clicked, which is after the assignment below has
        // run.
        action.setOnClickListener(v -> {
            if (activates) {
                // Each press starts a new save with the customer currently held for the session.
                mViewModel.saveCustomerWithLoyalty(mSession, CustomerAgent.getCustomer(mSession));
            } else {
                dismiss();
            }
        });
        getViewById(R.id.fragment_loyalty_info_iv_close).setOnClickListener(v -> dismiss());
        mViewModel = new ViewModelProvider(this).get(LoyaltyInfoDialogViewModel.class);
        mViewModel.getSaveCustomerWithLoyaltyStatus().observe(this, new SwitchingObserver(this, 5));
    }

    /**
     * IN_PROGRESS only shows the spinner. Any status other than IN_PROGRESS and SUCCESS hides it
     * and shows the error alert. SUCCESS hides it and hands the outcome to the response's
     * callback.
     */
    private void onLoadingStateChanged(LoadingDataStatus status, Object response) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
            return;
        }
        hideLoading();
        if (status != LoadingDataStatus.SUCCESS) {
            showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
            return;
        }
        ((Response<CustomerLoyaltyEnrollCallback>) response).setCallback(new CustomerLoyaltyEnrollCallback() {
            @Override
            public void onLoyaltyEnrollSuccess() {
                // Notifies before dismissing, while the dialog still has its target fragment and
                // activity.
                notifyFinished();
                dismiss();
            }

            @Override
            public void onLoyaltyEnrollFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
            }

            @Override
            public void onRequestFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
            }

            @Override
            public void onSaveCustomerFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
            }

            @Override
            public void onUnauthenticated(Exception e) {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
            }

            @Override
            public void onUnauthorized(Exception e) {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
            }
        }).execute();
    }

    private void notifyFinished() {
        Fragment target = getTargetFragment();
        // The target fragment takes precedence. The activity is told only when the target does not
        // implement the interface, and if neither does, nobody is told.
        if (target instanceof OnFinishLoyaltyInfoFragment) {
            ((OnFinishLoyaltyInfoFragment) target).onFinishLoyaltyInfoDialog();
        } else if (getActivity() instanceof OnFinishLoyaltyInfoFragment) {
            ((OnFinishLoyaltyInfoFragment) getActivity()).onFinishLoyaltyInfoDialog();
        }
    }
}
