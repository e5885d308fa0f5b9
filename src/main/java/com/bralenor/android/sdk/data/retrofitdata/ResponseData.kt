/*
 * Holds one call's HTTP status code and round-trip time, built by getResponseData.
 */
package com.bralenor.android.sdk.data.retrofitdata

import java.io.Serializable

data class ResponseData(
	val responseCode: Int,
	val responseTimeInMilliSec : Long,
	var extra: Any? = null
) : Serializable
