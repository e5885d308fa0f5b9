/*
 * Declares the abstract contract for a sequence of payment-session calls, each implemented by a
 * subclass against the base URL given at construction. Every method takes a Market and a Locale.
 * Most also take either a full url or a request object, and a string identifier named ticket,
 * sessionId or jwtToken depending on the call. All eight declare the same three checked
 * exceptions, so callers can share one handler across every step.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException;
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException;
import com.bralenor.ecommerce.order.models.payment.mx.requests.PostTransactionRequest;
import com.bralenor.ecommerce.order.models.payment.mx.requests.PriceOrderRequest;
import com.bralenor.ecommerce.order.models.payment.mx.requests.SelectProviderRequest;
import com.bralenor.ecommerce.order.models.payment.mx.requests.SessionRequest;
import com.bralenor.ecommerce.order.models.payment.mx.requests.UpdateOrderRequest;
import com.bralenor.ecommerce.order.models.payment.mx.responses.PriceOrder;
import com.bralenor.ecommerce.order.models.payment.mx.responses.ProviderList;
import com.bralenor.ecommerce.order.models.payment.mx.responses.Session;
import com.bralenor.ecommerce.order.models.payment.mx.responses.SessionTransactionsResponse;

import java.util.Locale;

public abstract class MxPaymentDataSource extends HttpDataSource {
  /**
   * The baseUrl only goes to the HttpDataSource constructor; this class holds no state of its own.
   */
  public MxPaymentDataSource(String baseUrl) {
    super(baseUrl);
  }

  /**
   * Returns nothing, so beyond unchecked errors the three declared exceptions are all a caller can
   * react to. Like postPaymentTransaction, it takes both ticket and sessionId.
   */
  public abstract void cancelSession(String url, Market market, Locale locale, String ticket, String sessionId)
      throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException;

  public abstract ProviderList getProviderList(String url, Market market, Locale locale, String ticket)
      throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException;

  /**
   * Takes no url parameter, unlike getSessionById. It is the only method here that receives a
   * jwtToken.
   */
  public abstract Session getSession(SessionRequest request, Market market, Locale locale, String ticket,
                                     String jwtToken)
      throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException;

  public abstract Session getSessionById(String url, Market market, Locale locale, String ticket)
      throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException;

  public abstract SessionTransactionsResponse postPaymentTransaction(String url, PostTransactionRequest request, Market market, Locale locale, String ticket,
                                                                     String sessionId)
      throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException;

  /**
   * Takes a sessionId and no ticket, as do selectProvider and updateOrder below.
   */
  public abstract PriceOrder requestPriceOrder(PriceOrderRequest request, Market market, Locale locale, String sessionId)
      throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException;

  /**
   * Returns a ProviderList, the same type getProviderList returns, so both results can go to the
   * same handling code.
   */
  public abstract ProviderList selectProvider(String url, SelectProviderRequest request, Market market, Locale locale, String sessionId)
      throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException;

  public abstract void updateOrder(String url, UpdateOrderRequest request, Market market, Locale locale, String sessionId)
      throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException;
}
