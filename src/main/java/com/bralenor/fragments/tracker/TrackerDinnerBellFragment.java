/*
 * Drives a dinner-bell panel on an order tracker screen. It switches between a loading view, a
 * create-group view, a ring-bell view, an active group order view and a retry view, based on
 * server results. Each action has a request method that calls the activity-scoped
 * DinnerBellViewModel and a matching Response method; the Response method gets the result through
 * a LiveData observer and dispatches it through a typed callback. Several handlers read the
 * current group order from the DinnerBellManager singleton instead of the callback payload. While
 * an active group order is shown, a Handler polls its status every ten seconds. onStop pauses the
 * polling and onStart resumes it.
 */
package com.bralenor.fragments.tracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.DateFormatUtil;
import com.bralenor.common.kt.BaseFragment;
import com.bralenor.dinnerbell.DinnerBellActiveStatusView;
import com.bralenor.dinnerbell.DinnerBellActivity;
import com.bralenor.dinnerbell.DinnerBellManageActivity;
import com.bralenor.dinnerbell.dialogs.DinnerBellCheckInDialog;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupMemberCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback;
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.DinnerBellTrackerInvite;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.model.TrackerInfo;
import com.bralenor.tracker.main.DinnerBellViewModel;
import com.bralenor.tracker.viewmodel.TrackerViewModel;
import com.bralenor.utils.AlertType;
import com.vallerel.R;
import kotlin.Pair;

import java.util.List;

/**
 * Hears manage, member check-in and owner ring actions from the active status view, and the
 * attendance chosen in the check-in dialog, through the two listener interfaces.
 */
