package com.bralenor.bandjumper.api.exceptions

/**
 * Thrown by activation when the server answers with HTTP 500.
 */
class BandJumperServiceDownException: Exception()
