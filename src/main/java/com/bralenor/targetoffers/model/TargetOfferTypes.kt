/*
 * Lists the target-offer kinds; CarryOutTipDialog sets up content only for FLOW and CLAIM.
 */
package com.bralenor.targetoffers.model

enum class TargetOfferTypes {
    FLOW,
    CLAIM,
    ERRORS,
    REMINDER,
}
