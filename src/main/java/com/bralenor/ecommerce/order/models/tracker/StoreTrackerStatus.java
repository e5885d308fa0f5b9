/*
 * An empty serializable type with no fields, so Lombok generates no accessors.
 */
package com.bralenor.ecommerce.order.models.tracker;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StoreTrackerStatus implements Serializable {
}
