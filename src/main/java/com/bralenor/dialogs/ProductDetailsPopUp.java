/*
 * A plain Dialog that gets everything it needs through its constructor and keeps it in final
 * fields. onCreate fills the name and description and wires the three buttons. Add to cart primes
 * the wizard helper with the product, then asks OrderHandler to add to the session's order, and
 * the pop-up closes on either outcome. Customize closes the pop-up and passes the product and its
 * categories to the listener.
 */
package com.bralenor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.helper.ProductWizardHelper;
import com.bralenor.utils.OrderHandler;
import com.vallerel.R;

/**
 * A product's name and description over the menu, with close, add-to-cart and customize buttons.
 * Add to cart adds the product with its default options; customize hands the product back to the
 * listener, and shows only when there is one.
 */
public class ProductDetailsPopUp extends Dialog {

    private final MobileAppSession mSession;
    private final Product mProduct;
    /**
     * Not read here; passed on unchanged together with the product.
     */
    private final String mCategories;
    private final ProductWizardHelper mProductWizardHelper;
    @Nullable
    private final ProductDetailsPopUpListener mListener;

    public interface ProductDetailsPopUpListener {
        void onSelectClicked(Product product, String categories);
    }

    public ProductDetailsPopUp(Activity activity, MobileAppSession session, Product product, String categories,
                               ProductWizardHelper productWizardHelper, @Nullable ProductDetailsPopUpListener listener) {
        super(activity);
        mSession = session;
        mProduct = product;
        mCategories = categories;
        mProductWizardHelper = productWizardHelper;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productpopup);
        ((TextView) findViewById(R.id.product_popup_tv_name)).setText(mProduct.getName());
        ((TextView) findViewById(R.id.product_popup_tv_description)).setText(mProduct.getDescription());
        findViewById(R.id.product_popup_btn_close).setOnClickListener(new ProductDetailsClickListener(this, 0));
        findViewById(R.id.product_popup_btn_add_to_cart).setOnClickListener(new ProductDetailsClickListener(this, 1));
        View customize = findViewById(R.id.product_popup_btn_customize);
        customize.setOnClickListener(new ProductDetailsClickListener(this, 2));
        // Customize is hidden when there is no listener to receive the product.
        customize.setVisibility(mListener == null ? View.GONE : View.VISIBLE);
    }

    public static void onCloseClick(ProductDetailsPopUp popUp, View view) {
        popUp.dismiss();
    }

    public static void onCustomizeClick(ProductDetailsPopUp popUp, View view) {
        // Closes before notifying, so whatever the listener opens is not covered by the pop-up.
        popUp.dismiss();
        if (popUp.mListener != null) {
            popUp.mListener.onSelectClicked(popUp.mProduct, popUp.mCategories);
        }
    }

    public static void onAddToCartClick(ProductDetailsPopUp popUp, View view) {
        // The product is passed only to initialize; the add call below receives just the session
        // and a callback, so this call comes first.
        popUp.mProductWizardHelper.initialize(popUp.mProduct);
        OrderHandler.addCurrentProductToOrder(popUp.mSession, new OrderHandler.AddProductToOrderCallback() {
            @Override
            public void onProductAddedToOrder() {
                // Either outcome closes the pop-up.
                popUp.dismiss();
            }

            @Override
            public void onProductAddFailure(String quantityCode) {
                popUp.dismiss();
            }
        });
    }
}
