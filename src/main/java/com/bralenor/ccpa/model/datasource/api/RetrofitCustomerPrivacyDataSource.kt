/*
 * Implements the privacy data source on top of the Retrofit service. Each override builds a
 * request DTO, awaits the call through getResult, and turns an unsuccessful result into a typed
 * exception chosen from the HTTP status code. Authentication is the only call that returns data:
 * the request id, which the opt-out and validation calls then take as a parameter. No state is
 * held beyond the service instance built at construction.
 */
package com.bralenor.ccpa.model.datasource.api

import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.android.sdk.data.retrofitdata.createService
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ccpa.model.datasource.dto.PrivacyAuthenticationRequestDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyAuthenticationResponseDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyRequestRequestDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyValidationRequestDto
import com.bralenor.ccpa.model.datasource.exceptions.CCPABadRequestException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAForbiddenException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAInvalidCodeException
import com.bralenor.ccpa.model.datasource.exceptions.CCPARequestIdNotFoundException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAServiceDownException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAVerificationCodeLimitExceededException
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONObject
import org.springframework.http.HttpStatus

class RetrofitCustomerPrivacyDataSource (
    rootURL: String,
    okHttpClient: OkHttpClient
) : CustomerPrivacyDataSource {

    /**
     * Built once from the root URL and client and shared by all three calls.
     */
    private val customerPrivacyService: CustomerPrivacyService = createService(
        rootURL,
        okHttpClient,
        CustomerPrivacyService::class.java
    )

    /**
     * Reads the error body as a string and returns its "code" field as text, or null when the body
     * is blank or has no such field. For example, {"code":"MAX_LIMIT_EXCEEDED"} yields
     * MAX_LIMIT_EXCEEDED. OkHttp lets a response body be read only once, so this consumes it.
     */
    private fun getErrorCode(errorBody: ResponseBody): String? {
        val jsonBody = errorBody.string()

        if (!jsonBody.isNullOrBlank()) {
            val jsonObject = JSONObject(jsonBody)

            if (jsonObject.has(ERROR_CODE)) {
                // toString also returns non-string codes as text, so a numeric 42 comes back as
                // "42".
                return jsonObject.get(ERROR_CODE).toString()
            }
        }

        return null
    }

    override suspend fun authenticateUserAsync(
        identifier: String,
        reCaptchaToken: String
    ): String? {
        val apiResult = customerPrivacyService.authenticateUserAsync(
            PrivacyAuthenticationRequestDto(identifier),
            reCaptchaToken
        ).getResult()

        if (!apiResult.successful) {
            // 500 maps to service down and 403 to forbidden. A 400 and every other unsuccessful
            // code, such as 401 or 503, fall back to bad request.
            throw when (apiResult.responseCode) {
                HttpStatus.INTERNAL_SERVER_ERROR.value() -> CCPAServiceDownException()
                HttpStatus.BAD_REQUEST.value() -> CCPABadRequestException()
                HttpStatus.FORBIDDEN.value() -> CCPAForbiddenException()
                else -> CCPABadRequestException()
            }
        }

        // The nullable cast lets a successful reply without a body return null instead of
        // throwing.
        return (apiResult.body as PrivacyAuthenticationResponseDto?)?.requestId
    }

    override suspend fun optOutUserAsync(identifier: String, requestId: String) {
        // Only this request carries the source org URI from OrderUtil and the fixed OPT_OUT
        // request type.
        val apiResult = customerPrivacyService.optOutUserAsync(
            PrivacyRequestRequestDto(
                OrderUtil.getSourceOrgUri(),
                identifier,
                requestId,
                OPT_OUT_REQUEST_TYPE
            )
        ).getResult()

        if (!apiResult.successful) {
            throw when (apiResult.responseCode) {
                HttpStatus.INTERNAL_SERVER_ERROR.value() -> CCPAServiceDownException()
                HttpStatus.BAD_REQUEST.value() -> CCPABadRequestException()
                HttpStatus.FORBIDDEN.value() -> CCPAForbiddenException()
                // Unlike authentication, a 404 here is reported as an unknown request id.
                HttpStatus.NOT_FOUND.value() -> CCPARequestIdNotFoundException()
                else -> CCPABadRequestException()
            }
        }
    }

    override suspend fun validateUserCodeAsync(requestId: String, identifier: String, code: String) {
        val apiResult = customerPrivacyService.validateUserCodeAsync(
            PrivacyValidationRequestDto(
                identifier,
                code,
                requestId
            )
        ).getResult()

        if (!apiResult.successful) {
            // A 400 is handled before the general mapping because it needs the error body. Only a
            // code field equal to MAX_LIMIT_EXCEEDED gives the limit exception; an absent or
            // different code gives a plain bad request.
            if (apiResult.responseCode == HttpStatus.BAD_REQUEST.value()) {
                if (apiResult.errorBody != null && getErrorCode(apiResult.errorBody!!) == MAX_LIMIT_EXCEEDED) {
                    throw CCPAVerificationCodeLimitExceededException()
                } else {
                    throw CCPABadRequestException()
                }

            }
            // Each branch of the 400 check above throws, so a 400 never reaches this point. A 401
            // means the entered code was wrong, while an unmapped status such as 429 falls to bad
            // request.
            throw when (apiResult.responseCode) {
                HttpStatus.INTERNAL_SERVER_ERROR.value() -> CCPAServiceDownException()
                HttpStatus.FORBIDDEN.value() -> CCPAForbiddenException()
                HttpStatus.NOT_FOUND.value() -> CCPARequestIdNotFoundException()
                HttpStatus.UNAUTHORIZED.value() -> CCPAInvalidCodeException()
                else -> CCPABadRequestException()
            }
        }
    }

    /**
     * ERROR_CODE is the JSON field name that getErrorCode reads, and MAX_LIMIT_EXCEEDED is the
     * value it is compared against.
     */
    companion object {
        private const val OPT_OUT_REQUEST_TYPE = "OPT_OUT"
        private const val ERROR_CODE = "code"
        private const val MAX_LIMIT_EXCEEDED = "MAX_LIMIT_EXCEEDED"
    }

}
