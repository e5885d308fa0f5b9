package com.bralenor.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerel.R;

/**
 * The tracker's note for a hotspot order: the number that the order's text updates go to.
 */
public class HotspotOrderInfoView extends LinearLayout {

    public HotspotOrderInfoView(Context context) {
        super(context);
        inflate(context, R.layout.view_hotspot_order_info, this);
    }

    public void bind(String smsPhoneNumber) {
        ((TextView) findViewById(R.id.hotspot_order_info_tv_message))
                .setText(getContext().getString(R.string.widgets_hotspot_order_info, smsPhoneNumber));
    }
}
