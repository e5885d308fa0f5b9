package com.bralenor.bandjumper.api.exceptions

/**
 * Thrown by activation when the server returns a non-500 failure status.
 */
class BandJumperDefaultException: Exception()
