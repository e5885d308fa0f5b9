/*
 * Click listener shared by a dips upgrade view and a mix-and-match product grid, chosen by kind.
 * Kind 0 calls DipsUpgradeView.onUpgradeClick with item cast to Product. Any other kind calls
 * MixAndMatchProductGridView.onSectionClicked with item cast to Category. The other Object fields
 * are cast to that handler's parameter types on click, so constructor arguments must match the
 * kind or the tap throws ClassCastException.
 */
package com.bralenor.product.builder.view;

import android.view.View;
import android.widget.ImageView;

import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.MenuItem;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.product.menu.view.MixAndMatchProductGridView;
import com.bralenor.views.custom.TextView;

public final class ProductGridClickListener implements View.OnClickListener {
    public final int kind;
    public final Object firstArg;
    /**
     * Typed as MenuItem so that either a Product or a Category fits; kind decides which one it
     * must be.
     */
    public final MenuItem item;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;

    public ProductGridClickListener(Object firstArg, MenuItem item, Object thirdArg, Object fourthArg, Object fifthArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.item = item;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object fifthArg = this.fifthArg;
        Object fourthArg = this.fourthArg;
        Object thirdArg = this.thirdArg;
        MenuItem item = this.item;
        Object firstArg = this.firstArg;
        switch (kind) {
            case 0:
                DipsUpgradeView.onUpgradeClick((DipsUpgradeView.Listener) firstArg, (Product) item, (OrderProduct) thirdArg, (Flavor) fourthArg, (DipsUpgradeView) fifthArg, view);
                return;
            default:
                MixAndMatchProductGridView.onSectionClicked((MixAndMatchProductGridView) firstArg, (Category) item, (ImageView) thirdArg, (TextView) fourthArg, (MixAndMatchProductGridView.Listener) fifthArg, view);
                return;
        }
    }
}
