/*
 * Holds one news feed entry as Gson maps it from JSON; the SerializedName annotations bind
 * snake_case keys such as aspect_ratio and deeplink_url to these properties.
 */
package com.bralenor.news.model

import com.google.gson.annotations.SerializedName

data class NewsFeedCard (
    val title: String,
    val image: String,
    val description: String,
    val url: String?,
    val domain: String?,
    @SerializedName("aspect_ratio") val ratio: Float?,
    @SerializedName("deeplink_url") val deepLinkUrl: Boolean?,
    @SerializedName("use_webview") val webView: Boolean?,
    val id: String,
    @SerializedName("starts_at") val startsAt: String?,
    @SerializedName("expires_at") val expiresAt: String?,
    val type: String
)
