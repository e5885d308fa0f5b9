/*
 * Carries wing bonus data between Android components through a Parcel. writeToParcel writes the
 * fields in a fixed order, and Creator.createFromParcel reads them back in that same order, so the
 * two must be changed together. Each nullable Boolean or list is preceded by an int flag: 0 for
 * null, 1 for present. Each list is written as its size followed by its elements through
 * writeSerializable.
 */
package com.bralenor.bandjumper.model

import android.os.Parcel
import android.os.Parcelable
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct

data class WingBonusInformation(
    val isTenPiece: Boolean? = null,
    val orderProduct: List<OrderProduct>?,
    val products: List<Product>?,
    val points: String?,
    val couponCode: String?
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // nullable Boolean is written as a presence flag followed by the value
        if (isTenPiece == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Presence flag first, then the value; for example, false writes 1 and then 0.
            dest.writeInt(if (isTenPiece) 1 else 0)
        }
        if (orderProduct == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size lets the reader preallocate and loop; an empty list writes 1 then 0 and
            // reads back as an empty list, not null.
            dest.writeInt(orderProduct.size)
            for (parcelable in orderProduct) {
                dest.writeSerializable(parcelable)
            }
        }
        if (products == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(products.size)
            for (parcelable in products) {
                dest.writeSerializable(parcelable)
            }
        }
        // writeString accepts null, and readString returns it as null.
        dest.writeString(points)
        dest.writeString(couponCode)
    }

    class Creator : Parcelable.Creator<WingBonusInformation> {
        override fun createFromParcel(parcel: Parcel): WingBonusInformation {
            // Kotlin evaluates arguments left to right, so the reads below follow the write order
            // exactly.
            return WingBonusInformation(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else {
                    val phonePrefixesSize: Int
                    phonePrefixesSize = parcel.readInt()
                    val list = ArrayList<OrderProduct>(phonePrefixesSize)
                    for (i in 0 until phonePrefixesSize) {
                        // An element of any other type in the stream throws ClassCastException
                        // here.
                        list.add(parcel.readSerializable() as OrderProduct)
                    }
                    list
                },
                if (parcel.readInt() == 0) null else {
                    val phonePrefixesSize: Int
                    phonePrefixesSize = parcel.readInt()
                    val list = ArrayList<Product>(phonePrefixesSize)
                    for (i in 0 until phonePrefixesSize) {
                        list.add(parcel.readSerializable() as Product)
                    }
                    list
                },
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WingBonusInformation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WingBonusInformation> = Creator()
    }
}
