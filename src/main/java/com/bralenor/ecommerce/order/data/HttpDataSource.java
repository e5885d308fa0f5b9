/*
 * Base for the HTTP data sources: it keeps a root URL that getURL prefixes onto request paths, and
 * it adds market and language headers for subclasses.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.exception.SDKConfigurationException;

import java.util.Locale;

import org.springframework.http.HttpHeaders;

public abstract class HttpDataSource {
    private String mRootURL;

    public HttpDataSource(final String rootUrl) {
        mRootURL = rootUrl;
    }

    /**
     * A null market throws IllegalStateException, and a null locale falls back to the market's.
     * Only the locale's language is sent, so es_MX yields "es".
     */
    protected void addMarketToHeader(final HttpHeaders headers, Market mMarket, Locale mLocale) {
        if (mMarket == null) {
            throw new IllegalStateException("Market is not set");
        } else {
            if (mLocale == null) {
                mLocale = mMarket.getLocale();
            }

            headers.set("DPZ-Language", mLocale.getLanguage());
            headers.set("DPZ-Market", mMarket.name());
        }
    }

    /**
     * Plain concatenation with no separator, so the root or the path must supply the slash; a null
     * root throws.
     */
    public String getURL(final String path) {
        String url = null;
        if (mRootURL != null) {
            url = mRootURL.concat(path);
        } else {
            throw new SDKConfigurationException(
                    "The Http Data Source Root URL is empty, please take a look at the Power or OAuth " +
                            "data source configurations.");
        }

        return url;
    }

    public abstract void setUserAgent(String userAgent);

    public void setRootURL(final String rootUrl) {
        mRootURL = rootUrl;
    }

}
