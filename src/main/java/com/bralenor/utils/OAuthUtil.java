package com.bralenor.utils;

import com.bralenor.FlavorConsts;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.PreferenceProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in requests for the app's client with every scope it uses, the customer's scope checks, and
 * the remembered token that signs the customer in again on the next launch.
 */
public final class OAuthUtil {

    private OAuthUtil() {
    }

    private static List<String> allScopes() {
        List<String> scopes = new ArrayList<>();
        for (OAuthScope scope : OAuthScope.values()) {
            scopes.add(scope.getScope());
        }
        return scopes;
    }

    public static OAuthCredentialsRequest createOAuthCredentialsRequest(String username, String password) {
        return new OAuthCredentialsRequest(FlavorConsts.Companion.getCLIENT_ID_REMEMBERED(), username, password, allScopes());
    }

    public static OAuthTokenRequest createOAuthTokenRequest(OAuthToken token) {
        return new OAuthTokenRequest(FlavorConsts.Companion.getCLIENT_ID_REMEMBERED(), null, token, allScopes());
    }

    /**
     * True when the session's customer is signed in and was granted the scope.
     */
    public static boolean isCustomerAuthorized(OAuthScope scope, Session session) {
        Customer customer = CustomerAgent.getCustomer(session);
        if (!(customer instanceof AuthorizedCustomer)) {
            return false;
        }
        AuthorizedCustomer authorizedCustomer = (AuthorizedCustomer) customer;
        return authorizedCustomer.getOauthToken() != null && authorizedCustomer.getAuthorizationScope() != null
                && authorizedCustomer.getAuthorizationScope().contains(scope.getScope());
    }

    /**
     * The token kept from the last sign-in, or null when the customer signed out.
     */
    public static OAuthToken getRefreshOAuthToken() {
        String json = PreferenceProvider.getPreferencesHelper().getOAuthToken();
        return StringUtil.isBlank(json) ? null : new Gson().fromJson(json, OAuthToken.class);
    }

    public static void setRefreshOAuthToken(OAuthToken token) {
        PreferenceProvider.getPreferencesHelper().setOAuthToken(token == null ? "" : new Gson().toJson(token));
    }
}
