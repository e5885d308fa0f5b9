package com.bralenor.ecommerce.order.models.payment;

/**
 * A digital wallet a store accepts.
 */
public enum WalletType {
    GOOGLE_PAY,
    PAY_PAL
}
