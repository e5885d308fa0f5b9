/*
 * Wraps the three customer privacy data source calls and turns their typed exceptions into
 * AlertType values for the UI. A null alert means success. The data source is fetched from
 * DataSourceFactory on each call. Exceptions not named in a method's catch clauses are not caught
 * and reach the caller.
 */
package com.bralenor.ccpa.model

import com.bralenor.ccpa.model.datasource.exceptions.CCPABadRequestException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAForbiddenException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAInvalidCodeException
import com.bralenor.ccpa.model.datasource.exceptions.CCPARequestIdNotFoundException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAServiceDownException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAVerificationCodeLimitExceededException
import com.bralenor.factory.DataSourceFactory
import com.bralenor.utils.AlertType

open class CustomerPrivacyRepository {

    /**
     * On success the result is (response, null), and on failure (null, alert). Bad-request and
     * forbidden both map to the 400 alert, and service-down maps to the 500 alert.
     */
    suspend fun authenticateUser(email: String, reCaptchaToken: String): Pair<String?, AlertType?> {
        return try {
            val response = DataSourceFactory.getCustomerPrivacyDataSource().authenticateUserAsync(email, reCaptchaToken)
            Pair(response, null)
        } catch (e: CCPABadRequestException) {
            Pair(null, AlertType.CCPA_RESPONSE_400)
        } catch (e: CCPAForbiddenException) {
            Pair(null, AlertType.CCPA_RESPONSE_400)
        } catch (e: CCPAServiceDownException) {
            Pair(null, AlertType.CCPA_RESPONSE_500)
        }

    }

    /**
     * The call's result is discarded. An unknown request id is reported with the same 400 alert as
     * a bad or forbidden request.
     */
    suspend fun optOutUser(email: String, requestId: String): AlertType? {
        return try {
            DataSourceFactory.getCustomerPrivacyDataSource().optOutUserAsync(email, requestId)
            null
        } catch (e: CCPABadRequestException) {
            AlertType.CCPA_RESPONSE_400
        } catch (e: CCPAForbiddenException) {
            AlertType.CCPA_RESPONSE_400
        } catch (e: CCPARequestIdNotFoundException) {
            AlertType.CCPA_RESPONSE_400
        } catch (e: CCPAServiceDownException) {
            AlertType.CCPA_RESPONSE_500
        }
    }

    /**
     * The data source takes requestId before email, unlike this method's parameters. Only the
     * limit-exceeded and incorrect-code cases get their own alerts, and the other client errors
     * collapse to the 400 alert.
     */
    suspend fun validateUserCode(email: String, requestId: String, verificationCode: String): AlertType? {
        return try {
            DataSourceFactory.getCustomerPrivacyDataSource().validateUserCodeAsync(requestId, email, verificationCode)
            null
        } catch (e: CCPABadRequestException) {
            AlertType.CCPA_RESPONSE_400
        } catch (e: CCPAVerificationCodeLimitExceededException) {
            AlertType.CCPA_RESPONSE_400_LIMIT_EXCEEDED
        } catch (e: CCPAInvalidCodeException) {
            AlertType.CCPA_RESPONSE_401_INCORRECT_VERIFICATION_CODE
        } catch (e: CCPAForbiddenException) {
            AlertType.CCPA_RESPONSE_400
        } catch (e: CCPARequestIdNotFoundException) {
            AlertType.CCPA_RESPONSE_400
        } catch (e: CCPAServiceDownException) {
            AlertType.CCPA_RESPONSE_500
        }
    }

}
