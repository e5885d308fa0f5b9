/*
 * Bundles tracker info, place-order tracker info and a store profile so they can pass through an
 * Android Parcel. writeToParcel and Creator.createFromParcel must handle the three values in the
 * same order: tracker info through its own parcel format, then the other two as Java
 * serializables.
 */
package com.bralenor.loyalty.datasource.dto

import android.os.Parcel
import android.os.Parcelable
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.model.PlaceOrderTrackerInfo

data class DelayedPlaceOrderInfoForTracker (
    val trackerInfo: TrackerInfo,
    val placeOrderTrackerInfo: PlaceOrderTrackerInfo,
    val storeProfile: StoreProfile
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DelayedPlaceOrderInfoForTracker> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        trackerInfo.writeToParcel(dest, flags)
        dest.writeSerializable(placeOrderTrackerInfo)
        dest.writeSerializable(storeProfile)
    }

    class Creator : Parcelable.Creator<DelayedPlaceOrderInfoForTracker> {
        /**
         * Reads back in write order, and each cast fails if the stored object has another type.
         */
        override fun createFromParcel(parcel: Parcel): DelayedPlaceOrderInfoForTracker =
            DelayedPlaceOrderInfoForTracker(
                TrackerInfo.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as PlaceOrderTrackerInfo,
                parcel.readSerializable() as StoreProfile
            )

        override fun newArray(size: Int): Array<DelayedPlaceOrderInfoForTracker?> =
            arrayOfNulls(size)
    }


}
