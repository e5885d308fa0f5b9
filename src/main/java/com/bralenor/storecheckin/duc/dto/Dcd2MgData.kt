package com.bralenor.storecheckin.duc.dto

import com.bralenor.ecommerce.order.models.tracker.FulfillmentState

/**
 * DucCheckin specific data with guarantee timer timestamps and fulfillment status
 */
data class Dcd2MgData(var guaranteeStartAt: String?,
                      var guaranteeEndAt: String?,
                      var guaranteePausedAt: String?,
                      var eventAt: String?,
                      var status: FulfillmentState?)
