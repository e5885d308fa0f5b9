package com.bralenor.utils.alsea.map.model

/**
 * Model for places search results
 */
data class PlacesDTO(
    val results: List<Places> = listOf(),
    val status: String = "",
    val error_message: String = ""
)
