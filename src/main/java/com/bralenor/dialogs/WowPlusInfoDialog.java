/*
 * Shows one of three loyalty-program info dialogs, selected by an InfoType and a layout id that
 * newInstance puts in the fragment arguments. onCreateView inflates the given layout. onAfterViews
 * then reads the type, wires only that type's views in setUpViews and subscribes to the view
 * model's send-email result. For a user not found, the activate button requests a verification
 * email. The observed result shows a loader; on success it stores the profile and replaces this
 * dialog with a verification-pending instance, and otherwise it shows a network-error toast.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.analytics.segment.SegmentAnalyticsProcessor;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.wow_plus.WowPlusCustomerDetail;
import com.bralenor.utils.ActivityUtilKt;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.wow_plus.viewModel.WowPlusViewModel;
import com.vallerel.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Pair;

import androidx.lifecycle.ViewModelProvider;

public class WowPlusInfoDialog extends BaseDialogFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and by onAfterViews and
     * onCreateView, which read them back.
     */
    private static final String KEY_FRAGMENT_EXTRA_TYPE = "key_extra_type";
    private static final String KEY_FRAGMENT_EXTRA_VIEW = "key_extra_view";

    public static final String TAG = WowPlusInfoDialog.class.getSimpleName();
    /**
     * Layout resource id to inflate; it keeps 0 when the fragment has no arguments.
     */
    private int view = 0;
    private static final String URL_WOW = "https://www.loyalty-program.example/";

    private RelativeLayout mLayoutPrivacy;
    private RelativeLayout mLayoutNotShow;
    private CheckBox mCheckPrivacy;
    private CheckBox mCheckNotShow;
    private Button mBtnActivate;
    private TextView mTxtUserNotFound;
    private TextView mTxtPrivacy;
    private TextView mTxtEmailSent;
    private TextView mTxtLinkWow;
    private Button mBtnOkGo;
    private InfoType mInfoType;
    private WowPlusViewModel mViewModel;
    private Context context;


    public enum InfoType {
        USER_NOT_FOUND,
        USER_VERIFICATION_PENDING,
        SIMPLIFIED_PRIVACY_NOTICE
    }

    /**
     * Adds the login method derived from the session, so both analytics events carry the same base
     * field. It mutates and returns the given bundle.
     */
    private Bundle getBasicBundle(Bundle bundle) {
        bundle.putString(
                "login_method",
                AnalyticsUtil.getLoginMethod(mSession)
        );
        return bundle;
    }


    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        // mInfoType must be read before setUpViews switches on it. With no arguments it stays
        // null, and that switch throws NullPointerException.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mInfoType = (InfoType) bundle.getSerializable(KEY_FRAGMENT_EXTRA_TYPE);
        }
        setUpViews();
        setUpViewModel();
        getViewById(R.id.fragment_loyalty_info_iv_close).setOnClickListener(view -> onCloseClick());
        // Assigned after setUpViews, which works because the listeners that read context run only
        // on later clicks.
        context = getContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //This code will cause the dialog to not close when touching outside of the dialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle extras = getArguments();
        if (extras != null) {
            // getInt returns 0 for a missing key, so 0 is also inflated when arguments exist but
            // lack the view entry.
            view = extras.getInt(KEY_FRAGMENT_EXTRA_VIEW);
        }
        return inflater.inflate(view, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void onLoadingStateChanged(Pair<LoadingDataStatus, WowPlusCustomerDetail> pair) {
        // Only IN_PROGRESS and SUCCESS are matched; every other status, for example an error, ends
        // in the generic network toast.
        if (pair.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else if (pair.getFirst() == LoadingDataStatus.SUCCESS) {
            // On success the profile is written to the session and this dialog is closed. A
            // USER_VERIFICATION_PENDING instance with the info layout is then shown on the parent
            // fragment manager under the same TAG.
            mSession.setWowProfile(pair.getSecond());
            hideLoading();
            dismiss();
            WowPlusInfoDialog
                    .newInstance(InfoType.USER_VERIFICATION_PENDING,
                            R.layout.fragment_wow_plus_info)
                    .show(getParentFragmentManager(), TAG);
        } else {
            hideLoading();
            showShortToast(getString(R.string.network_error_occured));
        }
    }

    private void setUpViews() {
        // Each case looks up only the views its own layout contains, so fields used by other cases
        // stay null for this instance.
        switch (mInfoType) {
            case USER_NOT_FOUND:
                mTxtUserNotFound = getViewById(R.id.user_not_foun_text);
                mTxtUserNotFound.setVisibility(View.VISIBLE);
                mLayoutPrivacy = getViewById(R.id.layout_privacy);
                mLayoutPrivacy.setVisibility(View.VISIBLE);
                mLayoutNotShow = getViewById(R.id.layout_not_show);
                mLayoutNotShow.setVisibility(View.VISIBLE);
                mBtnActivate = getViewById(R.id.btn_accept_wow);
                mBtnActivate.setVisibility(View.VISIBLE);
                mTxtPrivacy = getViewById(R.id.txt_privacy);
                // Opens the privacy notice as a second dialog under the same TAG without
                // dismissing this one.
                mTxtPrivacy.setOnClickListener(v ->
                        newInstance(
                                WowPlusInfoDialog.InfoType.SIMPLIFIED_PRIVACY_NOTICE,
                                R.layout.fragment_wow_plus_privacy_notice
                        ).show(getParentFragmentManager(), TAG));
                mCheckPrivacy = getViewById(R.id.check_privacy_info);
                // The activate button follows the privacy checkbox: checking enables it and
                // unchecking disables it again. Its state before any toggle comes from the layout.
                mCheckPrivacy.setOnCheckedChangeListener(
                        (buttonView, isChecked) -> mBtnActivate.setEnabled(isChecked));
                mCheckNotShow = getViewById(R.id.check_not_show);
                // Each toggle is written straight to the session rather than when the dialog
                // closes.
                mCheckNotShow.setOnCheckedChangeListener(
                        (buttonView, isChecked) -> mSession.setNotShowWowMessage(isChecked));
                mBtnActivate.setOnClickListener(v -> {
                    try {
                        // Both analytics events are sent after the customer is looked up, so they
                        // do not fire when the lookup throws.
                        mViewModel.sendEmail(CustomerAgent.getAuthorizedCustomer(mSession));
                        sendFirebaseAnalytics();
                        sendSegmentEvent();
                    } catch (UnauthorizedCustomerException e) {
                        // With no authorized customer, no email request is made and the user is
                        // told that the request could not be sent.
                        e.printStackTrace();
                        showShortToast(getString(R.string.network_error_occured));
                    }
                });
                break;
            case SIMPLIFIED_PRIVACY_NOTICE:
                mTxtLinkWow = getViewById(R.id.txt_link_wow);
                // Opens the program site through a browser-only implicit intent, using the context
                // captured in onAfterViews.
                mTxtLinkWow.setOnClickListener(view -> ActivityUtilKt.openOnlyBrowserImplicitIntent(context, URL_WOW));
                break;
            case USER_VERIFICATION_PENDING:
                mTxtEmailSent = getViewById(R.id.txt_email_sent);
                CustomerAgent.getCustomer(mSession).getEmail();
                // The customer's email goes through hideEmail before it is formatted into the
                // sent-message string.
                mTxtEmailSent.setText(getString(R.string.pizza_profile_email_sent_text,
                        AlseaUtils.Companion.hideEmail(CustomerAgent.getCustomer(mSession).getEmail())));
                mTxtEmailSent.setVisibility(View.VISIBLE);
                mBtnOkGo = getViewById(R.id.btn_accept_and_close);
                mBtnOkGo.setVisibility(View.VISIBLE);
                mBtnOkGo.setOnClickListener(v -> dismiss());
                break;
        }
    }

    private void sendFirebaseAnalytics() {
        Bundle bundle = getBasicBundle(new Bundle());
        // Logs wow_activated with only the base bundle; unlike the Segment event, no email is
        // attached.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("wow_activated", bundle);
    }

    private void sendSegmentEvent(){
        Bundle bundle = getBasicBundle(new Bundle());
        // The Segment payload adds the customer's unmasked email on top of the login method.
        bundle.putString(
                "email",
                CustomerAgent.getCustomer(mSession).getEmail()
        );
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Wow Activated",bundle);
    }

    private void setUpViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so the dialog that
        // replaces it on success gets its own instance. Observing with this as owner ties delivery
        // to the fragment's lifecycle.
        mViewModel = new ViewModelProvider(this).get(WowPlusViewModel.class);
        mViewModel.getSendEmail().observe(this, pair ->
                onLoadingStateChanged(pair)
        );
    }

    /**
     * Packs the type and layout id into arguments, which Android restores with the fragment, so
     * both survive re-creation where constructor fields would not.
     */
    public static WowPlusInfoDialog newInstance(WowPlusInfoDialog.InfoType infoType, int view) {
        WowPlusInfoDialog wowPlusInfoDialog = new WowPlusInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FRAGMENT_EXTRA_TYPE, infoType);
        bundle.putInt(KEY_FRAGMENT_EXTRA_VIEW, view);
        wowPlusInfoDialog.setArguments(bundle);
        return wowPlusInfoDialog;
    }

    private void onCloseClick() {
        dismiss();
    }
}
