package com.bralenor.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.vallerel.R;

import java.util.List;

/**
 * Spinner adapter for the order-timing date and time lists: one text row per entry.
 */
public class DateTimeAdapter extends ArrayAdapter<String> {

    public DateTimeAdapter(Context context, List<String> items) {
        super(context, R.layout.spinner_list_item, android.R.id.text1, items);
        setDropDownViewResource(R.layout.spinner_item_dropdown);
    }
}
