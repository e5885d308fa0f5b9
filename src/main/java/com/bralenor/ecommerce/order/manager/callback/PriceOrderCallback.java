/*
 * Receives a price request's outcome: success, a failed request, one PriceOrderErrorCode with the
 * price answer on failure, or a list of codes with that answer on a warning.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import java.util.List;

public interface PriceOrderCallback extends Callback {
    void onPriceFailure(PriceOrderErrorCode priceOrderErrorCode, PricePlaceOrderDTO pricePlaceOrderDTO);
    void onPriceRequestFailure();
    void onPriceSuccess();
    void onPriceWarning(List<PriceOrderErrorCode> priceOrderErrorCodes, PricePlaceOrderDTO pricePlaceOrderDTO);
}
