/*
 * Callback for order validation with four outcomes: success, warnings given as a list of error
 * codes, failure with one error code, or a request failure. Every outcome except the request
 * failure also carries the priced order DTO.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import java.util.List;

public interface ValidateOrderCallback extends Callback {
    void onValidateFailure(PriceOrderErrorCode priceOrderErrorCode, PricePlaceOrderDTO pricePlaceOrderDTO);
    void onValidateRequestFailure();
    void onValidateSuccess(PricePlaceOrderDTO pricePlaceOrderDTO);
    void onValidateWarning(List<PriceOrderErrorCode> priceOrderErrorCodes, PricePlaceOrderDTO pricePlaceOrderDTO);
}
