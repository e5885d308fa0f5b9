/*
 * Carries an order's check-in status across Android Parcel boundaries. writeToParcel and
 * createFromParcel must handle the fields in the same sequence, and the vehicle is serialized last
 * by its own creator.
 */
package com.bralenor.storecheckin.duc.dto

import android.os.Parcel
import android.os.Parcelable

data class DucCheckInStatusDto(
    val orderId: String?,
    val storeNumber: String?,
    val lastUpdatedAt: String?,
    val status: FulfillmentState?,
    var orderPlacement: String = "",
    var customerVehicle: CustomerVehicleDto = CustomerVehicleDto(),
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderId)
        dest.writeString(storeNumber)
        dest.writeString(lastUpdatedAt)
        // A null status writes only a 0 flag and no string. A present status writes 1 followed by
        // its enum name.
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(status.name)
        }
        dest.writeString(orderPlacement)
        // The vehicle is nested in the same parcel after orderPlacement, so
        // CustomerVehicleDto.CREATOR must read back exactly what this writes.
        customerVehicle.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<DucCheckInStatusDto> {
        override fun createFromParcel(parcel: Parcel): DucCheckInStatusDto = DucCheckInStatusDto(
            orderId = parcel.readString(),
            storeNumber = parcel.readString(),
            lastUpdatedAt = parcel.readString(),
            status = when (parcel.readInt()) {
                // This mirrors the write side: a 0 flag means no name string follows, and any
                // other flag reads the name and resolves it with valueOf.
                0 -> null
                else -> FulfillmentState.valueOf(parcel.readString()!!)
            },
            orderPlacement = parcel.readString()!!,
            customerVehicle = CustomerVehicleDto.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<DucCheckInStatusDto?> {
            return arrayOfNulls(size)
        }
    }
}
