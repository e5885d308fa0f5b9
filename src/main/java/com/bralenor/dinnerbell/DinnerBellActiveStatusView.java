/*
 * Shows the live state of a group dinner order: the group name, when it was placed, when delivery
 * is expected, a status message and a list of member attendance. Its controls send their clicks to
 * a Listener. getLayoutId names the layout, and onAfterViews looks up the views, wires the clicks
 * and attaches the member adapter. bindViewInitialSetUp then stores the listener and the owner
 * flag and calls bindActiveStatusUpdate, which reads that flag, so later status updates follow
 * from that first setup. bindPlaceOrderTime can later reveal a placed-time row that setup hid.
 */
package com.bralenor.dinnerbell;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.dinnerbell.adapters.DinnerBellMemberAdapter;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.bralenor.dinnerbell.model.OrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.vallerel.R;

import java.util.List;

public class DinnerBellActiveStatusView extends BaseLinearLayout {
    /**
     * Stays null until bindViewInitialSetUp runs, and every click handler checks it, so clicks
     * before setup are ignored.
     */
    private Listener mListener;

    private Button mMemberCheckInButton;

    private DinnerBellMemberAdapter mAdapter;

    private TextView mManageTv;

    private TextView mPlaceOrderTime;

    private TextView mStatusMessageTv;

    /**
     * False until bindViewInitialSetUp sets it. It picks the owner or member branch when binding
     * and the wording of the status message.
     */
    private boolean mIsGroupOwner;

    public interface Listener {
        void onManageSelected(String customerGroupId);
        void onOwnerRingBell();
        void onMemberCheckIn();
    }

    public DinnerBellActiveStatusView(Context context) {
        super(context);
    }

