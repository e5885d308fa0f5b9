/*
 * Geocodes the session's store address into a LatLng and writes it into the caller's reference
 * object instead of returning it.
 */
package com.bralenor.utils

import android.content.Context
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.AddressUtil
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.Ref

/**
 * Only the session's store profile is read, so the result does not depend on any customer address.
 */
suspend fun resolveTemporalAddressCarryOutLatLng(
    latLngOrderAddress: Ref.ObjectRef<LatLng?>,
    context: Context,
    session: MobileAppSession
) {
    // Carry-out uses the store's address
    latLngOrderAddress.element = AddressUtil.getLatLngFromAddress(
        context,
        AddressUtil.getStoreCompleteAddress(
            session.storeProfile
        )
    )
}
