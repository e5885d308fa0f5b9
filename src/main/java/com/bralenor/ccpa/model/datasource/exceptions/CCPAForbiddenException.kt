/*
 * Parameterless exception; its class alone identifies the failure, since no message or cause is
 * set.
 */
package com.bralenor.ccpa.model.datasource.exceptions

class CCPAForbiddenException : Exception()
