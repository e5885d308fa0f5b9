package com.bralenor.utils;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.core.models.ProductCouponMatch;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.helper.MenuHelper;
import com.bralenor.model.UpsellInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Upsell offers on the menu side: the offer made from a menu variant, the charity-donation
 * products, and whether a customer gets the loyalty upsell.
 */
public final class UpsellUtil {

    /** Product and variant codes of the charity-donation products start with this. */
    private static final String ST_JUDE_CODE_PREFIX = "STJUDE";

    private UpsellUtil() {
    }

    /**
     * The offer of one variant: its order line's id (the key of the line's nutrition), the menu
     * product's code and type, the variant's name and price, the product's description.
     */
    public static UpsellInfo createUpsellInfo(OrderProduct orderProduct, MobileAppSession session, String source,
                                              Variant variant, MenuHelper menuHelper) {
        Product product = menuHelper.getProductFromProductCode(variant.getProductCode());
        return new UpsellInfo(String.valueOf(orderProduct.getId()),
                product != null ? product.getCode() : variant.getProductCode(),
                product != null ? product.getProductType() : null,
                variant.getCode(),
                variant.getName(),
                product != null ? product.getDescription() : variant.getDescription(),
                product != null ? product.getName() : variant.getName(),
                variant.getPrice());
    }

    public static boolean isStJudeProduct(String code) {
        return code != null && code.toUpperCase().startsWith(ST_JUDE_CODE_PREFIX);
    }

    /** An upsell whose codes are all donation products; no codes, no donation upsell. */
    public static boolean isStJudeUpsell(List<String> upsellCodes) {
        if (upsellCodes == null || upsellCodes.isEmpty()) {
            return false;
        }
        for (String code : upsellCodes) {
            if (!isStJudeProduct(code)) {
                return false;
            }
        }
        return true;
    }

    /** "5.00" gives "5", "5.50" gives "5"; a price that is no number is shown as it is. */
    public static String getPriceWithoutDecimals(String price) {
        try {
            return new BigDecimal(price.trim()).setScale(0, RoundingMode.DOWN).toPlainString();
        } catch (RuntimeException e) {
            return price;
        }
    }

    /** A loyalty member ordering from a loyalty store gets the loyalty upsell. */
    public static boolean isUpsellLoyalty(MobileAppSession session) {
        if (!LoyaltyUtil.isStoreALoyaltyStore(session.getStoreProfile())) {
            return false;
        }
        if (session.getLoyaltyData() != null && session.getLoyaltyData().getCustomerLoyalty() != null) {
            return true;
        }
        Customer customer = CustomerAgent.getCustomer(session);
        return customer != null && customer.getCustomerLoyalty() != null;
    }

    /** True when a coupon line of the priced order takes this product line (CartHelper's matches). */
    public static boolean isProductAssociatedToLoyaltyCoupon(OrderProduct orderProduct, List<ProductCouponMatch> matches) {
        for (ProductCouponMatch match : matches) {
            if (match.getProductId() == orderProduct.getId()) {
                return true;
            }
        }
        return false;
    }
}
