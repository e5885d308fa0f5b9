/*
 * Builds the add-on suggestions offered during ordering: extra cheese on a pizza, dipping cups and
 * twist sides, wing bonuses, and lists of upsell items that carry price and calorie details.
 * Candidate variants come from the session menu, an upsell manager, a remote upsell service or the
 * store profile's coupon products. Each candidate is turned into an order line through the shared
 * MenuHelper, then into an UpsellInfo, and each list is filled with nutrition data in one batch
 * call. Every lookup reads the MobileAppSession given to the constructor, so results follow that
 * session's current menu, store and order.
 */
package com.bralenor.helper;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.AmazonUtil;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.config.ConfigKey;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.manager.MenuManager;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.StringOrArray;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.menu.MenuItem;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.ProductNutrition;
import com.bralenor.ecommerce.order.models.menu.Side;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.store.UpSellCouponProduct;
import com.bralenor.ecommerce.order.models.upsell.UpsellForOrder;
import com.bralenor.ecommerce.order.models.upsell.UpsellProduct;
import com.bralenor.ecommerce.order.models.upsell.UpsellVariant;
import com.bralenor.ecommerce.order.util.NumberUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.model.UpsellInfo;
import com.bralenor.utils.ConfigUtil;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ToppingUtil;
import com.bralenor.utils.UpsellUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class UpsellHelper {
    /**
     * Source-only IntDef, so lint limits values marked with this annotation to the three constants
     * below; nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UpsellType.UPSELL_TYPE_STANDARD, UpsellType.UPSELL_TYPE_ST_JUDE, UpsellType.UPSELL_TYPE_STORE})
    public @interface UpsellType {
        int UPSELL_TYPE_STANDARD = 1;
        int UPSELL_TYPE_ST_JUDE = 2;
        int UPSELL_TYPE_STORE = 3;
    }


    /**
     * Cap on the number of wings or dipping-cup products returned by getWingsBonusProductList.
     */
    public static final int MAX_UPSELL_SIZE = 3;

    /**
     * These three strings are keys into the menu variant map; the order line is then built from
     * the code of the variant found under each key.
     */
    private static final String MARINARA_DIPPING_CUP_VARIANT_KEY_NAME = "MARINARA";
    private static final String RANCH_DIPPING_CUP_VARIANT_KEY_NAME = "RANCH";
    private static final String GARLIC_DIPPING_CUP_VARIANT_KEY_NAME = "GARBUTTER";

    private final MobileAppSession session;
    /**
     * Built from the same session as this helper, so menu and product lookups read the same menu
     * as the session calls here.
     */
    private final MenuHelper mMenuHelper;

    public UpsellHelper(final MobileAppSession session){
        this.session = session;
        mMenuHelper = new MenuHelper(session);
    }

    /**
     * Tries doubling the cheese ("C") on the live topping option, checks whether the pizza would
     * still be within its topping limits, and then puts the old weights back. Returns false when
     * the product has no cheese option.
     */
    private boolean canAddExtraCheese(OrderProduct orderProduct, Map<String, Topping> toppingMap){
        for (ToppingOption toppingOption : orderProduct.getToppingOptionList()) {
            if (StringUtil.equals(toppingOption.getCode(), "C")) {
                // The copy keeps the original weight distribution, because setQuantityForPart
                // below changes the option that belongs to the order line itself.
                ToppingOption toppingOptionCopy = new ToppingOption(toppingOption);
                ToppingSide currentStatus = ToppingSide.WHOLE;
                ToppingUtil.setQuantityForPart(toppingOption, currentStatus, 2.0F);
                boolean mustAddCheese;
                // Pan pizzas are checked against a quantity limit of 3.0 with the topping map.
                // Other crusts pass only when the validator returns exactly
                // "VALID_TOPPINGS_QUANTITY_CODE".
                if (mMenuHelper.isPanPizza(orderProduct.getVariantCode())) {
                    mustAddCheese = !mMenuHelper.isPanQtyLimitReached(orderProduct, 3.0, toppingMap);
                } else {
                    String result = mMenuHelper.validateSidesOptionsQuantity(orderProduct, currentStatus);
                    mustAddCheese = StringUtil.equals(result, "VALID_TOPPINGS_QUANTITY_CODE");
                }

                // Restore the original cheese quantity after the check
                toppingOption.setWeightDistribution(toppingOptionCopy.getWeightDistribution());
                // The return comes after the restore, so the order line leaves this method with
                // the cheese amount it came in with.
                return mustAddCheese;
            }
        }

        return false;
    }

    /**
     * True as soon as any line's variant maps to a product that ProductUtil treats as a salad. An
     * empty list gives false.
     */
    private boolean containsSalad(List<OrderProduct> orderProducts){
        for (OrderProduct orderProduct : orderProducts) {
            Product product = mMenuHelper.getProductFromVariantCode(orderProduct.getVariantCode());
            if (ProductUtil.isSalad(product)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Turns the store profile's coupon products into upsell entries, using each product's first
     * listed variant. The limit counts order lines built, not entries added. Because nutrition
     * lookup needs the order lines, it runs only when at least one was built.
     */
    private List<UpsellInfo> createStoreDrivenUpsell(String source, int maximum) {
        final List<UpsellInfo> upsellInfoList = new ArrayList<>();
        List<OrderProduct> orderProductList = new ArrayList<>();

        Map<String, UpSellCouponProduct> upSellCouponProducts = session.getStoreProfile().getUpSellCouponProducts();
        for (UpSellCouponProduct upSellCouponProduct : upSellCouponProducts.values()) {
            Product product = mMenuHelper.getProductFromProductCode(upSellCouponProduct.getProductCode());
            if (product != null) {
                // The first variant code of the product is the one used, whatever the variable
                // name says.
                Variant mostExpensive = mMenuHelper.getVariant(product.getVariants().get(0));
                OrderProduct orderProduct = mMenuHelper.createProductLineFromVariantCode(mostExpensive.getCode());
                orderProductList.add(orderProduct);
                UpsellInfo upsellInfo = UpsellUtil.createUpsellInfo(orderProduct, session, source, mostExpensive, mMenuHelper);

                // An entry is kept only when the menu product's code matches the coupon product's
                // code, ignoring case. A line built before a failed match still counts toward the
                // maximum.
                if (StringUtil.equalsIgnoreCase(product.getCode(), upSellCouponProduct.getProductCode())) {
                    determineUpsellInfo(upSellCouponProduct.getCouponCode(), upSellCouponProduct.getPrice(), upsellInfo, mostExpensive);
                    upsellInfoList.add(upsellInfo);
                }
            }
            if (orderProductList.size() >= maximum)
                break;
        }

        if (!orderProductList.isEmpty()) {
            fillNutritionInformation(orderProductList, upsellInfoList);
        }
        return upsellInfoList;
    }

    /**
     * Keeps codes, in the given order, that are keys in the menu's variant map or coupon map, and
     * stops once the limit is reached. A null map is treated as having no matches, and duplicate
     * input codes are kept as duplicates.
     */
    private List<String> createUpsellCodeList(List<String> codes, int limit) {
        List<String> upsellVariants = new ArrayList<>();

        for (String string : codes) {
            if (upsellVariants.size() >= limit) break;
            if (session.getMenu().getVariantMap() != null && session.getMenu().getVariantMap().containsKey(string)) {
                upsellVariants.add(string);
            } else if (session.getMenu().getCouponMap() != null && session.getMenu().getCouponMap().containsKey(string)) {
                upsellVariants.add(string);
            }
        }
        return upsellVariants;
    }

    /**
     * Price is resolved in steps. A supplied non-blank price is used as is. With a coupon code and
     * no price, the loaded coupon's price is tried. If the result is still blank, the variant's
     * own price is used, so for example a blank price with a variant price of 7.99 gives "7.99".
     */
    private void determineUpsellInfo(final String couponCode, String price, UpsellInfo upsellInfo, Variant mostExpensive) {
        if (!StringUtil.isBlank(couponCode) && StringUtil.isBlank(price)) {
            final Coupon[] upSellCoupon = {null};
            DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon(couponCode)
                    .setCallback(new LoadStoreCouponCallback() {
                @Override
                public void onStoreCouponLoaded(Coupon coupon) {
                    upSellCoupon[0] = coupon;
                }

                @Override
                public void onCouponLoadFailed() {

                }

                @Override
                public void onRequestFailure() {

                }
            })
            .execute();
            // A blank result here is not final: the next statement turns it into the variant's
            // price.
            price = (upSellCoupon[0] != null) ? upSellCoupon[0].getPrice() : "";
        }
        price = StringUtil.isBlank(price) ? String.valueOf(mostExpensive.getPrice()) : price;
        upsellInfo.setPrice(price);
        upsellInfo.setCouponId(couponCode);
    }

    /**
     * Makes one calorie lookup for all order lines, then matches each entry to the result by its
     * product id as a string. Side calories are set only when the entry's own product has
     * calories, and entries with no match keep their earlier values.
     */
    private void fillNutritionInformation(List<OrderProduct> orderProductList, List<UpsellInfo> upsellInfoList) {
        Map<String, ProductNutrition> productNutritions =  DataProvider.getProductNutritionDataSource().getCalories(session.getMarket(), session.getLocale(), orderProductList);

        for (UpsellInfo upsellInfo : upsellInfoList) {
            if (productNutritions != null && !productNutritions.isEmpty()) {
                ProductNutrition productNutrition = productNutritions.get(String.valueOf(upsellInfo.getProductId()));
                if (productNutrition != null && productNutrition.getCalories() != null) {
                    upsellInfo.setProductNutrition(productNutrition.getCalories());
                    upsellInfo.setSideNutrition(getSidesNutritionInfo(upsellInfo.getVariantCode(), productNutritions));
                }
            }
        }
    }


    /**
     * Adds the calories of each default side of the variant that has an entry in the nutrition
     * map, each one preceded by a newline. The result is an empty string when no side matches, and
     * otherwise it starts with "\n".
     */
    private String getSidesNutritionInfo(String variantCode, Map<String, ProductNutrition> productNutritions) {
        StringBuilder sb = new StringBuilder();
        MenuManager menuManager = DominosSDK.getManagerFactory().getMenuManager(session);
        for (MenuItem menuItem: menuManager.getDefaultSidesForVariant(variantCode)) {
            if (productNutritions.containsKey(menuItem.getCode())) {
                sb.append("\n");
                sb.append(productNutritions.get(menuItem.getCode()).getCalories());
            }
        }
        return sb.toString();
    }

    /**
     * Orders entries by their numeric price text, so "12.99" against "9.99" gives a difference of
     * 3.0 and returns 1. Double.parseDouble throws NumberFormatException for blank or non-numeric
     * text and NullPointerException for null.
     */
    private static int compareUpsellInfoByPrice(UpsellInfo lhs, UpsellInfo rhs) {
        double result = (Double.parseDouble(lhs.getPrice()) - Double.parseDouble(rhs.getPrice()));
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * The cheese upsell is offered only for a pizza that is not marked no-cheese and whose maximum
     * topping weight is above 1. Its cheese must be at normal amount (1.0), either over the whole
     * pizza or on both halves, and doubling it must still pass canAddExtraCheese.
     */
    public boolean canShowCheeseUpsell(OrderProduct orderProduct, boolean noCheese, Map<String, Topping> toppingMap) {
        Product product = mMenuHelper.getProductFromVariantCode(orderProduct.getVariantCode());
        if (!noCheese && ProductUtil.isPizza(product)) {
            if (orderProduct.getMaxToppingsWeight() <= 1) {
                return false;
            }

            // A cheese option at some other amount, such as 1.5 on the whole, does not return
            // here; the loop goes on and the method ends with false.
            for (ToppingOption toppingOption : orderProduct.getToppingOptionList()) {
                if (StringUtil.equals("C", toppingOption.getCode())) {
                    if (ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.WHOLE) == 1.0F
                            || (ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.LEFT) == 1.0F
                            && ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.RIGHT) == 1.0F)) {
                        return canAddExtraCheese(orderProduct, toppingMap);
                    }
                }

            }
        }
        return false;
    }

    /**
     * Builds an order line for each variant in turn, skipping variants for which no line can be
     * made, until the limit is reached. The limit counts lines built, so with variants A, B and C,
     * a null line for B and a limit of 2, the result covers A and C. A limit of 0 gives an empty
     * list.
     */
    public List<UpsellInfo> createUpsellInfoList(List<Variant> variants, String source, int limit) {
        List<OrderProduct> orderProductList = new ArrayList<>();
        List<UpsellInfo> upsellInfos = new ArrayList<>();

        for (Variant stateVariant : variants) {
            if (orderProductList.size() >= limit) {
                break;
            }

            OrderProduct orderProduct = mMenuHelper.createProductLineFromVariantCode(stateVariant.getCode());
            if (orderProduct != null) {
                orderProductList.add(orderProduct);
                upsellInfos.add(UpsellUtil.createUpsellInfo(orderProduct, session, source, stateVariant, mMenuHelper));
            }
        }

        if (!orderProductList.isEmpty()) {
            fillNutritionInformation(orderProductList, upsellInfos);
        }
        return upsellInfos;
    }

    /**
     * Returns only STORE or STANDARD. STORE needs a non-empty coupon-product map and no salad in
     * the order. The product-code argument does not affect the result.
     */
    @UpsellType
    public int determineUpsellType(Map<String, UpSellCouponProduct> upSellCouponProducts, @NonNull List<OrderProduct> orderProducts, String upsellProductCode) {
        if ( upSellCouponProducts != null && !upSellCouponProducts.isEmpty() && !containsSalad(orderProducts)){
            return UpsellType.UPSELL_TYPE_STORE;
        }
        return UpsellType.UPSELL_TYPE_STANDARD;
    }

    /**
     * Each side code gets the "F_" prefix to look up a twist product, so side code "X" is looked
     * up as "F_X". The pair's two lists share an index: position i holds the order line and the
     * name of the same side. Sides with no product, no line or a price that is not positive are
     * left out of both.
     */
    public Pair<List<OrderProduct>, List<String>> getDippingCupTwistsUpsellOrderProductList(@NonNull List<Side> sides) {
        List<OrderProduct> orderProductList = new ArrayList<>();
        List<String> sideNames = new ArrayList<>();
        if(sides.isEmpty()){
            return new Pair<>(orderProductList, sideNames);
        }
        String SIDE_PREFIX = "F_";
        for(Side side: sides) {
            String twistCode = SIDE_PREFIX + side.getCode();
            Product product = mMenuHelper.getProductFromProductCode(twistCode);

            if (product != null) {
                // The first variant of the product is used.
                OrderProduct orderProduct = mMenuHelper.createProductLineFromVariantCode(product.getVariants().get(0));
                if (orderProduct != null && NumberUtil.isPositive(orderProduct.getPrice())) {
                    orderProductList.add(orderProduct);
                    sideNames.add(side.getName());
                }
            }
        }
        return new Pair<>(orderProductList, sideNames);
    }
    /**
     * Creates an {@link OrderProduct} for the GARLIC_DIPPING_CUP, RANCH_DIPPING_CUP and
     * MARINARA_DIPPING_CUP if applicable.
     * @return A list of dipping cup upsell {@link OrderProduct}s
     */
    public List<OrderProduct> getDippingCupUpsellOrderProductList(){
        // Cups are checked in the fixed order garlic, ranch, marinara. Each one needs to be on the
        // menu and to have a positive price, so the list can hold zero to three lines. A null or
        // empty variant map gives an empty list.
        Map<String, Variant> menuVariants = mMenuHelper.getMenu().getVariantMap();
        OrderProduct orderProduct;
        List<OrderProduct> orderProductList = new ArrayList<>();

        if (menuVariants != null && !menuVariants.isEmpty()) {
            if (menuVariants.containsKey(GARLIC_DIPPING_CUP_VARIANT_KEY_NAME)) {
                orderProduct = mMenuHelper.createProductLineFromVariantCode(menuVariants.get(GARLIC_DIPPING_CUP_VARIANT_KEY_NAME).getCode());
                if(orderProduct != null && NumberUtil.isPositive(orderProduct.getPrice())){
                    orderProductList.add(orderProduct);
                }
            }
            if (menuVariants.containsKey(RANCH_DIPPING_CUP_VARIANT_KEY_NAME)) {
                orderProduct = mMenuHelper.createProductLineFromVariantCode(menuVariants.get(RANCH_DIPPING_CUP_VARIANT_KEY_NAME).getCode());
                if(orderProduct != null && NumberUtil.isPositive(orderProduct.getPrice())){
                    orderProductList.add(orderProduct);
                }
            }
            if (menuVariants.containsKey(MARINARA_DIPPING_CUP_VARIANT_KEY_NAME)) {
                orderProduct = mMenuHelper.createProductLineFromVariantCode(menuVariants.get(MARINARA_DIPPING_CUP_VARIANT_KEY_NAME).getCode());
                if(orderProduct != null && NumberUtil.isPositive(orderProduct.getPrice())){
                    orderProductList.add(orderProduct);
                }
            }
        }
        return orderProductList;
    }

    /**
     * Returns the ranch cup variant from the session menu, or null when the menu has no variants
     * or no entry under that key.
     */
    public Variant getRanchDippingCupInlineUpsell() {
        /*
           See if there is a ranch cup.
         */

        Map<String, Variant> variantMap = mMenuHelper.getMenu().getVariantMap();

        if (variantMap != null && !variantMap.isEmpty()) {
            if (variantMap.containsKey(RANCH_DIPPING_CUP_VARIANT_KEY_NAME)) {
                return variantMap.get(RANCH_DIPPING_CUP_VARIANT_KEY_NAME);
            }
        }
        return null;
    }

    /**
     * Returns nothing once the session records that the upsell was answered. Otherwise each code
     * that is a menu coupon must pass coupon validation, codes that are not coupons are kept as
     * they are, and then only codes found on the menu are kept, up to upsellMax.
     */
    public List<String> getUpsellCodeList(String source, int upsellMax) {
        List<String> upsellCodeList = new ArrayList<>();
        if (session.getUpsellStatus().isUpsellAnswered()) {
            return upsellCodeList;
        }

        List<String> codeList = DominosSDK.getManagerFactory().getUpsellManager(session).getUpsellCodes();

        MenuManager manager = DominosSDK.getManagerFactory().getMenuManager(session);

        List<String> validCodeList = new ArrayList<>();
        // Check for deals
        if (codeList != null) {
            for (String code : codeList) {
                Coupon coupon = manager.getCouponFromMenu(code);
                if (coupon != null) {
                    // The flag given to coupon validation is whether the code appears among the
                    // featured coupons in the application configuration.
                    boolean deliveryMethodUsed = Arrays.asList(ConfigUtil.getFeaturedCoupons(session.getApplicationConfiguration())).contains(code);
                    OrderHelper orderHelper = new OrderHelper(session);
                    boolean valid = CouponUtil.isCouponValid(coupon, orderHelper, session, deliveryMethodUsed);

                    if (valid) {
                        validCodeList.add(code);
                    }
                } else {
                    validCodeList.add(code);
                }
            }
        }

        // Strip out bogus variants
        upsellCodeList = createUpsellCodeList(validCodeList, upsellMax);

        return upsellCodeList;
    }

    /**
     * Fetch upsell from upsell service
     */
    public List<UpsellInfo> getUpsellFromService(String source, AuthorizedCustomer currentUser, int upsellMax, boolean isCotip) {
        UpsellForOrder upsellForOrder;

        // Signed-in customers get the history-based request. Guests get the COTIP or WATERFALL
        // request, depending on isCotip.
        if (currentUser != null) {
            upsellForOrder = DataProvider.getUpsellServiceDataSource().getUpsellForHistoricalOrder(
                    session.getMarket(), session.getLocale(),
                    com.bralenor.upsell.UpsellUtil.createOrderForUpsell(upsellMax,
                    com.bralenor.upsell.UpsellUtil.UpsellServiceType.HISTORY, session, AmazonUtil.isAmazonDevice()),
                    currentUser);
        } else {
            upsellForOrder = DataProvider.getUpsellServiceDataSource().getGuestUpsell(
                    session.getMarket(), session.getLocale(),
                    com.bralenor.upsell.UpsellUtil.createOrderForUpsell(upsellMax,
                    (isCotip) ? com.bralenor.upsell.UpsellUtil.UpsellServiceType.COTIP : com.bralenor.upsell.UpsellUtil.UpsellServiceType.WATERFALL,
                    session, AmazonUtil.isAmazonDevice()));
        }

        // A missing response or a missing product array both give an empty list rather than null.
        if (upsellForOrder == null) {
            return new ArrayList<>();
        }

        UpsellProduct[] upsellProducts = upsellForOrder.getUpsellProducts();
        if (upsellProducts == null) {
            return new ArrayList<>();
        }

        List<Variant> upsellVariants = new ArrayList<>();
        for (UpsellProduct product : upsellProducts) {
            // Takes the first key that the variants map yields, so which variant is chosen depends
            // on that map's iteration order. Each product must have at least one variant, or
            // toArray()[0] throws.
            String variantId = (String) product.getVariants().keySet().toArray()[0];
            UpsellVariant variant = product.getVariants().get(variantId);

            MenuManager manager = DominosSDK.getManagerFactory().getMenuManager(session);
            Variant upsellVariant = manager.getVariantFromMenu(variant.getCode());

            // Variants returned by the service but not found on the current menu are dropped, and
            // the rest keep their response order for createUpsellInfoList.
            if (upsellVariant != null) {
                upsellVariants.add(upsellVariant);
            }
        }

        List<UpsellInfo> upsellInfoList = createUpsellInfoList(upsellVariants, source, upsellMax);
        return upsellInfoList;
    }

    /**
     * Builds entries from the codes on the menu and sorts them by ascending price, which throws if
     * a price is not numeric. It then removes any entry whose price plus maxPrice is below 10.
     * With maxPrice 4.0, a 5.99 item (total 9.99) is removed and a 6.00 item (total 10.00) is
     * kept.
     */
    private List<UpsellInfo> getLoyaltyUpsellInfoList(StringOrArray[] responseCodes, String source, int upsellMax, double maxPrice) {
        List<UpsellInfo> loyaltyUpsellInfoList = new ArrayList<>();
        // An empty code array returns early. A null array throws when its length is read.
        if (responseCodes.length == 0)
            return loyaltyUpsellInfoList;

        List<Variant> variants = new ArrayList<>();

        for (StringOrArray string : responseCodes) {
            Variant variant = DominosSDK.getManagerFactory().getMenuManager(session).getVariantFromMenu(string.getName());
            if (variant != null) {
                variants.add(variant);
            }
        }

        loyaltyUpsellInfoList = createUpsellInfoList(variants, source, upsellMax);
        Collections.sort(loyaltyUpsellInfoList, (lhs, rhs) -> compareUpsellInfoByPrice(lhs, rhs));

        for (Iterator<UpsellInfo> it = loyaltyUpsellInfoList.iterator(); it.hasNext();) {
            UpsellInfo upsellInfo = it.next();

            double upsellPrice = Double.valueOf(upsellInfo.getPrice());
            double result = maxPrice + upsellPrice;

            if (result < 10)
                it.remove();
        }

        return loyaltyUpsellInfoList;
    }

    /**
     * Retrieves the whole wings products or the dipping cups that are on the menu,
     * up to {@link #MAX_UPSELL_SIZE} products.
     * @return Bonus Wings products
     */
    public List<OrderProduct> getWingsBonusProductList(boolean isWingsProduct, @NonNull List<String> availableWholeWingsVariantProducts, @NonNull List<String> availableDippingCups) {
        Map<String, Variant> menuVariants = mMenuHelper.getMenu().getVariantMap();
        List<OrderProduct> orderProductList = new ArrayList<>();
        // The flag picks which code list is scanned: wings variants when true, dipping cups when
        // false.
        List<String> productsCodes = (isWingsProduct) ? availableWholeWingsVariantProducts : availableDippingCups;

        for(String productCode: productsCodes){
            // Stops once MAX_UPSELL_SIZE (3) lines are collected. Codes that are not menu variant
            // keys, or that have no line or a price that is not positive, take no place in the
            // count.
            if (orderProductList.size() == UpsellHelper.MAX_UPSELL_SIZE) {
                break;
            }

            // The variant map is used here without a null check, so the menu must have one.
            if (menuVariants.containsKey(productCode)) {
                OrderProduct orderProduct = mMenuHelper.createProductLineFromVariantCode(productCode);
                if(orderProduct != null && (NumberUtil.isPositive(orderProduct.getPrice()))){
                    orderProductList.add(orderProduct);
                }
            }
        }
        return orderProductList;
    }

    public List<UpsellInfo> getUpsellInfoList(String source, int upsellMax) {
        List<UpsellInfo> upsellInfoList = new ArrayList<>();

        /*
            Which upsell variants are queried depends on whether the
            ST_JUDE_ALLOWED feature is enabled.
         */
        List<Variant> upsellVariants;
        // When the feature is on, all upsell variants are requested. When it is off, the request
        // passes a list with the single code "STJUDE".
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.ST_JUDE_ALLOWED)) {
            upsellVariants = DominosSDK.getManagerFactory().getUpsellManager(session).getUpsellVariants();
        } else {
            upsellVariants = DominosSDK.getManagerFactory().getUpsellManager(session).getUpsellVariants(Collections.singletonList("STJUDE"));
        }
        // A null variant list returns an empty list before the store profile or order is read.
        if (upsellVariants == null) {
            return upsellInfoList;
        }

        ArrayList<String> upsellProductCodes = new ArrayList<>();
        for (Variant upsellVariant : upsellVariants) {
            upsellProductCodes.add(upsellVariant.getProductCode());
        }

        // Only the first variant's product code is passed on, and null when there are no variants.
        String upsellProductCode = ( upsellProductCodes.isEmpty()) ? null : upsellProductCodes.get(0);
        @UpsellType int upsellType = determineUpsellType(session.getStoreProfile().getUpSellCouponProducts(), session.getOrderProducts(), upsellProductCode);

        switch (upsellType) {
            case UpsellType.UPSELL_TYPE_STANDARD:
                upsellInfoList = createUpsellInfoList(upsellVariants, source, upsellMax);
                break;
            case UpsellType.UPSELL_TYPE_ST_JUDE:
                // This branch uses the variant count as the limit, so every variant that yields an
                // order line is included, regardless of upsellMax.
                upsellInfoList = createUpsellInfoList(upsellVariants, source, upsellVariants.size());
                break;
            case UpsellType.UPSELL_TYPE_STORE:
                // The store-driven list is used when it has entries. If no coupon product produced
                // one, the standard variant list is built instead, so this type still yields
                // suggestions.
                List<UpsellInfo> upselIantInfoList = createStoreDrivenUpsell(source, upsellMax);
                if(!upselIantInfoList.isEmpty()){
                    upsellInfoList = upselIantInfoList;
                } else
                    upsellInfoList = createUpsellInfoList(upsellVariants, source, upsellMax);
                break;
        }

        return upsellInfoList;
    }
}
