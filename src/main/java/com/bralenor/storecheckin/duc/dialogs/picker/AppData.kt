/*
 * Carries one pickable app through a Bundle. It holds a required package name, plus an optional
 * display name and drawable resource id that take the place of what the package manager would
 * supply. The parcel holds packageName, then appName, then the flagged icon id.
 */
package com.bralenor.storecheckin.duc.dialogs.picker

import android.os.Parcel
import android.os.Parcelable

data class AppData(
    val packageName: String,
    var appName: String? = null,
    var appIconId: Int? = null
) : Parcelable {

    // The icon id is preceded by a presence flag: 0 means no id follows.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt())

    /**
     * The write order and the 0/1 flag must match the parcel constructor exactly, or reading back
     * shifts every field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeString(appName)
        val iconId = appIconId
        if (iconId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(iconId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppData> {
        override fun createFromParcel(parcel: Parcel): AppData {
            return AppData(parcel)
        }

        override fun newArray(size: Int): Array<AppData?> {
            return arrayOfNulls(size)
        }
    }
}