    public DinnerBellActiveStatusView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DinnerBellActiveStatusView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dinner_bell_active_state;
    }

    @Override
    protected void onAfterViews() {
        mManageTv = (TextView) getViewById(R.id.dinner_bell_active_tv_group_manager);
        mManageTv.setPaintFlags(mManageTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The group id this link reports is stored as the view's tag during bindViewInitialSetUp.
        mManageTv.setOnClickListener(this::handleManageClick);

        mPlaceOrderTime = (TextView) getViewById(R.id.dinner_bell_active_tv_order_placed_time);

        View ringBell = getViewById(R.id.dinner_bell_active_ib_ring_bell);
        ringBell.setOnClickListener(this::handleRingBellClick);

        mMemberCheckInButton = (Button) getViewById(R.id.dinner_bell_active_button_check_in);
        mMemberCheckInButton.setOnClickListener(this::handleMemberCheckInClick);

        mStatusMessageTv = (TextView) getViewById(R.id.dinner_bell_active_tv_status_msg_detail);

        // Setup RecyclerView
        RecyclerView rv = (RecyclerView) getViewById(R.id.dinner_bell_active_rv_status);
        rv.setHasFixedSize(true);
        Context context = this.getContext();
        LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(lm);

        mAdapter = new DinnerBellMemberAdapter(this.getContext());
        rv.setAdapter(mAdapter);
    }

    /**
     * The listener and the tag are both set in bindViewInitialSetUp, so whenever a listener
     * exists, the id passed is the one from the most recent bind.
     */
    private void handleManageClick(View view) {
        if (this.mListener != null) {
            String customerGroupId = (String) view.getTag();
            this.mListener.onManageSelected(customerGroupId);
        }
    }

    private void handleRingBellClick(View view) {
        if (this.mListener != null) {
            this.mListener.onOwnerRingBell();
        }
    }

    private void handleMemberCheckInClick(View view) {
        if (this.mListener != null) {
            this.mListener.onMemberCheckIn();
        }
    }

    /**
     * Records a page view tagged Owner or Member, then fills the static fields. Each time row is
     * hidden when its string is blank. Finally it applies the first status update.
     */
    public void bindViewInitialSetUp(DinnerBellGroupOrder group, boolean isGroupOwner, String orderPlacedTime, String orderDeliveryExpectedTime, Listener listener) {

        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Tracker Check In Tile", "/tracker/dinner_bell/check_in")
                .group(isGroupOwner ? "Owner" : "Member")
                .build());

        this.mListener = listener;
        this.mIsGroupOwner = isGroupOwner;

        // The manage link carries the group id as its tag
        this.mManageTv.setTag(group.getCustomerGroupId());

        // Group Name
        TextView groupNameTv = (TextView) getViewById(R.id.dinner_bell_active_tv_group_name);
        groupNameTv.setText(group.getCustomerGroupName());
        // A blank placed time hides the whole row, not just the text. bindPlaceOrderTime can show
        // it again later.
        if (StringUtil.isNotBlank(orderPlacedTime)) {
            //Update When Order Was  Placed with Time Stamp
            this.mPlaceOrderTime.setText(orderPlacedTime);
        }else {
            //When unable to grab order placed time, don't display it
            getViewById(R.id.dinner_bell_active_ll_order_placed_time).setVisibility(View.GONE);
        }

        if (StringUtil.isNotBlank(orderDeliveryExpectedTime)) {
            //Update with Delivery Expected Time Stamp
            TextView deliveryExpTimeTv = (TextView) getViewById(R.id.dinner_bell_active_tv_delivery_exp_time);
            deliveryExpTimeTv.setText(orderDeliveryExpectedTime);
        }else {
            //When unable to grab order delivery expected time, don't display it
            getViewById(R.id.dinner_bell_active_ll_delivery_exp_time).setVisibility(View.GONE);
        }

        // Owners never get the check-in button. A NEW order shows the pre-ring view and hides the
        // active indicator; any later status shows the reverse.
        if (this.mIsGroupOwner) {
            this.mMemberCheckInButton.setVisibility(View.GONE);

            if (group.getStatus() == OrderStatus.NEW) {
                getViewById(R.id.dinner_bell_active_iv_active).setVisibility(View.GONE);
                getViewById(R.id.dinner_bell_active_view_pre_ring).setVisibility(View.VISIBLE);
            } else {
                getViewById(R.id.dinner_bell_active_iv_active).setVisibility(View.VISIBLE);
                getViewById(R.id.dinner_bell_active_view_pre_ring).setVisibility(View.GONE);
            }

        } else {
            // A member sees the check-in button only when their advertising id matches an
            // attendance entry.
            DinnerBellGroupOrder.OrderAttendance member = this.getMember(group);
            if (member != null) {
                mMemberCheckInButton.setVisibility(View.VISIBLE);
            } else {
                mMemberCheckInButton.setVisibility(View.GONE);
            }
        }

        // Status Message
        this.bindActiveStatusUpdate(group);
    }

    /**
     * Scans the attendance list linearly and returns the first entry whose advertisement id equals
     * the requesting member's id. It returns null when that id is blank or has no match. The list
     * itself must not be null.
     */
    private DinnerBellGroupOrder.OrderAttendance getMember(DinnerBellGroupOrder group) {
        String adId = group.getRequestingMemberAdvId();
        if (StringUtil.isBlank(adId)) {
            return null;
        }

        List<DinnerBellGroupOrder.OrderAttendance> attendances = group.getOrderAttendance();
        for (DinnerBellGroupOrder.OrderAttendance attendance : attendances) {
            if (adId.equals(attendance.getAdvertisementId())) {
                return attendance;
            }
        }
        return null;
    }

    /**
     * For a NEW order, an owner gets the first-time text and a member gets the member-new text.
     * RANG_BELL gives the bell-rang text to both roles. Every other status falls through to the
     * stage 5 text.
     */
    private int getStatusMsgDetail(DinnerBellGroupOrder group, boolean isForOwner) {
        if (group.getStatus() == OrderStatus.NEW) {
            if (isForOwner) {
                return R.string.dinner_bell_owner_first_time;
            } else {
                return R.string.dinner_bell_member_new;
            }
        }

        if (group.getStatus() == OrderStatus.RANG_BELL) {
            return R.string.dinner_bell_member_owner_bell_rang;
        }

        return R.string.dinner_bell_member_owner_stage_5;
    }

    /**
     * Can be called repeatedly as the order changes. The message and list are refreshed every
     * time, but the button label changes only for a matched non-owner member.
     */
    public void bindActiveStatusUpdate(DinnerBellGroupOrder group) {
        List<DinnerBellGroupOrder.OrderAttendance> attendances = group.getOrderAttendance();
        mStatusMessageTv.setText(this.getStatusMsgDetail(group, this.mIsGroupOwner));
        // The adapter is also given the owner flag and the requesting id, so it can tailor the
        // rows to the viewer.
        mAdapter.updateList(attendances, this.mIsGroupOwner, group.getRequestingMemberAdvId());

        if (this.mIsGroupOwner) {
            return;
        }

        DinnerBellGroupOrder.OrderAttendance member = this.getMember(group);
        if (member == null) {
            return;
        }

        // Once the member has answered (status not PENDING), the button reads "update status".
        // This view never sets the label back.
        if (member.getAttendanceStatus() != MemberAttendance.PENDING) {
            mMemberCheckInButton.setText(R.string.update_status);
        }
    }

    /**
     * Only a non-blank time updates the text and makes the row visible. A blank value leaves both
     * the text and the visibility as they were.
     */
    public void bindPlaceOrderTime(String placeOrderTime){
        if (StringUtil.isNotBlank(placeOrderTime)) {
            //Update When Order Was  Placed with Time Stamp
            this.mPlaceOrderTime.setText(placeOrderTime);
            getViewById(R.id.dinner_bell_active_ll_order_placed_time).setVisibility(View.VISIBLE);
        }
    }
}
