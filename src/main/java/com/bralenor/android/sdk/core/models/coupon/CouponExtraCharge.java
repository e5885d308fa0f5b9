package com.bralenor.android.sdk.core.models.coupon;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CouponExtraCharge implements Serializable {
    /** The note on the extra charge, by language code. */
    private Map<String, String> message;
}
