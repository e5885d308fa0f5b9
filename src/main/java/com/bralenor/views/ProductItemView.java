/*
 * Renders one order line as a row of four text views: a quantity-and-name title, a description, a
 * toppings/options line and a price. getLayoutId supplies the layout and onAfterViews caches the
 * text views, so every bind method must run after that lookup. Reward products, the surprise-free
 * line and regular order products each have their own bind, and the order-product bind resolves
 * names, size, flavor, options and price through a MenuHelper built from the session. The
 * description and toppings views are only ever hidden here, never made visible again.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.MenuHelper;
import com.bralenor.utils.ActivityUtilKt;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.AlseaUtilsKt;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ToppingUtil;
import com.vallerel.R;

import java.util.Map;

public class ProductItemView extends BaseLinearLayout {

    /**
     * Compared with == against the order price, so only an exact zero counts as free.
     */
    private static final double PRODUCT_PRICE_FREE = 0.00;
    /**
     * The first %s takes the quantity and the second the name: 2 and "Pepperoni" give "2
     * Pepperoni".
     */
    private static final String TITLE_QTY_FORMAT = "%s %s";

    private TextView mProductTitle;
    private TextView mProductDescription;
    private TextView mProductToppings;
    private TextView mProductPrice;

    public ProductItemView(Context context) {
        super(context);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_product_item;
    }

    @Override
    protected void onAfterViews() {
        // These fields stay null until this runs.
        mProductTitle = (TextView) getViewById(R.id.tracker_product_tv_title);
        mProductDescription = (TextView) getViewById(R.id.tracker_product_tv_description);
        mProductToppings = (TextView) getViewById(R.id.tracker_product_tv_toppings);
        mProductPrice = (TextView) getViewById(R.id.tracker_product_tv_price);
    }

    /**
     * The title always shows quantity 1 with the given name, and the price text is shown as
     * passed.
     */
    public void bind(MenuHelper menuHelper,
                     @NonNull String productName,
                     @NonNull String productPrice,
                     @NonNull Map<String, Integer> corporateRewardProducts) {
        mProductTitle.setText(String.format(TITLE_QTY_FORMAT, 1, productName));
        mProductPrice.setText(productPrice);
        final StringBuilder productDescription = new StringBuilder();
        // Each variant name is repeated once per its count, one per line: {A:2, B:1} gives
        // "A\nA\nB\n", in the map's iteration order.
        for (Map.Entry<String, Integer> corporateRewardProductEntry : corporateRewardProducts.entrySet()) {
            // Resolved once per entry, before the repeat loop.
            final OrderProduct orderProduct = menuHelper.createProductLineFromVariantCode(
                    corporateRewardProductEntry.getKey());

            // A count of zero or less adds no line for that entry.
            for (int x = 0; x < corporateRewardProductEntry.getValue(); x++) {
                productDescription.append(orderProduct.getName());
                productDescription.append("\n");
            }
        }
        mProductDescription.setText(productDescription.toString());
    }

    private void openSurpriseFreePage(View v) {
        ActivityUtilKt.openOnlyBrowserImplicitIntent(getContext(), "https://surprisefrees.example");
    }

    /**
     * Shows a fixed title, a "$0" price and a tappable link that opens a page in a browser, and
     * hides the description and toppings.
     */
    public void bindSurpriseFree() {
        mProductTitle.setText(String.format(TITLE_QTY_FORMAT, 1, getString(R.string.surprise_frees_ocp_product)));
        mProductPrice.setText("$0");
        getViewById(R.id.tracker_surprise_free_what_is_that).setVisibility(View.VISIBLE);
        getViewById(R.id.tracker_surprise_free_what_is_that)
                .setOnClickListener(v -> openSurpriseFreePage(v));

        mProductDescription.setVisibility(View.GONE);
        mProductToppings.setVisibility(View.GONE);
    }

    public void bind(OrderProduct orderProduct) {
        // A new helper is built from the current session on every bind.
        MenuHelper mMenuHelper = new MenuHelper(getSession());

        // The variant code is first passed through variantcodeHalfandHalf before the menu lookup.
        final Product productFromMenu = mMenuHelper.getProductFromVariantCode(
                AlseaUtils.Companion.variantcodeHalfandHalf(orderProduct.getVariantCode()));

        // The title name is chosen in this order: the half-and-half name adjusted for display,
        // then the first topping name when the menu product code equals getS_1ING(), then the
        // order product's own name.
        String userDefinedName = AlseaUtilsKt.getHalfHalfName(orderProduct);
        if (userDefinedName != null) {
            userDefinedName = AlseaUtilsKt.modifyHalfAndHalfName(userDefinedName, getContext());
        } else if (mMenuHelper.getFirstToppingName() != null
                && productFromMenu.getCode().equals(AlseaUtils.Companion.getS_1ING())) {
            userDefinedName = mMenuHelper.getFirstToppingName();
        } else {
            userDefinedName = orderProduct.getName();
        }

        // A blank chosen name falls back to the menu product name.
        mProductTitle.setText(String.format(
                TITLE_QTY_FORMAT,
                orderProduct.getQuantity(),
                StringUtil.isNotBlank(userDefinedName) ? userDefinedName : productFromMenu.getName()));

        String subTitleName;

        final String productType = productFromMenu.getProductType();
        final Size productSize = mMenuHelper.getSizeFromVariantCode(orderProduct.getVariantCode()
                , productType);
        final Flavor productFlavor = mMenuHelper.getFlavor(orderProduct.getVariantCode());

        // With more than one variant, the description shows the formatted size and flavor;
        // otherwise only "Drinks" show the size name and any other type hides the row.
        if (productFromMenu.getVariants() != null
                && productFromMenu.getVariants().size() > 1) {
            subTitleName = ProductUtil.getFormattedFlavor(productSize, productFlavor);
            mProductDescription.setText(subTitleName);
        } else {
            if (StringUtil.equals(productFromMenu.getProductType(), "Drinks")) {
                mProductDescription.setText(productSize.getName());
            } else {
                mProductDescription.setVisibility(View.GONE);
            }
        }

        String specialInstruction = ProductUtil.getCookingInstructionDescription(
                mMenuHelper.getCookingInstructionsListForProduct(
                        orderProduct.getCookingInstructions()),
                getString(R.string.special_instruction_label));

        // The option description comes first, and a non-blank special instruction follows on a new
        // line with a trailing space.
        StringBuilder builder = new StringBuilder(mMenuHelper.getOptionDescription(
                getContext(),
                orderProduct,
                productType));

        if (StringUtil.isNotBlank(specialInstruction)) {
            builder.append("\n").append(specialInstruction).append(" ");
        }

        // If both parts are blank, the toppings row is hidden instead of showing empty text.
        if (StringUtil.isNotBlank(builder.toString())) {
            mProductToppings.setText(ToppingUtil.makeSpannableString(getContext(), builder.toString()));
        } else {
            mProductToppings.setVisibility(View.GONE);
        }

        // A price of exactly zero shows the free label; any other value is formatted.
        if (orderProduct.getPrice() == PRODUCT_PRICE_FREE) {
            mProductPrice.setText(getString(R.string.product_price_free));
        } else {
            mProductPrice.setText(FormatUtil.formatPrice(orderProduct.getPrice()));
        }
    }
}
