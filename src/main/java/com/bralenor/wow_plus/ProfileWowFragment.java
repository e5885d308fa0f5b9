/*
 * Shows the loyalty profile screen in one of four forms, chosen by the status string in the
 * session's wow profile. An enrolled profile shows name, points, balance, external id with its QR
 * code, and transactions. A pending-verification screen has a resend button, an email-sent screen
 * shows a masked address, and any other status gets a sign-up form gated by a privacy checkbox.
 * onCreateView picks the layout by status and onAfterViews looks up views for the same status, so
 * the two status checks must stay in step. Both email buttons call the host activity through
 * WowPlusListener.
 */
package com.bralenor.wow_plus;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qrcode.QrCodeImage;

import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.analytics.segment.SegmentAnalyticsProcessor;
import com.bralenor.common.BaseFragment;
import com.bralenor.dialogs.WowPlusInfoDialog;
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.wow_plus.TransactionWowPlusDetail;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.FormatUtil;
import com.bralenor.views.DividerLineDecoration;
import com.bralenor.wow_plus.adapters.WowTransactionsAdapter;
import com.vallerel.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;

public class ProfileWowFragment extends BaseFragment {
    public static final String TAG = "ProfileWowPlusFragment";

    /**
     * Status values are compared with equals against the profile's status. Any other value falls
     * through to the sign-up layout and views, and a null status throws at the first equals call.
     */
    public static String USER_ENROLLED = "ACCOUNT_ACTIVE";
    public static String USER_NOT_FOUND = "ACCOUNT_NOT_FOUND";
    public static String USER_EMAIL_SENT = "EMAIL_SENT";
    public static String USER_VERIFICATION_PENDING = "EMAIL_VERIFICATION_PENDING";

    /**
     * Set in onAttach only when the host implements WowPlusListener and cleared in onDetach; both
     * click handlers check it for null, so clicks while detached do nothing.
     */
    private WowPlusListener wowPlusListener;

    private CheckBox mCheckPrivacy;
    private TextView mTxtPrivacy;
    private Button mBtnAccept;
    private Button mBtnResendEmail;
    private TextView mTxtEmailSent;

    private TextView mTxtUserName;
    private TextView mTxtPoints;
    private TextView mTxtAmount;
    private TextView mTxtExternalId;
    private TextView mTxtNoTransactions;
    private ImageView mQRcode;

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        this.getActivity().setTitle(getString(R.string.pizza_profile_title));

