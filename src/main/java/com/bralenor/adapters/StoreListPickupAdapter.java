/*
 * Backs a pickup store list, building each row as a StoreItemPickupView and recycling it through a
 * holder kept in the view's tag. Each getView binds the store together with a new callback that
 * reports the row's position to the listener given through setClickListener. The future-ordering
 * flag, fixed at construction, picks the status binding or the plain binding.
 */
package com.bralenor.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.fragments.map.GoogleMapFragmentPickUpAlsea;
import com.bralenor.views.StoreItemPickupView;
import com.vallerel.R;

import java.util.List;

public class StoreListPickupAdapter extends ArrayAdapter<LocatorStore> {
    private boolean mFutureOrderingEnabled;
    private final Context mContext;
    private OnStoreInfoClickListener mClickListener;


    public StoreListPickupAdapter(Context context, List<LocatorStore> stores, boolean futureOrderingEnabled) {
        super(context, R.layout.view_store_row, stores);
        mFutureOrderingEnabled = futureOrderingEnabled;
        mContext = context;
    }

    public static class StoreViewHolder {
        private final View view;
        public StoreViewHolder(View view) {
            this.view = view;
        }
    }

    public interface OnStoreInfoClickListener {
        void onStoreInfoClick(int index);
    }

    /**
     * Takes the pickup map fragment itself; assigning it to the listener field compiles only
     * because that fragment implements this class's OnStoreInfoClickListener.
     */
    public void setClickListener(GoogleMapFragmentPickUpAlsea clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LocatorStore store = getItem(position);
        StoreViewHolder viewHolder;
        // A new row view is built only when the list has none to recycle; the tag lets a recycled
        // view hand back its holder.
        if (convertView == null) {
            convertView = new StoreItemPickupView(mContext);
            viewHolder = new StoreViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StoreViewHolder) convertView.getTag();
        }

        StoreItemPickupView storeItemView = (StoreItemPickupView) viewHolder.view;
        // A fresh callback per bind captures this call's position, so a recycled view reports its
        // current row; taps before a listener is set do nothing.
        StoreItemPickupView.StoreListInfoCallback callback = new StoreItemPickupView.StoreListInfoCallback() {
            @Override
            public void onInfoClicked() {
                if (mClickListener != null) {
                    mClickListener.onStoreInfoClick(position);
                }
            }
        };

        // True binds with store status; false uses the plain row binding.
        if (mFutureOrderingEnabled) {
            storeItemView.bindStoreStatusView(store, position, callback);
        } else {
            storeItemView.bindView(store, position, callback);
        }

        return storeItemView;
    }
}
