/*
 * Gson target for a response whose only field is the transaction status, kept as a raw string from
 * the "transactionStatus" key.
 */
package com.bralenor.ecommerce.order.models.payment.es.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TransactionStatus implements Serializable {
    @SerializedName("transactionStatus")
    private String transactionStatus;
}
