/*
 * Carries the identifiers for tracking one order between Android components as a Parcelable.
 * writeToParcel and CREATOR must use the same field order: six nullable strings, then an int flag
 * followed by the service method's name when one is present, then the receiver as a Serializable.
 * Each secondary constructor fills only its own fields and leaves the rest null.
 */
package com.bralenor.model

import android.os.Parcel
import android.os.Parcelable
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.remote.receiver.TrackerReceiver

data class TrackerInfo(
    var storeId: String? = null,
    var phoneNumber: String? = null,
    var extension: String? = null,
    var orderId: String? = null,
    var orderKey: String? = null,
    var pulseOrderGuid: String? = null,
    var serviceMethod: ServiceMethod? = null,
    var trackerReceiver: TrackerReceiver? = null,
) : Parcelable {
    /**
     * The arguments come in phone, order, store order, which differs from the property order.
     */
    constructor(phoneNumber: String?, orderId: String?, storeId: String?) : this() {
        this.storeId = storeId
        this.orderId = orderId
        this.phoneNumber = phoneNumber
    }

    constructor(orderKey: String?, storeId: String?, pulseOrderGuid: String?, serviceMethod: ServiceMethod?) : this() {
        this.orderKey = orderKey
        this.storeId = storeId
        this.pulseOrderGuid = pulseOrderGuid
        this.serviceMethod = serviceMethod
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(storeId)
        dest.writeString(phoneNumber)
        dest.writeString(extension)
        dest.writeString(orderId)
        dest.writeString(orderKey)
        dest.writeString(pulseOrderGuid)
        // A 0 flag marks a null service method, so the reader skips the name string. A 1 is
        // followed by the enum name.
        if (serviceMethod == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(serviceMethod!!.name)
        }
        dest.writeSerializable(trackerReceiver)
    }

    companion object CREATOR : Parcelable.Creator<TrackerInfo> {
        override fun createFromParcel(parcel: Parcel): TrackerInfo {
            // Kotlin evaluates these arguments left to right, so the reads follow the write order
            // and land positionally on the primary constructor's parameters.
            return TrackerInfo(parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(), if (parcel.readInt() == 0) null else ServiceMethod.valueOf(parcel.readString()!!), parcel.readSerializable() as TrackerReceiver?)
        }

        override fun newArray(size: Int): Array<TrackerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
