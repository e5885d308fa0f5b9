package com.bralenor.ecommerce.order.util;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LoyaltyUtil implements Serializable {
}
