/*
 * Geocodes the customer's default delivery address into a LatLng and writes it into the caller's
 * reference object instead of returning it.
 */
package com.bralenor.utils

import android.content.Context
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.Ref

suspend fun resolveCustomerFavoriteLatLng(
    latLngOrderAddress: Ref.ObjectRef<LatLng?>,
    context: Context,
    customerDefaultAddress: CustomerAddress
) {
    // Any earlier value in element is overwritten, and the caller reads the result from there.
    latLngOrderAddress.element = AddressUtil.getLatLngFromAddress(
        context,
        AddressUtil.getDeliveryAddressDescription(customerDefaultAddress)
    )
}
