package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A customer's loyalty account: its state ("ACTIVE", "CLOSED"), the points they can spend, the
 * coupon points buy and what it costs. Sent back with a command ("ENROLL", "OPT_OUT") to change
 * the account; the answer's status says whether that worked.
 */
@Getter
@Setter
public class CustomerLoyalty implements Serializable {
    @SerializedName("AccountStatus")
    private String accountStatus;
    @SerializedName("Command")
    private String command;
    @SerializedName("Status")
    private String status;
    @SerializedName("VestedPointBalance")
    private int vestedPointBalance;
    @SerializedName("PendingPointBalance")
    private int pendingPointBalance;
    @SerializedName("LoyaltyCouponCode")
    private String loyaltyCouponCode;
    @SerializedName("BaseCouponPointValue")
    private int baseCouponPointValue;
}
