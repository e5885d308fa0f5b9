package com.bralenor.bandjumper.model

/**
 * A JSON:API resource object holding an id, a type and its attributes.
 */
data class BandJumperData (val id: String, val type: String, val attributes: BandJumperAttr)
