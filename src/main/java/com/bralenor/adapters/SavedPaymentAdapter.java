/*
 * Shows saved cards followed by one footer row in a RecyclerView and reports taps to a single
 * listener. The adapter keeps its own copy of the card list, so the item count is the list size
 * plus one and the position equal to the size is the footer. The save-from-profile flag, fixed at
 * construction, picks the footer layout and whether its add button is wired. Taps reach the
 * listener only after setListener has supplied one; the static entry points let outer click
 * listeners route into the same private handlers.
 */
package com.bralenor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.views.SavedPaymentView;
import com.bralenor.views.custom.FontUtil;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

public class SavedPaymentAdapter extends RecyclerView.Adapter<SavedPaymentAdapter.SavedPaymentViewHolder> {

    public interface AdapterListener {
        void onSavedPaymentSelected(int index);
        void onAddNewCardTapped();
    }

    private static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    private Context mContext;
    private List<CreditCardPayment> mPaymentList;
    private AdapterListener mListener;
    private boolean mSaveFromProfileEnabled;

    public SavedPaymentAdapter(Context context, List<CreditCardPayment> paymentList, boolean saveFromProfile) {
        mContext = context;
        // Copying keeps later changes to the caller's list out of the rows, and lets
        // notifyDataChanged clear this list without touching the caller's.
        mPaymentList = new ArrayList<>(paymentList);
        mSaveFromProfileEnabled = saveFromProfile;
    }

    @NonNull @Override
    public SavedPaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // Profile flow gets the add-new-card footer with a button; otherwise an info footer is
            // shown instead.
            int layoutId = mSaveFromProfileEnabled ? R.layout.view_add_new_card : R.layout.view_add_card_info;
            View footerView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent,false);
            FontUtil.applyDominosFont(footerView);
            return new SavedPaymentViewHolder(footerView);
        } else {
            return new SavedPaymentViewHolder(new SavedPaymentView(mContext));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SavedPaymentViewHolder holder, final int position) {
        View view = holder.view;
        // Both row kinds share one holder class, so the bound view's class tells a card row from
        // the footer.
        if (view instanceof SavedPaymentView) {
            SavedPaymentView savedPaymentView = (SavedPaymentView) view;
            savedPaymentView.bindViews(mPaymentList.get(position));
            // The holder, not the bound position, goes to the handler so the position is read at
            // click time and stays correct after rows shift.
            savedPaymentView.setOnClickListener(view1 -> onSavedPaymentClicked(holder, view1));
        } else {
            // Only the profile footer layout has its add button wired; the info footer gets no
            // click handler here.
            if (mSaveFromProfileEnabled) {
                view.findViewById(R.id.add_new_card_btn_add).setOnClickListener(view1 -> onAddNewCardClicked(view1));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 cards, positions 0 and 1 are cards and position 2 is the footer.
        if (position == mPaymentList.size()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public void notifyDataChanged(List<CreditCardPayment> paymentList) {
        mPaymentList.clear();
        // A null list empties the cards, leaving only the footer row.
        if (paymentList != null) {
            mPaymentList.addAll(paymentList);
        }

        notifyDataSetChanged();
    }

    public void setListener(AdapterListener listener) {
        mListener = listener;
    }

    // Entry points used by the shared click listener classes.
    public static void handleSavedPaymentClick(SavedPaymentAdapter adapter, SavedPaymentViewHolder holder, View view) {
        adapter.onSavedPaymentClicked(holder, view);
    }

    public static void handleAddNewCardClick(SavedPaymentAdapter adapter, View view) {
        adapter.onAddNewCardClicked(view);
    }

    private void onSavedPaymentClicked(SavedPaymentViewHolder holder, View view) {
        if (mListener != null) {
            // RecyclerView reports NO_POSITION (-1) here while the row is pending removal or
            // relayout.
            mListener.onSavedPaymentSelected(holder.getAdapterPosition());
        }
    }

    private void onAddNewCardClicked(View view) {
        if (mListener != null) {
            mListener.onAddNewCardTapped();
        }
    }

    // One extra row for the footer.
    @Override
    public int getItemCount() {
        return mPaymentList.size() + 1;
    }

    static class SavedPaymentViewHolder extends RecyclerView.ViewHolder {
        final View view;

        SavedPaymentViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}
