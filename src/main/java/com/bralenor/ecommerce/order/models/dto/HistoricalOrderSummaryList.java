/*
 * Declares no fields, so Lombok generates no accessors and Gson writes it as {}.
 */
package com.bralenor.ecommerce.order.models.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HistoricalOrderSummaryList implements Serializable {
}
