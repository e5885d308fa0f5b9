package com.bralenor.android.sdk.core.cart;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AddCouponToOrderCallback implements Serializable {
}
