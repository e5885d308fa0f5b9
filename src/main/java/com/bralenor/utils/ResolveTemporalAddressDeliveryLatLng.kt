/*
 * Geocodes the given customer address into a LatLng and writes it into the caller's reference
 * object instead of returning it.
 */
package com.bralenor.utils

import android.content.Context
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.Ref

suspend fun resolveTemporalAddressDeliveryLatLng(
    latLngOrderAddress: Ref.ObjectRef<LatLng?>,
    context: Context,
    customerAddress: CustomerAddress
) {
    // The query text is built the same way as in the favorite-address resolver; only the address
    // passed in differs.
    latLngOrderAddress.element = AddressUtil.getLatLngFromAddress(
        context,
        AddressUtil.getDeliveryAddressDescription(customerAddress)
    )
}
