/*
 * Request body for choosing a payment provider: an array of transactions, each giving a provider
 * id and an amount with only a type.
 */
package com.bralenor.ecommerce.order.models.payment.mx.requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter @AllArgsConstructor
public class SelectProviderRequest implements Serializable {

    @SerializedName("transactions")
    private final SelectProviderTransactionRequest[] transactions;

    /**
     * The nested classes are package-private, so only code in this package can construct them and
     * fill the public transactions array.
     */
    @Getter @AllArgsConstructor
    static class SelectProviderTransactionRequest implements Serializable {
        @SerializedName("amount")
        private final SelectProviderAmountRequest amount;
        @SerializedName("providerId")
        private final String providerId;
    }


    /**
     * Serializes to {"type": ...}; the only amount field this request sends.
     */
    @Getter @AllArgsConstructor
    static class SelectProviderAmountRequest implements Serializable {
        @SerializedName("type")
        private final String type;
    }
}
