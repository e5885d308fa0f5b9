package com.bralenor.bandjumper.model

/**
 * Top-level envelope used as both request body and response, with data defaulting to null.
 */
data class BandJumperDto(
    val data: BandJumperData? = null
)
