package com.bralenor.android.sdk.core.models;

import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CouponWizardLineHolder implements Serializable {
    /** The coupon wizard's line: the OrderProduct filled in for the group, or nothing yet. */
    private Object line;
    /** The coupon's product group the line fills. */
    private CouponProductGroup group;
}
