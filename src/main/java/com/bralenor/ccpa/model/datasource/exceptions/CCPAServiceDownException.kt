/*
 * Exception without message or cause; callers recognise it only by catching this specific type.
 */
package com.bralenor.ccpa.model.datasource.exceptions

class CCPAServiceDownException: Exception()
