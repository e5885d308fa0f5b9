/*
 * Holds a customer's vehicle make, model and color, and flattens them into an Android Parcel so it
 * can be passed between components.
 */
package com.bralenor.storecheckin.duc.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * DTO representation of a customer's vehicle.
 */
data class CustomerVehicleDto(var make: String = "",
                              var model: String = "",
                              var color: String = "") : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the three strings in a fixed order, and CREATOR must read them back in that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) = with(parcel) {
        writeString(make)
        writeString(model)
        writeString(color)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerVehicleDto> = object : Parcelable.Creator<CustomerVehicleDto> {
            override fun createFromParcel(parcel: Parcel): CustomerVehicleDto {
                // The !! holds for parcels written by writeToParcel, because all three fields are
                // non-null; a null string in the parcel throws.
                return CustomerVehicleDto(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CustomerVehicleDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
