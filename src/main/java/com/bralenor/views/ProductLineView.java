/*
 * Renders one cart row and wires its controls. The base class inflates the layout named by
 * getLayoutId, and onAfterViews caches the child views; every other method writes through those
 * fields, so it must run first. A row is filled either by bind, for an ordered product looked up
 * through the menu helper, or by bindCokeUpsell, for a fixed coupon with repeated drink rows.
 * bindButtons, setUpEditDeleteButtons and showInlineUpsell then hook taps to the host's callbacks.
 * The accessibility delegate rebuilds the row's spoken text from the current child views each time
 * it is queried.
 */
package com.bralenor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.bralenor.MobileAppSession;
import com.bralenor.adapters.SimpleSpinnerSpaceAdapter;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.cokeupsell.CokeUpsellCartItemView;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.store.SaltWarningInfo;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.MenuHelper;
import com.bralenor.storecheckin.duc.fragments.DucStaticHelpers;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.AlseaUtilsKt;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.ImageManagerCDN;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ToppingUtil;
import com.bralenor.utils.ViewExtensionsKt;
import com.bralenor.views.upsell.InlineUpsellView;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class ProductLineView extends BaseLinearLayout {

    /**
     * Any group whose match code differs from this value counts as customizable in
     * isProductGroupCustomizable.
     */
    private static final String MATCH_CODE_EXACT = "Exact";
    /**
     * setPrice compares against this with exact equality, so only a price of exactly 0.0 is shown
     * as free.
     */
    private static final double PRODUCT_PRICE_FREE = 0;
    private ImageView mProductLineImageView;
    private TextView mRemoveTextView;
    private TextView mProductLineLabelText;
    private com.bralenor.views.custom.TextView mProductQuantityText;
    private TextView mProductLineNutritionText;
    private TextView mProductLineQuantityText;
    private TextView mProductLineDescriptionText;
    private TextView mProductLineOptionDescriptionText;
    private com.bralenor.views.custom.TextView mProductLinePriceText;
    private ImageView mDeleteButtonView;
    private InlineUpsellView mInlineUpsellView;
    private TextView mWarningText;
    private TextView mEditTextView;
    private Spinner mSpinner;

    @SuppressWarnings("WeakerAccess")
    public ProductLineView(final Context context) {
        super(context);
    }

    /**
     * showInlineUpsell hands this to the inline upsell view as a method reference.
     */
    public interface InlineUpsellCallback {
        void onInlineUpsellAdded();
    }

    /**
     * Implemented by the host screen. onUpdateQuantitySelected receives the 1-based quantity
     * picked in the spinner, and only when it differs from the current quantity.
     */
    public interface ProductEditCallback {
        void onEditProductSelected();

        void onRemoveProductSelected();

        void onUpdateQuantitySelected(int quantity);
    }

    /**
     * The image and label give their content descriptions, which setProductLineLabelText keeps
     * equal to the title. The other views give their text, each followed by ". ". Only the warning
     * is filtered by visibility; the rest are added whenever the field is non-null, whether shown
     * or not. The quantity label ends with a plain space so it reads straight into the spinner's
     * selected number.
     */
    private String getAccessibilityTextForProductLineView() {
        StringBuilder accessibilityText = new StringBuilder();
        if (mProductLineImageView != null) {
            accessibilityText.append(mProductLineImageView.getContentDescription()).append(". ");
        }
        if (mProductLineLabelText != null) {
            accessibilityText.append(mProductLineLabelText.getContentDescription()).append(". ");
        }
        if (mWarningText.getVisibility() == VISIBLE) {
            accessibilityText.append(mWarningText.getContentDescription()).append(". ");
        }
        if (mProductLineDescriptionText != null) {
            accessibilityText.append(mProductLineDescriptionText.getText()).append(". ");
        }
        if (mProductLineNutritionText != null) {
            accessibilityText.append(mProductLineNutritionText.getText()).append(". ");
        }
        if (mProductLinePriceText != null) {
            accessibilityText.append(mProductLinePriceText.getText()).append(". ");
        }
        if (mProductLineOptionDescriptionText != null) {
            accessibilityText.append(mProductLineOptionDescriptionText.getText()).append(". ");
        }
        if (mProductQuantityText != null) {
            accessibilityText.append(mProductQuantityText.getText()).append(" ");
        }
        if (mSpinner != null && mSpinner.getSelectedItem() != null) {
            accessibilityText.append(mSpinner.getSelectedItem().toString()).append(". ");
        }
        if (mEditTextView != null) {
            accessibilityText.append(mEditTextView.getText()).append(". ");
        }
        if (mRemoveTextView != null) {
            accessibilityText.append(mRemoveTextView.getText()).append(". ");
        }
        return accessibilityText.toString();
    }

    public void bind(MenuHelper menuHelper,
                     OrderProduct product,
                     boolean isPreConfirmation,
                     boolean isImportant,
                     int positionInCart) {
        // The session is fetched on each bind and is used for calories, the salt-warning settings
        // and the price.
        MobileAppSession mMobileAppSession = Factory.appManager.getSession();
        // All menu lookups below use this normalized code, while the half-and-half check further
        // down reads the order product itself.
        String variantCode = AlseaUtils.Companion.variantcodeHalfandHalf(product.getVariantCode());
        Product menuProduct = menuHelper.getProductFromVariantCode(variantCode);
        // Quantity
        mProductLineQuantityText.setText(String.valueOf(product.getQuantity()));
        // The product type is passed to both the size lookup and the option description.
        String code = menuProduct.getProductType();
        // Size and flavor
        Size size = menuHelper.getSizeFromVariantCode(variantCode, code);
        Flavor flavor = menuHelper.getFlavor(variantCode);
        // Size and flavor appear only for products with more than one variant. A half-and-half
        // line gets its label on a line of its own above them.
        if (menuProduct.getVariants() != null && menuProduct.getVariants().size() > 1) {
            String sizeFlavorText = ProductUtil.getFormattedFlavor(size, flavor);
            if (AlseaUtilsKt.getHalfHalfCode(product) == null) {
                mProductLineDescriptionText.setText(sizeFlavorText);
            } else {
                mProductLineDescriptionText.setText(getString(R.string.half_and_half) + "\n" + sizeFlavorText);
            }
        } else if (StringUtil.equals(menuProduct.getProductType(), "Drinks")) {
            //For drinks we only want to display the size
            mProductLineDescriptionText.setText(size.getName());
        } else {
            // Single-variant products that are not drinks hide the description entirely.
            mProductLineDescriptionText.setVisibility(View.GONE);
        }

        // Calories are filled in only for rows the caller marks as important. Otherwise the
        // nutrition view keeps its layout content.
        if (isImportant) {
            String calorieStr = ProductUtil.getCaloriesText(mMobileAppSession, product);
            if (StringUtil.isNotBlank(calorieStr)) {
                if (!StringUtil.isNotEmpty(calorieStr)) {
                    calorieStr = getContext().getString(R.string.error_loading_product_nutrition);
                }
                mProductLineNutritionText.setText(calorieStr);
            }
        }

        //Cooking instructions, shown with the special instructions label
        List cookingInstructions = menuHelper.getCookingInstructionsListForProduct(product.getCookingInstructions());
        String optionStr = menuHelper.getOptionDescription(getContext(), product,code);
        String specificInstructions = ProductUtil.getCookingInstructionDescription(cookingInstructions, getContext().getString(R.string.special_instruction_label));
        // When either part is empty, this string still holds the joining newline and the trailing
        // space. setOptionDescription trims it and hides the view when nothing else is left.
        String optionListStr = optionStr + "\n" + specificInstructions + " ";


        // All three conditions must hold: pre-confirmation, the store's flag, and the menu helper
        // marking this product at this cart position.
        boolean showSaltWarning = isPreConfirmation
                && mMobileAppSession.getStoreProfile().isSaltWarningEnabled()
                && menuHelper.isSaltWarningProduct(product, positionInCart);

        // Both branches set the title, because showSaltWarning writes the plain product name
        // before it adds the icon.
        if (showSaltWarning) {
            showSaltWarning(mMobileAppSession.getStoreProfile().getSaltWarningInfo(), menuProduct);
        } else {
            setProductTitle(product, menuProduct, menuHelper);
        }

        setOptionDescription(optionListStr);

        //Set the price
        setPrice(product.getPrice(), mMobileAppSession);

        //Set the product image
        ImageManagerCDN.addMenuImage(mProductLineImageView, menuProduct.getCode());
    }

    /**
     * Binds a fixed coupon row instead of an ordered product. The price string must parse as a
     * double, or Double.parseDouble throws.
     */
    public void bindCokeUpsell(MobileAppSession mobileAppSession, MenuHelper menuHelper, @NonNull final String price,
                     @NonNull final Map<String, Integer> upsellProducts, @NonNull final ProductEditCallback callback) {
        // The same coupon code drives both the label lookup and the coupon image.
        String code = "8223";
        setProductLineLabelText(menuHelper.getShortDescriptionForCoupon(code));
        //Set the price
        setPrice(Double.parseDouble(price), mobileAppSession);

        //Set the product image
        ImageManagerCDN.addCouponListImage(mProductLineImageView, code, false);

        // Tapping the whole product card opens the editor
        setOnClickListener(view -> callback.onEditProductSelected());
        // Returning true consumes the long press, so the card's click listener does not also fire.
        setOnLongClickListener(view -> {
            Analytics.trackEvent(
                    new Analytics.Builder("Cart")
                            .eventName("Remove Product Cell")
                            .eventAction("Tap")
                            .build());
            callback.onRemoveProductSelected();
            return true;
        });

        //Setting edit button
        getViewById(R.id.product_line_view_tv_edit).setOnClickListener(view -> onCokeUpsellEditTap(callback, view));

        //Setting remove button
        findViewById(R.id.product_line_view_tv_remove).setOnClickListener(view -> onCokeUpsellRemoveTap(callback, view));

        //Remove the quantity text
        mProductLineQuantityText.setVisibility(View.GONE);

        //Set the upsell product Views into the ll_coke_upsell_info
        getViewById(R.id.product_item_view_ll_edit).setVisibility(View.VISIBLE);
        // The quantity row is hidden here. The drink count is shown instead by repeating one item
        // view per unit.
        getViewById(R.id.product_line_ll_qty).setVisibility(View.GONE);
        // The white background matches what bindButtons applies to the info block.
        getViewById(R.id.product_line_ll_info).setBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.white));
        LinearLayout cokeUpsellContainer = (LinearLayout) getViewById(R.id.product_line_ll_coke_upsell_info_container);
        // Each key is a variant code and each value a count. For example, an entry with value 2
        // adds two identical item views, and a value of 0 adds none. Every view is inserted at
        // index 0, so later entries end up above earlier ones. The container is not cleared first,
        // so calling this again appends more rows.
        for (Map.Entry<String, Integer> entry : upsellProducts.entrySet()) {
            OrderProduct orderProduct = menuHelper.createProductLineFromVariantCode(entry.getKey());
            String calorieStr = ProductUtil.getCaloriesText(mobileAppSession, orderProduct);
            // Only a null calorie text is replaced by the error string; an empty string is kept as
            // is. The text is resolved once per entry and reused for every copy.
            if (calorieStr == null) {
                calorieStr = getContext().getString(R.string.error_loading_product_nutrition);
            }
            for (int tempCount = 0; tempCount < entry.getValue(); tempCount++) {
                CokeUpsellCartItemView cokeUpsellItem = new CokeUpsellCartItemView(getContext());
                cokeUpsellItem.bind(orderProduct.getName(), calorieStr);
                cokeUpsellContainer.addView(cokeUpsellItem, 0);
            }
        }
        cokeUpsellContainer.setVisibility(View.VISIBLE);
        setTag(this);
    }

    /**
     * The group is customizable if any condition holds. Example: match code "Exact", one product
     * code, zero included options and a default item that needs no customization gives false.
     */
    private boolean isProductGroupCustomizable(CouponProductGroup productGroup) {
        return (!StringUtil.equals(MATCH_CODE_EXACT, productGroup.getMatchCode()))
                || productGroup.getProductCodes().size() > 1
                || productGroup.getIncludedOptionQty() > 0
                || productGroup.getDefaultItem().isNeedsCustomization();
    }

    /**
     * Each tap handler posts its own analytics label and then delegates to the callback. The view
     * argument is not read.
     */
    private void onProductImageTap(final ProductEditCallback callback, final View view) {
        postTapAnalytics("Product Image");
        callback.onEditProductSelected();
    }

    private void onEditButtonTap(final ProductEditCallback callback, final View view) {
        postTapAnalytics("Edit");
        callback.onEditProductSelected();
    }

    private void onRemoveButtonTap(final ProductEditCallback callback, final View view) {
        postTapAnalytics("Remove");
        callback.onRemoveProductSelected();
    }

    private void onProductNameTap(final ProductEditCallback callback, final View view) {
        postTapAnalytics("Product Name");
        callback.onEditProductSelected();
    }

    /**
     * These use the same "Edit" and "Remove" labels as the regular buttons, so analytics cannot
     * tell coke-upsell taps apart.
     */
    private void onCokeUpsellEditTap(final ProductEditCallback callback, final View view) {
        postTapAnalytics("Edit");
        callback.onEditProductSelected();
    }

    private void onCokeUpsellRemoveTap(final ProductEditCallback callback, final View view) {
        postTapAnalytics("Remove");
        callback.onRemoveProductSelected();
    }

    /**
     * Every tap event goes under the "Cart" category with the "Tap" action.
     */
    private void postTapAnalytics(String eventLabel) {
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Cart", eventLabel, "Tap");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_line_view;
    }

    @Override
    protected void onAfterViews() {
        mProductLineImageView = (ImageView) getViewById(R.id.product_line_iv_image);
        mProductLineLabelText = (TextView) getViewById(R.id.product_line_tv_label);
        mProductLineNutritionText = (TextView) getViewById(R.id.product_line_tv_nutrition);
        mProductLineQuantityText = (TextView) getViewById(R.id.product_line_tv_qty);
        mProductLineDescriptionText = (TextView) getViewById(R.id.product_line_tv_description);
        mProductLineOptionDescriptionText = (TextView) getViewById(R.id.product_line_tv_option_description);
        mProductLinePriceText = (com.bralenor.views.custom.TextView) getViewById(R.id.product_line_tv_price);
        mDeleteButtonView = (ImageView) getViewById(R.id.product_line_iv_delete);
        mInlineUpsellView = (InlineUpsellView) getViewById(R.id.product_line_cv_inline_upsell);
        mWarningText = (TextView) getViewById(R.id.product_line_tv_sodium_warning);
        mSpinner = (Spinner) findViewById(R.id.product_line_view_spinner);
        mEditTextView = (TextView) findViewById(R.id.product_line_view_tv_edit);
        mRemoveTextView = (TextView) findViewById(R.id.product_line_view_tv_remove);
        mProductQuantityText = (com.bralenor.views.custom.TextView) findViewById(R.id.product_line_ll_qty_tv);

        // The description is computed when node info is built, so it reflects whatever was bound
        // last.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Long-click is switched off on the host every time node info is built, including
                // the long-press that bindCokeUpsell registers.
                host.setLongClickable(false);
                info.setContentDescription(getAccessibilityTextForProductLineView());
            }
        });
    }

    /**
     * Keeps the label text and both content descriptions identical, which is what the
     * accessibility string reads back.
     */
    private void setProductLineLabelText(final String text) {
        mProductLineLabelText.setText(text);
        mProductLineLabelText.setContentDescription(text);
        mProductLineImageView.setContentDescription(text);
    }
    // We are just setting the description to the Product Line View
    private void setOptionDescription(String description){
        if (StringUtil.isBlank(description)) { // We are just setting the description to the text if it's not empty
            mProductLineOptionDescriptionText.setVisibility(View.GONE);
        } else {
            mProductLineOptionDescriptionText.setVisibility(View.VISIBLE);
            // Trimming removes the newline and space that bind adds when joining the options and
            // the instructions.
            mProductLineOptionDescriptionText.setText(ToppingUtil.makeSpannableString(getContext(), description.trim()));
        }
    }

    // We are just setting the price to the Product Line View
    private void setPrice(double price,MobileAppSession session){
        if (price != PRODUCT_PRICE_FREE) { // We are just setting the price to the text if it's not free
            mProductLinePriceText.setText(FormatUtil.formatPrice(price));
        }else{
            mProductLinePriceText.setText(getContext().getString(R.string.product_price_free));
            // A free line turns red and centered, and shows the extra text, when the session holds
            // a coupon line below its minimum. Nothing here resets those styles, so they stay once
            // applied.
            if (OrderUtil.getBelowMinCouponLine(session.getOrderCoupons())!=null){ // if the user don't pass the cart minimun we are setting this
                mProductLinePriceText.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                mProductLinePriceText.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                ViewExtensionsKt.setViewVisible(getViewById(R.id.product_line_tv_additional_text));
            }
        }
    }

    /**
     * A half-and-half name takes precedence. Otherwise the label uses the helper's first topping
     * name when the product code equals the S_1ING code and that name exists, and falls back to
     * the menu product name.
     */
    private void setProductTitle(OrderProduct orderProduct, Product menuProduct, MenuHelper menuHelper) {
        String halfHalfName = AlseaUtilsKt.getHalfHalfName(orderProduct);
        if (halfHalfName == null) {
            if ((menuHelper.getFirstToppingName() != null) && (menuProduct.getCode().equals(AlseaUtils.Companion.getS_1ING()))) {
                setProductLineLabelText(menuHelper.getFirstToppingName());
            } else {
                setProductLineLabelText(menuProduct.getName());
            }
        } else {
           setProductLineLabelText(AlseaUtilsKt.modifyHalfAndHalfName(halfHalfName, getContext()));
        }
    }


    /**
     * Hides the plain quantity text because the spinner takes over quantity editing. The image,
     * the name and the edit text all route to onEditProductSelected.
     */
    public void bindButtons(@NonNull final OrderProduct orderProduct,
                            final boolean isSaltCp,
                            final int serviceMethodMaxAmount,
                            @NonNull final ProductEditCallback callback) {
        mProductLineQuantityText.setVisibility(View.GONE);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mProductLineImageView.getLayoutParams();
        // Clears only the left and top margins, and keeps the right and bottom margins from the
        // layout.
        params.setMargins(0, 0, params.rightMargin, params.bottomMargin);
        mProductLineImageView.setLayoutParams(params);

        mProductLineImageView.setOnClickListener(view -> onProductImageTap(callback, view));
        mProductLineLabelText.setOnClickListener(view -> onProductNameTap(callback, view));
        mEditTextView.setOnClickListener(view -> onEditButtonTap(callback, view));

        findViewById(R.id.product_item_view_ll_edit).setVisibility(VISIBLE);
        findViewById(R.id.product_line_ll_info).setBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.white));

        //So edit button will be hidden
        if (isSaltCp) {
            // INVISIBLE rather than GONE keeps the divider's and the edit text's space, so the row
            // layout does not shift.
            findViewById(R.id.product_line_view_divider).setVisibility(View.INVISIBLE);
            mEditTextView.setVisibility(View.INVISIBLE);
        }

        //STJUDERU: Remove "edit", "quantity" options
        //So edit, quantity buttons will be hidden
        if ("STJUDERU".equalsIgnoreCase(orderProduct.getVariantCode())) {
            mSpinner.setVisibility(View.INVISIBLE);
            findViewById(R.id.product_line_view_divider).setVisibility(View.INVISIBLE);
            mProductQuantityText.setVisibility(View.INVISIBLE);
            mEditTextView.setVisibility(View.INVISIBLE);
        }

        mRemoveTextView.setOnClickListener(view -> onRemoveButtonTap(callback, view));

        //Setting the spinner
        int maxQuantity = serviceMethodMaxAmount > 0 ? serviceMethodMaxAmount : 25;
        final int currentQuantity = orderProduct.getQuantity();
        if (currentQuantity > maxQuantity) {
            maxQuantity = currentQuantity;
        }
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= maxQuantity; i++) {
            list.add(String.valueOf(i));
        }
        ArrayAdapter<String> adapter = new SimpleSpinnerSpaceAdapter(getContext(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        // The list starts at 1, so position equals quantity minus one.
        mSpinner.setSelection(orderProduct.getQuantity() - 1);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                Integer quantity = Integer.valueOf(parent.getItemAtPosition(position).toString());

                // Spinner reports the preset selection once it is laid out. This check swallows
                // that call, and any reselection of the current quantity, so the callback fires
                // only on a real change.
                if (quantity == orderProduct.getQuantity()) {
                    return;
                }

                callback.onUpdateQuantitySelected(quantity);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        // Analytics are recorded on ACTION_DOWN. Returning false lets the spinner handle the touch
        // and open its dropdown as usual.
        mSpinner.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                postTapAnalytics("Quantity");

            }
            return false;
        });
    }

    /**
     * The label always gets the plain name first, and stays that way when the info is null or has
     * its icon turned off.
     */
    private void showSaltWarning(SaltWarningInfo saltWarningInfo, Product menuProduct) {
        setProductLineLabelText(menuProduct.getName());

        if (saltWarningInfo == null || !saltWarningInfo.isIcon()) {
            //Empty if we have nothing to show
            return;
        }

        // A non-empty message goes on the separate warning line with the icon before it. Otherwise
        // the icon is appended to the label text, while the label's content description stays the
        // plain name.
        if (StringUtil.isNotEmpty(saltWarningInfo.getMessage())) {
            mWarningText.setVisibility(View.VISIBLE);
            SpannableString textWithIcon = getTextWithImage(saltWarningInfo.getMessage(), false, mWarningText.getLineHeight());
            mWarningText.setText(textWithIcon);
            mWarningText.setContentDescription(textWithIcon);
        } else {
            SpannableString textWithIcon = getTextWithImage(menuProduct.getName(), true, mProductLineLabelText.getLineHeight());
            mProductLineLabelText.setText(textWithIcon);
        }
    }

    /**
     * Customize product line view for edit-delete ending
     */
    public void setUpEditDeleteButtons(boolean isCheckOut, boolean isSalt, ProductEditCallback callback) {
        mProductLinePriceText.setVisibility(View.GONE);

        mDeleteButtonView.setOnClickListener(view -> callback.onRemoveProductSelected());
        if(isSalt){
            mDeleteButtonView.setVisibility(isCheckOut ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Makes the embedded upsell card visible and binds it, adapting the callback to the card's add
     * action.
     */
    public void showInlineUpsell(@InlineUpsellView.Type int upsellType,
                                 double upsellPrice,
                                 Map<String, Object> upsellData,
                                 @NonNull InlineUpsellCallback upsellCallback) {
        mInlineUpsellView.setVisibility(VISIBLE);
        mInlineUpsellView.bind(upsellType, upsellPrice, upsellData, upsellCallback::onInlineUpsellAdded);
    }

    /**
     * The icon is a square sized to the given line height and replaces one of two padding spaces.
     * Example: "Pizza" becomes "Pizza  ", length 7, and the span covers index 6, leaving one space
     * before the icon. When the icon comes first it covers index 0, and the second space separates
     * it from the text.
     */
    private SpannableString getTextWithImage(String text, boolean orderLogoFirst, int height) {
        Drawable saltWarningIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_salt_warning);

        saltWarningIcon.setBounds(0, 0, height, height);
        SpannableString spannableText;
        if (orderLogoFirst) {
            spannableText = new SpannableString(text + "  ");
            ImageSpan imageSpan = new ImageSpan(saltWarningIcon);
            spannableText.setSpan(imageSpan, spannableText.length() - 1, spannableText.length(), 0);
        } else {
            //starts with the icon
            spannableText = new SpannableString(DucStaticHelpers.concatTwoStrings("  ", text));
            ImageSpan imageSpan = new ImageSpan(saltWarningIcon);
            spannableText.setSpan(imageSpan, 0, 1, 0);
        }
        return spannableText;
    }
}
