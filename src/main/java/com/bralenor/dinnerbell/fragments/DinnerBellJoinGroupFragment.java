/*
 * Lets an invited user join a group: newInstance stores the invite as a serialized argument, and
 * onAfterViews shows its group name and wires a name field and a Join Now button. Join Now stays
 * enabled only while the name field holds text, and tapping it passes the trimmed, upper-cased
 * name to joinGroup. joinGroup builds a member record with that name, the push token and the
 * advertising ID, then joins the invite's group through DinnerBellManager. On success it chains
 * loadGroupOrderData with the returned customer's id. That load stores the first returned group
 * order in the manager and then notifies the host Listener whatever the load's outcome. Each
 * network call runs in LoaderClient's onLoadInBackground, with showLoading before it and
 * hideLoading at the start of onResult.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.bralenor.analytics.AnalyticsShortcuts;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.manager.callback.GroupOrderListCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.DinnerBellMemberDTO;
import com.bralenor.dinnerbell.model.DinnerBellMemberInvite;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.factory.Factory;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

import java.util.List;
import java.util.Locale;

public class DinnerBellJoinGroupFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and onAfterViews for the serialized invite.
     */
    private static final String EXTRA_ARG = "EXTRA_ARG";
    private EditText mMemberNameET;
    private Button mJonNowButton;
    /**
     * Read from the arguments in onAfterViews; joinGroup later uses its group id in the background
     * step, so the views must be set up before any join.
     */
    private DinnerBellMemberInvite mInvite;
    private Listener mListener;
    public static final String TAG = "DinnerBellJoinGroupFragment";

    /**
     * The only factory that supplies the invite argument; the fragment expects to be created
     * through it.
     */
    public static DinnerBellJoinGroupFragment newInstance(DinnerBellMemberInvite invite) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ARG, invite);
        DinnerBellJoinGroupFragment fragment = new DinnerBellJoinGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_join_group, container, false);
    }


    @Override
    protected void onAfterViews(@Nullable Bundle savedInstanceState) {

        Analytics.trackPageView(
                new Analytics.Builder("Dinner Bell Join Group","/dinner_bell/join_group").build());

        // Requires arguments set by newInstance; with the plain constructor getArguments returns
        // null and this line throws.
        mInvite = (DinnerBellMemberInvite) getArguments().getSerializable(EXTRA_ARG);

        ((TextView)getViewById(R.id.dinner_bell_join_group_tv_group_name)).setText(mInvite.getGroupName());

        mMemberNameET =
                (EditText) getViewById(R.id.dinner_bell_join_group_et_name);
        mMemberNameET.addTextChangedListener(new EditTextWatcher());

        mJonNowButton = (Button) getViewById(R.id.dinner_bell_join_group_button_next);
        mJonNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsShortcuts.trackEvent("Dinner Bell Join Group","Join Now","Tap");
                // Trimming happens only here, since the watcher counts raw characters; for example
                // "  sam " is sent as "SAM".
                String memberName = mMemberNameET.getText().toString().trim().toUpperCase(Locale.US);
                joinGroup(memberName);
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

    private void joinGroup(final String memberName) {
        showLoading();
        new LoaderClient<Response<CustomerGroupCallback>>().load(this,
                new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>() {
                    @Override public Response<CustomerGroupCallback> onLoadInBackground() {
                        // The member record, including the push token and advertising ID, is
                        // assembled inside the background step together with the join call.
                        DinnerBellMemberDTO member = new DinnerBellMemberDTO();
                        member.setName(memberName);
                        member.setPushToken(Factory.INSTANCE.getAppManager().getPushToken());
                        member.setAdvertisementId(DinnerBellHelper.getInstance().getAdvertisingId());

                        Response<CustomerGroupCallback> createGroupOrderResponse =
                                DinnerBellManager.getInstance()
                                        .joinCustomerGroup(
                                                mSession, mInvite.getGroupId(), member);

                        return createGroupOrderResponse;
                    }

                    @Override public void onResult(
                            Response<CustomerGroupCallback> result) {
                        // Cleared before dispatch; loadGroupOrderData shows the indicator again on
                        // success, so a successful join shows it twice in a row.
                        hideLoading();
                        // Each error case shows its own alert, and the screen stays open for
                        // another try.
                        result.setCallback(new CustomerGroupCallback() {
                            @Override public void onBadRequest() {
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                        DinnerBellJoinGroupFragment.TAG);
                            }

                            @Override public void onFailure() {
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                        DinnerBellJoinGroupFragment.TAG);
                            }

                            @Override public void onForbidden() {
                                showAlert(AlertType.DINNER_BELL_FORBIDDEN,
                                        DinnerBellJoinGroupFragment.TAG);
                            }

                            @Override public void onGroupNotFound() {
                                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND,
                                        DinnerBellJoinGroupFragment.TAG);
                            }

                            @Override public void onServiceDown() {
                                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN,
                                        DinnerBellJoinGroupFragment.TAG);
                            }

                            // The returned customer's id is used as the group id for the order
                            // lookup. The host is not told here; that is left to
                            // loadGroupOrderData.
                            @Override public void onSuccess(DinnerBellCustomer customer) {
                                loadGroupOrderData(customer.getId());
                            }
                        }).execute();
                    }
                });
    }

    /**
     * Second step after a successful join: fetches the group's orders, keeps the first one in the
     * manager, and then hands control to the host.
     */
    private void loadGroupOrderData(final String groupId) {
        showLoading();
        new LoaderClient<Response<GroupOrderListCallback>>().load(this,
                new LoaderClient.LoaderClientCallback<Response<GroupOrderListCallback>>() {
                    @Override public Response<GroupOrderListCallback> onLoadInBackground() {
                        Response<GroupOrderListCallback> res =
                                DinnerBellManager.getInstance()
                                        .getGroupOrderListByGroupId(mSession, groupId);

                        return res;
                    }

                    @Override public void onResult(
                            Response<GroupOrderListCallback> result) {
                        hideLoading();
                        // Every error handler is empty, so a failed order load shows no alert and
                        // stores no group order.
                        result.setCallback(new GroupOrderListCallback() {
                            @Override public void onBadRequest() {
                            }

                            @Override public void onFailure() {

                            }

                            @Override public void onForbidden() {

                            }

                            @Override public void onGroupNotFound() {

                            }

                            @Override public void onServiceDown() {

                            }

                            @Override public void onSuccess(
                                    List<DinnerBellGroupOrder> groupOrderList) {
                                // The first order in the list, when there is one, is stored as the
                                // current group order for later screens.
                                if (groupOrderList != null && !groupOrderList.isEmpty()) {
                                    DinnerBellManager.getInstance().setDinnerBellGroupOrder(groupOrderList.get(0));
                                }
                            }
                        }).execute();

                        // Runs after execute on every outcome of the order load, so the host moves
                        // on even when no group order was stored.
                        if (mListener != null) {
                            mListener.onDinnerBellJoinGroupDone();
                        }

                    }
                });
    }


    /**
     * Recomputes Join Now after every edit from the field's current length.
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
            // Any character counts, so a single space enables the button even though the name is
            // trimmed to empty on submit.
            if (mMemberNameET.length() > 0) {
                mJonNowButton.setEnabled(true);
            } else {
                mJonNowButton.setEnabled(false);
            }
        }
    }


    /**
     * Implemented by the host activity so it can advance once the join and the order load have
     * finished.
     */
    public interface Listener {

        /**
         * Called after the customer has joined the group.
         */
        void onDinnerBellJoinGroupDone();

    }
}
