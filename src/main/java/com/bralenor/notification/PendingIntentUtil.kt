/*
 * Each property is a getter, so the Build.VERSION check runs on every read and the result always
 * matches the running device.
 */
package com.bralenor.notification

import android.app.PendingIntent.FLAG_CANCEL_CURRENT
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_MUTABLE
import android.app.PendingIntent.FLAG_ONE_SHOT
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES

/**
 * Adds [FLAG_IMMUTABLE] or [FLAG_MUTABLE] to a PendingIntent flag on devices running Android 12+,
 * and returns the plain flag on older devices.
 */
object PendingIntentUtil {

  /**
   * Example: on API 31 (S) or higher this is FLAG_CANCEL_CURRENT combined with FLAG_IMMUTABLE by
   * bitwise or; on API 30 it is FLAG_CANCEL_CURRENT alone. The other properties follow the same
   * pattern with their own base flag.
   */
  val FLAG_CANCEL_CURRENT_IMMUTABLE
    get() = if (VERSION.SDK_INT >= VERSION_CODES.S) FLAG_CANCEL_CURRENT or FLAG_IMMUTABLE else FLAG_CANCEL_CURRENT

  val FLAG_CANCEL_CURRENT_MUTABLE
    get() = if (VERSION.SDK_INT >= VERSION_CODES.S) FLAG_CANCEL_CURRENT or FLAG_MUTABLE else FLAG_CANCEL_CURRENT

  val FLAG_ONE_SHOT_IMMUTABLE
    get() = if (VERSION.SDK_INT >= VERSION_CODES.S) FLAG_ONE_SHOT or FLAG_IMMUTABLE else FLAG_ONE_SHOT

  val FLAG_ONE_SHOT_MUTABLE
    get() = if (VERSION.SDK_INT >= VERSION_CODES.S) FLAG_ONE_SHOT or FLAG_MUTABLE else FLAG_ONE_SHOT

  val FLAG_UPDATE_CURRENT_IMMUTABLE
    get() = if (VERSION.SDK_INT >= VERSION_CODES.S) FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE else FLAG_UPDATE_CURRENT

  val FLAG_UPDATE_CURRENT_MUTABLE
    get() = if (VERSION.SDK_INT >= VERSION_CODES.S) FLAG_UPDATE_CURRENT or FLAG_MUTABLE else FLAG_UPDATE_CURRENT
}
