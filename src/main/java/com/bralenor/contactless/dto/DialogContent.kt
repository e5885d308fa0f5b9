package com.bralenor.contactless.dto

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * One numbered item of a DialogData: an image (its url and "width x height" resolution) and a text.
 */
data class DialogContent(
    val imageUrl: String?,
    val resolution: String?,
    val text: String?
) : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(resolution)
        dest.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogContent> = object : Parcelable.Creator<DialogContent> {
            override fun createFromParcel(parcel: Parcel) =
                DialogContent(parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<DialogContent?> = arrayOfNulls(size)
        }
    }
}
