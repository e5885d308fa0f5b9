package com.bralenor.contactless.dto

/**
 * One set of contactless texts from the CONTACTLESS_CONFIG value (parsed by Gson, so every field
 * may be null): a title, and the options with their descriptions that the checkout shows.
 */
data class ContactlessOption(
    val title: String?,
    val option1: String?,
    val option1Desc: String?,
    val option2: String?,
    val option2Desc: String?
)
