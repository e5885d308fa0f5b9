/*
 * Exception with no message or cause; callers can tell it apart only by its type.
 */
package com.bralenor.ccpa.model.datasource.exceptions

class CCPABadRequestException: Exception()
