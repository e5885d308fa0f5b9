/*
 * Holds one cross-sell category read from JSON by Gson and lets it travel between Android
 * components as a Parcel. writeToParcel and Creator.createFromParcel must keep the same order:
 * code, maxProductCount, a presence flag, then the item count and each CrossSellItem written
 * inline.
 */
package com.bralenor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, because Gson can leave a missing key null whatever the Kotlin type
 * says. maxProductCount stays a String and is never parsed here.
 */
data class CrossSellCategory(
    @SerializedName("code")
    val code: String?,
    @SerializedName("maxProductCount")
    val maxProductCount: String?,
    @SerializedName("products")
    val products: List<CrossSellItem>?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CrossSellCategory> = Creator()
    }

    class Creator : Parcelable.Creator<CrossSellCategory> {
        override fun createFromParcel(parcel: Parcel): CrossSellCategory {
            val code = parcel.readString()
            val maxProductCount = parcel.readString()
            // A flag of 0 rebuilds the list as null, not empty, so null and empty lists stay
            // distinct after a round trip.
            val itemList = if (parcel.readInt() == 0) null else {
                val count = parcel.readInt()
                ArrayList<CrossSellItem>(count).apply {
                    repeat(count) {
                        // Items are read inline through CrossSellItem's creator with no class name
                        // in the stream, so this only works if writeToParcel writes them the same
                        // way.
                        this.add(CrossSellItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return CrossSellCategory(code,maxProductCount,itemList)
        }

        override fun newArray(size: Int): Array<CrossSellCategory?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lists compare element by element through CrossSellItem.equals, so two categories with the
     * same items in the same order are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CrossSellCategory) return false

        if (code != other.code) return false
        if (maxProductCount != other.maxProductCount) return false
        return products == other.products
    }

    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (maxProductCount?.hashCode() ?: 0)
        result = 31 * result + (products?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CrossSellCategory(code=$code, maxProductCount=$maxProductCount, products=$products)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(code)
            writeString(maxProductCount)
            if (products == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size is written before the items so the reader knows how many to read. A
                // list of 3 writes 1, 3, then three items.
                writeInt(products.size)
                products.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }

        }
    }
}
