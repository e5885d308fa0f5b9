/*
 * Builds the donation row for the upsell dialogs through newInstance, reusing the shared upsell
 * item layout. The name, description and amount go into its title, description and price texts,
 * and the add button is relabelled as a donate button.
 */
package com.bralenor.views.upsell;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.model.UpsellInfo;
import com.vallerel.R;

/**
 * The donation offer of the upsell dialogs: its name, description and amount, and a donate button
 * that hands the donation to the listener.
 */
public class UpsellStJudeItemView extends LinearLayout {

    public interface UpsellStJudeItemListener {
        void onAddDonationButtonClick(UpsellInfo upsellInfo);
    }

    public UpsellStJudeItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_upsell_item, this);
    }

    public static UpsellStJudeItemView newInstance(Context context, UpsellStJudeItemListener listener, UpsellInfo upsellInfo) {
        UpsellStJudeItemView view = new UpsellStJudeItemView(context);
        ((TextView) view.findViewById(R.id.upsell_item_tv_title)).setText(upsellInfo.getName());
        ((TextView) view.findViewById(R.id.upsell_item_tv_description)).setText(upsellInfo.getDescription());
        ((TextView) view.findViewById(R.id.upsell_item_tv_price)).setText(upsellInfo.getPrice());
        Button donate = view.findViewById(R.id.upsell_item_btn_add);
        // Only the button's text changes; its id and its place in the layout stay those of the add
        // button.
        donate.setText(R.string.upsell_item_donate);
        // The press passes the same UpsellInfo that filled the row to the listener.
        donate.setOnClickListener(v -> listener.onAddDonationButtonClick(upsellInfo));
        return view;
    }
}
