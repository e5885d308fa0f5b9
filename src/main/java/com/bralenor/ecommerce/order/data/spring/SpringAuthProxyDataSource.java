package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.AuthProxyDataSource;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException;
import com.bralenor.ecommerce.order.exception.OAuthRequestFailureException;
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import com.bralenor.ecommerce.order.models.dto.OAuthTokenDTO;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

public class SpringAuthProxyDataSource extends AuthProxyDataSource {

	private static final String ERROR_MESSAGE_OAUTH_GENERIC = "OAuth Service error.";

	private static final String PARAMETER_GRANT_TYPE = "grant_type";

	@Generated
	private static final Logger LOGGER = LoggerFactory.getLogger(SpringAuthProxyDataSource.class);

	private final SpringRestTemplateHandler mHandler;

	public SpringAuthProxyDataSource(RestTemplate restTemplate, String baseUrl) {
		super(baseUrl);
		mHandler = new SpringRestTemplateHandler(restTemplate);
	}

	private OAuthToken doGetOauthToken(MultiValueMap<String, String> parameters, Market market, Locale locale, HttpHeaders headers) throws InvalidCaptchaException, AccountLockedException, OAuthRequestFailureException, ProxyAuthFailureException {

		addMarketToHeader(headers, market, locale);
		headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/x-www-form-urlencoded")));
		HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<MultiValueMap<String, String>>(parameters, headers);
		try {
			HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL("login"), HttpMethod.POST, request, String.class);
			LOGGER.trace("OAuth Token received");
			return Gsons.DEFAULT_GSON.fromJson(response.getBody(), OAuthTokenDTO.class);
		} catch (HttpStatusCodeException statusException) {
			HttpStatus statusCode = statusException.getStatusCode();
			LOGGER.info("OAuth Service error: {} {}", statusCode, statusException.getMessage(), statusException);
			if (statusCode == HttpStatus.UNAUTHORIZED) {
				throw new InvalidCaptchaException();
			} else if (statusCode == HttpStatus.FORBIDDEN) {
				throw new AccountLockedException();
			} else if (statusCode.series() == HttpStatus.Series.CLIENT_ERROR) {
				throw new OAuthRequestFailureException(ERROR_MESSAGE_OAUTH_GENERIC, statusException);
			}
		} catch (Exception e) {
			LOGGER.error(ERROR_MESSAGE_OAUTH_GENERIC, e);
		}
		throw new ProxyAuthFailureException();
	}

	private String stringifyScopes(List<String> scopes) {
		return StringUtil.join(scopes, ' ');
	}

	@Override
	public OAuthToken getOAuthToken(OAuthCredentialsRequest request, Market market, Locale locale, String captchaToken) throws InvalidCaptchaException, AccountLockedException, OAuthRequestFailureException, ProxyAuthFailureException {
		LOGGER.trace("getOAuthToken()");
		MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();

		parameters.add("username", request.getUsername());
		parameters.add("password", request.getPassword());
		parameters.add("scope", stringifyScopes(request.getScopes()));
		parameters.add("client_id", request.getClientId());
		parameters.add("validator_id", request.getValidatorId());
		parameters.add(PARAMETER_GRANT_TYPE, "password");

		String clientSecret = request.getClientSecret();
		if (StringUtil.isNotEmpty(clientSecret)) {
			parameters.add("client_secret", clientSecret);
		}

		final HttpHeaders headers = new HttpHeaders();
		headers.add("X-DPZ-CAPTCHA", captchaToken);

		return doGetOauthToken(parameters, market, locale, headers);
	}

	@Override
	public OAuthToken refreshOauthProxyToken(OAuthTokenRequest request, Market market, Locale locale) throws UnauthenticatedProcessException, InvalidCaptchaException, AccountLockedException, OAuthRequestFailureException, ProxyAuthFailureException {
		LOGGER.debug("refreshOauthToken()");

		String refreshToken = request.getToken().getRefreshToken();

		if(StringUtil.isEmpty(refreshToken)) {
			throw new UnauthenticatedProcessException("The received OAuth token is empty.");
		}

		MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();

		parameters.add("refresh_token", refreshToken);
		parameters.add("scope", stringifyScopes(request.getScopes()));
		parameters.add("client_id", request.getClientId());
		parameters.add(PARAMETER_GRANT_TYPE, "refresh_token");

		String clientSecret = request.getClientSecret();
		if (StringUtil.isNotEmpty(clientSecret)) {
			parameters.add("client_secret", clientSecret);
		}

		final HttpHeaders headers = new HttpHeaders();
		return doGetOauthToken(parameters, market, locale, headers);
	}

	/** {@inheritDoc} */
	@Override
	public void setUserAgent(String userAgent) {
		mHandler.setUserAgent(userAgent);
	}
}
