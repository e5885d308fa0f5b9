/*
 * Dispatches observed values from checkout data streams to five static CheckoutActivity handlers.
 * The selector passed at construction ties each instance to one stream.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.manager.callback.Response;

public final class CheckoutChangeObserver implements Observer {
    /**
     * 0 is the order-progress flag, 1 the price response, 2 the loading toggle and 3 the loading
     * status; any other value treats the update as a Double order total.
     */
    public final int selector;
    public final CheckoutActivity activity;

    public CheckoutChangeObserver(CheckoutActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onChanged(Object arg) {
        switch(this.selector){
            case 0:
                Boolean progressDone = (Boolean)arg;
                CheckoutActivity.showOrderProgressDone(this.activity,progressDone);
                break;
            case 1:
                Response priceResponse = (Response)arg;
                CheckoutActivity.handlePriceResponse(this.activity,priceResponse);
                break;
            case 2:
                Boolean loading = (Boolean)arg;
                CheckoutActivity.toggleLoadingState(this.activity,loading);
                break;
            case 3:
                LoadingDataStatus loadingStatus = (LoadingDataStatus)arg;
                CheckoutActivity.handleLoadingStatus(this.activity,loadingStatus);
                break;
            // Null passes through, since casting null never fails; a value of another type throws
            // ClassCastException.
            default:
                Double orderTotal = (Double)arg;
                CheckoutActivity.updateOrderTotal(this.activity,orderTotal);
                break;
        }

        return;
    }
}
