/*
 * Declares the Retrofit HTTP contract for the three privacy endpoints. Each method posts a request
 * DTO as the body and returns a Deferred wrapping the raw Response. Callers can therefore read the
 * status code and error body themselves instead of getting an exception for a non-2xx reply.
 */
package com.bralenor.ccpa.model.datasource.api

import com.bralenor.ccpa.model.datasource.dto.PrivacyAuthenticationRequestDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyAuthenticationResponseDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyRequestRequestDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyValidationRequestDto
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CustomerPrivacyService {

  /**
   * Only this call carries the reCAPTCHA token, sent in the X-DPZ-CAPTCHA request header rather
   * than in the body.
   */
  @POST("data-privacy/authenticate")
  fun authenticateUserAsync(
      @Body
      requestDto: PrivacyAuthenticationRequestDto,
      @Header(value = X_DPZ_CAPTCHA)
      reCaptchaToken: String
  ): Deferred<Response<PrivacyAuthenticationResponseDto>>

  /**
   * The Void? body means success can be judged only from the status code.
   */
  @POST("data-privacy/request")
  fun optOutUserAsync(
      @Body
      requestDto: PrivacyRequestRequestDto
  ): Deferred<Response<Void?>>

  @POST("data-privacy/validate")
  fun validateUserCodeAsync(
      @Body
      requestDto: PrivacyValidationRequestDto
  ): Deferred<Response<Void?>>

  companion object {
    private const val X_DPZ_CAPTCHA = "X-DPZ-CAPTCHA"
  }
}
