/*
 * Parcelable holder for auto check-in geofence data: an order id, store coordinates and two
 * permission flags. writeToParcel and CREATOR must write and read the fields in the same order.
 * permissionRequested is mutable so the permission dialog logic can mark it after one prompt.
 */
package com.bralenor.storecheckin.duc.geofence

import android.os.Parcel
import android.os.Parcelable

import com.bralenor.ecommerce.order.models.store.StoreCoordinates

data class AutoCheckInGeofenceInfo(
    val orderId: String,
    val coordinate: StoreCoordinates,
    val permissionGranted: Boolean,
    var permissionRequested: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out as string, serializable, int, int; reordering them here without changing
     * createFromParcel would shift every value read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(orderId)
            writeSerializable(coordinate)
            writeInt((if (permissionGranted) 1 else 0)) // pass 1 for true
            writeInt((if (permissionRequested) 1 else 0)) // pass 1 for true
        }
    }

    companion object CREATOR : Parcelable.Creator<AutoCheckInGeofenceInfo> {
        /**
         * readString()!! throws NullPointerException if the order id was written as null; any
         * non-zero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel): AutoCheckInGeofenceInfo {
            return AutoCheckInGeofenceInfo(
                orderId = parcel.readString()!!,
                coordinate = parcel.readSerializable() as StoreCoordinates,
                permissionGranted = parcel.readInt() != 0,
                permissionRequested = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AutoCheckInGeofenceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
