/*
 * Holds a single campaign message string behind a Lombok getter and setter.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Campaign implements Serializable {
    private String campaignMessage;
}
