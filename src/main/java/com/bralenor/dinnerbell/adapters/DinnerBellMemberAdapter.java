/*
 * Binds a group order's attendance entries to rows showing the member name, a "You" label, and a
 * status text and icon. updateList sets the viewer's owner flag and advertising id together with
 * the rows, so they must be passed in each time before the rows are bound correctly. The two
 * private helpers map each status to a string and a drawable, and treat a null or unlisted status
 * as pending.
 */
package com.bralenor.dinnerbell.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.dinnerbell.model.DinnerBellGroupOrder.OrderAttendance;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

public class DinnerBellMemberAdapter
    extends RecyclerView.Adapter<DinnerBellMemberAdapter.ViewHolder> {

  private final Context mContext;
  /**
   * Owned by the adapter; updateList copies entries into it.
   */
  private List<OrderAttendance> mAttendanceList;
  private boolean mIsGroupOwner;
  private String mAdvertisingId;

  public DinnerBellMemberAdapter(Context context) {
    mContext = context;
    mAttendanceList = new ArrayList<>();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(mContext).inflate(R.layout.view_dinner_bell_member, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    OrderAttendance orderAttendance = mAttendanceList.get(position);

    holder.mNameTv.setText(orderAttendance.getGroupMemberName());

    // "You" marks the owner's row when the viewer owns the group, or any row whose advertisement
    // id equals the non-blank device advertising id.
    if ((mIsGroupOwner && orderAttendance.isOwner()) || (StringUtil.isNotBlank(mAdvertisingId)
        && mAdvertisingId.equals(orderAttendance.getAdvertisementId()))) {
      holder.mYouTv.setVisibility(View.VISIBLE);
    } else {
      holder.mYouTv.setVisibility(View.GONE);
    }
    // getStatusToDisplay returns a string resource id, so this is the resource overload of
    // setText.
    holder.mStatusTv.setText(getStatusToDisplay(orderAttendance.getAttendanceStatus()));
    holder.mImageView.setImageResource(getStatusImageToDisplay(orderAttendance.getAttendanceStatus()));
    // Hides the divider under the last row only.
    int lastIndex = mAttendanceList.size() - 1;
    if (position == lastIndex) {
      holder.mDivider.setVisibility(View.GONE);
    } else {
      holder.mDivider.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    return mAttendanceList.size();
  }

  /**
   * The flag and id are set before notifyDataSetChanged, so the rebound rows use the new values.
   */
  public void updateList(List<OrderAttendance> memberList, boolean isGroupOwner,
      String advertisingId) {
    mIsGroupOwner = isGroupOwner;
    mAdvertisingId = advertisingId;
    mAttendanceList.clear();
    mAttendanceList.addAll(memberList);
    notifyDataSetChanged();
  }

  /**
   * ATTENDING and JOINED share the on-my-way icon; null and every unlisted status fall back to the
   * waiting icon.
   */
  private int getStatusImageToDisplay(MemberAttendance status) {
    if (status == null) {
      return R.drawable.ic_dinner_bell_status_waiting;
    }
    // The null check above is needed because a switch on a null enum throws.
    switch (status) {
      case ATTENDING:
      case JOINED:
        return R.drawable.ic_dinner_bell_status_on_my_way;
      case LATE:
        return R.drawable.ic_dinner_bell_status_running_late;
      case DECLINE:
        return R.drawable.ic_dinner_bell_status_not_coming;
      default:
        return R.drawable.ic_dinner_bell_status_waiting;
    }
  }

  /**
   * Unlike the icon mapping, ATTENDING and JOINED get separate texts; null and unlisted statuses
   * show pending.
   */
  private int getStatusToDisplay(MemberAttendance status) {
    if (status == null) {
      return R.string.pending;
    }
    switch (status) {
      case ATTENDING:
        return R.string.attending;
      case LATE:
        return R.string.late;
      case DECLINE:
        return R.string.decline;
      case JOINED:
        return R.string.joined;
      default:
        return R.string.pending;
    }
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    final ImageView mImageView;
    final TextView mNameTv;
    final TextView mYouTv;
    final TextView mStatusTv;
    final View mDivider;

    ViewHolder(View itemView) {
      super(itemView);

      mImageView = itemView.findViewById(R.id.dinner_bell_member_iv_status);
      mNameTv = itemView.findViewById(R.id.dinner_bell_member_tv_name);
      mYouTv = itemView.findViewById(R.id.dinner_bell_member_tv_name_you);
      mStatusTv = itemView.findViewById(R.id.dinner_bell_member_tv_status);
      mDivider = itemView.findViewById(R.id.dinner_bell_member_view_divider);
    }
  }
}
