/*
 * Declares two abstract calls that a subclass implements against the base URL passed to
 * HttpDataSource. Neither method declares a checked exception, so unlike the Mx payment source,
 * callers are not forced to catch anything.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.payment.openPay.GetCardTokenRequest;
import com.bralenor.ecommerce.order.models.payment.openPay.TokenizedCardResponse;

import java.util.Locale;

public abstract class OpenPayDataSource extends HttpDataSource {
  public OpenPayDataSource(String baseUrl) {
    super(baseUrl);
  }

  /**
   * Returns void, so a caller gets no result to inspect.
   */
  public abstract void antiFraud(String openPayMerchantId, String sessionId, Market market, Locale locale, String deviceId);

  public abstract TokenizedCardResponse getTokenWithCard(String debitUrl, GetCardTokenRequest request, Market market, Locale locale, String ticket);
}
