/*
 * Declares no fields, so instances carry no state of their own.
 */
package com.bralenor.ecommerce.order.models.payment;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BrowserInfo implements Serializable {
}
