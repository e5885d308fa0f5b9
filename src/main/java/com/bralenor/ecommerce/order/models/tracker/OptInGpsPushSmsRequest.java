package com.bralenor.ecommerce.order.models.tracker;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OptInGpsPushSmsRequest implements Serializable {
    private String orderId;
    private String pulseOrderGuid;
    private String storeId;
    private String customerId;
    private String storeOrderId;
    private String language;
    private OptInGpsPushSmsNotifications notifications;

    /**
     * The customer's choice of GPS tracker notifications, and the number that texts go to.
     */
    @Getter
    @Setter
    public static class OptInGpsPushSmsNotifications implements Serializable {
        private boolean optIn;
        private String smsPhoneNumber;
    }
}
