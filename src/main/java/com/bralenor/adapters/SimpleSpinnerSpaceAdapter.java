/*
 * Array adapter for a spinner whose drop-down rows get a fixed height and width from dimension
 * resources; the closed spinner keeps ArrayAdapter's default view.
 */
package com.bralenor.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallerel.R;

import java.util.List;

public class SimpleSpinnerSpaceAdapter extends ArrayAdapter {

    private Context mContext;

    public SimpleSpinnerSpaceAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.mContext = context;
    }

    public SimpleSpinnerSpaceAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.mContext = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        // Assumes the row layout passed to the constructor has a TextView root; any other root
        // makes this cast throw ClassCastException.
        TextView textView = (TextView) view;
        textView.setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.spinner_layout_height_credit));
        textView.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.spinner_layout_width));

        return textView;
    }
}
