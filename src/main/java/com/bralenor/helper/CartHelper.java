package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.core.cart.AddCouponToOrderCallback;
import com.bralenor.android.sdk.core.models.ProductCouponMatch;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.CartManager;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.coupon.CouponTags;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;
import com.bralenor.utils.ProductUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Puts coupons into the session's order and takes them out, and tells whether the order must be
 * priced again.
 */
public class CartHelper {

    private static final String COMBINE_EXCLUSIVE = "Exclusive";

    private final MobileAppSession session;

    public CartHelper(MobileAppSession session) {
        this.session = session;
    }

    /** The order has lines and no amounts from a pricing since they last changed. */
    public boolean isRequiredToPriceOrder() {
        boolean hasLines = (session.getOrderProducts() != null && !session.getOrderProducts().isEmpty())
                || (session.getOrderCoupons() != null && !session.getOrderCoupons().isEmpty());
        return hasLines && (session.getOrderData() == null || session.getOrderData().getAmountsBreakdown() == null);
    }

    /**
     * Adds a line for the coupon to the order. Status 0: added, FULFILLED when the coupon takes no
     * products, else VALID_COUPON (its products are still to be chosen). Status -1: the coupon is
     * not valid for the order's service method or a future order (INVALID_COUPON). Status -2: it cannot be
     * combined with the order's coupons, one of them being exclusive (COUPON_EXCLUSIVITY_VIOLATION).
     */
    public Response<AddCouponToOrderCallback> addCouponToOrder(Coupon coupon) {
        final OrderCoupon couponLine = new OrderCoupon();
        couponLine.setCouponCode(coupon.getCode());
        couponLine.setName(coupon.getName());
        couponLine.setDescription(coupon.getDescription());
        couponLine.setPrice(coupon.getPrice());
        couponLine.setQty(1);
        final int status;
        final CouponWizardHelper.CouponErrorType type;
        if (!isValidForOrder(coupon)) {
            status = -1;
            type = CouponWizardHelper.CouponErrorType.INVALID_COUPON;
        } else if (conflictsWithOrder(coupon)) {
            status = -2;
            type = CouponWizardHelper.CouponErrorType.COUPON_EXCLUSIVITY_VIOLATION;
        } else {
            cartManager().addCoupon(couponLine);
            new OrderHelper(session).clearPrices();
            status = 0;
            type = coupon.getTags() != null && coupon.getTags().isNoProducts()
                    ? CouponWizardHelper.CouponErrorType.FULFILLED
                    : CouponWizardHelper.CouponErrorType.VALID_COUPON;
        }
        return new CouponResponse(status, couponLine, type);
    }

    /** Takes off the order every coupon line whose menu coupon is not a bundle. */
    public void removeNonBundleCoupons(OrderCoupon coupon) {
        if (session.getOrderCoupons() == null) {
            return;
        }
        MenuHelper menuHelper = new MenuHelper(session);
        CartManager cartManager = cartManager();
        for (OrderCoupon line : new ArrayList<>(session.getOrderCoupons())) {
            Coupon menuCoupon = menuHelper.getCoupon(line.getCouponCode());
            if (menuCoupon == null || !menuCoupon.isBundled()) {
                cartManager.removeCouponById(line.getCouponId());
            }
        }
        new OrderHelper(session).clearPrices();
    }

    public boolean isCartWithProducts() {
        return session.getOrderProducts() != null && !session.getOrderProducts().isEmpty();
    }

    /** Adds the line to the order with the next free id; the order is to be priced again. */
    public void addProductline(OrderProduct productLine) {
        List<OrderProduct> lines = session.getOrderProducts();
        if (lines == null) {
            lines = new ArrayList<>();
            session.setOrderProducts(lines);
        }
        int nextId = 1;
        for (OrderProduct line : lines) {
            nextId = Math.max(nextId, line.getId() + 1);
        }
        productLine.setId(nextId);
        lines.add(productLine);
        new OrderHelper(session).clearPrices();
    }

    /** Takes the coupon line off the order; the order is to be priced again. */
    public void removeCoupon(OrderCoupon couponLine) {
        cartManager().removeCouponById(couponLine.getCouponId());
        new OrderHelper(session).clearPrices();
    }

    /**
     * Takes off the order the lines that the last pricing refused (a negative status), and keeps
     * them as the session's removed lines, which the cart then tells the customer of.
     */
    public void autoRemove() {
        List<OrderProduct> removedProducts = new ArrayList<>();
        if (session.getOrderProducts() != null) {
            for (Iterator<OrderProduct> it = session.getOrderProducts().iterator(); it.hasNext(); ) {
                OrderProduct line = it.next();
                if (line.getStatus() < 0) {
                    it.remove();
                    removedProducts.add(line);
                }
            }
        }
        List<OrderCoupon> removedCoupons = new ArrayList<>();
        if (session.getOrderCoupons() != null) {
            for (Iterator<OrderCoupon> it = session.getOrderCoupons().iterator(); it.hasNext(); ) {
                OrderCoupon line = it.next();
                if (line.getStatus() < 0) {
                    it.remove();
                    removedCoupons.add(line);
                }
            }
        }
        if (!removedProducts.isEmpty()) {
            session.setRemovedProductLineList(removedProducts);
        }
        if (!removedCoupons.isEmpty()) {
            session.setRemovedCouponLineList(removedCoupons);
        }
    }

