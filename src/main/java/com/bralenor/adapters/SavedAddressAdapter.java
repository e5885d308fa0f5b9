/*
 * The adapter keeps its own list of the given addresses and binds one row to each, and
 * notifyDataChanged swaps in a new list and redraws every row. A tap on a row goes through the
 * static onSavedAddressClicked to the listener, if one is set, with the row's position at the time
 * of the tap.
 */
package com.bralenor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's saved delivery addresses, one row each: its name and street. A tap on a row
 * hands its index to the listener.
 */
public class SavedAddressAdapter extends RecyclerView.Adapter<SavedAddressAdapter.SavedAddressViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * This holds the adapter's own list, so later changes to the caller's list only show after
     * notifyDataChanged.
     */
    private final List<CustomerAddress> mAddresses = new ArrayList<>();
    private AdapterListener mListener;

    public SavedAddressAdapter(Context context, List<CustomerAddress> addresses) {
        mInflater = LayoutInflater.from(context);
        // A null list gives an adapter with no rows.
        if (addresses != null) {
            mAddresses.addAll(addresses);
        }
    }

    public static void onSavedAddressClicked(SavedAddressAdapter adapter, SavedAddressViewHolder holder, View view) {
        // The position is read at tap time, because rows move after data changes. It is
        // NO_POSITION while a change waits for layout, and then the tap is dropped.
        int position = holder.getAdapterPosition();
        if (adapter.mListener != null && position != RecyclerView.NO_POSITION) {
            adapter.mListener.onSavedAddressSelected(position);
        }
    }

    public void setListener(AdapterListener listener) {
        mListener = listener;
    }

    /**
     * A null list clears all rows.
     */
    public void notifyDataChanged(List<CustomerAddress> addresses) {
        mAddresses.clear();
        if (addresses != null) {
            mAddresses.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SavedAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SavedAddressViewHolder(mInflater.inflate(R.layout.view_saved_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SavedAddressViewHolder holder, int position) {
        CustomerAddress address = mAddresses.get(position);
        holder.name.setText(address.getName());
        // The street and city are joined with a comma, for example "12 Elm St" and "Dover" become
        // "12 Elm St, Dover". A null part shows as "null".
        holder.street.setText(address.getStreet() + ", " + address.getCity());
        // Holders are recycled, so the listener is set again on each bind. It captures the holder,
        // not the position.
        holder.itemView.setOnClickListener(view -> onSavedAddressClicked(this, holder, view));
    }

    @Override
    public int getItemCount() {
        return mAddresses.size();
    }

    public static class SavedAddressViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView street;

        SavedAddressViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.saved_address_name);
            street = itemView.findViewById(R.id.saved_address_street);
        }
    }

    public interface AdapterListener {
        void onSavedAddressSelected(int index);

        void onUseOtherAddressSelected();
    }
}
