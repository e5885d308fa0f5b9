/*
 * Holds the single transactionStatus string read by Gson. It is null when the JSON omits that key.
 */
package com.bralenor.ecommerce.order.models.payment.co.responses;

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
