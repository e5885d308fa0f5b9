/*
 * Centre x, y and radius r of one circular hole, parcelable.
 */
package com.bralenor.quicklinks.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HolePosition(var x: Float, var y: Float, var r: Float) :
        Parcelable
