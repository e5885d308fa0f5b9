/*
 * Carries only a list of StatusItem, null until the JSON supplies one.
 */
package com.bralenor.ecommerce.order.models.dto;

import java.util.List;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CustomerDTO implements Serializable {
    private List<StatusItem> statusItems;
}
