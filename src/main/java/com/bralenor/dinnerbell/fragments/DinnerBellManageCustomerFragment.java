/*
 * Shows the signed-in customer's Dinner Bell groups in a list and passes navigation choices to a
 * host that implements Listener. onAfterViews wires the buttons and the adapter, then calls
 * loadCustomerGroupList. That method fetches the groups with the session and the advertising ID
 * through LoaderClient. The outcome shows the retry panel, shows the group container, or fills the
 * adapter through handleShowingCustomerGroupList. mListener is set in onAttach and cleared in
 * onDetach, so taps that arrive while it is null only record analytics.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bralenor.analytics.AnalyticsShortcuts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.adapters.DinnerBellCustomerAdapter;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupListCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.loader.LoaderClient;
import com.vallerel.R;

import java.util.List;

/**
 * The fragment is also the adapter's Listener, so a row's Manage tap comes back through
 * onManageSelected.
 */
public class DinnerBellManageCustomerFragment extends BaseFragment implements DinnerBellCustomerAdapter.Listener {

    public static final String TAG = DinnerBellManageCustomerFragment.class.getSimpleName();

    private DinnerBellCustomerAdapter mAdapter;

    private TextView mGroupCountNote;

    private RecyclerView mStatusRecyclerView;

    private Button mCreateGroupButton;

    /**
     * Host callbacks; this stays null if the attached context does not implement Listener, and
     * each use checks for null first.
     */
    private Listener mListener;

    /**
     * Error panel shown for the bad-request, failure, forbidden and service-down outcomes of
     * loadCustomerGroupList.
     */
    private View mRetryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_manage_customer, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Group List", "/settings/dinner_bell/manage_group")
                .build());

        mCreateGroupButton = getViewById(R.id.dinner_bell_manage_customer_button_create_group);
        mCreateGroupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsShortcuts.trackEvent("Dinner Bell Group List", "Create A New Group", "Tap");
                if (mListener != null) {
                    mListener.onCreateNewGroup();
                }
            }
        });

        getViewById(R.id.dinner_bell_manage_customer_button_order_now).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsShortcuts.trackEvent("Dinner Bell Group List", "Order Now", "Tap");
                if (mListener != null) {
                    mListener.onOrderNow();
                }
            }
        });

        //Error container
        mRetryView = getViewById(R.id.dinner_bell_manage_customer_ll_error_container);

        // The panel is hidden before reloading, and any new error outcome shows it again.
        getViewById(R.id.dinner_bell_manage_customer_button_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRetryView.setVisibility(View.GONE);
                loadCustomerGroupList();
            }
        });

        mGroupCountNote = getViewById(R.id.dinner_bell_manage_customer_tv_group_note);
        // The ownership note stays hidden unless handleShowingCustomerGroupList finds a group the
        // customer owns.
        mGroupCountNote.setVisibility(View.GONE);

        mStatusRecyclerView = getViewById(R.id.dinner_bell_manage_customer_rv);
        mStatusRecyclerView.setHasFixedSize(true);
        mStatusRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Passing this fragment as the adapter's Listener routes each row's Manage tap to
        // onManageSelected.
        mAdapter = new DinnerBellCustomerAdapter(getContext(), this);
        mStatusRecyclerView.setAdapter(mAdapter);
        // Loading starts only after mAdapter and mStatusRecyclerView are assigned, because the
        // success path writes to both.
        loadCustomerGroupList();
    }

    @Override
    public void onDetach() {
        // Cleared before the superclass detaches, so later taps and load results are not forwarded
        // to the old host.
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onManageSelected(DinnerBellCustomerGroup dinnerBellCustomerGroup) {
        AnalyticsShortcuts.trackEvent("Dinner Bell Group List", "Manage", "Tap");
        if (mListener != null) {
            mListener.onOpenGroupDetails(dinnerBellCustomerGroup);
        }
    }

    /**
     * Puts the groups in the adapter, then looks for the first group the customer owns. Example:
     * with groups A (member) and B (owner), the Create button is disabled and the note names B.
     * With no owned group the method returns early and leaves the button and note as they were.
     * Nothing in this class re-enables the button.
     */
    private void handleShowingCustomerGroupList(List<DinnerBellCustomerGroup> customerGroups) {
        mAdapter.updateList(customerGroups);

        // A non-empty list marks the RecyclerView as not important for accessibility, and an empty
        // list marks it as important.
        if (customerGroups.size() > 0) {
            mStatusRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            mStatusRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        DinnerBellCustomerGroup createdGroup = null;
        for (DinnerBellCustomerGroup customerGroup : customerGroups) {
            if (customerGroup.isOwner()) {
                createdGroup = customerGroup;
                break;
            }
        }

        if (createdGroup == null) {
            return;
        }

        mCreateGroupButton.setEnabled(false);
        mGroupCountNote.setVisibility(View.VISIBLE);
        mGroupCountNote.setText(getString(R.string.create_a_new_group_note, createdGroup.getGroupName()));
    }

    private void loadCustomerGroupList() {
        // Shows the loading state and gets the list in onLoadInBackground. onResult then hides
        // loading, gives the response a callback with one method per outcome, and calls execute.
        showLoading();
        new LoaderClient<Response<CustomerGroupListCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<CustomerGroupListCallback>>() {
            @Override
            public Response<CustomerGroupListCallback> onLoadInBackground() {
                String advIdString = DinnerBellHelper.getInstance().getAdvertisingId();
                return DinnerBellManager.getInstance().getCustomerGroupList(mSession, advIdString);
            }

            @Override
            public void onResult(Response<CustomerGroupListCallback> customerGroupListCallbackResponse) {
                hideLoading();
                customerGroupListCallbackResponse.setCallback(new CustomerGroupListCallback() {
                    @Override
                    public void onBadRequest() {
                        mRetryView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure() {
                        mRetryView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onForbidden() {
                        mRetryView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onGroupNotFound() {
                        // The customer has no groups: the container is shown, but the adapter is
                        // not filled, so the list stays as it was.
                        getViewById(R.id.dinner_bell_manage_customer_ll_group_container).setVisibility(View.VISIBLE);
                        mStatusRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }

                    @Override
                    public void onServiceDown() {
                        mRetryView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(List<DinnerBellCustomerGroup> customerGroups) {
                        // The group container is revealed only on success or not-found; error
                        // outcomes leave it unchanged and show the retry panel instead.
                        getViewById(R.id.dinner_bell_manage_customer_ll_group_container).setVisibility(View.VISIBLE);
                        handleShowingCustomerGroupList(customerGroups);
                    }
                }).execute();
            }
        });
    }

    /**
     * To be implemented by the host context; each method is called only while mListener is
     * non-null.
     */
    public interface Listener {

        void onOpenGroupDetails(DinnerBellCustomerGroup dinnerBellCustomer);

        void onCreateNewGroup();

        void onOrderNow();
    }
}
