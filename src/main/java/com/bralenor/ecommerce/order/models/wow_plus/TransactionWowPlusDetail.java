/*
 * One WowPlus transaction with its type, date, check amount and points, all kept as strings.
 */
package com.bralenor.ecommerce.order.models.wow_plus;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TransactionWowPlusDetail implements Serializable {
    private String transactionType;
    private String transactionDate;
    private String checkAmount;
    private String points;
}
