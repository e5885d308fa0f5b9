package com.bralenor.product.menu.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.product.menu.adapter.ProductListAdapter;

/**
 * One product of a menu list; a tap on it (the shared click dispatcher's default case) hands the
 * product and its type to the list's listener.
 */
public class ProductView extends FrameLayout {
    private final Product product;
    private final ProductListAdapter.ProductListAdapterListener listener;

    public ProductView(Context context, Product product, ProductListAdapter.ProductListAdapterListener listener) {
        super(context);
        this.product = product;
        this.listener = listener;
    }

    public static void onProductClick(ProductView view, View source) {
        view.listener.onProductItemSelected(view.product, view.product.getProductType());
    }
}
