/*
 * Parameterless exception subclass with no message or cause; its type alone signals the condition.
 */
package com.bralenor.ccpa.model.datasource.exceptions

class CCPAVerificationCodeLimitExceededException: Exception()
