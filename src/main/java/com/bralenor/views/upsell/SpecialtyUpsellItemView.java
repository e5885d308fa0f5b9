package com.bralenor.views.upsell;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.vallerel.R;

/**
 * One offered product of a specialty upsell: its name and description, and an add button whose
 * press goes to the listener.
 */
public class SpecialtyUpsellItemView extends LinearLayout {

    public interface SpecialtyUpsellItemListener {
        void onAddToOrderButtonClick(Product product);

        void onAddWingsToOrderClick(OrderProduct orderProduct);
    }

    public SpecialtyUpsellItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_upsell_item, this);
    }

    /**
     * A wings line of the wings bonus; product is its menu entry, which may be missing.
     */
    public void bindWings(SpecialtyUpsellItemListener listener, OrderProduct orderProduct, @Nullable Product product) {
        if (product != null) {
            ((TextView) findViewById(R.id.upsell_item_tv_title)).setText(product.getName());
            ((TextView) findViewById(R.id.upsell_item_tv_description)).setText(product.getDescription());
        }
        findViewById(R.id.upsell_item_tv_price).setVisibility(GONE);
        findViewById(R.id.upsell_item_btn_add).setOnClickListener(v -> listener.onAddWingsToOrderClick(orderProduct));
    }
}