public class TrackerDinnerBellFragment extends BaseFragment
    implements DinnerBellActiveStatusView.Listener, DinnerBellCheckInDialog.Listener {

    /**
     * When this argument is non-blank, onAfterViews loads the status for this group order id and
     * skips the rest of its setup.
     */
    private static final String ARG_EXTRA_GROUP_ORDER_ID = "ARG_EXTRA_GROUP_ORDER_ID";

    /**
     * Bundle keys written by newInstance and read back in onAfterViews; a key must match on both
     * sides or the field stays null.
     */
    private static final String ARGS_ORDER_KEY = "ARGS_ORDER_KEY", ARGS_STORE_ID = "ARGS_STORE_ID", ARGS_PULSE_ORDER_GUID = "ARGS_PULSE_ORDER_GUID", ARGS_PLACE_ORDER_TIME = "ARGS_PLACE_ORDER_TIME", ARG_EXTRA_GROUP_ID = "ARG_EXTRA_GROUP_ID", ARGS_PLACE_ORDER_INFO_TO_TRACK = "ARGS_PLACE_ORDER_INFO_TO_TRACK", ARGS_ESTIMATED_DELIVERY_TIME = "ARGS_ESTIMATED_DELIVERY_TIME", ARGS_ORDER_PHONE_TRACK = "ARGS_ORDER_PHONE_TRACK";

    /**
     * Delay in milliseconds between status polls, 10,000 ms or ten seconds. It is counted from
     * each poll response, not from when the request was sent.
     */
    private static final int ACTIVE_STATE_RUNNABLE_TIME = 10_000;

    /**
     * Retry-button tag meaning "repeat the initial load". Any other tag is taken to be a group
     * order id.
     */
    private static final String TAG_RETRY_INITIAL_LOAD = "TAG_RETRY_INITIAL_LOAD";

    private DinnerBellViewModel mDinnerBellViewModel;
    /**
     * mOrderKey and mStoreId start from the arguments and are overwritten by each tracker status
     * update. mPlaceOrderTime is reformatted with the "h:mm aa" pattern at the same time.
     */
    private String mOrderKey, mStoreId, mPulseOrderGuid, mPlaceOrderTime, mEstimatedWaitTime, mPhoneTrackNumber;
    private TrackerInfo mTrackerInfo;
    private View mCreateGroupView, mRingBellView, mLoadingView;
    private DinnerBellActiveStatusView mActiveGroupOrderView;
    /**
     * Set once an initial load has answered, or at once for a customer who is not authorized.
     * handleOrderTackerActiveCheck does nothing until this is true.
     */
    private boolean mIsInitialLoadCompleted;
    private TrackerOrderStatus mTrackerOrderStatus;
    private Button mRetryButton;
    private LinearLayout mRetryView;
    /**
     * Group from onDinnerBellCustomerNoActiveOrder. createGroupAndRingBell falls back to its id
     * when the manager holds no dinner bell customer.
     */
    private DinnerBellCustomerGroup mCustomerGroupToRing;

    /**
     * mIsCustomerAuthorized records whether the session was authorized; null makes onStart skip
     * its comparison. mIsOwnerFirstTime only turns true after result code 1 from the create flow,
     * and it picks the analytics group label.
     */
    private Boolean mIsCustomerAuthorized, mIsOwnerFirstTime = false;

    /**
     * Non-null only while polling should run. Setting it to null is the stop signal that
     * runActiveStateTick and runContinuousActiveStatusResponse check.
     */
    private Handler mActiveStateHandler;
    /**
     * A single runnable instance, so removeCallbacks can cancel exactly the pending poll.
     */
    private Runnable mActiveStateRunnable = () -> runActiveStateTick();

    /**
     * Packs every value into the arguments Bundle, trackerInfo as a Parcelable. Any of them may be
     * null, and onAfterViews checks the group order id with isNotBlank.
     */
    public static TrackerDinnerBellFragment newInstance(String orderKey, String storeId, String pulseOrderGuid,
        String groupId, String groupOrderId, String placeOrderTime, String estimatedDeliveryTime, TrackerInfo trackerInfo, String phoneNumber) {
        Bundle arg = new Bundle();
        arg.putString(ARGS_ORDER_KEY, orderKey);
        arg.putString(ARGS_STORE_ID, storeId);
        arg.putString(ARGS_PULSE_ORDER_GUID, pulseOrderGuid);
        arg.putString(ARG_EXTRA_GROUP_ID, groupId);
        arg.putString(ARG_EXTRA_GROUP_ORDER_ID, groupOrderId);
        arg.putString(ARGS_PLACE_ORDER_TIME, placeOrderTime);
        arg.putString(ARGS_ESTIMATED_DELIVERY_TIME, estimatedDeliveryTime);
        arg.putParcelable(ARGS_PLACE_ORDER_INFO_TO_TRACK, trackerInfo);
        arg.putString(ARGS_ORDER_PHONE_TRACK, phoneNumber);
        TrackerDinnerBellFragment frg = new TrackerDinnerBellFragment();
        frg.setArguments(arg);
        return frg;
    }

    @Override
    protected void onAfterViews() {
        // ViewModelProvider keyed on the activity returns the same view model for every fragment
        // of that activity. The observers use the view lifecycle, so they stop delivering once the
        // view is destroyed.
        mDinnerBellViewModel = new ViewModelProvider(getActivity()).get(DinnerBellViewModel.class);
        mDinnerBellViewModel.getLoadInitialStatusData()
            .observe(getViewLifecycleOwner(), this::loadInitialStatusResponse);
        mDinnerBellViewModel.getRunContinuousActiveStatusData()
            .observe(getViewLifecycleOwner(), this::runContinuousActiveStatusResponse);
        mDinnerBellViewModel.getLoadStatusWithGroupOrderIdData()
            .observe(getViewLifecycleOwner(), this::loadStatusWithGroupOrderIdResponse);
        mDinnerBellViewModel.getCreateGroupAndRingBellData()
            .observe(getViewLifecycleOwner(), this::createGroupAndRingBellResponse);
        mDinnerBellViewModel.getRingDinnerBellData()
            .observe(getViewLifecycleOwner(), this::ringDinnerBellResponse);
        mDinnerBellViewModel.getHandleMemberCheckInData().observe(getViewLifecycleOwner(), this::handleMemberCheckInResponse);
        // Baseline for onStart, which reloads when the session's authorization later differs from
        // this value.
        mIsCustomerAuthorized = CustomerAgent.getCustomer(getSession()) instanceof AuthorizedCustomer;

        mLoadingView = getView().findViewById(R.id.tracker_dinner_bell__ll_initial_loading);

        mCreateGroupView = getView().findViewById(R.id.tracker_dinner_bell_rl_create_group);
        mRingBellView = getView().findViewById(R.id.tracker_dinner_bell_view_ring);
        mActiveGroupOrderView = getView().findViewById(R.id.tracker_dinner_bell_cv_active);
        mRetryView = getView().findViewById(R.id.tracker_dinner_bell_ll_error);
        mRetryButton = getView().findViewById(R.id.tracker_dinner_bell_button_retry);
        mRetryButton.setOnClickListener(v -> handleRetryClick(v));

        // Without arguments the order fields stay null, and createGroupAndRingBell then shows the
        // bad-request alert.
        if (getArguments() != null) {
            mOrderKey = getArguments().getString(ARGS_ORDER_KEY);
            mStoreId = getArguments().getString(ARGS_STORE_ID);
            mPulseOrderGuid = getArguments().getString(ARGS_PULSE_ORDER_GUID);
            mPlaceOrderTime = getArguments().getString(ARGS_PLACE_ORDER_TIME);
            mEstimatedWaitTime = getArguments().getString(ARGS_ESTIMATED_DELIVERY_TIME);
            String groupOrderId = getArguments().getString(ARG_EXTRA_GROUP_ORDER_ID);
            // The early return skips reading the tracker info and phone number, the authorization
            // branch and the tracker status observer below.
            if (StringUtil.isNotBlank(groupOrderId)) {
                loadStatusWithGroupOrderId(groupOrderId);
                return;
            } else {
                mTrackerInfo = getArguments().getParcelable(ARGS_PLACE_ORDER_INFO_TO_TRACK);
                mPhoneTrackNumber = getArguments().getString(ARGS_ORDER_PHONE_TRACK);
            }
        }
        // Only authorized customers get the server lookup. Others go straight to the create view,
        // after marking the load done so the tracker status check can run.
        if (CustomerAgent.getCustomer(getSession()) instanceof AuthorizedCustomer) {
            loadInitialStatus();
        } else {
            mIsInitialLoadCompleted = true;
            handleOrderTackerActiveCheck();
            setUpCreateDinnerBellGroupView();
        }
        // Applies any tracker status that is already available, then follows later changes. This
        // observer uses the fragment itself as lifecycle owner, not the view lifecycle.
        TrackerViewModel trackerViewModel = new ViewModelProvider(getActivity()).get(TrackerViewModel.class);
        TrackerOrderStatus trackerOrderStatus = trackerViewModel.getTrackerStatusData().getValue();
        if (trackerOrderStatus != null) {
            updateTrackerOrderStatus(trackerOrderStatus);
        }

        trackerViewModel.getTrackerStatusChangedData().observe(this, this::updateTrackerOrderStatus);
    }

    /**
     * The button tag set by the failing response decides which load to repeat.
     */
    private void handleRetryClick(View view) {
        mRetryView.setVisibility(View.GONE);
        if (TAG_RETRY_INITIAL_LOAD.equals(view.getTag())) {
            loadInitialStatus();
        } else {
            // Any tag other than TAG_RETRY_INITIAL_LOAD is cast to String, as
            // loadStatusWithGroupOrderIdResponse stores the group order id there.
            String groupOrderId = (String) view.getTag();
            loadStatusWithGroupOrderId(groupOrderId);
        }
    }

    @Override
    public void onOwnerRingBell() {
        createGroupAndRingBell();
    }

    //---------------------------------------
    //  ACTION SELECTED
    //---------------------------------------

    @Override
    public void onManageSelected(String customerGroupId) {
        // Request code 66 is handled in onActivityResult, which reloads on RESULT_OK.
        // customerGroupId is null when the call comes from the ring view's manage link.
        startActivityForResult(DinnerBellManageActivity.getActivityIntent(this.getContext(), customerGroupId), 66);
    }

    @Override
    public void onMemberCheckIn() {
        DinnerBellCheckInDialog dialog = new DinnerBellCheckInDialog();
        // The target fragment gives the dialog a way back to this fragment's
        // onMemberCheckIn(MemberAttendance).
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "DinnerBellCheckInDialog");
    }

    //---------------------------------------
    //  ACTIONS RESPONSE
    //---------------------------------------

    private void createGroupAndRingBell() {
        // Both values are required; they come from the arguments or from the latest tracker
        // status.
        if (StringUtil.isBlank(mOrderKey) || StringUtil.isBlank(mStoreId)) {
            showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            return;
        }
        // If the manager already holds a group order, only the ring request runs. Otherwise the
        // group order is created first, and the bell is rung from createGroupAndRingBellResponse
        // on success.
        if (DinnerBellManager.getInstance().getDinnerBellGroupOrder() != null) {
            ringDinnerBell();
            return;
        }
        showLoading();
        DinnerBellCreateGroupOrderDTO dto = new DinnerBellCreateGroupOrderDTO();
        dto.setOrderKey(mOrderKey);
        dto.setStoreNumber(mStoreId);
        dto.setPulseOrderGuid(mPulseOrderGuid);
        DinnerBellCustomer customer = DinnerBellManager.getInstance().getDinnerBellCustomer();
        // The group id comes from the manager's dinner bell customer id first, then from the group
        // remembered by the initial load. If both are null, it is not set.
        if (customer != null) {
            dto.setCustomerGroupId(customer.getId());
        } else if (mCustomerGroupToRing != null) {
            dto.setCustomerGroupId(mCustomerGroupToRing.getGroupId());
        }
        mDinnerBellViewModel.createGroupAndRingBell(getSession(), dto);
    }

    /**
     * Hides loading before dispatch, because onSuccess starts the second request, ringDinnerBell,
     * which shows loading again. Each failure kind maps to its own alert, and bad request and
     * failure share one.
     */
    private void createGroupAndRingBellResponse(Response<CustomerGroupOrdersCallback> response) {
        hideLoading();
        response.setCallback(new CustomerGroupOrdersCallback() {

            @Override
            public void onServiceDown() {
                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN);
            }

            @Override
            public void onForbidden() {
                showAlert(AlertType.DINNER_BELL_FORBIDDEN);
            }

            @Override
            public void onFailure() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onGroupNotFound() {
                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND);
            }

            @Override
            public void onBadRequest() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onSuccess(DinnerBellGroupOrder customerGroupOrder) {
                ringDinnerBell();
            }
        })
            .execute();
    }

    /**
     * The advertising id from DinnerBellHelper goes with each status and check-in request.
     */
    private void handleMemberCheckIn(MemberAttendance memberAttendance) {
        showLoading();
        String advertisingID = DinnerBellHelper.getInstance().getAdvertisingId();
        mDinnerBellViewModel.handleMemberCheckIn(getSession(), memberAttendance, advertisingID);
    }

    private void handleMemberCheckInResponse(Response<CustomerGroupMemberCallback> response) {
        hideLoading();
        response.setCallback(new CustomerGroupMemberCallback() {
            @Override
            public void onServiceDown() {
                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN);
            }

            @Override
            public void onForbidden() {
                showAlert(AlertType.DINNER_BELL_FORBIDDEN);
            }

            @Override
            public void onFailure() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onGroupNotFound() {
                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND);
            }

            @Override
            public void onBadRequest() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onMemberNotFound(String memberId) {
                // The alert is built with the member id the server reported as missing.
                generateSimpleAlertDialog(AlertType.DINNER_BELL_MEMBER_NOT_FOUND, memberId)
                    .show(getParentFragmentManager());
            }

            @Override
            public void onSuccess(DinnerBellGroupOrder customerGroupOrder) {
                setUpDinnerBellActiveStatus(customerGroupOrder);
            }
        })
            .execute();
    }

    /**
     * This is called after the initial load and after each tracker status update, and it acts only
     * once both are present, so whichever arrives second triggers it. If the manager holds a group
     * order, nothing happens. If the order is CANCELLED, COMPLETE or OUT_THE_DOOR, the view model
     * is told that dinner bell cannot handle this tracker status.
     */
    private void handleOrderTackerActiveCheck() {
        if (!mIsInitialLoadCompleted || mTrackerOrderStatus == null) return;
        DinnerBellGroupOrder groupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();
        if (groupOrder != null) return;
        OrderStatus status = mTrackerOrderStatus.getOrderStatus();
        if (status == OrderStatus.CANCELLED || status == OrderStatus.COMPLETE || status == OrderStatus.OUT_THE_DOOR) {
            mDinnerBellViewModel.onTrackerStatusCannotBeHandledByDinnerBell();
        }
    }

    //---------------------------------------
    //  DINNER BELL FLOW
    //---------------------------------------

    private boolean isGroupOrderRequestedByOwner(DinnerBellGroupOrder groupOrder) {
        // The loop stops at the first attendance marked as owner. The result compares the group
        // order's customer id with the session customer's id, for example "A" against "A" gives
        // true. If there is no owner entry or the customer id is blank, the result is false.
        if (!StringUtil.isBlank(groupOrder.getCustomerId())) {
            List<DinnerBellGroupOrder.OrderAttendance> orderAttendanceList = groupOrder.getOrderAttendance();
            for (DinnerBellGroupOrder.OrderAttendance attendance : orderAttendanceList) {
                if (!attendance.isOwner()) continue;
                return groupOrder.getCustomerId()
                    .equals(CustomerAgent.getCustomer(getSession())
                        .getCustomerId());
            }
        }
        return false;
    }

    private boolean isValidOrderPhoneNumberToCreateGroup() {
        // A blank tracked phone number always passes.
        if (StringUtil.isBlank(mPhoneTrackNumber)) return true;
        Customer customer = CustomerAgent.getCustomer(getSession());
        // Passes when the tracked number contains the customer's phone as a substring; for
        // example, "+15551234567" contains "5551234567". Otherwise the view model is told, and
        // false keeps the create view hidden.
        if (customer.getPhone() == null || !mPhoneTrackNumber.contains(customer.getPhone())) {
            mDinnerBellViewModel.onTrackerDinnerBellStealingOrder();
            return false;
        }
        return true;
    }

    /**
     * Shows only the active view. A customer who is not the owner also makes the view model report
     * member status.
     */
    private void setUpDinnerBellActiveStatus(DinnerBellGroupOrder customerGroupOrder) {
        mCreateGroupView.setVisibility(View.GONE);
        mRingBellView.setVisibility(View.GONE);
        mActiveGroupOrderView.setVisibility(View.VISIBLE);

        boolean isOwnerSubscribed = isGroupOrderRequestedByOwner(customerGroupOrder);
        if (!isOwnerSubscribed) {
            mDinnerBellViewModel.onDinnerBellActiveStatusForMember();
        }
        mActiveGroupOrderView.bindViewInitialSetUp(customerGroupOrder, isOwnerSubscribed, mPlaceOrderTime,
            mEstimatedWaitTime, this);
        // Creating the Handler turns polling back on after loadInitialStatus cleared it; clearing
        // a pending tick keeps two polls from running at once. Then the first poll is sent right
        // away.
        if (mActiveStateHandler == null) {
            mActiveStateHandler = new Handler();
        } else {
            mActiveStateHandler.removeCallbacks(mActiveStateRunnable);
        }
        runContinuousActiveStatus();
    }

    private void setUpCreateDinnerBellGroupView() {
        mActiveGroupOrderView.setVisibility(View.GONE);
        mRingBellView.setVisibility(View.GONE);
        mCreateGroupView.setVisibility(View.VISIBLE);
        // setup check it out click
        View checkItOut = getView().findViewById(R.id.tracker_dinner_bell_ll_create_group_check_it_out);
        // setOnClickListener replaces any earlier listener, so showing the view again does not
        // stack handlers.
        checkItOut.setOnClickListener(v -> handleCheckItOutClick(v));
    }

    /**
     * Callers pass a group name, which is shown as text in the group name view.
     */
    private void setUpDinnerBellRingViews(String customerGroupId) {
        mCreateGroupView.setVisibility(View.GONE);
        mActiveGroupOrderView.setVisibility(View.GONE);
        mRingBellView.setVisibility(View.VISIBLE);
        TextView manage = getView().findViewById(R.id.dinner_bell_ring_tv_manage);
        // The OR adds underlining and keeps the other paint flags already set.
        manage.setPaintFlags(manage.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        manage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.trackPageView(new Analytics.Builder("Order Confirmation", "Manage", "Tap").build());
                // Opens the manage screen with a null group id, using request code 66.
                onManageSelected(null);
            }
        });
        View ring = getView().findViewById(R.id.dinner_bell_ring_ib_ring_bell);
        ring.setOnClickListener(v -> handleRingBellClick(v));
        View label = getView().findViewById(R.id.dinner_bell_ring_tv_label);
        // Keeps screen readers from announcing the label.
        label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        TextView groupName = getView().findViewById(R.id.dinner_bell_ring_tv_group_name);
        groupName.setText(customerGroupId);
    }

    //---------------------------------------
    //  LOAD STATUS
    //---------------------------------------

    private void updateTrackerOrderStatus(TrackerOrderStatus status) {
        // The status is stored before the check, which reads this field.
        mTrackerOrderStatus = status;
        handleOrderTackerActiveCheck();
        // These replace the argument values, so later create and invite requests use the tracker's
        // current order key and store id.
        mOrderKey = status.getOrderKey();
        mStoreId = status.getStoreId();
        mPlaceOrderTime = DateFormatUtil.formatDate(status.getStartTime(), "h:mm aa");

        // Update the view since the place time changed
        if (mActiveGroupOrderView != null && mActiveGroupOrderView.getVisibility() == View.VISIBLE) {
            mActiveGroupOrderView.bindPlaceOrderTime(mPlaceOrderTime);
        }
    }

    /**
     * Request code 65 comes back to onActivityResult with RESULT_OK, 1 or 6.
     */
    private void handleCheckItOutClick(View view) {
        Analytics.trackPageView(new Analytics.Builder("Order Confirmation", "Check It Out", "Tap").build());
        DinnerBellTrackerInvite inviteDTO = new DinnerBellTrackerInvite();
        inviteDTO.setOrderKey(mOrderKey);
        inviteDTO.setStoreId(mStoreId);
        inviteDTO.setPulseOrderGuid(mPulseOrderGuid);
        inviteDTO.setPhoneTrackNumber(mPhoneTrackNumber);
        startActivityForResult(DinnerBellActivity.getIntentToCreateGroupFromTracker(getContext(), inviteDTO,
            mTrackerInfo), 65);
    }

    private void handleRingBellClick(View view) {
        // The analytics group is "New Customer" only after the create flow returned result code 1.
        Analytics.trackEvent(new Analytics.Builder("Order Confirmation", "Ring Dinner Bell", "Tap")
            .group(mIsOwnerFirstTime ? "New Customer" : "Returning Customer")
            .build());
        onOwnerRingBell();
    }

    /**
     * Hides every content view and shows loading until loadInitialStatusResponse answers.
     */
    private void loadInitialStatus() {
        mLoadingView.setVisibility(View.VISIBLE);
        mActiveGroupOrderView.setVisibility(View.GONE);
        mRingBellView.setVisibility(View.GONE);
        mCreateGroupView.setVisibility(View.GONE);
        if (mActiveStateHandler != null) {
            // Stop active runnable in case it is running (ie retry)
            mActiveStateHandler.removeCallbacks(mActiveStateRunnable);
            // Setting the Handler to null also makes an in-flight poll response return without
            // rescheduling.
            mActiveStateHandler = null;
        }
        String advertisingID = DinnerBellHelper.getInstance().getAdvertisingId();
        mDinnerBellViewModel.loadInitialStatus(getSession(), mOrderKey, advertisingID);
    }

    /**
     * Marks the load done before dispatch. The check at the end runs after the callback has chosen
     * a view.
     */
    private void loadInitialStatusResponse(Response<CustomerTrackCallback> response) {
        mIsInitialLoadCompleted = true;
        mLoadingView.setVisibility(View.GONE);
        response.setCallback(new CustomerTrackCallback() {

            @Override
            public void onFailure() {
                mRetryView.setVisibility(View.VISIBLE);
                mRetryButton.setTag(TAG_RETRY_INITIAL_LOAD);
            }

            @Override
            public void onDinnerBellCustomerNoActiveOrder(DinnerBellCustomerGroup group) {
                mCustomerGroupToRing = group;
                setUpDinnerBellRingViews(group.getGroupName());
            }

            @Override
            public void onFailureCheckingActiveOrder(DinnerBellCustomerGroup customerGroup) {
                mRetryView.setVisibility(View.VISIBLE);
                mRetryButton.setTag(TAG_RETRY_INITIAL_LOAD);
            }

            @Override
            public void onDinnerBellCustomerWithActiveOrder(DinnerBellGroupOrder customerGroupOrder) {
                // Saves the group order id in preferences before choosing a view.
                PreferenceProvider.getPreferencesHelper()
                    .setDinnerBellGroupOrderId(customerGroupOrder.getId());
                // This OrderStatus is the dinner bell model's, not the tracker's. NEW shows the
                // ring view with the group name, and any other status shows the active view.
                if (customerGroupOrder.getStatus() == com.bralenor.dinnerbell.model.OrderStatus.NEW) {
                    setUpDinnerBellRingViews(customerGroupOrder.getCustomerGroupName());
                } else {
                    setUpDinnerBellActiveStatus(customerGroupOrder);
                }
            }

            @Override
            public void onNoDinnerBellCustomer() {
                // Shows the create view only if the tracked phone number matches the customer.
                if (!isValidOrderPhoneNumberToCreateGroup()) return;
                setUpCreateDinnerBellGroupView();
            }
        })
            .execute();
        handleOrderTackerActiveCheck();
    }

    /**
     * Unlike loadInitialStatus, this leaves the other views and any polling as they are.
     */
    private void loadStatusWithGroupOrderId(String groupOrderId) {
        mLoadingView.setVisibility(View.VISIBLE);
        String advertisingID = DinnerBellHelper.getInstance().getAdvertisingId();
        mDinnerBellViewModel.loadStatusWithGroupOrderId(getSession(), groupOrderId, advertisingID);
    }

    /**
     * The pair carries the requested id with the response so that a failure can store it as the
     * retry tag.
     */
    private void loadStatusWithGroupOrderIdResponse(Pair<String, Response<CustomerGroupOrdersCallback>> result) {
        Response<CustomerGroupOrdersCallback> response = result.getSecond();
        String groupOrderId = result.getFirst();
        mIsInitialLoadCompleted = true;
        mLoadingView.setVisibility(View.GONE);
        // Status 0 is success and reads the group order from the manager, not from the response.
        // -404 shows the group-not-found alert. Any other status shows retry.
        if (response.getStatus() == 0) {
            DinnerBellGroupOrder groupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();
            PreferenceProvider.getPreferencesHelper()
                .setDinnerBellGroupOrderId(groupOrder.getId());
            setUpDinnerBellActiveStatus(groupOrder);
        } else if (response.getStatus() == -404) {
            showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND);
        } else {
            mRetryView.setVisibility(View.VISIBLE);
            mRetryButton.setTag(groupOrderId);
        }
        handleOrderTackerActiveCheck();
    }

    //---------------------------------------
    //  RING BELL
    //---------------------------------------

    private void ringDinnerBell() {
        // Only the session is passed; the view model decides which group order to ring.
        showLoading();
        mDinnerBellViewModel.ringDinnerBell(getSession());
    }

    private void ringDinnerBellResponse(Response<CustomerGroupOrdersCallback> response) {
        hideLoading();
        response.setCallback(new CustomerGroupOrdersCallback() {

            @Override
            public void onServiceDown() {
                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN);
            }

            @Override
            public void onForbidden() {
                showAlert(AlertType.DINNER_BELL_FORBIDDEN);
            }

            @Override
            public void onFailure() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onGroupNotFound() {
                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND);
            }

            @Override
            public void onBadRequest() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onSuccess(DinnerBellGroupOrder customerGroupOrder) {
                setUpDinnerBellActiveStatus(customerGroupOrder);
            }
        })
            .execute();
    }

    //---------------------------------------
    //  Continuous Status
    //---------------------------------------

    private void runActiveStateTick() {
        // Skips the poll if loadInitialStatus cleared the Handler after this tick was posted.
        if (mActiveStateHandler == null) return;
        runContinuousActiveStatus();
    }

    private void runContinuousActiveStatus() {
        // Reads the group order from the manager on every poll, so its id follows the latest
        // stored order.
        DinnerBellGroupOrder groupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();
        String groupOrderId = groupOrder.getId();
        String advertisingID = DinnerBellHelper.getInstance().getAdvertisingId();
        mDinnerBellViewModel.runContinuousActiveStatus(getSession(), groupOrderId, advertisingID);
    }

    /**
     * The next tick is scheduled before the status is checked, so failed polls keep polling too.
     * Only status 0 rebinds the view, using the manager's group order.
     */
    private void runContinuousActiveStatusResponse(Response<CustomerGroupOrdersCallback> response) {
        if (mActiveStateHandler == null) return;
        mActiveStateHandler.removeCallbacks(mActiveStateRunnable);
        mActiveStateHandler.postDelayed(mActiveStateRunnable, ACTIVE_STATE_RUNNABLE_TIME);
        if (response.getStatus() != 0) return;
        DinnerBellGroupOrder groupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();
        mActiveGroupOrderView.bindActiveStatusUpdate(groupOrder);
    }

    //---------------------------------------
    //  LIFE CYCLE
    //---------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracker_dinner_bell, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For 65 from the create flow: RESULT_OK reloads, 1 marks a first-time owner and shows the
        // active status, and 6 reports the order as taken. Each branch sets mIsCustomerAuthorized
        // to null, after which onStart no longer compares the session.
        if (requestCode == 65) {
            if (resultCode == Activity.RESULT_OK) {
                mIsCustomerAuthorized = null;
                loadInitialStatus();
            } else if (resultCode == 1) {
                mIsCustomerAuthorized = null;
                mIsOwnerFirstTime = true;
                // Posted so the view update runs after onActivityResult returns, using the group
                // order the manager holds then.
                new Handler().post(() -> setUpDinnerBellActiveStatus(DinnerBellManager.getInstance().getDinnerBellGroupOrder()));
            } else if (resultCode == 6) {
                mIsCustomerAuthorized = null;
                mDinnerBellViewModel.onTrackerDinnerBellStealingOrder();
            }
        } else if (requestCode == 66) {
            // If requestCode == 66, we navigate from Manage page, so we need to reload to renew changes made there (if there were)
            if (resultCode == Activity.RESULT_OK) {
                mIsCustomerAuthorized = null;
                loadInitialStatus();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // If authorization changed since it was recorded, as after login or logout, this reloads.
        // loadInitialStatus also clears the Handler, so polling does not resume here.
        if (mIsCustomerAuthorized != null) {
            if (mIsCustomerAuthorized != (CustomerAgent.getCustomer(getSession()) instanceof AuthorizedCustomer)) {
                mIsCustomerAuthorized = null;
                loadInitialStatus();
                return;
            }
        }
        if (mActiveStateHandler != null) {
            // Otherwise polling resumes at once instead of waiting out the delay.
            mActiveStateHandler.post(mActiveStateRunnable);
        }
    }

    @Override
    public void onStop() {
        // The Handler is kept so onStart can resume polling; only the pending tick is cancelled.
        if (mActiveStateHandler != null) {
            mActiveStateHandler.removeCallbacks(mActiveStateRunnable);
        }
        super.onStop();
    }

    /* -------------------------------------
    *           ALERT DIALOG
    * ------------------------------------- */

    private void showAlert(AlertType alertType) {
        // Alert with no extra argument, unlike the member-not-found alert that adds a member id.
        generateSimpleAlertDialog(alertType, null)
            .show(getParentFragmentManager());
    }

    @Override
    public void onMemberCheckIn(MemberAttendance attendance) {
        handleMemberCheckIn(attendance);
    }
}
