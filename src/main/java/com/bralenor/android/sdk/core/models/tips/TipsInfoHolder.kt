/*
 * Keeps an optional list of integers, which Gson fills from the JSON key percentages, and passes
 * it through Android parcels. writeToParcel writes a presence flag, then the count, then each
 * value. Creator reads them back in that same order, so the two must change together.
 */
package com.bralenor.android.sdk.core.models.tips

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TipsInfoHolder(
    @SerializedName(value = "percentages")
    val tipsList: List<Int>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only the flag 0, so it stays distinct from an empty list, which
        // writes 1 and then a count of 0.
        if (tipsList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tipsList.count())
            tipsList.forEach {
                dest.writeInt(it)
            }
        }
    }

    class Creator : Parcelable.Creator<TipsInfoHolder> {
        override fun createFromParcel(parcel: Parcel): TipsInfoHolder {
            val tipsList: ArrayList<Int>?

            if (parcel.readInt() == 0) {
                tipsList = null
            } else {
                val size = parcel.readInt()
                tipsList = ArrayList(size)

                for (index in 0 until size) {
                    tipsList.add(parcel.readInt())
                }
            }

            return TipsInfoHolder(tipsList)
        }

        override fun newArray(size: Int): Array<TipsInfoHolder?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TipsInfoHolder> = Creator()
    }
}
