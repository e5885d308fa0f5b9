/*
 * Wraps a list of OrderForSurvey, keyed customerOrders by field name.
 */
package com.bralenor.ecommerce.order.models.customer;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CustomerOrders implements Serializable {
    private List<OrderForSurvey> customerOrders;
}
