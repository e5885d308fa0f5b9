/*
 * Binds group members to rows showing a name, a "You" label and a delete icon. Each row is
 * compared with the signed-in customer id and the device advertising id given at construction. The
 * owner flag and both ids decide, per row, whether the label and the icon appear. A tap on the
 * icon passes that row's member to the Listener.
 */
package com.bralenor.dinnerbell.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.vallerel.R;

import java.util.List;

public class DinnerBellGroupAdapter
    extends RecyclerView.Adapter<DinnerBellGroupAdapter.ViewHolder> {

  private final Context mContext;
  /**
   * The constructor stores the caller's list reference itself, and updateList clears and refills
   * that same list.
   */
  private final List<DinnerBellCustomer.Member> mMemberList;
  private final Listener mListener;

  private final String mAdvertisingId;
  private final String mCustomerId;
  private boolean mIsOwner;

  public interface Listener {

    void onDeleteMember(DinnerBellCustomer.Member member);
  }

  public DinnerBellGroupAdapter(Context context, List<DinnerBellCustomer.Member> memberList,
      String advertisingId, String customerId, boolean isOwner, Listener listener) {
    mContext = context;
    mMemberList = memberList;
    mAdvertisingId = advertisingId;
    mCustomerId = customerId;
    mIsOwner = isOwner;
    mListener = listener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext)
        .inflate(R.layout.view_dinner_bell_group, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    DinnerBellCustomer.Member member = mMemberList.get(position);

    holder.mNameTv.setText(member.getName());

    // A blank id on the adapter side never matches, so a missing id cannot match a member whose id
    // is also missing.
    boolean isCustomerIdSame = StringUtil.isNotBlank(mCustomerId)
        && StringUtil.equals(mCustomerId, member.getCustomerId());
    boolean isAdvertisingIdSame = StringUtil.isNotBlank(mAdvertisingId)
        && StringUtil.equals(member.getAdvertisementId(), mAdvertisingId);

    // Works out to either id matching: the customer id for signed-in members, the advertising id
    // otherwise.
    boolean shouldDisplayTextYou = isCustomerIdSame || (!isCustomerIdSame && isAdvertisingIdSame);
    holder.mYouTv.setVisibility(shouldDisplayTextYou ? View.VISIBLE : View.GONE);

    // Owners can remove anyone except their own customer-id row, and any viewer can remove the row
    // matching their advertising id. Example: a non-owner sees the icon only on their own
    // advertising-id row.
    boolean isDeleteImgViewVisible =
        (!isCustomerIdSame && mIsOwner) || isAdvertisingIdSame;
    if (isDeleteImgViewVisible) {
      holder.mImageView.setVisibility(View.VISIBLE);
      // The member goes on the view as a tag, so the click reports the member bound here even
      // after the view is recycled.
      holder.mImageView.setTag(member);
      holder.mImageView.setColorFilter(
          ContextCompat.getColor(mContext, R.color.dinner_bell_blue),
          PorterDuff.Mode.SRC_IN);
      holder.mImageView.setOnClickListener(v -> {
        if (mListener != null) {
          mListener.onDeleteMember((DinnerBellCustomer.Member) v.getTag());
        }
      });
    } else {
      // INVISIBLE instead of GONE keeps the icon's space, so names stay aligned whether or not a
      // row has the icon.
      holder.mImageView.setVisibility(View.INVISIBLE);
    }
    // Hides the divider under the last row only.
    int lastIndex = mMemberList.size() - 1;
    if (position == lastIndex) {
      holder.mDivider.setVisibility(View.GONE);
    } else {
      holder.mDivider.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    return mMemberList.size();
  }

  public void updateList(List<DinnerBellCustomer.Member> memberList) {
    mMemberList.clear();
    mMemberList.addAll(memberList);
    notifyDataSetChanged();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    final ImageView mImageView;
    final TextView mNameTv;
    final TextView mYouTv;
    final View mDivider;

    ViewHolder(View itemView) {
      super(itemView);

      mImageView = itemView.findViewById(R.id.dinner_bell_group_iv_delete);
      mNameTv = itemView.findViewById(R.id.dinner_bell_group_tv_name);
      mYouTv = itemView.findViewById(R.id.dinner_bell_group_tv_name_you);
      mDivider = itemView.findViewById(R.id.dinner_bell_group_view_divider);
    }
  }
}
