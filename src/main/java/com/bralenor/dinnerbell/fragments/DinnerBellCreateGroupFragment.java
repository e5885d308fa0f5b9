/*
 * Lets the signed-in customer create a group by entering a group name and an owner name, with the
 * owner field prefilled from the customer's first name. One watcher class, attached to both
 * fields, enables Next only while both fields hold text. Tapping Next trims and upper-cases both
 * values and passes them to createGroup. createGroup calls DinnerBellManager inside LoaderClient's
 * onLoadInBackground, then in onResult maps each outcome to an alert or to a host Listener call.
 * The host is bound in onAttach and released in onDetach, and every Listener call is null-checked.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import com.bralenor.analytics.AnalyticsShortcuts;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CreateCustomerGroupCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

import java.util.Locale;

public class DinnerBellCreateGroupFragment extends BaseFragment {
    private EditText mGroupNameET;
    private EditText mOwnerName;
    private Button mNextButton;
    /**
     * Set only when the host context implements Listener; because onDetach clears it and each use
     * null-checks it, events from a host without the interface, or after detach, are dropped.
     */
    private Listener mListener;
    /**
     * Passed to every showAlert call on this screen.
     */
    public static final String TAG = "DinnerBellCreateGroupFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_create_group, container, false);
    }


    @Override
    protected void onAfterViews(@Nullable Bundle savedInstanceState) {

        Analytics.trackPageView(
                new Analytics.Builder("Dinner Bell Create Group","/dinner_bell/create_group").build());

        mGroupNameET =
                (EditText) getViewById(R.id.dinner_bell_create_group_et_group_name);
        mGroupNameET.addTextChangedListener(new EditTextWatcher());

        mOwnerName =
                (EditText) getViewById(R.id.dinner_bell_create_group_et_your_name);
        // The text is set before the watcher is added on the next line, so this prefill does not
        // re-evaluate the Next button; that first happens on a later edit. Locale.US keeps
        // upper-casing independent of the device locale.
        mOwnerName.setText(CustomerAgent.getCustomer(mSession).getFirstName().toUpperCase(Locale.US));
        mOwnerName.addTextChangedListener(new EditTextWatcher());


        mNextButton = (Button) getViewById(R.id.dinner_bell_create_group_button_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsShortcuts.trackEvent("Dinner Bell Create Group","Next","Tap");
                // The watcher counts raw characters, so this trim is the only place surrounding
                // spaces are removed; for example "  lunch " is sent as "LUNCH".
                String groupName = mGroupNameET.getText().toString().trim().toUpperCase(Locale.US);
                String ownerName = mOwnerName.getText().toString().trim().toUpperCase(Locale.US);
                createGroup(groupName, ownerName);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object obj) {
        // Only the already-exists alert goes to the host, because only that alert is given this
        // fragment as its dialog listener in createGroup; any other alert type falls through to
        // the base handling.
        if (AlertType.DINNER_BELL_GROUP_ALREADY_EXIST.equals(alertType)) {
            if (mListener != null) {
                mListener.onDinnerBellCreateGroupButGroupAlreadyExists();
            }
        } else {
            super.onSimpleAlertNeutralButtonClicked(alertType, obj);
        }
    }

    private void createGroup(final String groupName, final String ownerName) {
        // Paired with hideLoading at the top of onResult, so the indicator is cleared before any
        // outcome branch runs.
        showLoading();
        new LoaderClient<Response<CreateCustomerGroupCallback>>().load(this,
                new LoaderClient.LoaderClientCallback<Response<CreateCustomerGroupCallback>>() {
                    @Override public Response<CreateCustomerGroupCallback> onLoadInBackground() {
                        Response<CreateCustomerGroupCallback> createGroupOrderResponse =
                                DinnerBellManager.getInstance()
                                        .createCustomerGroups(mSession, groupName,
                                                ownerName);
                        return createGroupOrderResponse;
                    }

                    @Override public void onResult(
                            Response<CreateCustomerGroupCallback> result) {
                        hideLoading();
                        // The handler is attached first and execute is called afterwards on this
                        // same result, so exactly this anonymous callback reacts to the server
                        // answer.
                        result.setCallback(new CreateCustomerGroupCallback() {
                            @Override public void onBadRequest() {
                                // Bad request and generic failure share one alert type, so the
                                // user sees the same message for both.
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                        DinnerBellCreateGroupFragment.TAG);
                            }

                            @Override public void onFailure() {
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                        DinnerBellCreateGroupFragment.TAG);
                            }

                            @Override public void onForbidden() {
                                showAlert(AlertType.DINNER_BELL_FORBIDDEN,
                                        DinnerBellCreateGroupFragment.TAG);
                            }

                            @Override public void onGroupNameAlreadyExists() {
                                // The entered group name goes along as an extra alert argument,
                                // and registering this fragment lets
                                // onSimpleAlertNeutralButtonClicked receive the dismissal and
                                // forward it to the host.
                                showAlert(AlertType.DINNER_BELL_GROUP_ALREADY_EXIST, groupName,
                                        DinnerBellCreateGroupFragment.TAG)
                                        .setOnAlertDialogListener(
                                                DinnerBellCreateGroupFragment.this);
                            }

                            @Override public void onProfanityUsed() {
                                showAlert(AlertType.DINNER_BELL_PROFANITY,
                                        DinnerBellCreateGroupFragment.TAG);
                            }

                            @Override public void onServiceDown() {
                                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN,
                                        DinnerBellCreateGroupFragment.TAG);
                            }

                            // The returned customer is not used here; success is only reported to
                            // the host.
                            @Override public void onSuccess(DinnerBellCustomer customer) {
                                if (mListener != null) {
                                    mListener.onDinnerBellGroupCreated();
                                }
                            }
                        }).execute();
                    }
                });
    }


    /**
     * Recomputes the Next button state after every edit of either field, reading both fields
     * directly rather than the edited text.
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For example, group "A" with an empty owner leaves Next disabled, and typing one
            // owner character enables it.
            if (mGroupNameET.length() > 0 && mOwnerName.length() > 0) {
                mNextButton.setEnabled(true);
            } else {
                mNextButton.setEnabled(false);
            }
        }
    }

    public interface Listener {

        /***
         * When the group is created
         */
        void onDinnerBellGroupCreated();

        /**
         * Called when the user dismisses the group-already-exists alert with its neutral button.
         */
        void onDinnerBellCreateGroupButGroupAlreadyExists();
    }
}
