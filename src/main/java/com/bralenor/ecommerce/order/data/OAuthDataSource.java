/*
 * Talks OAuth to the back end without the proxy. It trades an authorization code for a token
 * string, signs in with credentials, and renews a token. Unlike the proxy source, it takes no
 * captcha and reports only request failure or lost authentication.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.exception.OAuthRequestFailureException;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import java.util.Locale;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class OAuthDataSource extends HttpDataSource {
    public OAuthDataSource(String rootUrl) {
        super(rootUrl);
    }

    /**
     * Returns the exchanged value as a plain String, not an OAuthToken; request failure is the
     * only declared exception.
     */
    public abstract String exchangeAuthCode(String code, String clientId, String clientSecret) throws OAuthRequestFailureException;

    public abstract OAuthToken getOAuthToken(OAuthCredentialsRequest oAuthCredentialsRequest, Market market, Locale locale) throws UnauthenticatedProcessException, OAuthRequestFailureException;

    public abstract OAuthToken refreshOauthToken(OAuthTokenRequest oAuthTokenRequest, Market market, Locale locale) throws UnauthenticatedProcessException, OAuthRequestFailureException;
}
