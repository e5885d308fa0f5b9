/*
 * Holds a WowPlus customer's status, name, balance text and external id, with an array of
 * TransactionWowPlusDetail transactions.
 */
package com.bralenor.ecommerce.order.models.wow_plus;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WowPlusCustomerDetail implements Serializable {
    private String status;
    private String firstName;
    private String lastName;
    private String availableBalance;
    private String externalId;
    private TransactionWowPlusDetail[] transactions;
}
