/*
 * Signs a customer in through the auth proxy with a captcha token and renews the resulting token,
 * each call scoped to a market and locale. Every failure comes back as a checked exception rather
 * than a null result, so callers must handle each declared kind.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException;
import com.bralenor.ecommerce.order.exception.OAuthRequestFailureException;
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import java.util.Locale;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class AuthProxyDataSource extends HttpDataSource {
    /**
     * The root URL goes up to HttpDataSource; this abstract class adds no state of its own.
     */
    public AuthProxyDataSource(String rootUrl) {
        super(rootUrl);
    }

    public abstract OAuthToken getOAuthToken(OAuthCredentialsRequest request, Market market, Locale locale, String captchaToken) throws InvalidCaptchaException, AccountLockedException, OAuthRequestFailureException, ProxyAuthFailureException;

    /**
     * Renewal takes no captcha token, yet it still declares the captcha and lock failures, plus
     * UnauthenticatedProcessException, which sign-in does not declare.
     */
    public abstract OAuthToken refreshOauthProxyToken(OAuthTokenRequest request, Market market, Locale locale) throws UnauthenticatedProcessException, InvalidCaptchaException, AccountLockedException, OAuthRequestFailureException, ProxyAuthFailureException;
}
