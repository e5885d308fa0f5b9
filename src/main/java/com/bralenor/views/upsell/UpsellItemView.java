package com.bralenor.views.upsell;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.model.UpsellInfo;
import com.vallerel.R;

/**
 * One upsell product of the upsell dialog: its name, description and price, and an add button that
 * hands the product and its place in the list to the listener.
 */
public class UpsellItemView extends LinearLayout {

    public interface UpsellItemListener {
        void onAddProductButtonClick(UpsellInfo upsellInfo, String productLocation);
    }

    public UpsellItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_upsell_item, this);
    }

    public static UpsellItemView newInstance(Context context, UpsellItemListener listener, UpsellInfo upsellInfo, int location) {
        UpsellItemView view = new UpsellItemView(context);
        ((TextView) view.findViewById(R.id.upsell_item_tv_title)).setText(upsellInfo.getName());
        ((TextView) view.findViewById(R.id.upsell_item_tv_description)).setText(upsellInfo.getDescription());
        ((TextView) view.findViewById(R.id.upsell_item_tv_price)).setText(upsellInfo.getPrice());
        view.findViewById(R.id.upsell_item_btn_add).setOnClickListener(
                v -> listener.onAddProductButtonClick(upsellInfo, String.valueOf(location)));
        return view;
    }
}
