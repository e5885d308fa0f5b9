/*
 * Sends a click on an upsell row to static handlers of CokeUpsellAdapter.CokeUpsellViewHolder by
 * kind, 0 to onAddClick and any other kind to onRemoveClick. The holder, session, product and
 * label are fixed at construction and passed unchanged, with the clicked view, on each click.
 */
package com.bralenor.cokeupsell;

import android.view.View;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.menu.Product;

/**
 * Click listener for CokeUpsellViewHolder, chosen by kind.
 */
public final class CokeUpsellItemClickListener implements android.view.View.OnClickListener {
    public final CokeUpsellAdapter.CokeUpsellViewHolder holder;
    public final String label;
    public final Product product;
    public final MobileAppSession session;
    public final int kind;

    /**
     * Parameters come in the order holder, session, product, label, kind, which differs from the
     * field order above.
     */
    public CokeUpsellItemClickListener(CokeUpsellAdapter.CokeUpsellViewHolder holder, MobileAppSession session, Product product, String label, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.session = session;
        this.product = product;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CokeUpsellAdapter.CokeUpsellViewHolder.onAddClick(this.holder, this.session, this.product, this.label, view);
                return;
            default:
                CokeUpsellAdapter.CokeUpsellViewHolder.onRemoveClick(this.holder, this.session, this.product, this.label, view);
                return;
        }
    }
}
