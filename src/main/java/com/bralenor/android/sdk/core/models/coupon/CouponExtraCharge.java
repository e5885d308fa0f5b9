package com.bralenor.android.sdk.core.models.coupon;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CouponExtraCharge implements Serializable {
}
