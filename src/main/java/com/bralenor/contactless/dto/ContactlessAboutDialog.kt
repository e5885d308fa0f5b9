package com.bralenor.contactless.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The checkout's first contactless dialog, from the CONTACTLESS_CONFIG value: an image (its url and
 * "width x height" resolution), a title, up to four bullet texts and the acknowledge button's text.
 */
@Parcelize
data class ContactlessAboutDialog(
    val imageUrl: String?,
    val resolution: String?,
    val title: String?,
    val option1: String?,
    val option2: String?,
    val option3: String?,
    val option4: String?,
    val ack: String?
) : Parcelable
