/*
 * Runs a multi-step group-ordering flow, starting from one of three entry points: joining a group
 * from a member invite, creating one from an order-placement invite, or creating one from the
 * tracker. The launch extras pick the first fragment, and each fragment's Listener callback
 * decides the next screen. Server work goes through the view model's LiveData streams. Each status
 * observer shows loading while a request is in progress, then hands the finished Response to a
 * method that attaches a callback and executes it. Most paths end by opening the tracker or the
 * manage screen and finishing.
 */
package com.bralenor.dinnerbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.dinnerbell.fragments.DinnerBellCreateGroupFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellGroupJoinedFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellJoinGroupFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellNotificationFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellShareLinkFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellWelcomeFragment;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback;
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.DinnerBellMemberInvite;
import com.bralenor.dinnerbell.model.DinnerBellNOLOInvite;
import com.bralenor.dinnerbell.model.DinnerBellTrackerInvite;
import com.bralenor.dinnerbell.viewmodel.DinnerBellViewModel;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.model.TrackerInfo;
import com.bralenor.tracker.TrackerUtil;
import com.bralenor.tracker.main.TrackerActivity;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

import kotlin.Pair;

import java.util.List;

/**
 * Hosts every fragment of the flow and acts as the Listener for all of them. The fields filled in
 * onAfterViews decide which branch each later callback takes.
 */
