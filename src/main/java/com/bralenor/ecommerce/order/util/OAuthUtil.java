package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;

import org.springframework.http.HttpHeaders;

public final class OAuthUtil {
    private OAuthUtil() {
    }

    /**
     * Puts the customer's access token on the request as a bearer Authorization header; a
     * customer without a token can't make the call.
     */
    public static void assertCustomersAuthorization(AuthorizedCustomer customer, HttpHeaders headers)
            throws UnauthenticatedProcessException {
        OAuthToken token = customer == null ? null : customer.getOauthToken();
        if (token == null || StringUtil.isBlank(token.getAccessToken())) {
            throw new UnauthenticatedProcessException("The received OAuth token is empty.");
        }
        headers.set("Authorization", "Bearer " + token.getAccessToken());
    }
}
