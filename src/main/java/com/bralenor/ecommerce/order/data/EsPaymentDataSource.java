/*
 * Defines the abstract payment operations for the Es payment flow: listing supported providers,
 * placing an order, reading a transaction status, requesting Adyen redirect details and asking for
 * a payment capture. Each method takes the order token plus market and locale and declares the
 * same three checked exceptions, so callers handle account lock, captcha and proxy authentication
 * failures the same way at every step.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException;
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException;
import com.bralenor.ecommerce.order.models.payment.es.requests.AdyenRedirectRequest;
import com.bralenor.ecommerce.order.models.payment.es.requests.PaymentProviderListRequest;
import com.bralenor.ecommerce.order.models.payment.es.requests.PlaceOrderRequest;
import com.bralenor.ecommerce.order.models.payment.es.responses.AdyenRedirectInfo;
import com.bralenor.ecommerce.order.models.payment.es.responses.PaymentProviderList;
import com.bralenor.ecommerce.order.models.payment.es.responses.PlacedOrder;
import com.bralenor.ecommerce.order.models.payment.es.responses.TransactionStatus;

import java.util.Locale;

public abstract class EsPaymentDataSource extends HttpDataSource {

    /**
     * EsPaymentDataSource constructor.
     *
     * @param rootURL the root url the data source should use.
     */
    public EsPaymentDataSource(final String rootURL) {
        super(rootURL);
    }

    /**
     * These request and response types come from the es payment package and share simple names
     * with the Co flow's types, so the imports decide which ones are meant.
     */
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
     * Placing the order, the Adyen redirect and the capture request all take a store id, while
     * provider and status lookups need only the order token.
     */
    public abstract PlacedOrder placeOrder(
            PlaceOrderRequest placeOrderRequest, Market market, Locale locale,
            String orderTokenId, String storeId)
            throws AccountLockedException, InvalidCaptchaException, ProxyAuthFailureException;

    public abstract AdyenRedirectInfo requestAdyenRedirectInfo(
            AdyenRedirectRequest adyenRedirectRequest, Market market,
            Locale locale, String orderTokenId, String storeId)
            throws AccountLockedException, InvalidCaptchaException, ProxyAuthFailureException;

    /**
     * Unlike the other methods, this returns a plain String rather than a response model, and it
     * carries a duration and a payment token beyond the usual order and store ids.
     */
    public abstract String requestCapturePayment(String duration,
                                                 String paymentToken,
                                                 Market market, Locale locale,
                                                 String orderTokenId,
                                                 String storeId)
            throws AccountLockedException, InvalidCaptchaException, ProxyAuthFailureException;
}
