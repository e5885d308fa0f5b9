/*
 * Declares one suspending operation that claims loyalty points for an order, returning a nullable
 * response that callers must handle.
 */
package com.bralenor.loyalty.datasource

import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.loyalty.datasource.dto.ClaimPointRequest
import com.bralenor.loyalty.datasource.dto.ClaimPointResponse

interface PostOrderLoyaltyDataSource {
    suspend fun claimLoyaltyPoints(
        token: OAuthToken,
        request: ClaimPointRequest
    ): ClaimPointResponse?
}
