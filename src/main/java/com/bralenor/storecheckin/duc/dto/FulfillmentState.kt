/*
 * Enumerates fulfillment states; their ordinal values follow this declaration order.
 */
package com.bralenor.storecheckin.duc.dto

enum class FulfillmentState {
    ORDER_PLACED,
    CUSTOMER_ARRIVED,
    TEAM_MEMBER_OUT,
    COMPLETE,
    DUC_CLEAR_ORDER,
    DUC_ELIGIBLE,
}