public class DinnerBellActivity extends BaseActivity
        implements DinnerBellWelcomeFragment.Listener,
                   DinnerBellCreateGroupFragment.Listener,
                   DinnerBellNotificationFragment.Listener,
                   DinnerBellShareLinkFragment.Listener,
                   DinnerBellJoinGroupFragment.Listener,
                   DinnerBellGroupJoinedFragment.Listener {

    /**
     * Intent extra keys. Create-group and join-group carry Serializable invites, while the tracker
     * info is read back as a Parcelable.
     */
    private static final String EXTRA_CREATE_GROUP = "EXTRA_CREATE_GROUP";
    private static final String EXTRA_JOIN_GROUP = "EXTRA_JOIN_GROUP";
    private static final String EXTRA_CREATE_GROUP_FROM_TRACKER = "EXTRA_CREATE_GROUP_FROM_TRACKER";
    private static final String EXTRA_PLACE_ORDER_INFO_TO_TRACK = "EXTRA_PLACE_ORDER_INFO_TO_TRACK";
    private DinnerBellViewModel mViewModel;
    /**
     * Set only when launched through openActivityToCreateGroup. Many branches test it for null to
     * tell the order-placement entry point apart from the others.
     */
    private DinnerBellNOLOInvite mCreateGroupInviteFromNOLO;
    /**
     * Set only on the tracker entry point. handleTrackerSuccess fills in its order key and store
     * id once they have been resolved.
     */
    private DinnerBellTrackerInvite mCreateGroupFromTracker;
    /**
     * Non-null only on the join path. onDinnerBellNotificationDone uses it to choose between the
     * joined screen and the share link screen.
     */
    private DinnerBellMemberInvite mMemberInvite;
    /**
     * Order to look up when the tracker invite has no order key yet. handleTrackerSuccess reads
     * its order id and store id, so it must be non-null whenever that method runs.
     */
    private TrackerInfo mTrackerInfo;

    public static void openActivityToCreateGroup(Context context,
                                                 DinnerBellNOLOInvite dinnerBellNOLOInvite) {
        // Launches the activity directly. Only the create-group extra is set, so onAfterViews
        // takes the order-placement branch.
        Intent intent = new Intent(context, DinnerBellActivity.class);
        intent.putExtra(EXTRA_CREATE_GROUP, dinnerBellNOLOInvite);
        context.startActivity(intent);
    }

    public static void openActivityToJoinGroup(Context context,
                                               DinnerBellMemberInvite dinnerBellMemberInvite) {
        Intent intent = new Intent(context, DinnerBellActivity.class);
        intent.putExtra(EXTRA_JOIN_GROUP, dinnerBellMemberInvite);
        context.startActivity(intent);
    }

    public static Intent getIntentToCreateGroupFromTracker(Context context,
                                                           DinnerBellTrackerInvite dinnerBellTrackerInvite,
                                                           TrackerInfo trackerInfo) {
        // Returns the intent rather than starting it, so the caller decides how to launch it. Both
        // the invite and the tracker info are needed for the tracker branch.
        Intent intent = new Intent(context, DinnerBellActivity.class);
        intent.putExtra(EXTRA_CREATE_GROUP_FROM_TRACKER, dinnerBellTrackerInvite);
        intent.putExtra(EXTRA_PLACE_ORDER_INFO_TO_TRACK, trackerInfo);
        return intent;
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        // Sets the title and hides the home button; back navigation is handled by onBackPressed.
        setTitle(R.string.dinner_bell_title);
        getToolbarView().setHomeButtonVisible(false);
        // Must run before any fragment is shown, because the fragment callbacks call into
        // mViewModel.
        setUpViewModel();
        // A join invite takes priority: the create-group extras are never read when it is present.
        mMemberInvite = (DinnerBellMemberInvite) getIntent().getSerializableExtra(EXTRA_JOIN_GROUP);
        if (mMemberInvite != null) {
            replaceContentFragmentWithBackStack(
                    DinnerBellJoinGroupFragment.newInstance(mMemberInvite), "DinnerBellJoinGroupFragment");
        } else {
            // Stays null on the order-placement path, so only the tracker path passes a phone
            // track number to the welcome screen.
            String phoneTrackNumber = null;
            if (getIntent().getExtras().containsKey(EXTRA_CREATE_GROUP)) {
                mCreateGroupInviteFromNOLO
                        = (DinnerBellNOLOInvite) getIntent().getSerializableExtra(EXTRA_CREATE_GROUP);
            } else if (getIntent().getExtras().containsKey(EXTRA_CREATE_GROUP_FROM_TRACKER)) {
                mCreateGroupFromTracker = (DinnerBellTrackerInvite) getIntent().getSerializableExtra(EXTRA_CREATE_GROUP_FROM_TRACKER);
                phoneTrackNumber = mCreateGroupFromTracker.getPhoneTrackNumber();
                mTrackerInfo = getIntent().getParcelableExtra(EXTRA_PLACE_ORDER_INFO_TO_TRACK);
            } else {
                // With neither create extra present, no fragment is added and the activity stays
                // empty until the user leaves.
                return;
            }
            // The second argument is true only for the order-placement invite.
            replaceContentFragmentWithBackStack(DinnerBellWelcomeFragment.newInstance(
                    phoneTrackNumber, mCreateGroupInviteFromNOLO != null), "DinnerBellWelcomeFragment");
        }
    }

    private void setUpViewModel() {
        // Registers all four observers at once. Each one separates the IN_PROGRESS state from a
        // finished result, and the result carries the Response whose callback is set afterwards.
        mViewModel = new ViewModelProvider(this).get(DinnerBellViewModel.class);
        mViewModel.getTrackerOrderInfoStatus()
                .observe(this, this::onTrackerInfoStatus);
        mViewModel.getLoadCustomerStatus()
                .observe(DinnerBellActivity.this, this::onActiveCheckStatus);
        mViewModel.getOrderTrackerInfoStatus()
                .observe(this, this::onOrderKeyStatus);
        mViewModel.getCreateOrderGroupStatus()
                .observe(this, this::onCreateGroupStatus);
    }

    /**
     * Result of loading tracker status for navigation. The inner list carries the group ids that
     * are forwarded to the tracker.
     */
    private void onTrackerInfoStatus(final Pair<LoadingDataStatus, Pair<Response<TrackerOrderStatusCallback>, List<String>>> result) {
        if (result.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else {
            loadTrackerInformationAndNavigate(result.getSecond());
        }
    }

    /**
     * Result of the owner active-order check started from the welcome sign-in action.
     */
    private void onActiveCheckStatus(final Pair<LoadingDataStatus, Response<CustomerTrackCallback>> pair) {
        if (pair.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else {
            runActiveCheckForOwnerGroup(pair.getSecond());
        }
    }

    /**
     * The Boolean is the blockAndFinishAfterExecution flag given to the view model. The spinner
     * appears only for blocking requests, so a background fetch does not cover the current screen.
     */
    private void onOrderKeyStatus(final Pair<LoadingDataStatus, Pair<Response<TrackerOrderInfoCallback>, Boolean>> result) {
        if (result.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            if (result.getSecond().getSecond()) {
                showLoading();
            }
        } else {
            fetchOrderKeyAndCreateGroupOrder(result.getSecond());
        }
    }

    /**
     * Same pattern as onOrderKeyStatus, but for the group-order creation request. The flag again
     * decides whether loading is shown.
     */
    private void onCreateGroupStatus(final Pair<LoadingDataStatus, Pair<Response<CustomerGroupOrdersCallback>, Boolean>> result) {
        if (result.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            if (result.getSecond().getSecond()) {
                showLoading();
            }
        } else {
            createGroupOrder(result.getSecond());
        }
    }

    /**
     * Only the order-placement entry point goes on to the manage screen. The other entry points
     * simply close.
     */
    private void onNoActiveOrder() {
        if (mCreateGroupInviteFromNOLO != null) {
            DinnerBellManageActivity.openActivity(DinnerBellActivity.this);
        }
        finish();
    }

    /**
     * Hides the spinner before executing the response; execute then dispatches to exactly one of
     * the callbacks below.
     */
    private void runActiveCheckForOwnerGroup(final Response<CustomerTrackCallback> activeCheckResponse) {
        hideLoading();

        activeCheckResponse.setCallback(new CustomerTrackCallback() {
            @Override
            public void onDinnerBellCustomerWithActiveOrder(DinnerBellGroupOrder dinnerBellGroupOrder) {
                TrackerInfo trackerInfo = new TrackerInfo(dinnerBellGroupOrder.getOrderKey(),
                        dinnerBellGroupOrder.getStoreNumber(),
                        dinnerBellGroupOrder.getPulseOrderGuid(),
                        ServiceMethod.DELIVERY);
                Intent intent = new TrackerActivity.IntentBuilder(DinnerBellActivity.this, trackerInfo)
                        .putExtraDinnerBellGroupOrderId(dinnerBellGroupOrder.getCustomerGroupId(),
                                dinnerBellGroupOrder.getId())
                        .build();
                DinnerBellActivity.this.startActivity(intent);
                finish();
            }

            @Override
            public void onNoDinnerBellCustomer() {

            }

            @Override
            public void onDinnerBellCustomerNoActiveOrder(DinnerBellCustomerGroup dinnerBellCustomerGroup) {
                dispatchNoActiveOrder(DinnerBellActivity.this);
            }

            @Override
            public void onFailureCheckingActiveOrder(DinnerBellCustomerGroup dinnerBellCustomerGroup) {
                dispatchNoActiveOrder(DinnerBellActivity.this);
            }

            @Override
            public void onFailure() {

            }
        }).execute();
    }

    /**
     * Builds a DinnerBellCreateGroupOrderDTO from whichever invite is present and asks the view
     * model to create the group order. When blockAndFinishAfterExecution is true, the activity
     * also finishes on every early exit, so a blocking caller never stays on screen.
     */
    private void tryAndCreateGroupOrder(boolean blockAndFinishAfterExecution) {
        if (mCreateGroupInviteFromNOLO != null) {
            // With no order key, there is no order to attach the group to.
            if (StringUtil.isBlank(mCreateGroupInviteFromNOLO.getOrderKey())) {
                if (blockAndFinishAfterExecution) finish();
                return;
            }

            DinnerBellCreateGroupOrderDTO mCreateGroupOrderDTO = new DinnerBellCreateGroupOrderDTO();
            mCreateGroupOrderDTO.setOrderKey(mCreateGroupInviteFromNOLO.getOrderKey());
            mCreateGroupOrderDTO.setStoreNumber(mCreateGroupInviteFromNOLO.getStoreId());
            mCreateGroupOrderDTO.setPulseOrderGuid(mCreateGroupInviteFromNOLO.getPulseOrderGuid());
            // The customer id from the manager singleton becomes the group id, so a customer must
            // already be loaded when this runs.
            final String dinnerBellCustomerId = DinnerBellManager.getInstance().getDinnerBellCustomer().getId();
            mCreateGroupOrderDTO.setCustomerGroupId(dinnerBellCustomerId);

            // Called with false, so createGroupOrder neither hides loading nor finishes for this
            // request.
            mViewModel.createOrderGroup(mSession, mCreateGroupOrderDTO, false);
        } else if (mCreateGroupFromTracker != null) {
            if (StringUtil.isNotBlank(mCreateGroupFromTracker.getOrderKey())) {
                DinnerBellCreateGroupOrderDTO mCreateGroupOrderDTO = new DinnerBellCreateGroupOrderDTO();
                mCreateGroupOrderDTO.setOrderKey(mCreateGroupFromTracker.getOrderKey());
                mCreateGroupOrderDTO.setStoreNumber(mCreateGroupFromTracker.getStoreId());
                mCreateGroupOrderDTO.setPulseOrderGuid(mCreateGroupFromTracker.getPulseOrderGuid());
                final String dinnerBellCustomerId = DinnerBellManager.getInstance().getDinnerBellCustomer().getId();
                mCreateGroupOrderDTO.setCustomerGroupId(dinnerBellCustomerId);

                mViewModel.createOrderGroup(mSession, mCreateGroupOrderDTO, blockAndFinishAfterExecution);
            } else if (mTrackerInfo != null) {
                mViewModel.fetchOrderKeyAndCreateGroupOrder(mSession, mTrackerInfo, blockAndFinishAfterExecution);
            } else if (blockAndFinishAfterExecution) {
                finish();
            }
        }
    }

    /**
     * Static bridge from the anonymous callbacks into the private instance method.
     */
    static void dispatchNoActiveOrder(DinnerBellActivity activity) {
        activity.onNoActiveOrder();
    }

    /**
     * A status of 0 marks the result with RESULT_FIRST_USER. Any other status leaves the
     * previously set result unchanged.
     */
    private void createGroupOrder(final Pair<Response<CustomerGroupOrdersCallback>, Boolean> result) {
        final Response<CustomerGroupOrdersCallback> response = result.getFirst();
        if (response.getStatus() == 0) {
            setResult(RESULT_FIRST_USER);
        }
        final boolean blockAndFinishAfterExecution = result.getSecond();
        // Only a blocking request closes the screen; a background one leaves the user on the
        // current screen.
        if (blockAndFinishAfterExecution) {
            hideLoading();
            finish();
        }
    }

    /**
     * Loading is hidden before the callback runs, because each branch may finish the activity or
     * start another request.
     */
    private void fetchOrderKeyAndCreateGroupOrder(final Pair<Response<TrackerOrderInfoCallback>, Boolean> result) {
        final boolean blockAndFinishAfterExecution = result.getSecond();
        if (blockAndFinishAfterExecution) {
            hideLoading();
        }
        final Response<TrackerOrderInfoCallback> response = result.getFirst();
        response.setCallback(new TrackerOrderInfoCallback() {
            @Override
            public void onTrackerSuccess(List<TrackerOrderInfo> list) {
                dispatchTrackerSuccess(DinnerBellActivity.this, list, blockAndFinishAfterExecution);
            }

            @Override
            public void onTrackerNoOrdersFound() {
                // When nothing is found, or on failure, a blocking request simply closes without
                // creating a group order.
                if (blockAndFinishAfterExecution) DinnerBellActivity.this.finish();
            }

            @Override
            public void onTrackerFailure() {
                if (blockAndFinishAfterExecution) DinnerBellActivity.this.finish();
            }
        }).execute();
    }

    static void dispatchTrackerSuccess(DinnerBellActivity activity,
                                       List<TrackerOrderInfo> trackerOrderInfoList,
                                       boolean blockAndFinishAfterExecution) {
        activity.handleTrackerSuccess(trackerOrderInfoList, blockAndFinishAfterExecution);
    }

    /**
     * Finds the tracker entry that matches mTrackerInfo by both order id and store id. For
     * example, entries (A, 12) and (B, 12) with mTrackerInfo (B, 12) select the second entry, and
     * the loop stops there.
     */
    private void handleTrackerSuccess(List<TrackerOrderInfo> trackerOrderInfoList,
                                      boolean blockAndFinishAfterExecution) {
        TrackerOrderInfo trackerOrderInfo = null;
        for (TrackerOrderInfo order : trackerOrderInfoList) {
            if (order.getOrderId().contentEquals(mTrackerInfo.getOrderId())
                    && (mTrackerInfo.getStoreId().contentEquals(order.getStoreId()))) {
                trackerOrderInfo = order;
                break;
            }
        }
        // If no entry matches, the group order is not created.
        if (trackerOrderInfo == null) {
            if (blockAndFinishAfterExecution) finish();
            return;
        }
        // The order key is taken from the tracker entry's actions, because the tracker invite did
        // not carry one.
        final String orderKey = TrackerUtil.getOrderKeyFromTrackerAction(trackerOrderInfo.getActions());
        if (StringUtil.isBlank(orderKey)) {
            if (blockAndFinishAfterExecution) finish();
            return;
        }

        // Writing the key and store id back into the invite means a later tryAndCreateGroupOrder
        // call can take the direct branch instead of fetching again.
        mCreateGroupFromTracker.setOrderKey(orderKey);
        mCreateGroupFromTracker.setStoreId(trackerOrderInfo.getStoreId());

        DinnerBellCreateGroupOrderDTO mCreateGroupOrderDTO = new DinnerBellCreateGroupOrderDTO();
        mCreateGroupOrderDTO.setOrderKey(mCreateGroupFromTracker.getOrderKey());
        mCreateGroupOrderDTO.setStoreNumber(mCreateGroupFromTracker.getStoreId());
        mCreateGroupOrderDTO.setPulseOrderGuid(mCreateGroupFromTracker.getPulseOrderGuid());
        final String dinnerBellCustomerId = DinnerBellManager.getInstance().getDinnerBellCustomer().getId();
        mCreateGroupOrderDTO.setCustomerGroupId(dinnerBellCustomerId);

        mViewModel.createOrderGroup(mSession, mCreateGroupOrderDTO, blockAndFinishAfterExecution);
    }

    @Override
    public void onDinnerBellWelcomeSignInAction() {
        mViewModel.runActiveCheckForOwnerGroup(mSession, mCreateGroupInviteFromNOLO);
    }

    @Override
    public void onDinnerBellWelcomeDone() {
        replaceContentFragmentWithBackStack(new DinnerBellCreateGroupFragment(), "DinnerBellCreateGroupFragment");
    }

    @Override
    public void onDinnerBellCannotCreateGroup() {
        // Offsets RESULT_FIRST_USER so the caller can tell this outcome apart from the
        // RESULT_FIRST_USER set in createGroupOrder.
        setResult(RESULT_FIRST_USER + 5);
        finish();
    }

    @Override
    public void onDinnerBellCreateGroupButGroupAlreadyExists() {
        // Both branches finish. Only the order-placement path opens the manage screen first.
        if (mCreateGroupInviteFromNOLO != null) {
            DinnerBellManageActivity.openActivity(DinnerBellActivity.this);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onDinnerBellGroupCreated() {
        // RESULT_OK is set before the request, so a later status-0 response can overwrite it with
        // RESULT_FIRST_USER.
        setResult(RESULT_OK);
        replaceContentFragmentWithBackStack(DinnerBellNotificationFragment.newInstance(false),
                "DinnerBellNotificationFragment");
        // Starts group-order creation in the background while the notification screen is shown.
        tryAndCreateGroupOrder(false);
    }

    @Override
    public void onDinnerBellJoinGroupDone() {
        // True marks the notification screen as part of the join path.
        replaceContentFragmentWithBackStack(DinnerBellNotificationFragment.newInstance(true),
                "DinnerBellNotificationFragment");
    }

    @Override
    public void onDinnerBellNotificationDone() {
        // The join path continues to the joined screen, and both create paths continue to the
        // share link screen.
        if(mMemberInvite != null){
            replaceContentFragmentWithBackStack(DinnerBellGroupJoinedFragment.newInstance(),
                    "DinnerBellGroupJoinedFragment");
        }else {
            replaceContentFragmentWithBackStack(DinnerBellShareLinkFragment.newInstance(),
                    "DinnerBellShareLinkFragment");
        }
    }

    @Override
    public void onDinnerBellOpenDeviceNotification() {
        navigateToDeviceSettingsForResult();
    }

    @Override
    public void onDinnerBellShareLinkDone() {
        final DinnerBellGroupOrder dinnerBellGroupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();
        if (mCreateGroupFromTracker != null) {
            if (dinnerBellGroupOrder == null) {
                tryAndCreateGroupOrder(true);
            } else {
                finish();
            }
        } else if(mCreateGroupInviteFromNOLO != null){
            // The order-placement path always navigates to the tracker. Group ids are passed only
            // when a group order exists; otherwise both are null.
            if (dinnerBellGroupOrder == null) {
                loadTrackerInformationAndNavigate(mCreateGroupInviteFromNOLO.getStoreId(),
                        mCreateGroupInviteFromNOLO.getOrderKey(),
                        null, null,
                        mCreateGroupInviteFromNOLO.getPulseOrderGuid());
            }else {
                loadTrackerInformationAndNavigate(mCreateGroupInviteFromNOLO.getStoreId(),
                        mCreateGroupInviteFromNOLO.getOrderKey(),
                        dinnerBellGroupOrder.getCustomerGroupId(),
                        dinnerBellGroupOrder.getId(),
                        mCreateGroupInviteFromNOLO.getPulseOrderGuid());
            }
        }
    }

    @Override
    public void onDinnerBellGroupJoinedDone() {
        final DinnerBellGroupOrder dinnerBellGroupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();
        if (dinnerBellGroupOrder == null) {
            // With no group order to track, an alert is shown instead. Its neutral button is
            // handled in onSimpleAlertNeutralButtonClicked.
            this.showAlert(AlertType.DINNER_BELL_MEMBER_JOIN_ORDER_INACTIVE).setOnAlertDialogListener(this);
        } else {
            loadTrackerInformationAndNavigate(dinnerBellGroupOrder.getStoreNumber(),
                    dinnerBellGroupOrder.getOrderKey(),
                    dinnerBellGroupOrder.getCustomerGroupId(),
                    dinnerBellGroupOrder.getId(),
                    dinnerBellGroupOrder.getPulseOrderGuid());
        }
    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object data) {
        // Only this alert type is intercepted; every other type is passed on to the base class.
        if (alertType == AlertType.DINNER_BELL_MEMBER_JOIN_ORDER_INACTIVE) {
            DinnerBellManageActivity.openActivity(this);
            finish();
        } else {
            super.onSimpleAlertNeutralButtonClicked(alertType, data);
        }
    }

    private void loadTrackerInformationAndNavigate(String storeId, String orderId,
                                                   String dinnerBellCustomerGroupId,
                                                   String dinnerBellGroupOrderId,
                                                   String pulseOrderGuid) {
        // A blank store id or order id cannot be tracked, so the manage screen opens instead. The
        // activity finishes only on the order-placement path.
        if (StringUtil.isBlank(storeId) || StringUtil.isBlank(orderId)) {
            DinnerBellManageActivity.openActivity(DinnerBellActivity.this);
            if(mCreateGroupInviteFromNOLO != null) {
                finish();
            }
            return;
        }
        // The view model loads the order status. Its result returns through onTrackerInfoStatus to
        // the Pair overload below.
        mViewModel.loadTrackerInformationAndNavigate(mSession, storeId,
                orderId, pulseOrderGuid, dinnerBellCustomerGroupId, dinnerBellGroupOrderId);
    }

    /**
     * Returns the name of the top back stack entry, or an empty string when the stack is empty. An
     * empty name matches no case in onBackPressed, so Back then does nothing.
     */
    private String getActiveFragment() {
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            return "";
        } else {
            return getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
        }
    }

    @Override
    public void onBackPressed() {
        String fragmentName = getActiveFragment();
        // The cases compare against the tags given to replaceContentFragmentWithBackStack, so
        // renaming a tag requires changing its case here as well.
        switch (fragmentName) {
            case "DinnerBellWelcomeFragment":
                // Backing out of the welcome screen on the tracker path just closes. The other
                // paths fall through and continue as if the share link screen were done.
                if (mCreateGroupFromTracker != null) {
                    finish();
                    return;
                }
                // otherwise handled like the share link screen
            case "DinnerBellShareLinkFragment":
                onDinnerBellShareLinkDone();
                break;
            case "DinnerBellCreateGroupFragment":
                // Only the create screen uses the default back behaviour and pops to the previous
                // fragment.
                super.onBackPressed();
                break;
            case "DinnerBellNotificationFragment":
                onDinnerBellNotificationDone();
                break;
            case "DinnerBellJoinGroupFragment":
                finish();
                break;
            case "DinnerBellGroupJoinedFragment":
                onDinnerBellGroupJoinedDone();
                break;
        }
    }

    /**
     * Opens the tracker for the loaded order status. Entries 0 and 1 of the list are attached as
     * the group id and group-order id, so the list must hold at least two items. On failure, the
     * manage screen opens instead.
     */
    private void loadTrackerInformationAndNavigate(final Pair<Response<TrackerOrderStatusCallback>, List<String>> result) {
        hideLoading();
        result.getFirst().setCallback(new TrackerOrderStatusCallback() {
            @Override
            public void onTrackerFailure() {
                DinnerBellManageActivity.openActivity(DinnerBellActivity.this);
                DinnerBellActivity.this.finish();
            }

            @Override
            public void onTrackerSuccess(TrackerOrderStatus trackerOrderStatus) {
                TrackerInfo trackerInfo = new TrackerInfo(trackerOrderStatus.getOrderKey(),
                        trackerOrderStatus.getStoreId(),
                        trackerOrderStatus.getPulseOrderGuid(),
                        trackerOrderStatus.getServiceMethod());
                Intent intent = new TrackerActivity.IntentBuilder(DinnerBellActivity.this, trackerInfo)
                        .putTrackerOrderStatus(trackerOrderStatus)
                        .putExtraDinnerBellGroupOrderId(result.getSecond().get(0), result.getSecond().get(1))
                        .build();
                DinnerBellActivity.this.startActivity(intent);
                DinnerBellActivity.this.finish();
            }
        }).execute();
    }
}
