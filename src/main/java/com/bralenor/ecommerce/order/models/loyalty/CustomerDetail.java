/*
 * Holds a code and value string pair, with no Gson key mapping.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CustomerDetail implements Serializable {
    private String code;
    private String value;
}
