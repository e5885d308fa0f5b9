package com.bralenor.payment

/**
 * Marker Interface for any information used to
 * display payment providers that the user can choose from
 */
sealed interface ProviderInfo {
}