        // Each branch fetches only ids that must exist in the layout chosen for the same status in
        // onCreateView.
        if (mSession.getWowProfile().getStatus().equals(USER_ENROLLED)) {
            mTxtUserName = getViewById(R.id.profile_user_name);
            mTxtPoints = getViewById(R.id.profile_points);
            mTxtAmount = getViewById(R.id.profile_amount);
            mTxtNoTransactions = getViewById(R.id.text_no_transactions);

            mTxtUserName.setText(mSession.getWowProfile().getFirstName() + " " + mSession.getWowProfile().getLastName());

            DecimalFormat df = new DecimalFormat("0.00");

            // Points are the available balance divided by 0.5 and formatted with two decimals: a
            // balance string of "12.50" gives 25.00. The balance must parse as a double, or
            // NumberFormatException is thrown here.
            mTxtPoints.setText(getString(R.string.pizza_profile_points, df.format(Double.parseDouble(
                    mSession.getWowProfile().getAvailableBalance()) / 0.5)));

            // The raw balance, not the points, is passed to formatPrice.
            mTxtAmount.setText(getString(R.string.pizza_profile_amount, FormatUtil.formatPrice(Double.parseDouble(
                    mSession.getWowProfile().getAvailableBalance()))));

            mTxtExternalId = getViewById(R.id.profile_external_id);
            mTxtExternalId.setText(mSession.getWowProfile().getExternalId());

            mQRcode = getViewById(R.id.profile_qr_code);
            // The QR image encodes the same external id shown in the text view above it.
            Bitmap qrCode = QrCodeImage.create(mSession.getWowProfile().getExternalId()).render();
            mQRcode.setImageBitmap(qrCode);

            // Getting arrays of data
            TransactionWowPlusDetail[] datatransactions = mSession.getWowProfile().getTransactions();
            // An empty transaction array shows the no-transactions text instead, and the
            // RecyclerView is left without an adapter.
            if (datatransactions.length > 0) {
                RecyclerView transactions = getViewById(R.id.transations_list);
                transactions.setHasFixedSize(true);
                // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal
                // order.
                transactions.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
                transactions.setAdapter(new WowTransactionsAdapter(getContext(), datatransactions));
                transactions.addItemDecoration(new DividerLineDecoration(getContext()));
            } else {
                mTxtNoTransactions.setVisibility(View.VISIBLE);
            }
        }else if (mSession.getWowProfile().getStatus().equals(USER_VERIFICATION_PENDING)) {
            mBtnResendEmail = getViewById(R.id.button_wow_resend_email);

            mBtnResendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wowPlusListener != null) {
                        try {
                            wowPlusListener.sendEmailWowPlus();
                        } catch (UnauthorizedCustomerException e) {
                            // An unauthorized customer only gets a printed stack trace; no message
                            // is shown on screen.
                            e.printStackTrace();
                        }
                    }
                }
            });

        }else if (mSession.getWowProfile().getStatus().equals(USER_EMAIL_SENT)) {
            mTxtEmailSent = getViewById(R.id.txt_email_sent);
            mTxtEmailSent.setText(getString(R.string.pizza_profile_email_sent_text, AlseaUtils.Companion.hideEmail(
                    CustomerAgent.getCustomer(mSession).getEmail())));

        } else {
            mCheckPrivacy = getViewById(R.id.check_privacy);
            mBtnAccept = getViewById(R.id.btn_accept_wow);
            mTxtPrivacy = getViewById(R.id.txt_privacy);

            // The accept button is enabled or disabled each time the privacy checkbox changes.
            mCheckPrivacy.setOnCheckedChangeListener((buttonView, isChecked) ->
                    mBtnAccept.setEnabled(isChecked));

            mBtnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wowPlusListener != null) {
                        try {
                            // Two analytics events are logged before the email request, each from
                            // a fresh bundle of login method and customer id. The second bundle
                            // also carries the customer's email. Both events fire even if
                            // sendEmailWowPlus then throws.
                            Bundle bundle = AnalyticsUtil.getLoginMethodAndCustomerIdBundle(new Bundle(), mSession);
                            FirebaseAnalytics.getInstance(getContext()).logEvent("wow_activated", bundle);

                            bundle = AnalyticsUtil.getLoginMethodAndCustomerIdBundle(new Bundle(), mSession);
                            bundle.putString("email", CustomerAgent.getCustomer(mSession).getEmail());
                            SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Wow Activated", bundle);

                            wowPlusListener.sendEmailWowPlus();
                        } catch (UnauthorizedCustomerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            mTxtPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the privacy text opens the simplified privacy notice dialog through
                    // the parent fragment manager.
                    WowPlusInfoDialog.newInstance(WowPlusInfoDialog.InfoType.SIMPLIFIED_PRIVACY_NOTICE,
                            R.layout.fragment_wow_plus_privacy_notice)
                            .show(getParentFragmentManager(), WowPlusInfoDialog.TAG);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement WowPlusListener leaves the listener null, which makes the
        // resend and accept buttons no-ops.
        if (context instanceof WowPlusListener) {
            this.wowPlusListener = (WowPlusListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showLoading();
        int contentId;
        // Layout choice mirrors the branches in onAfterViews: enrolled, email sent, verification
        // pending, otherwise sign-up.
        if (mSession.getWowProfile().getStatus().equals(USER_ENROLLED)) {
            contentId = R.layout.fragment_profile_wow_plus;
        } else {
            if (mSession.getWowProfile().getStatus().equals(USER_EMAIL_SENT)) {
                contentId = R.layout.fragment_email_sent_wow_plus;
            } else if (mSession.getWowProfile().getStatus().equals(USER_VERIFICATION_PENDING)) {
                contentId = R.layout.fragment_pending_confirmation_wow_plus;

            } else {
                contentId = R.layout.fragment_sign_up_wow_plus;
            }
        }

        hideLoading();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(contentId, container, false);
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps the click handlers from calling into a host the fragment no
        // longer belongs to.
        this.wowPlusListener = null;
        super.onDetach();
    }
}
