package com.bralenor.config.model

/**
 * A class that represents the google api configuration values.
 */
data class GoogleApi(
        var distanceMatrix: String?,
        var geoCoder: String?,
        var speech: String?
)
