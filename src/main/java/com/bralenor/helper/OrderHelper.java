package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.CartManager;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.model.PlaceOrderCouponFailure;
import com.bralenor.utils.CreditCardValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The order being built in a session: its service method and timing, the delivery instructions,
 * its prices, and what a pricing answer says went wrong.
 */
public class OrderHelper {

    /**
     * Told which line a failed pricing blames.
     */
    public interface PriceOrderErrorCallback {
        void onCouponFailure(OrderDTO order, PriceOrderErrorCode errorType, OrderCoupon couponLine);

        void onProductFailure(OrderDTO order, PriceOrderErrorCode errorType, OrderProduct productLine);

        void onUnknownPriceError(OrderDTO order);
    }

    private final MobileAppSession session;

    public OrderHelper(MobileAppSession session) {
        this.session = session;
    }

    public ServiceMethod getServiceMethod() {
        return session.getOrderData().getServiceMethod();
    }

    public String getFutureOrderTime() {
        return session.getOrderData().getFutureOrderTime();
    }

    public boolean isFutureOrder() {
        return StringUtil.isNotBlank(getFutureOrderTime());
    }

    /**
     * A new time changes what the order costs, so its prices are dropped.
     */
    public void updateOrderTime(String futureOrderTime) {
        session.getOrderData().setFutureOrderTime(futureOrderTime);
        clearPrices();
    }

    /**
     * The order is for now again.
     */
    public void clearFutureOrderTime() {
        updateOrderTime(null);
    }

    public String getDeliveryInstructions() {
        return session.getCurrentDeliveryAddress() != null
                ? session.getCurrentDeliveryAddress().getDeliveryInstructions() : null;
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        if (session.getCurrentDeliveryAddress() != null) {
            session.getCurrentDeliveryAddress().setDeliveryInstructions(deliveryInstructions);
        }
    }

    /**
     * Drops the amounts of the last pricing, so the order is priced again before it is shown or
     * placed.
     */
    public void clearPrices() {
        session.getOrderData().setAmountsBreakdown(null);
    }

    /** Takes every loyalty coupon (one bought with points) off the order. */
    public void removeAllLoyaltyCouponsLines() {
        List<OrderCoupon> lines = session.getOrderCoupons();
        if (lines == null || lines.isEmpty()) {
            return;
        }
        MenuHelper menuHelper = new MenuHelper(session);
        CartManager cartManager = DominosSDK.getManagerFactory().getCartManager(session);
        for (OrderCoupon line : new ArrayList<>(lines)) {
            if (LoyaltyUtil.isLoyaltyCoupon(menuHelper.getCoupon(line.getCouponCode()))) {
                cartManager.removeCouponById(line.getCouponId());
            }
        }
        clearPrices();
    }

    /**
     * Takes every coupon line bought with loyalty points off the order; the order is to be priced
     * again.
     */
    public void removeAllLoyaltyCouponsLines() {
        List<OrderCoupon> lines = session.getOrderCoupons();
        if (lines == null) {
            return;
        }
        MenuHelper menuHelper = new MenuHelper(session);
        for (Iterator<OrderCoupon> it = lines.iterator(); it.hasNext(); ) {
            if (LoyaltyUtil.isLoyaltyCoupon(menuHelper.getCoupon(it.next().getCouponCode()))) {
                it.remove();
            }
        }
        clearPrices();
    }

    /**
     * A card taken over from a past order is dropped when it has expired since.
     */
    public void clearHistoricalPaymentIfExpired() {
        List<Payment> payments = session.getPayments();
        if (payments == null) {
            return;
        }
        for (Iterator<Payment> it = payments.iterator(); it.hasNext(); ) {
            Payment payment = it.next();
            if (payment instanceof CreditCardPayment) {
                CreditCardPayment card = (CreditCardPayment) payment;
                if (card.isExpired() || !CreditCardValidator.isValidExpirationDate(
                        String.valueOf(card.getExpirationMonth()), String.valueOf(card.getExpirationYear()))) {
                    it.remove();
                }
            }
        }
    }

    private static PriceOrderErrorCode errorCode(List<StatusItem> statusItems) {
        if (statusItems == null) {
            return PriceOrderErrorCode.UNKNOWN;
        }
        for (StatusItem item : statusItems) {
            PriceOrderErrorCode code = PriceOrderErrorCode.getCodeFromString(item.getCode());
            if (code != PriceOrderErrorCode.UNKNOWN) {
                return code;
            }
        }
        return PriceOrderErrorCode.UNKNOWN;
    }

    /**
     * The first coupon line that the pricing refused (a negative status), with the reason it gave.
     */
    public PlaceOrderCouponFailure getPriceOrderFailureCouponLine(OrderDTO order) {
        if (order == null || order.getCoupons() == null) {
            return null;
        }
        for (OrderCoupon coupon : order.getCoupons()) {
            if (coupon.getStatus() < 0) {
                return new PlaceOrderCouponFailure(errorCode(coupon.getStatusItem()), coupon);
            }
        }
        return null;
    }

    /**
     * Tells the callback which line a failed pricing blames: a refused coupon first, then a refused
     * product; else the error is unknown.
     */
    public void handlePriceOrderError(OrderDTO order, PriceOrderErrorCallback callback) {
        PlaceOrderCouponFailure couponFailure = getPriceOrderFailureCouponLine(order);
        if (couponFailure != null) {
            callback.onCouponFailure(order, couponFailure.getPriceOrderErrorCode(), couponFailure.getCouponLine());
            return;
        }
        if (order != null && order.getProducts() != null) {
            for (OrderProduct product : order.getProducts()) {
                if (product.getStatus() < 0) {
                    callback.onProductFailure(order, errorCode(product.getStatusItems()), product);
                    return;
                }
            }
        }
        callback.onUnknownPriceError(order);
    }
}
