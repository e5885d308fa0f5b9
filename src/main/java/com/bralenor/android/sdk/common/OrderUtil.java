/*
 * Static helpers that read and change a shared order session for an Android ordering app. They
 * cover stamping order data before placing, resetting the session after placing, and building
 * order DTOs with a test-order flag. They also parse order and store ids out of address lines and
 * choose service-method icons and labels. Store payment flags are gated by one shared checkout
 * check, and coupon lines are validated or removed in place. Several helpers mutate the session's
 * lists and maps directly, so callers see the changes without any return value.
 */
package com.bralenor.android.sdk.common;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.constant.GenericConstants;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.android.sdk.core.models.Message;
import com.bralenor.android.sdk.core.models.ProductSwap;
import com.bralenor.android.sdk.core.models.ReplacedProducts;
import com.bralenor.cokeupsell.CokeUpsellUtil;
import com.bralenor.config.ConfigKey;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.manager.StoreManager;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponTags;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.dto.MetaData;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.menu.MenuItem;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.MessageDetails;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.OrderMessage;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.MarketPaymentType;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.MenuHelper;
import com.bralenor.model.UpsellStatus;
import com.bralenor.utils.UpsellUtil;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stateless holder of static order helpers; every method works only on the arguments passed in and
 * on global configuration reached through Factory.
 */
public class OrderUtil {

    /**
     * Platform value written into order data before placing; public so other code can compare
     * against the same value.
     */
    public static final String ANDROID_NATIVE_APP = "androidNativeApp";

    private static final String TAG = OrderUtil.class.getSimpleName();
    /**
     * Separator used by the address-line parsers below to split an order or store number from the
     * rest of the text.
     */
    private static final String ORDER_ID_SEPARATOR = "#";
    private static final String CHANNEL_TABLET = "Tablet";
    private static final String CHANNEL_MOBILE = "Mobile";
    private static final String RECAPTCHA_BOTH = "BOTH";

    /**
     * Values written to the DTO's test-order field; a customer counts as a test user only when the
     * configuration's test-user list holds their email.
     */
    private static final String TEST_ORDER_NO = "No";
    private static final String TEST_ORDER_YES = "Yes";

    /**
     * Checkout mitigation tokens matched exactly and case-sensitively against the list returned
     * for checkout.
     */
    private static final String MITIGATION_CVV = "CVV";
    private static final String MITIGATION_LOYALTY_VER = "VerificationCodeRequired";

    // private constructor which prevents the instantiation of this utility class
    private OrderUtil() {
    }

    /**
     * Marks the order as coming from this native app, sets the source org URI from
     * getSourceOrgUri, and picks the channel from the screen-size device class. It must run on a
     * session whose order data already exists, because each call writes into getOrderData().
     */
    public static void addPlatformAndChannelToPlaceOrder(final Session session,
                                                         final Context context) {
        session.getOrderData()
                .setPlatform(ANDROID_NATIVE_APP);
        session.getOrderData()
                .setSourceOrgUri(getSourceOrgUri());
        // Only a MOBILE screen-size class maps to the mobile channel; every other device type,
        // including any future one, is reported as tablet.
        if (DeviceCapabilities.getDeviceTypeByScreenSize(context) == DeviceCapabilities.DeviceType.MOBILE) {
            session.getOrderData()
                    .setChannel(CHANNEL_MOBILE);
        } else {
            session.getOrderData()
                    .setChannel(CHANNEL_TABLET);
        }
    }

    /**
     * Clear session and retain sticky user options after order was placed
     *
     * @param session The application session
     */
    public static void clearSessionAfterOrderPlaced(MobileAppSession session) {
        session.setOrderProducts(null);
        session.setOrderCoupons(null);
        session.setChatBotInvoked(false);
        session.getPayments()
                .clear();

        // The service method and hotspot are read before clearOrderData(), because clearing
        // replaces the order data and they would otherwise be lost; they are then written back so
        // the user's choice sticks for the next order.
        ServiceMethod serviceMethod = session.getOrderData()
                .getServiceMethod();

        // @formatter:off
        Hotspot hotSpot = session.getOrderData().getDeliveryHotspot();                                          // Preserve
        session.clearOrderData();
        session.getOrderData().setServiceMethod(serviceMethod);                                                 // Preserve
        session.getOrderData().setDeliveryHotspot(hotSpot);                                                     // Preserve
        session.setTemporalAddress(false);

        // All upsell answered/displayed flags are reset so each upsell prompt can be shown again
        // on the next order.
        UpsellStatus upsellStatus = session.getUpsellStatus();
        upsellStatus.setUpsellDisplayed(false);                             // Reset
        upsellStatus.setUpsellAnswered(false);                              // Reset
        upsellStatus.setUpsellDismissed(false);
        upsellStatus.setInlineDippingUpsellAnswered(false);
        upsellStatus.setInlineSizeUpsellAnswered(false);

        // @formatter:on

        session.setRemovedProductLineList(null);
        session.setRemovedCouponLineList(null);
        session.setCouponRemoved(false);
        session.setDcdAutoCheckInOptedIn(false);

        // The upsell helper clears its own per-order state stored on the session, after the core
        // order fields have been reset.
        CokeUpsellUtil.INSTANCE.clear(session);
    }

