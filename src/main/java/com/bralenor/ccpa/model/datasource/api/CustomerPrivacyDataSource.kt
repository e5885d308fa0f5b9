package com.bralenor.ccpa.model.datasource.api

/**
 * Failures surface only as the CCPA exceptions listed on each method, never as return values. The
 * requestId that authenticateUserAsync returns is passed on to the other two calls, and it may be
 * null, so callers must check it first. Mind the argument order: validateUserCodeAsync takes
 * requestId before identifier, while optOutUserAsync takes identifier first, so swapped strings
 * still compile.
 */
interface CustomerPrivacyDataSource {

  /**
   * Authenticates the customer's identifier and generates a requestId
   *
   * @param identifier Either the phone number or the email associated with the profile
   * @param reCaptchaToken token for recaptcha service
   * @throws CCPAServiceDownException - the CCPA service reported an internal server error
   * @throws CCPAForbiddenException - the call to the CCPA service failed in a way not recoverable by the user
   * @throws CCPABadRequestException - the call to the CCPA service failed in a way recoverable by the user
   */
  suspend fun authenticateUserAsync(identifier: String, reCaptchaToken: String): String?

  /**
   * Call the opt out service from the CCPA API asynchronously
   *
   * @param identifier Either the phone number or the email associated with the profile
   * @param requestId the request id associated with this opt out request
   *
   * @throws CCPAServiceDownException - the CCPA service reported an internal server error
   * @throws CCPAForbiddenException - the call to the CCPA service failed in a way not recoverable by the user
   * @throws CCPABadRequestException - the call to the CCPA service failed in a way recoverable by the user
   * @throws CCPARequestIdNotFoundException - the request Id was not found
   */
  suspend fun optOutUserAsync(identifier: String, requestId: String)

  /**
   * Validate that the supplied [code] is correct for this user
   *
   * @param identifier Either the phone number or the email associated with the profile
   * @param requestId the request id associated with this opt out request
   * @param code the code specified by the user
   *
   * @throws CCPAVerificationCodeLimitExceededException - the verification limit has been exceeded
   * @throws CCPAServiceDownException - the CCPA service reported an internal server error
   * @throws CCPAForbiddenException - the call to the CCPA service failed in a way not recoverable by the user
   * @throws CCPABadRequestException - the call to the CCPA service failed in a way recoverable by the user
   * @throws CCPAInvalidCodeException - the code specified by the user was invalid
   * @throws CCPARequestIdNotFoundException - the request Id was not found
   */
  suspend fun validateUserCodeAsync(requestId: String, identifier: String, code: String)
}
