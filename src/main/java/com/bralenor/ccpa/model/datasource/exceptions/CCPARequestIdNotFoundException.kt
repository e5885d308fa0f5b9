/*
 * Bare exception with no message or cause; handlers tell it apart by class alone.
 */
package com.bralenor.ccpa.model.datasource.exceptions

class CCPARequestIdNotFoundException: Exception()
