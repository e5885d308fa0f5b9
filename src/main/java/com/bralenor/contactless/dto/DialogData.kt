/*
 * Holds the ack, content list, initialDesc and title of a dialog, and writes them into an Android
 * Parcel and reads them back by hand. writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order, because a Parcel stores no field names.
 */
package com.bralenor.contactless.dto

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class DialogData(
    val ack: String?,
    val content: List<DialogContent>?,
    val initialDesc: String?,
    val title:String?
): Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ack)
        // A 0/1 flag comes before the list so that a null list differs from an empty one. An empty
        // list writes 1 and then a count of 0.
        if (content == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(content.size)
            for (content_ in content) {
                content_.writeToParcel(dest, flags)
            }
        }
        dest.writeString(initialDesc)
        dest.writeString(title)
    }

    class Creator : Parcelable.Creator<DialogData> {
        override fun createFromParcel(parcel: Parcel): DialogData {
            return DialogData(
                parcel.readString(), if (0 == parcel.readInt()) {
                    null
                } else {
                    parcel.readInt().let { count ->
                        ArrayList<DialogContent>(count).apply {
                            repeat(count) {
                                add(DialogContent.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                },
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DialogData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogData> = Creator()
    }
}
