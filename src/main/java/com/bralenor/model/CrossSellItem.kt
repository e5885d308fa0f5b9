/*
 * Stores one product suggested in a cross-sell category, as its code and priority. Both travel as
 * nullable strings through Gson and Parcel alike.
 */
package com.bralenor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CrossSellItem(
    @SerializedName("productCode")
    val productCode: String?,
    @SerializedName("priority")
    val priority: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CrossSellItem> = Creator()
    }

    class Creator : Parcelable.Creator<CrossSellItem> {
        override fun createFromParcel(parcel: Parcel): CrossSellItem {
            // The two strings are read in the order writeToParcel writes them, productCode then
            // priority. Swapping either side would exchange the fields.
            return CrossSellItem(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CrossSellItem?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CrossSellItem) return false

        if (productCode != other.productCode) return false
        if (priority != other.priority) return false

        return true
    }

    /**
     * hashCode uses the same two fields as equals, with null hashing to 0, so equal items always
     * give equal hashes.
     */
    override fun hashCode(): Int {
        var result = productCode?.hashCode() ?: 0
        result = 31 * result + (priority?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CrossSellItem(productCode=$productCode, priority=$priority)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(productCode)
            writeString(priority)
        }
    }
}
