/*
 * Exception built with no message or cause, so only its type carries meaning for handlers.
 */
package com.bralenor.ccpa.model.datasource.exceptions

class CCPAInvalidCodeException: Exception()
