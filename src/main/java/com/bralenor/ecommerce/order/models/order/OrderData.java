/*
 * Carries an order's state in one bean: money breakdown, metadata, identifiers, timing strings,
 * order and service method, delivery hotspot, and flags for easy, drive-thru, rebuilt, reorder and
 * pending orders. No field has @SerializedName, so Gson uses the Java field names as JSON keys.
 */
package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.dto.MetaData;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderData implements Serializable {

    private AmountsBreakdown amountsBreakdown;
    private MetaData metaData;
    private Notifications notifications;
    private List<String> mitigations;
    private Map<String, String> additionalOrderInformation;
    private Map<String, String> tags;
    private String placeOrderTime;
    private String storeOrderID;
    private String storePlaceOrderTime;
    private String originalOrderId;
    private String orderId;
    private String sourceOrgUri;
    private OrderMethod orderMethod;
    private Hotspot deliveryHotspot;
    private String extensionName;
    private String estimatedWaitMinutes;
    private String pulseOrderGUID;

    private PushNotify pushNotify;
    private String futureOrderTime;
    private String businessDate;
    private String platform;
    private String channel;
    private String easyOrderNickName;
    private String referrer;
    private boolean pendingOrder;
    /**
     * For a boolean field named isX, Lombok drops the is prefix, giving isEasyOrder() and
     * setEasyOrder(); the same holds for the three fields below.
     */
    private boolean isEasyOrder;
    private boolean isDriveThruCarryoutOrder;
    private boolean isBuildFromEasyOrder;
    private boolean isReorder;

    private ServiceMethod serviceMethod;
}
