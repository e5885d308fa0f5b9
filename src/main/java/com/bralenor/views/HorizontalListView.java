/*
 * Fills one LinearLayout, the scroll view's only child, with one view per adapter item. setAdapter
 * moves the data-set observer to the new adapter and fills the row at once, and each onChanged
 * refills it from scratch. Each click listener holds its row's index, so positions stay right
 * until the next refill.
 */
package com.bralenor.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows out side by side and scrolls sideways. A tap on a row goes to
 * the OnItemClickListener with the row's position. Rows are rebuilt when the adapter's data change.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private OnItemClickListener mListener;
    /**
     * Registered only on the current adapter, so changes in a replaced adapter no longer rebuild
     * this list.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }
    };

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unhooked first; otherwise its changes would keep triggering refills
        // from the new adapter.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        fillRows();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private void fillRows() {
        // Old rows are dropped before new ones are added, so a refill never duplicates rows; an
        // adapter with count 0 leaves the row empty.
        mRow.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so every refill asks the adapter for new row views.
            View row = mAdapter.getView(i, null, mRow);
            row.setOnClickListener(v -> {
                // The listener is read at tap time, so it may be set before or after the adapter.
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            });
            mRow.addView(row);
        }
    }
}