    /**
     * Returns true when the checkout mitigation list holds the CVV token; null or empty lists give
     * false.
     */
    public static boolean containsMitigationCvv(List<String> checkoutMitigations) {

        if (CollectionUtil.isEmpty(checkoutMitigations)) {
            return false;
        }

        for (String mitigation : checkoutMitigations) {
            if (MITIGATION_CVV.equals(mitigation)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same check as containsMitigationCvv, for the verification-code token, using List.contains.
     */
    public static boolean containsMitigationLoyalty(List<String> checkoutMitigations) {
        if (CollectionUtil.isEmpty(checkoutMitigations)) {
            return false;
        }
        return checkoutMitigations.contains(MITIGATION_LOYALTY_VER);
    }

    /**
     * Builds the placing DTO through the SDK helper of the same name, then sets the test-order
     * flag. Any exception while checking, such as a missing configuration, customer or test-user
     * list, is treated as "not a test user", so the flag is always set to Yes or No.
     */
    public static OrderDTO createOrderFromSessionForPlacing(final MobileAppSession session) {
        final OrderDTO orderDTO = com.bralenor.ecommerce.order.util.OrderUtil.createOrderFromSessionForPlacing(session);
        boolean isTestUser;
        try {
            isTestUser = session.getApplicationConfiguration()
                    .getTestUsers()
                    .contains(CustomerAgent.getCustomer(session)
                            .getEmail());
        } catch (Exception e) {
            isTestUser = false;
        }

        if (isTestUser) {
            orderDTO.setTestOrder(TEST_ORDER_YES);
        } else {
            orderDTO.setTestOrder(TEST_ORDER_NO);
        }
        return orderDTO;
    }

    /**
     * Pricing counterpart of createOrderFromSessionForPlacing, with identical test-user handling,
     * so priced and placed orders carry the same flag.
     */
    public static OrderDTO createOrderFromSessionForPricing(final MobileAppSession session) {
        final OrderDTO orderDTO = com.bralenor.ecommerce.order.util.OrderUtil.createOrderFromSessionForPricing(session);
        boolean isTestUser;
        try {
            isTestUser = session.getApplicationConfiguration()
                    .getTestUsers()
                    .contains(CustomerAgent.getCustomer(session)
                            .getEmail());
        } catch (Exception e) {
            isTestUser = false;
        }

        if (isTestUser) {
            orderDTO.setTestOrder(TEST_ORDER_YES);
        } else {
            orderDTO.setTestOrder(TEST_ORDER_NO);
        }
        return orderDTO;
    }

    /**
     * Sums line quantities and returns the total as text for display, for example quantities 2 and
     * 3 give "5". The list must be non-null; see getTotalProductCount for a null-tolerant int
     * version.
     */
    public static String getAddedProductQuantity(@NonNull final List<OrderProduct> products) {
        int countProduct = 0;
        for (OrderProduct product : products) {
            countProduct += product.getQuantity();
        }
        return Integer.toString(countProduct);
    }

    /**
     * Returns the first coupon line that CouponUtil reports as below the order minimum, or null
     * when none is.
     */
    public static OrderCoupon getBelowMinCouponLine(@NonNull final List<OrderCoupon> couponsList) {
        for (final OrderCoupon couponLine : couponsList) {
            if (CouponUtil.isCouponBelowOrderMinimum(couponLine)) {
                return couponLine;
            }
        }
        return null;
    }

    /**
     * Returns the formatted savings when they are strictly positive, else -1 as a "no savings"
     * marker. For example, savings of 0 give -1. If formatting throws, savings is still -1, so -1
     * is returned.
     */
    public static double getCouponSavedAmount(final AmountsBreakdown amountBreakDown) {
        double savings = -1;
        try {
            savings = NumberUtil.doubleToFormattedDouble(amountBreakDown.getSavings());
            return (Double.compare(savings, 0) > 0) ? savings : -1;
        } catch (Exception e) {
            return savings;
        }
    }

    /**
     * Returns the text from the last separator to the end, separator included. For example,
     * "Main#12#345" gives "#345". Blank input or input without a separator gives "".
     */
    public static String getOrderNumber(final String addressLine) {
        if (StringUtil.isBlank(addressLine)) {
            return "";
        }

        int start;
        String orderNumber = "";

        if (addressLine.contains(ORDER_ID_SEPARATOR)) {
            start = addressLine.lastIndexOf(ORDER_ID_SEPARATOR);
            orderNumber = addressLine.substring(start);
        }
        return orderNumber;
    }

    /**
     * Chooses a side of the separator based on a hyphen. For "AB#12-34" the part after the
     * separator contains a hyphen, so "AB" is returned. For "AB#1234" it does not, so "1234" is
     * returned. Input without a separator always gives "".
     */
    public static String getOrderNumberId(final String addressLine) {
        if (StringUtil.isBlank(addressLine)) {
            return "";
        }

        String orderNumberId = "";

        if (StringUtil.substringAfter(addressLine, ORDER_ID_SEPARATOR)
                .contains("-")) {

            if (addressLine.contains(ORDER_ID_SEPARATOR)) {
                orderNumberId = StringUtil.substringBefore(addressLine, ORDER_ID_SEPARATOR);
            }
        } else {
            if (addressLine.contains(ORDER_ID_SEPARATOR)) {
                orderNumberId = StringUtil.substringAfter(addressLine, ORDER_ID_SEPARATOR);
            }
        }

        return orderNumberId;
    }

    /**
     * Returns the second space-separated token, for example "A B C" gives "B". Empty input, or
     * input with no space, gives "".
     */
    public static String getOrderTime(@NonNull final String dateTime) {
        if (StringUtil.isEmpty(dateTime)) {
            return "";
        }
        final String[] dateTimeParts = dateTime.split(" ");
        if (dateTimeParts.length > 1) {
            return dateTimeParts[1];
        }
        return "";
    }

    /**
     * Collects the old message codes from the order messages, then scans the configured swaps in
     * order. The first swap listing any collected code supplies the title and message, in Spanish
     * or English based on the current locale. Returns null when there are no messages, no swaps or
     * no match.
     */
    public static Pair<String, String> getProductSwapMessage(List<OrderMessage> messages,
                                                             @NonNull ApplicationConfiguration applicationConfig) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }

        List<ProductSwap> swapList = applicationConfig.getProductSwapList();
        if (swapList == null || swapList.isEmpty()) {
            return null;
        }

        List<String> oldCodes = new ArrayList<>();

        for (OrderMessage message : messages) {
            MessageDetails msgDetail = message.getMessageDetails();
            if (msgDetail != null && msgDetail.getOldMessage() != null &&
                    StringUtil.isNotBlank(msgDetail.getOldMessage().getCode())) {
                oldCodes.add(msgDetail.getOldMessage().getCode());
            }
        }
        if (oldCodes.isEmpty()) {
            return null;
        }

        String title;
        String message;

        for (ProductSwap swap : swapList) {
            List<String> swapCodes = swap.getOldCodes();
            for (String swapCode : swapCodes) {
                if (oldCodes.contains(swapCode)) {
                    final boolean isSpanish = LocalizationUtil.isSpanishLocale();
                    Message msgTitle = swap.getTitle();
                    title = isSpanish ? msgTitle.getEs() : msgTitle.getEn();
                    message = isSpanish ? swap.getMessage()
                            .getEs() : swap.getMessage()
                            .getEn();
                    return new Pair<>(title, message);
                }
            }
        }

        return null;
    }

    // Get replaced product message for the given product code.
    public static String getReplacedProductMessage(String productCode,
                                                   ReplacedProducts replaceObj) {
        String errorMessage = null;

        if (StringUtil.isBlank(productCode)) {
            return null;
        }

        if (replaceObj == null || replaceObj.getProducts() == null ||
                replaceObj.getProducts()
                        .isEmpty()) {

            return null;
        }

        for (ReplacedProducts.ReplacedProduct product : replaceObj.getProducts()) {
            String code = product.getProductCode();
            if (StringUtil.equals(code, productCode)) {
                errorMessage = product.getErrorMessage();
                break;
            }
        }

        return errorMessage;
    }

    /**
     * Checks run in a fixed order: delivery, then carside, then drive-thru carryout. Only ordinary
     * carryout falls through to the store-based choice, where the store icon is used when only
     * default carryout is offered.
     */
    public static int getServiceMethodIconId(final MobileAppSession session) {
        if (session.getOrderData()
                .getServiceMethod() == ServiceMethod.DELIVERY) {
            return R.drawable.ic_delivery;
        }
        if (session.getOrderData()
                .getServiceMethod() == ServiceMethod.CARSIDE) {
            return R.drawable.ic_cardside_delivery_blue;
        }
        if (session.getOrderData()
                .isDriveThruCarryoutOrder()) {
            return R.drawable.ic_puw_carryout_blue;
        }
        return StoreUtil.onlyDefaultCarryoutAvailable(session.getStoreProfile()) ? R.drawable.ic_store :
                R.drawable.ic_store_pickup_blue;
    }

    /**
     * Same precedence as getServiceMethodIconId, returning the "from/to" phrasing used when a
     * store or address follows the label.
     */
    public static int getServiceMethodLabelFromId(final MobileAppSession session) {
        if (session.getOrderData()
                .getServiceMethod() == ServiceMethod.DELIVERY) {
            return R.string.delivery_to;
        }
        if (session.getOrderData()
                .getServiceMethod() == ServiceMethod.CARSIDE) {
            return R.string.drive_up_carryout_from;
        }
        if (session.getOrderData()
                .isDriveThruCarryoutOrder()) {
            return R.string.pick_up_window_carryout_from;
        }
        return R.string.carryout_from;
    }

    // Returns resource id based on current service method in session of order.
    public static int getServiceMethodLabelId(final MobileAppSession session) {
        if (session.getOrderData()
                .getServiceMethod() == ServiceMethod.DELIVERY) {
            return R.string.delivery_label;
        }
        if (session.getOrderData()
                .getServiceMethod() == ServiceMethod.CARSIDE) {
            return R.string.drive_up_carryout;
        }
        if (session.getOrderData()
                .isDriveThruCarryoutOrder()) {
            return R.string.pick_up_window_carryout;
        }
        return R.string.carryout_label;
    }

    /**
     * Uses a fixed source URI on devices that AmazonUtil flags, and the generic Android constant
     * on all others; used both when placing and when pricing orders.
     */
    public static String getSourceOrgUri() {
        if (AmazonUtil.isAmazonDevice()) {
            return "android-amazon.orders.example";
        }

        return GenericConstants.SOURCE_ORG_URI_ANDROID;
    }

    /**
     * Returns the piece after the first separator, for example "Store#42" gives "42". Text without
     * a separator, or with nothing after it, gives "".
     */
    public static String getStoreIdNumber(final String addressLine) {
        if (StringUtil.contains(addressLine, ORDER_ID_SEPARATOR)) {
            String[] splitArrays = StringUtil.split(addressLine, ORDER_ID_SEPARATOR);
            return splitArrays.length > 1 ? splitArrays[1] : "";
        }
        return "";
    }

    /**
     * Null-tolerant int version of getAddedProductQuantity; null or empty lists give 0.
     */
    public static int getTotalProductCount(final List<OrderProduct> products) {
        if (products == null || products.isEmpty()) {
            return 0;
        }

        int totalQty = 0;
        for (final OrderProduct product : products) {
            totalQty += product.getQuantity();
        }
        return totalQty;
    }

    /**
     * Returns the first coupon line that still needs customization, or null when all are complete.
     */
    public static OrderCoupon getUnfulfilledCouponLine(@NonNull final List<OrderCoupon> allCouponLines) {
        for (final OrderCoupon couponLine : allCouponLines) {
            if (CouponUtil.isCouponNeedsCustomization(couponLine)) {
                return couponLine;
            }
        }
        return null;
    }

    /**
     * <p>Insert a newline before each of the given delimiters and move the part starting with
     * {@code delimiter4} to the end.</p>
     *
     * @param description The item description.
     * @param delimiter1  The token which is removed when none of the other delimiters is present.
     * @param delimiter2  A token before which a newline is inserted.
     * @param delimiter3  A token before which a newline is inserted.
     * @param delimiter4  The token which starts the part placed last.
     * @return the description with newlines inserted.
     */
    @NonNull
    public static String insertNewlinesInDescription(String description, final String delimiter1, final String delimiter2,
                                                     final String delimiter3, final String delimiter4) {
        // delimiter1 is dropped only when it is the sole delimiter present, so a lone leading
        // token does not start its own line.
        if (description.contains(delimiter1) &&
                !description.contains(delimiter2) &&
                !description.contains(delimiter3) &&
                !description.contains(delimiter4)) {

            description = description.replace(delimiter1, "");
        }

        // A newline is put before every occurrence of each delimiter, in the order 1, 3, 2, 4.
        String[] delimiters = {delimiter1, delimiter3, delimiter2, delimiter4};
        for (String delimiter : delimiters) {
            description = description.replace(delimiter, "\n" + delimiter);
        }

        // remove the new line character from the beginning of the description
        if (description.length() > 1 && description.charAt(0) == '\n') {
            description = description.substring(1);
        }

        final String[] Arrays = description.split("\n");
        String lastPart = "";
        final ArrayList<String> arrList = new ArrayList<>();

        // Segments are re-joined in order, but the segment starting with delimiter4 is held back
        // and appended last.
        for (final String s : Arrays) {
            if (StringUtil.startsWith(s, delimiter4)) {
                lastPart = s;
            } else {
                arrList.add(s);
            }
        }
        if (StringUtil.isNotEmpty(lastPart)) {
            arrList.add(lastPart);
        }
        final StringBuilder stringBuilder = new StringBuilder();
        for (final String string : arrList) {
            stringBuilder.append(string);
            stringBuilder.append("\n");
        }
        description = stringBuilder.toString();

        // Drops a comma left at the end of a segment. For example, with delimiter2 "Extra",
        // "Cheese, Extra Sauce" becomes "Cheese, \nExtra Sauce\n", then "Cheese\nExtra Sauce\n",
        // and after trim "Cheese\nExtra Sauce".
        description = description.replaceAll(", \n", "\n");

        return description.trim();
    }

    /**
     * When the payment error check does not apply, anonymous cards are allowed. When it does
     * apply, the store profile decides. The same pattern is used by isAcceptSavedCreditCard and
     * isAllowCardSaving.
     */
    public static boolean isAcceptAnonymousCreditCards(final MobileAppSession session) {
        return !verifyPaymentErrorFlagAtCheckout(session) || session.getStoreProfile()
                .isAcceptAnonymousCreditCards();
    }

    /**
     * Gift cards need an enabled market payment type matching the literal below; a null or empty
     * type array therefore gives false. When the payment error check applies, the store's
     * gift-card flag must also be true.
     */
    public static boolean isAcceptGiftCards(final MobileAppSession session) {
        boolean isStoreProfileAcceptGiftCard = true;
        boolean hasGiveXTypeEnabled = false;
        if (session.getStoreProfile()
                .getMarketPaymentTypes() != null && session.getStoreProfile()
                .getMarketPaymentTypes().length > 0) {
            for (MarketPaymentType type : session.getStoreProfile()
                    .getMarketPaymentTypes()) {
                if (type.getPaymentType()
                        .equals("GIVEX") && type.isTypeEnabled()) {
                    hasGiveXTypeEnabled = true;
                    break;
                }
            }
        }
        if (!hasGiveXTypeEnabled ||
                (verifyPaymentErrorFlagAtCheckout(session) &&
                        !session.getStoreProfile()
                                .isAcceptGiftCards())) {
            isStoreProfileAcceptGiftCard = false;
        }
        return isStoreProfileAcceptGiftCard;

    }

    public static boolean isAcceptSavedCreditCard(final MobileAppSession session) {
        return !verifyPaymentErrorFlagAtCheckout(session) || session.getStoreProfile()
                .isAcceptSavedCreditCard();
    }

    public static boolean isAllowCardSaving(final MobileAppSession session) {
        return !verifyPaymentErrorFlagAtCheckout(session) || session.getStoreProfile()
                .isAllowCardSaving();
    }

    /**
     * Carside orders count as carryout here, so Cobb eligibility also covers carside.
     */
    public static boolean isCarryOutOrder(final ServiceMethod serviceMethod) {
        return serviceMethod == ServiceMethod.CARRYOUT || serviceMethod == ServiceMethod.CARSIDE;
    }

    /**
     * Returns false without metadata. Carryout and carside need the Cobb feature plus either Cobb
     * metadata or Cobb2 eligibility. All other methods need the AAA feature, an AAA config and AAA
     * metadata.
     */
    public static boolean isCobbAaaEligible(final MobileAppSession session) {
        MetaData metaData = session.getOrderData()
                .getMetaData();

        if (metaData == null) {
            return false;
        }

        if (isCarryOutOrder(session.getOrderData()
                .getServiceMethod())) {
            return Factory.remoteConfiguration
                    .isFeatureEnabled(ConfigKey.FEATURE_COBB) && (
                    metaData.getCobbEligible() != null || MetaDataUtil.INSTANCE.isCobb2Eligible(metaData));
        } else {
            return Factory.remoteConfiguration
                    .isFeatureEnabled(ConfigKey.FEATURE_AAA) && session.getApplicationConfiguration()
                    .getAaaConfig() != null && metaData.getAaaEligible() != null;
        }
    }

    /**
     * Returns true as soon as any status item's code maps to one of the listed coupon error codes;
     * other codes are ignored.
     */
    private static boolean isCouponError(final OrderCoupon coupon) {

        final List<StatusItem> items = coupon.getStatusItem();
        if (items != null && !items.isEmpty()) {
            for (final StatusItem item : items) {
                switch (PriceOrderErrorCode.getCodeFromString(item.getCode())) {
                    case COUPON_EXCLUSIVITY_VIOLATION:
                    case COUPON_IS_INVALID_FOR_DAY_PART:
                    case COUPON_IS_INVALID_FOR_DAY_OF_WEEK:
                    case USAGE_COUNT_VIOLATION:
                    case INVALID_SERVICE_METHOD_FOR_COUPON:
                    case COUPON_IS_NOT_EFFECTIVE_OR_EXPIRED:
                    case SERVICE_METHOD_NOT_ALLOWED:
                    case UNFULFILLED:
                    case INVALID_COUPON:
                        return true;
                    default:
                        break;
                }
            }
        }

        return false;
    }

    /**
     * Checks if DCD Tipping is allowed. Need to check DCD feature flag.
     * Also, need serviceMethod and store flag.
     *
     * @return True if user can add Tipping at checkout.
     */
    public static boolean isDcdCheckoutTipAllowed(MobileAppSession session) {

        boolean hasTipOption = session.getOrderData()
                .getServiceMethod() == ServiceMethod.CARSIDE && session.getStoreProfile()
                .isCarsideTippingEnabled();

        boolean isDcdTippingEnabled = Factory.INSTANCE.getRemoteConfiguration()
                .isFeatureEnabled(ConfigKey.DCD_TIP_ENABLED);

        return hasTipOption && isDcdTippingEnabled;
    }

    /**
     * Treats an order as a duplicate when any status item has the duplicate code or the duplicate
     * pulse text, compared case-insensitively.
     */
    public static boolean isDuplicateOrder(List<StatusItem> statusItems) {
        if (statusItems != null && !statusItems.isEmpty()) {
            for (StatusItem item : statusItems) {
                if ("PosDuplicateOrderID".equalsIgnoreCase(item.getCode()) ||
                        "Duplicate OrderID".equalsIgnoreCase(item.getPulseText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves each line's variant to its menu product and tests the product code; lines with no
     * menu match are skipped. The session's product list must be non-null.
     */
    public static boolean isOrderWithStJudeProduct(final MobileAppSession session) {

        for (final OrderProduct product : session.getOrderProducts()) {
            MenuItem menuItem = MenuHelper.getProductFromVariantCode(session, product.getVariantCode());
            if (menuItem != null && UpsellUtil.isStJudeProduct(menuItem.getCode())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches variant codes against three fixed values. Each variant code must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    public static boolean isOrderWithTwistProduct(final List<OrderProduct> orderProducts) {

        String tempCode;
        // Check Twist Product is exist inside the Line Item.
        for (final OrderProduct productLine : orderProducts) {
            tempCode = productLine.getVariantCode();
            switch (tempCode) {
                // TWIST products codes and their variants.
                case "B8PCCT":
                case "B8PCGT":
                case "B8PCPT":
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * A payment counts as a saved card when it is a credit-card payment carrying a non-empty card
     * id. The list must be non-null, because isEmpty is called on it.
     */
    public static boolean isPaymentTypeSavedCreditCard(final List<Payment> payments) {
        if (!payments.isEmpty()) {
            for (final Payment payment : payments) {
                if (payment instanceof CreditCardPayment && StringUtil.isNotEmpty(
                        ((CreditCardPayment) payment).getCardId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether piepass pickup feature is enabled or not based upon order's MetaData.
     *
     * @param orderData {@link OrderData}
     *
     * @return Returns the {@code boolean} value based upon order's metaData
     *         falls under piepass metaData type category.
     */
    public static boolean isPiePassPickupEnabled(@NonNull final OrderData orderData) {
        // Drive-thru carryout orders are excluded even when their metadata marks a pie-pass
        // pickup.
        return !orderData.isDriveThruCarryoutOrder() && MetaDataUtil.INSTANCE.isPiePassPickupOrder(orderData.getMetaData());
    }

    /**
     * Checks products first, then coupons, and returns on the first item that needs customization;
     * both session lists must be non-null.
     */
    public static boolean isProductsOrCouponsNeedCustomization(final Session session) {
        for (final OrderProduct product : session.getOrderProducts()) {
            if (product.isNeedsCustomization()) {
                return true;
            }
        }
        for (final OrderCoupon coupon : session.getOrderCoupons()) {
            if (CouponUtil.isCouponNeedsCustomization(coupon)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first historical order flagged with removed products; an empty list gives
     * false.
     */
    public static boolean isProductsRemovedInHistoricalList(List<HistoricalOrder> historicalOrderList) {
        boolean isProductRemoved = false;
        for (HistoricalOrder order : historicalOrderList) {
            isProductRemoved = order.isRemovedProducts();
            if (isProductRemoved) {
                // check just only one order is enough
                break;
            }
        }

        return isProductRemoved;
    }

    /**
     * A blank setting disables reCAPTCHA, and "BOTH" in any case enables it for every method. Any
     * other value is parsed as one service method, which must equal the current one.
     */
    public static boolean isReCaptchaEnabled(@NonNull final ApplicationConfiguration appConfiguration,
                                             @NonNull final ServiceMethod serviceMethod) {
        // Check if feature is enabled
        String reCaptchaValue = appConfiguration.getReCaptchaAtCheckout();

        if (StringUtil.isBlank(reCaptchaValue)) {
            return false;
        }
        // if value set to BOTH, return true
        if (RECAPTCHA_BOTH.equalsIgnoreCase(reCaptchaValue)) {
            return true;
        }

        // otherwise, check service method value returned from config server and current service method in
        // session
        ServiceMethod reCaptchaConfig = ServiceMethod.fromNameString(reCaptchaValue);
        return reCaptchaConfig == serviceMethod;
    }

    /**
     * Reads the global tips setting only; it does not check the service method or the store.
     */
    public static boolean isTipsAtCheckoutAllowed(final MobileAppSession session) {
        return session.getApplicationConfiguration()
                .isTipsAtCheckoutEnabled();
    }

    /**
     * A coupon with no tags is valid for any method. A non-empty list of valid methods takes
     * priority and must contain the method. Otherwise a single tagged method, when present, must
     * match; an untagged coupon is kept.
     */
    private static boolean isValidServiceMethodForCoupon(Coupon coupon, ServiceMethod serviceMethod) {

        CouponTags tags = coupon.getTags();
        if (tags == null) {
            return true;
        }

        // serviceMethods check
        if (!CollectionUtil.isEmpty(tags.getValidServiceMethods())) {
            for (ServiceMethod item : tags.getValidServiceMethods()) {
                if (serviceMethod == item) {
                    return true;
                }
            }

            return false;
        }

        //only support single service method check
        //if ServiceMethod not exsit in tags, should not reject the coupon
        return !(StringUtil.isNotEmpty(tags.getServiceMethod()) && serviceMethod !=
                ServiceMethod.fromNameString(tags.getServiceMethod()));
    }

    /**
     * Upsell coupons are removed from the session before pricing, so the returned response
     * reflects the order without them.
     */
    @NonNull
    public static Response<PriceOrderCallback> makePriceOrder(@NonNull final DPZSource source,
                                                              @NonNull final MobileAppSession session) {
        CokeUpsellUtil.INSTANCE.removeCokeUpsellCoupons(session);
        return DominosSDK.getManagerFactory()
                .getOrderManager(session)
                .priceOrder(source, getSourceOrgUri(), CustomerAgent.getCustomer(session));
    }

    // Find the current coupon line, if found remove it.
    public static void removeCouponByCouponCode(final MobileAppSession session,
                                                final String couponCode) {
        if (StringUtil.isBlank(couponCode) ||
                !session.getCouponMap()
                        .containsKey(couponCode)) {
            return;
        }

        // Check if any coupon needs removed and remove it.
        final Iterator<OrderCoupon> couponIterator = session.getOrderCoupons()
                .iterator();
        while (couponIterator.hasNext()) {
            final OrderCoupon orderCoupon = couponIterator.next();
            if (StringUtil.equals(orderCoupon.getCouponCode(), couponCode)) {
                couponIterator.remove();
            }
        }
    }

    /**
     * Remove coupons that have coupon errors from the given list.
     *
     * @return true if any invalid coupon was removed
     */
    public static boolean removeInvalidCoupons(final List<OrderCoupon> couponLinesList) {
        boolean foundInvalidCoupon = false;

        if (couponLinesList != null && !couponLinesList.isEmpty()) {
            final Iterator<OrderCoupon> couponIterator = couponLinesList.iterator();
            while (couponIterator.hasNext()) {
                final OrderCoupon couponLine = couponIterator.next();
                if (couponLine != null && isCouponError(couponLine)) {
                    LogUtil.d(TAG, "Coupon invalid code =" + couponLine.getCouponCode());
                    couponIterator.remove();
                    foundInvalidCoupon = true;
                }
            }
        }
        return foundInvalidCoupon;
    }

    /**
     * If more than half of the user's historical orders are delivery orders, show the carousel
     *
     * @param session the MobileAppSession
     *
     * @return true if more than half of the user's historical orders are delivery orders
     */
    public static boolean showSurpriseFreesOnHomePage(final MobileAppSession session) {

        if (!Factory.remoteConfiguration
                .isFeatureEnabled(ConfigKey.SURPRISE_FREES_BANNER)) {
            return false;
        }

        final Customer customer = CustomerAgent.getCustomer(session);
        if (!(customer instanceof AuthorizedCustomer)) {
            return false;
        }

        final List<HistoricalOrder> historicalOrderList = ((AuthorizedCustomer) customer).getHistoricalOrderList();
        if (CollectionUtil.isEmpty(historicalOrderList)) {
            return false;
        }

        int deliveries = 0;
        for (final HistoricalOrder historicalOrder : historicalOrderList) {
            if (historicalOrder.getServiceMethod() == ServiceMethod.DELIVERY) {
                deliveries++;
            }
        }

        return deliveries > (historicalOrderList.size() / 2);
    }

    /**
     * Moves the order to plain carryout and clears the metadata left from the failed drive-up
     * setup.
     */
    public static void switchToCarryoutFromDcd(@NonNull OrderData orderData) {
        orderData.setServiceMethod(ServiceMethod.CARRYOUT);
        MetaDataUtil.INSTANCE.clearMetaDataOnDCDError(orderData);
    }

    /**
     * Rebuilds the session's coupon map from scratch and removes invalid lines from the session
     * list in place, returning the removed lines. Without a menu, the map stays empty and nothing
     * is removed.
     */
    public static List<OrderCoupon> validateCoupons(final Session session) {
        session.getCouponMap()
                .clear();
        if (session.getMenu() == null) {
            return Collections.emptyList();
        }
        final StoreManager storeManager = DominosSDK.getManagerFactory()
                .getStoreManager(session);
        final List<OrderCoupon> couponLineList = session.getOrderCoupons();
        final ServiceMethod currentServiceMethod = session.getOrderData()
                .getServiceMethod();

        final List<OrderCoupon> couponsToBeRemoved = new ArrayList<>();

        if (couponLineList != null && !couponLineList.isEmpty()) {
            final Iterator<OrderCoupon> couponIterator = couponLineList.iterator();
            while (couponIterator.hasNext()) {
                final OrderCoupon orderCoupon = couponIterator.next();
                // A one-element array holds the coupon, so the anonymous callback below can
                // replace it; a local variable captured by the callback would have to be
                // effectively final.
                final Coupon[] coupon = new Coupon[1];

                final Coupon menuCoupon = session.getMenu()
                        .getCouponMap()
                        .get(orderCoupon.getCouponCode());
                coupon[0] = menuCoupon;

                // A menu coupon that does not fit the current service method is dropped without
                // contacting the store.
                if (menuCoupon != null && !isValidServiceMethodForCoupon(coupon[0], currentServiceMethod)) {
                    couponsToBeRemoved.add(orderCoupon);
                    couponIterator.remove();
                    continue;
                }

                // The store coupon replaces the menu coupon only if onStoreCouponLoaded has run by
                // the time execute() returns. On failure the menu coupon, which may be null, is
                // kept and checked below.
                storeManager.loadStoreCoupon(orderCoupon.getCouponCode())
                        .setCallback(new LoadStoreCouponCallback() {
                            @Override
                            public void onCouponLoadFailed() {
                            }

                            @Override
                            public void onRequestFailure() {
                            }

                            @Override
                            public void onStoreCouponLoaded(Coupon storeCoupon) {
                                coupon[0] = storeCoupon;
                            }
                        })
                        .execute();

                // A coupon found neither in the menu nor at the store, or one whose store version
                // fails the method check, is removed. Kept coupons are stored in the map under
                // their own code.
                if (coupon[0] != null && isValidServiceMethodForCoupon(coupon[0], currentServiceMethod)) {
                    session.getCouponMap()
                            .put(coupon[0].getCode(), coupon[0]);
                } else {
                    couponsToBeRemoved.add(orderCoupon);
                    couponIterator.remove();
                }
            }
        }

        return couponsToBeRemoved;
    }

    /**
     * Gets whether the payments error check is enabled and the store uses the alternate payment process
     *
     * @return whether the payment error flag applies at checkout
     */
    private static boolean verifyPaymentErrorFlagAtCheckout(final MobileAppSession session) {
        return session.getApplicationConfiguration()
                .isPaymentsErrorCheckEnabled() && session.getStoreProfile()
                .isAlternatePaymentProcess();
    }
}
