package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.extension.nina.model.NinaPartialProduct;
import com.bralenor.ecommerce.order.models.menu.Product;

import java.util.List;

/**
 * The partly described products kept on the session (the first is the current one), and leaving
 * the partial-product flow.
 */
public class DomProductHelper {

    private final MobileAppSession session;

    public DomProductHelper(MobileAppSession session) {
        this.session = session;
    }

    public List<NinaPartialProduct> getNinaPartialProducts() {
        return session.getNinaPartialProducts();
    }

    /** The first partial product, or null when there is none. */
    public NinaPartialProduct getCurrentPartialProduct() {
        List<NinaPartialProduct> partialProducts = session.getNinaPartialProducts();
        return partialProducts.isEmpty() ? null : partialProducts.get(0);
    }

    /** Starts the current partial product afresh for the product opened from the menu. */
    public void resetCurrentPartialProduct(Product product) {
        List<NinaPartialProduct> partialProducts = session.getNinaPartialProducts();
        if (!partialProducts.isEmpty()) {
            partialProducts.set(0, new NinaPartialProduct());
        }
    }

    /** Drops every partial product and leaves the partial-product flow. */
    public void clearPartialProductsResetProductController() {
        session.getNinaPartialProducts().clear();
        session.setFromPartialWizard(false);
    }
}
