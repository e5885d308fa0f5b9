/*
 * Shows one Dinner Bell group, taken from DinnerBellManager, and lets the signed-in customer
 * delete it, remove members or share its join link. onAfterViews compares customer IDs to decide
 * ownership. That flag gates the delete and add-member controls, the adapter's behaviour and what
 * happens after a member deletion. A destructive action first shows an alert, and its positive
 * button reaches onSimpleAlertPositiveButtonClicked, which starts deleteGroup or deleteMember.
 * Each network call runs through LoaderClient and sends its outcome either to an alert or to the
 * host Listener, which onAttach sets and onDetach clears.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.adapters.DinnerBellGroupAdapter;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

public class DinnerBellManageGroupFragment extends BaseFragment implements DinnerBellGroupAdapter.Listener {

    public static final String TAG = DinnerBellManageGroupFragment.class.getSimpleName();

    /**
     * The group being shown. It is read once in onAfterViews and is not replaced when a member
     * deletion returns an updated group.
     */
    private DinnerBellCustomer mCustomerGroup;

    private DinnerBellGroupAdapter mAdapter;

    /**
     * True when the signed-in customer owns the group. It is set in onAfterViews and read by
     * onDeleteMember and by deleteMember's success path.
     */
    private boolean mIsOwner;

    private RecyclerView mStatusRecyclerView;

    private Listener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_manage_group, container, false);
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
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Manage Group", "/settings/dinner_bell")
                .build());
        // The group comes from the manager singleton and is dereferenced right away, so the
        // manager must already hold it when this fragment builds its views.
        mCustomerGroup = DinnerBellManager.getInstance().getDinnerBellCustomer();

        ((TextView) getViewById(R.id.dinner_bell_manage_group_tv_name)).setText(mCustomerGroup.getName());

        Button addMemberButton = getViewById(R.id.dinner_bell_manage_group_button_add_member);
        ImageView deleteImageView = getViewById(R.id.dinner_bell_manage_group_iv_delete);

        // Ownership means the group owner's customer ID equals the session customer's ID, compared
        // with StringUtil.equals.
        mIsOwner = StringUtil.equals(mCustomerGroup.getOwner().getCustomerId(), CustomerAgent.getCustomer(mSession).getCustomerId());

        if (mIsOwner) {
            // Owners get a tinted delete icon plus handlers for deleting the group and sharing the
            // join link.
            deleteImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.dinner_bell_blue), PorterDuff.Mode.SRC_IN);

            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(new Analytics.Builder("Dinner Bell Manage Group", "Delete Group", "Tap").build());
                    // The alert names the group, and its positive button leads back to
                    // onSimpleAlertPositiveButtonClicked, which runs deleteGroup.
                    showAlert(AlertType.DINNER_BELL_DELETE_GROUP, mCustomerGroup.getName(), TAG)
                            .setOnAlertDialogListener(DinnerBellManageGroupFragment.this);
                }
            });

            addMemberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackPageView(new Analytics.Builder("Dinner Bell Manage Group", "Add Member", "Tap").build());
                    onShareLinkClicked();
                }
            });
        } else {
            addMemberButton.setVisibility(View.GONE);
            // INVISIBLE keeps the delete icon's space in the layout, while GONE removes the add
            // button entirely.
            deleteImageView.setVisibility(View.INVISIBLE);
        }

        // mStatusRecyclerView must be assigned before getMembersListToShow runs, because that
        // method sets its accessibility flag.
        mStatusRecyclerView = getViewById(R.id.dinner_bell_manage_group_rv);
        mStatusRecyclerView.setHasFixedSize(true);
        mStatusRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Besides the rows, the adapter gets the requesting member's advertising ID, the current
        // customer ID and the owner flag.
        mAdapter = new DinnerBellGroupAdapter(getContext(), getMembersListToShow(mCustomerGroup),
                mCustomerGroup.getRequestingMemberAdvId(), CustomerAgent.getCustomer(mSession).getCustomerId(), mIsOwner, this);
        mStatusRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object data) {
        // Member alerts carry the Member through setData, so this cast depends on onDeleteMember
        // having attached it. Alert types not handled here go to the base class.
        switch (alertType) {
            case DINNER_BELL_DELETE_GROUP:
                deleteGroup();
                break;
            case DINNER_BELL_DELETE_GROUP_MEMBER_BY_OWNER:
            case DINNER_BELL_DELETE_GROUP_MEMBER_BY_MEMBER:
                deleteMember((DinnerBellCustomer.Member) data);
                break;
            default:
                super.onSimpleAlertPositiveButtonClicked(alertType, data);
        }
    }

    @Override
    public void onDeleteMember(DinnerBellCustomer.Member data) {
        // An owner's alert shows the member's name, and a non-owner's alert shows the group name.
        // Both alerts attach the member so the positive button can delete it.
        if (mIsOwner) {
            Analytics.trackEvent(new Analytics.Builder("Dinner Bell Manage Group", "Delete Member", "Tap").group("Owner").build());
            showAlert(AlertType.DINNER_BELL_DELETE_GROUP_MEMBER_BY_OWNER, data.getName(), TAG).setOnAlertDialogListener(this).setData(data);
        } else {
            Analytics.trackEvent(new Analytics.Builder("Dinner Bell Manage Group", "Delete Member", "Tap").group("Member").build());
            showAlert(AlertType.DINNER_BELL_DELETE_GROUP_MEMBER_BY_MEMBER, mCustomerGroup.getName(), TAG).setOnAlertDialogListener(this).setData(data);
        }
    }

    private void deleteGroup() {
        // Deletes the group for the session and advertising ID. Bad request and failure share one
        // alert, each other error has its own, and only success notifies the host through
        // onGroupDelete.
        showLoading();
        new LoaderClient<Response<CustomerGroupCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>() {
            @Override
            public Response<CustomerGroupCallback> onLoadInBackground() {
                String advIdString = DinnerBellHelper.getInstance().getAdvertisingId();
                return DinnerBellManager.getInstance().deleteCustomerGroup(mSession, advIdString);
            }

            @Override
            public void onResult(Response<CustomerGroupCallback> dinnerBellGroupResponse) {
                hideLoading();
                dinnerBellGroupResponse.setCallback(new CustomerGroupCallback() {
                    @Override
                    public void onBadRequest() {
                        showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE, TAG);
                    }

                    @Override
                    public void onFailure() {
                        showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE, TAG);
                    }

                    @Override
                    public void onForbidden() {
                        showAlert(AlertType.DINNER_BELL_FORBIDDEN, TAG);
                    }

                    @Override
                    public void onGroupNotFound() {
                        showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND, TAG);
                    }

                    @Override
                    public void onServiceDown() {
                        showAlert(AlertType.DINNER_BELL_SERVICE_DOWN, TAG);
                    }

                    @Override
                    public void onSuccess(DinnerBellCustomer customerGroup) {
                        if (mListener != null) {
                            mListener.onGroupDelete();
                        }
                    }
                }).execute();
            }
        });
    }

    /**
     * Removes member.getMemberId() from the group for the session and advertising ID, with the
     * same error alerts as deleteGroup.
     */
    private void deleteMember(final DinnerBellCustomer.Member member) {
        showLoading();
        new LoaderClient<Response<CustomerGroupCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>() {
            @Override
            public Response<CustomerGroupCallback> onLoadInBackground() {
                String advIdString = DinnerBellHelper.getInstance().getAdvertisingId();
                return DinnerBellManager.getInstance().deleteMemberFromCustomerGroup(mSession, member.getMemberId(), advIdString);
            }

            @Override
            public void onResult(Response<CustomerGroupCallback> dinnerBellGroupResponse) {
                hideLoading();
                dinnerBellGroupResponse.setCallback(new CustomerGroupCallback() {
                    @Override
                    public void onBadRequest() {
                        showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE, TAG);
                    }

                    @Override
                    public void onFailure() {
                        showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE, TAG);
                    }

                    @Override
                    public void onForbidden() {
                        showAlert(AlertType.DINNER_BELL_FORBIDDEN, TAG);
                    }

                    @Override
                    public void onGroupNotFound() {
                        showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND, TAG);
                    }

                    @Override
                    public void onServiceDown() {
                        showAlert(AlertType.DINNER_BELL_SERVICE_DOWN, TAG);
                    }

                    @Override
                    public void onSuccess(DinnerBellCustomer customerGroup) {
                        // An owner stays on this screen, and the list is rebuilt from the returned
                        // group. For a non-owner, the host is told through
                        // onGroupUpdateMemberLeftGroup with the returned group's ID.
                        if (mIsOwner) {
                            mAdapter.updateList(getMembersListToShow(customerGroup));
                        } else {
                            if (mListener != null) {
                                mListener.onGroupUpdateMemberLeftGroup(customerGroup.getId());
                            }
                        }
                    }
                }).execute();
            }
        });
    }

    /**
     * Builds the rows with the owner first, then any members; a null or empty member list adds
     * nothing. Example: an owner plus two members gives three rows, with the owner at index 0. The
     * list always holds at least the owner entry, so the size check always takes the first branch.
     */
    private List<DinnerBellCustomer.Member> getMembersListToShow(DinnerBellCustomer group) {
        final List<DinnerBellCustomer.Member> membersList = new ArrayList<>();
        membersList.add(group.getOwner());
        if (group.getMembers() != null && !group.getMembers().isEmpty()) {
            membersList.addAll(group.getMembers());
        }

        if (membersList.size() > 0) {
            mStatusRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            mStatusRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        return membersList;
    }

    /**
     * Fetches the share link using only the session. On success it re-enters onShareLinkClicked,
     * which reads the join URL from mCustomerGroup again and starts another load if the URL is
     * still blank.
     */
    private void loadShareLink() {
        showLoading();
        new LoaderClient<Response<CustomerGroupCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>() {
            @Override
            public Response<CustomerGroupCallback> onLoadInBackground() {
                return DinnerBellManager.getInstance().loadCustomerGroupsShareLink(mSession);
            }

            @Override
            public void onResult(Response<CustomerGroupCallback> dinnerBellGroupResponse) {
                hideLoading();
                dinnerBellGroupResponse.setCallback(new CustomerGroupCallback() {
                    @Override
                    public void onBadRequest() {
                        showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE, TAG);
                    }

                    @Override
                    public void onFailure() {
                        showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE, TAG);
                    }

                    @Override
                    public void onForbidden() {
                        showAlert(AlertType.DINNER_BELL_FORBIDDEN, TAG);
                    }

                    @Override
                    public void onGroupNotFound() {
                        showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND, TAG);
                    }

                    @Override
                    public void onServiceDown() {
                        showAlert(AlertType.DINNER_BELL_SERVICE_DOWN, TAG);
                    }

                    @Override
                    public void onSuccess(DinnerBellCustomer customerGroup) {
                        onShareLinkClicked();
                    }
                }).execute();
            }
        });
    }

    /**
     * Mails the join link when the group already has one; a blank URL triggers loadShareLink
     * first.
     */
    private void onShareLinkClicked() {
        if (StringUtil.isBlank(mCustomerGroup.getUrlToJoinGroup())) {
            loadShareLink();
        } else {
            DinnerBellHelper.getInstance().shareLinkThroughMail(getContext(), mCustomerGroup.getName(),
                    mCustomerGroup.getUrlToJoinGroup());
        }
    }

    /**
     * To be implemented by the host context; both methods are called only while mListener is
     * non-null.
     */
    public interface Listener {

        void onGroupDelete();

        void onGroupUpdateMemberLeftGroup(String groupId);
    }
}
