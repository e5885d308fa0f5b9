package com.bralenor.ecommerce.order.models.coupon;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * One value of a tag that the back end sends either as a plain string or as an array of strings;
 * each string becomes one of these.
 */
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class StringOrArray implements Serializable {
    private String name;
}