    /**
     * Matches each coupon line of the priced order with the product lines its menu coupon's
     * groups name (by variant or product code); each product line goes to one coupon at most, the
     * first that names it.
     */
    public void updateProductCouponRelationshipAfterPricing() {
        List<ProductCouponMatch> matches = session.getProductCouponMatches();
        matches.clear();
        if (session.getOrderCoupons() == null || session.getOrderProducts() == null) {
            return;
        }
        MenuHelper menuHelper = new MenuHelper(session);
        List<OrderProduct> unmatched = new ArrayList<>(session.getOrderProducts());
        for (OrderCoupon couponLine : session.getOrderCoupons()) {
            Coupon coupon = menuHelper.getCoupon(couponLine.getCouponCode());
            if (coupon == null || coupon.getProductGroups() == null) {
                continue;
            }
            for (CouponProductGroup group : coupon.getProductGroups()) {
                for (Iterator<OrderProduct> it = unmatched.iterator(); it.hasNext() && group.getProductCodes() != null; ) {
                    OrderProduct line = it.next();
                    Variant variant = menuHelper.getVariant(line.getVariantCode());
                    if (group.getProductCodes().contains(line.getVariantCode())
                            || (variant != null && group.getProductCodes().contains(variant.getProductCode()))) {
                        ProductCouponMatch match = new ProductCouponMatch();
                        match.setCouponId(couponLine.getCouponId());
                        match.setProductId(line.getId());
                        matches.add(match);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Only pizzas are made in halves: a left or right part of an option on any other line is
     * dropped (and an option left with no part with it). True when a line changed.
     */
    public boolean removeProductWithInvalidOptionPartRemoved() {
        boolean changed = false;
        if (session.getOrderProducts() == null) {
            return false;
        }
        MenuHelper menuHelper = new MenuHelper(session);
        for (OrderProduct line : session.getOrderProducts()) {
            if (ProductUtil.isPizza(menuHelper.getProductFromVariantCode(line.getVariantCode()))) {
                continue;
            }
            for (Iterator<ToppingOption> options = line.getToppingOptionList().iterator(); options.hasNext(); ) {
                ToppingOption option = options.next();
                for (Iterator<WeightDistribution> parts = option.getWeightDistribution().iterator(); parts.hasNext(); ) {
                    if (parts.next().getSide() != ToppingSide.WHOLE) {
                        parts.remove();
                        changed = true;
                    }
                }
                if (option.getWeightDistribution().isEmpty()) {
                    options.remove();
                }
            }
        }
        if (changed) {
            new OrderHelper(session).clearPrices();
        }
        return changed;
    }

    /** The order's service method among the coupon's valid ones (when it names any), and no future order for a coupon that forbids one. */
    private boolean isValidForOrder(Coupon coupon) {
        CouponTags tags = coupon.getTags();
        if (tags == null) {
            return true;
        }
        OrderHelper orderHelper = new OrderHelper(session);
        if (tags.isNoFutureOrder() && orderHelper.isFutureOrder()) {
            return false;
        }
        return tags.getValidServiceMethods() == null || tags.getValidServiceMethods().isEmpty()
                || tags.getValidServiceMethods().contains(orderHelper.getServiceMethod());
    }

    /** An exclusive coupon takes no other coupon beside it, in either order. */
    private boolean conflictsWithOrder(Coupon coupon) {
        List<OrderCoupon> lines = session.getOrderCoupons();
        if (lines == null || lines.isEmpty()) {
            return false;
        }
        if (isExclusive(coupon)) {
            return true;
        }
        MenuHelper menuHelper = new MenuHelper(session);
        for (OrderCoupon line : lines) {
            if (isExclusive(menuHelper.getCoupon(line.getCouponCode()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isExclusive(Coupon coupon) {
        return coupon != null && coupon.getTags() != null && COMBINE_EXCLUSIVE.equals(coupon.getTags().getCombine());
    }

    private CartManager cartManager() {
        return DominosSDK.getManagerFactory().getCartManager(session);
    }

    /**
     * The outcome of adding a coupon: the status, the coupon line and what it came to; a status
     * of 0 or more tells onCouponAdded, a negative one onCouponFailed.
     */
    private static final class CouponResponse extends Response<AddCouponToOrderCallback> {
        final OrderCoupon couponLine;
        final CouponWizardHelper.CouponErrorType type;

        CouponResponse(int status, OrderCoupon couponLine, CouponWizardHelper.CouponErrorType type) {
            super(status);
            this.couponLine = couponLine;
            this.type = type;
        }

        @Override
        public CallbackExecutor<AddCouponToOrderCallback> setCallback(AddCouponToOrderCallback callback) {
            return new CallbackExecutor<AddCouponToOrderCallback>(callback, getStatus()) {
                @Override
                protected void execute(AddCouponToOrderCallback callback) {
                    if (getStatus() >= 0) {
                        callback.onCouponAdded(couponLine, type);
                    } else {
                        callback.onCouponFailed(couponLine, type);
                    }
                }
            };
        }
    }
}
