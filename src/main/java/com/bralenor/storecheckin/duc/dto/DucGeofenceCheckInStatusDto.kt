/*
 * Parcelable result holding an order ID and a success flag, written and read in the same two-field
 * order.
 */
package com.bralenor.storecheckin.duc.dto

import android.os.Parcel
import android.os.Parcelable

data class DucGeofenceCheckInStatusDto(
    val orderId: String,
    val successFull: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderId)
        // The flag travels as an int, with true as 1 and false as 0. createFromParcel treats any
        // nonzero value as true.
        dest.writeInt(if (successFull) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DucGeofenceCheckInStatusDto> {
        override fun createFromParcel(parcel: Parcel): DucGeofenceCheckInStatusDto =
            DucGeofenceCheckInStatusDto(
                orderId = parcel.readString()!!,
                successFull = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<DucGeofenceCheckInStatusDto?> {
            return arrayOfNulls(size)
        }
    }
}
