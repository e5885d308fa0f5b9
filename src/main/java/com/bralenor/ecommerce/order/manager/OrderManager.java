/*
 * Declares the order calls: creating an order for carryout, delivery or hotspot delivery, or from
 * a HistoricalOrder, and validating, pricing and placing one. Each of these returns a Response
 * whose status is handed to the callback type in its signature. The three void setters instead
 * attach additional information, notifications or an easy-order nickname, and give no status to
 * check.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.OrderManager;
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewHotspotDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewOrderFromHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.ValidateOrderCallback;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import java.util.Map;

public interface OrderManager {
    Response<PlaceOrderCallback> placeOrder(String sourceOrgUri, DPZSource dpzSource);
    Response<NewCarryoutOrderCallback> createOrderForCarryout(String storeId);
    Response<ValidateOrderCallback> validateOrder();
    /**
     * Takes coordinates as two separate doubles next to the address. The one-argument overload
     * below has no coordinates but answers through the same NewDeliveryOrderCallback.
     */
    Response<NewDeliveryOrderCallback> createOrderForDelivery(CustomerAddress customerAddress, double clatitude, double clongitude);
    Response<NewDeliveryOrderCallback> createOrderForDelivery(CustomerAddress customerAddress);
    Response<NewOrderFromHistoricalOrderCallback> createNewOrderFromHistoricalOrder(HistoricalOrder historicalOrder);
    Response<NewHotspotDeliveryOrderCallback> createOrderForHotspotDelivery(CustomerAddress customerAddress, Hotspot hotspot);
    /**
     * Has exactly the same parameters as the four-argument placeOrder, so callers pick the
     * payment-gateway path only by which method they call.
     */
    Response<PlaceOrderCallback> placeOrderPaymentGateway(String sourceOrgUri, DPZSource dpzSource, String creditCardCVV, String agreementToken);
    Response<PlaceOrderCallback> placeOrder(String sourceOrgUri, DPZSource dpzSource, String creditCardCVV, String agreementToken);
    /**
     * Unlike the no-argument validateOrder, this overload is given the DPZSource and Customer
     * explicitly.
     */
    Response<ValidateOrderCallback> validateOrder(DPZSource dpzSource, Customer customer);
    /**
     * Besides the source and customer, it takes an invoice id. The outcome arrives through
     * PriceOrderCallback, whose failure and warning hooks carry PriceOrderErrorCode values.
     */
    Response<PriceOrderCallback> priceOrder(DPZSource dpzSource, String invoiceId, Customer customer);
    /**
     * Takes a map of string keys to string values and returns nothing, so a caller cannot learn
     * from it whether the data was accepted.
     */
    void setAdditionalOrderInformation(Map<String, String> additionalOrderInformation);
    void setNotifications(Notifications notifications);
    void setOrderAsEasyOrder(String nickName);
}
