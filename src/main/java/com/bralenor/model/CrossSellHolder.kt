/*
 * Wraps the list of cross-sell categories under the JSON key crossSell and parcels it as a
 * presence flag, a count and each category inline. The format nests that of CrossSellCategory, so
 * a change to either class's write order must be matched in its reader.
 */
package com.bralenor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The default of null lets the holder be built empty. Gson can also leave the list null when the
 * key is absent.
 */
data class CrossSellHolder(
    @SerializedName("crossSell")
    val categoryList: List<CrossSellCategory>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CrossSellHolder> = Creator()
    }

    class Creator : Parcelable.Creator<CrossSellHolder> {
        override fun createFromParcel(parcel: Parcel): CrossSellHolder {
            // A flag of 0 restores a null list. Otherwise the count comes next and each category
            // is read with CrossSellCategory's creator, which consumes that category's own items.
            val crossSellCategories = if (parcel.readInt() == 0) null else {
                val count = parcel.readInt()
                ArrayList<CrossSellCategory>(count).apply {
                    repeat(count) {
                        this.add(CrossSellCategory.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return CrossSellHolder(crossSellCategories)
        }

        override fun newArray(size: Int): Array<CrossSellHolder?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CrossSellHolder) return false

        return categoryList == other.categoryList
    }

    override fun hashCode(): Int {
        return categoryList?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CrossSellHolder(categoryList=$categoryList)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
           // The write order here, flag, then size, then each category, must match
           // createFromParcel.
           if (categoryList == null) {
               writeInt(0)
           } else {
               writeInt(1)
               writeInt(categoryList.size)
               categoryList.forEach {
                   it.writeToParcel(parcel, flags)
               }
           }
        }
    }
}
