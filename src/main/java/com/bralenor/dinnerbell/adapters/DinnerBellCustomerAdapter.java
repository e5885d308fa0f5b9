/*
 * Binds a list of customer groups to rows that each show the group name, a label that appears only
 * for groups the user owns, an underlined manage link and a divider. updateList replaces the
 * adapter's own list and redraws every row. A tap on the manage link passes the bound group to the
 * Listener.
 */
package com.bralenor.dinnerbell.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

public class DinnerBellCustomerAdapter
        extends RecyclerView.Adapter<DinnerBellCustomerAdapter.ViewHolder> {

    private final Context mContext;
    private Listener mListener;
    /**
     * Owned by the adapter; updateList copies entries into it, so later changes to the caller's
     * list do not reach it.
     */
    private List<DinnerBellCustomerGroup> mGroupList;

    public DinnerBellCustomerAdapter(Context context, Listener listener) {
        mContext = context;
        mGroupList = new ArrayList<>();
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.view_dinner_bell_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DinnerBellCustomerGroup group = mGroupList.get(position);

        holder.mNameTv.setText(group.getGroupName());
        holder.mYourGroupTv.setVisibility(group.isOwner() ? View.VISIBLE : View.GONE);
        // The group is stored on the view so the click handler reads the group bound now, not a
        // captured position that can go stale after recycling.
        holder.mManageTv.setTag(group);
        // OR-ing in the underline flag keeps the other paint flags, and doing it again on a
        // rebound view changes nothing.
        holder.mManageTv.setPaintFlags(
                holder.mManageTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.mManageTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onManageSelected((DinnerBellCustomerGroup) v.getTag());
            }
        });
        // Hides the divider under the last row only; with three groups, positions 0 and 1 show it
        // and position 2 does not.
        int lastIndex = mGroupList.size() - 1;
        if (position == lastIndex) {
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mGroupList.size();
    }

    /**
     * Clears before adding, so an empty list empties the screen. Every row is rebound, which also
     * moves the divider to the new last row.
     */
    public void updateList(List<DinnerBellCustomerGroup> groupList) {
        mGroupList.clear();
        mGroupList.addAll(groupList);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mNameTv;
        final TextView mYourGroupTv;
        final TextView mManageTv;
        final View mDivider;

        ViewHolder(View itemView) {
            super(itemView);

            mNameTv = itemView.findViewById(R.id.dinner_bell_customer_tv_name);
            mYourGroupTv = itemView.findViewById(R.id.dinner_bell_customer_tv_your_group);
            mManageTv = itemView.findViewById(R.id.dinner_bell_customer_tv_manage);
            mDivider = itemView.findViewById(R.id.dinner_bell_customer_view_divider);
        }
    }

    public interface Listener {

        void onManageSelected(DinnerBellCustomerGroup group);
    }
}
