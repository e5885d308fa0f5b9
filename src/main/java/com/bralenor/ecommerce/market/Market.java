package com.bralenor.ecommerce.market;

import java.util.Locale;

/**
 * The country an app serves: its default language and the tenant id the back end files its
 * customers and orders under.
 */
public enum Market {
    MEXICO(new Locale("es", "MX"), "mx"),
    COLOMBIA(new Locale("es", "CO"), "co");

    private final Locale locale;
    private final String tenantId;

    Market(Locale locale, String tenantId) {
        this.locale = locale;
        this.tenantId = tenantId;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getTenantId() {
        return tenantId;
    }
}
