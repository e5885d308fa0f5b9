/*
 * Exception with no message or cause; callers tell it apart by its type alone.
 */
package com.bralenor.geocoder

class GoogleApiKeyMissingException: Exception()
