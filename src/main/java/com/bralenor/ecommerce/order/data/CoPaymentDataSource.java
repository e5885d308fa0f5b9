/*
 * Defines the abstract payment operations for the Co payment flow: listing supported providers,
 * placing an order, reading a transaction's status and requesting CyberSource redirect details.
 * Every method takes the order token along with market and locale, so one order token ties these
 * calls together. All of them declare the same three checked exceptions, which callers must catch
 * or rethrow. Concrete subclasses supply the HTTP calls on top of HttpDataSource's root URL.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException;
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException;
import com.bralenor.ecommerce.order.models.payment.co.requests.CyberSourceRedirectRequest;
import com.bralenor.ecommerce.order.models.payment.co.requests.PaymentProviderListRequest;
import com.bralenor.ecommerce.order.models.payment.co.requests.PlaceOrderRequest;
import com.bralenor.ecommerce.order.models.payment.co.responses.CyberSourceRedirectInfo;
import com.bralenor.ecommerce.order.models.payment.co.responses.PaymentProviderList;
import com.bralenor.ecommerce.order.models.payment.co.responses.PlacedOrder;
import com.bralenor.ecommerce.order.models.payment.co.responses.TransactionStatus;

import java.util.Locale;

public abstract class CoPaymentDataSource extends HttpDataSource {

    /**
     * CoPaymentDataSource constructor.
     *
     * @param rootURL the root url the data source should use.
     */
    public CoPaymentDataSource(final String rootURL) {
        super(rootURL);
    }

    public abstract PaymentProviderList getSupportedProviders(
            PaymentProviderListRequest paymentProviderListRequest,
            Market market, Locale locale, String orderTokenId)
            throws AccountLockedException, InvalidCaptchaException,
            ProxyAuthFailureException;

    public abstract TransactionStatus getTransactionStatus(String paymentId,
                                                           Market market,
                                                           Locale locale,
                                                           String orderTokenId)
            throws AccountLockedException, InvalidCaptchaException,
            ProxyAuthFailureException;

    /**
     * Unlike provider lookup, placing an order also needs the store id, and the result comes back
     * as a PlacedOrder.
     */
    public abstract PlacedOrder placeOrder(
            PlaceOrderRequest placeOrderRequest, Market market, Locale locale,
            String orderTokenId, String storeId)
            throws AccountLockedException, InvalidCaptchaException,
            ProxyAuthFailureException;

    /**
     * Takes both the order token and a payment id, the same pair that getTransactionStatus is
     * called with.
     */
    public abstract CyberSourceRedirectInfo requestCybersourceRedirectInfo(
            CyberSourceRedirectRequest cyberSourceRedirectRequest,
            Market market,
            Locale locale,
            String orderTokenId,
            String paymentId) throws AccountLockedException, InvalidCaptchaException, ProxyAuthFailureException;
}
