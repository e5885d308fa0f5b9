package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import java.util.List;

public interface ValidateOrderCallback extends Callback {
    void onValidateFailure(PriceOrderErrorCode p0, PricePlaceOrderDTO p1);
    void onValidateRequestFailure();
    void onValidateSuccess(PricePlaceOrderDTO p0);
    void onValidateWarning(List<PriceOrderErrorCode> p0, PricePlaceOrderDTO p1);
}
