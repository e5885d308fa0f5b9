/*
 * Carries one order together with the flags and optional message, contactless text and dialog data
 * that go with tracking it after placement, in a single value object. Because it implements
 * Serializable, serializing an instance also needs OrderDTO, Message and DialogData to be
 * serializable.
 */
package com.bralenor.tracker.model

import com.bralenor.contactless.dto.DialogData
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.android.sdk.core.models.Message
import java.io.Serializable

/**
 * Only orderDto is required. Every other property defaults to false or null, so callers can build
 * an instance from the order alone and set flags afterwards. All fifteen properties are mutable
 * vars, so the generated equals, hashCode and copy follow their current values.
 */
data class PlaceOrderTrackerInfo(var orderDto: OrderDTO,
                                 var orderUnableToProcessLoyalty: Boolean = false,
                                 var isEasyOrder: Boolean = false,
                                 var isOrderPaidFully: Boolean = false,
                                 var activationCampaignMessage: Message? = null,
                                 var showDriverSafety: Boolean = false,
                                 var contactlessText: String? = null,
                                 var dialogContactlessData: DialogData? = null,
                                 var showMaskRequiredMessage: Boolean = false,
                                 var isCarsideOrder: Boolean = false,
                                 var isDriverUpCarryOutOrder: Boolean = false,
                                 var dcdAutoCheckInOptedIn: Boolean = false,
                                 var isPiePassPickupOrder: Boolean = false,
                                 var isCobbEligible: Boolean = false,
                                 var saveCarsideOrderFailed: Boolean = false): Serializable
