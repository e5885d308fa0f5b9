/*
 * Builds the cart's footer once and refreshes it through bind. The constructor inflates the layout
 * and wires the checkout and PayPal buttons to whatever listener is set when they are tapped. bind
 * then reads the session to decide which sections show: the salt warning, the upsell bar and the
 * PayPal button. The listener should be set before bind, because bind hands the upsell bar the
 * listener it holds at that moment.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.helper.MenuHelper;
import com.bralenor.views.upsell.UpsellBarView;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's footer: the salt warning when the store shows one and a cart line calls for it, the
 * upsell bar of the session's upsell products, the PayPal button when it applies, and a checkout
 * button. Taps go to the OnFooterViewsClickListener.
 */
public class CartFooterView extends LinearLayout {

    private final SaltWarningView mSaltWarning;
    private final UpsellBarView mUpsellBar;
    /**
     * This is read at tap time, so a tap on checkout or PayPal before setFooterViewsClickListener
     * is called does nothing.
     */
    private OnFooterViewsClickListener mListener;

    public interface OnFooterViewsClickListener extends UpsellBarView.OnUpsellBarClickedListener {
        void onCheckoutClick();

        void onPayPalClick();
    }

    public CartFooterView(Context context) {
        this(context, null);
    }

    public CartFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated into this view, so the findViewById calls below find the footer's
        // own children.
        inflate(context, R.layout.view_cart_footer, this);
        mSaltWarning = findViewById(R.id.cart_footer_salt_warning);
        mUpsellBar = findViewById(R.id.cart_footer_upsell_bar);
        findViewById(R.id.cart_footer_btn_checkout).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCheckoutClick();
            }
        });
        findViewById(R.id.cart_footer_btn_paypal).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPayPalClick();
            }
        });
    }

    public void setFooterViewsClickListener(OnFooterViewsClickListener listener) {
        mListener = listener;
    }

    public void bind(int saltWarningToppingCount, MobileAppSession session, boolean showPayPal) {
        MenuHelper menuHelper = new MenuHelper(session);
        boolean saltWarning = false;
        if (session.getStoreProfile() != null && session.getStoreProfile().isSaltWarningEnabled()) {
            // The |= keeps the warning on once any line calls for it, and the loop still visits
            // every line. An order with no lines shows no warning.
            for (OrderProduct line : session.getOrderProducts()) {
                saltWarning |= menuHelper.isSaltWarningProduct(line, saltWarningToppingCount);
            }
        }
        mSaltWarning.setVisibility(saltWarning ? VISIBLE : GONE);
        if (saltWarning) {
            // This line runs only when saltWarning is true, which needs a non-null store profile,
            // so getStoreProfile cannot be null here.
            mSaltWarning.bindView(session.getStoreProfile().getSaltWarningInfo());
        }

        List<Product> upsellProducts = new ArrayList<>();
        if (session.getUpsellCodeList() != null) {
            for (String code : session.getUpsellCodeList()) {
                // Codes that are not on the menu are dropped, so a list of three codes with one
                // unknown code gives the bar two products.
                Product product = menuHelper.getProductFromProductCode(code);
                if (product != null) {
                    upsellProducts.add(product);
                }
            }
        }
        mUpsellBar.setVisibility(upsellProducts.isEmpty() ? GONE : VISIBLE);
        // The bar is bound even when it has no products and is hidden, so it never keeps products
        // from an earlier bind.
        mUpsellBar.bind(upsellProducts, mListener);

        findViewById(R.id.cart_footer_btn_paypal).setVisibility(showPayPal ? VISIBLE : GONE);
    }
}
