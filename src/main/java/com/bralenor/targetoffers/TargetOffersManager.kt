/*
 * Declares one synchronous check of an email's offer eligibility.
 */
package com.bralenor.targetoffers

interface TargetOffersManager {
    fun getApp50Eligibility(email: String): Boolean
}
