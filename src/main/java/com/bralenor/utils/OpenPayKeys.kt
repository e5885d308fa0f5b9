/*
 * Holds OpenPay constants in sandbox or pre-production and production pairs: public keys, API
 * keys, merchant IDs, root URLs and anti-fraud public keys, plus the provider ID. All of them are
 * compile-time constants, and none of the selection logic lives here.
 */
package com.bralenor.utils

object OpenPayKeys {
    const val SANDBOX_PUBLIC_KEY = "YOUR_SANDBOX_PUBLIC_KEY"
    const val PROD_PUBLIC_KEY = "YOUR_PROD_PUBLIC_KEY"
    const val PROVIDER_ID: String = "OPENPAY"
    const val SANDBOX_API_KEY = "YOUR_SANDBOX_API_KEY"
    const val PROD_API_KEY = "YOUR_PROD_API_KEY"
    const val MERCHANT_ID_PREPROD_TEST_STORE = "YOUR_PREPROD_MERCHANT_ID"
    const val MERCHANT_ID_PROD = "YOUR_PROD_MERCHANT_ID"
    const val SANDBOX_ROOT_URL = "https://sandbox-api.openpay.mx/"
    const val PROD_ROOT_URL = "https://api.openpay.mx/"
    const val ANTI_FRAUD_PUBLIC_KEY_PREPROD = "YOUR_ANTI_FRAUD_PUBLIC_KEY_PREPROD"
    const val ANTI_FRAUD_PUBLIC_KEY_PROD = "YOUR_ANTI_FRAUD_PUBLIC_KEY_PROD"
}
