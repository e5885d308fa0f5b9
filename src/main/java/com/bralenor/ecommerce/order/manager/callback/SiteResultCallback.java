/*
 * Receives the outcome of a site lookup: the site list on success, or a request failure.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.storelocator.Site;

import java.util.List;

public interface SiteResultCallback extends Callback {
    int SUCCESS = 0;
    int REQUEST_FAILURE = -1;

    void onSuccess(List<Site> sites);
    void onRequestFailure();
}
