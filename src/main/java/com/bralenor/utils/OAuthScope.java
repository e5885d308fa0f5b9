package com.bralenor.utils;

/**
 * The rights a signed-in customer's token is asked for; each is sent under its scope name.
 */
public enum OAuthScope {
    PROFILE_BASIC("customer:profile:read:basic"),
    PROFILE_FULL("customer:profile:read:extended"),
    PROFILE_UPDATE("customer:profile:update"),
    CREATE_HISTORICAL_ORDER("customer:orderHistory:read"),
    ORDER_PLACE_CARD_ON_FILE("order:place:cardOnFile"),
    UPDATE_CREDIT_CARD("customer:card:update");

    private final String scope;

    OAuthScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }
}
