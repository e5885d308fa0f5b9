package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.CoPaymentDataSource;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException;
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.payment.co.requests.CyberSourceRedirectRequest;
import com.bralenor.ecommerce.order.models.payment.co.requests.PaymentProviderListRequest;
import com.bralenor.ecommerce.order.models.payment.co.requests.PlaceOrderRequest;
import com.bralenor.ecommerce.order.models.payment.co.responses.CyberSourceRedirectInfo;
import com.bralenor.ecommerce.order.models.payment.co.responses.PaymentProviderList;
import com.bralenor.ecommerce.order.models.payment.co.responses.PlacedOrder;
import com.bralenor.ecommerce.order.models.payment.co.responses.TransactionStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;

import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

/**
 * Simple implementation of a CO source for Spring.
 */
public class SpringCoPaymentDataSource extends CoPaymentDataSource {
	private static final String URL_CO_PAYMENT_GATEWAY = "power/paymentGatewayService";
	private static final String URL_CO_PAYMENT_PROVIDERS = "power/paymentGatewayService/listProviders";
	private static final String URL_CO_TRANSACTION_STATUS(String transactionId) {
		return new StringBuilder().
				append(URL_CO_PAYMENT_GATEWAY).
				append("/").
				append(transactionId).
				toString();
	}

	private static final String URL_CO_PLACE_ORDER = "power/place-order";
	private static final String ERROR_MESSAGE_OAUTH_GENERIC = "OAuth Service error.";

	@Generated
	private static final Logger LOGGER = LoggerFactory.getLogger(SpringCoPaymentDataSource.class);

	private final SpringRestTemplateHandler mHandler;

	/**
	 * Constructor
	 * @param restTemplate the restTemplate used for HTTP calls to the CO service.
	 * @param baseUrl the base URL for the webservices.
	 */
	public SpringCoPaymentDataSource(RestTemplate restTemplate, String baseUrl) {
		super(baseUrl);
		mHandler = new SpringRestTemplateHandler(restTemplate);
	}

	private PaymentProviderList doGetSupportedProviders(String jsonBody, Market market, Locale locale, HttpHeaders headers) throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException {

		headers.setContentType(MediaType.APPLICATION_JSON);
		addMarketToHeader(headers, market, locale);
		HttpEntity<String> request = new HttpEntity<String>(jsonBody, headers);
		try {
			HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL(URL_CO_PAYMENT_PROVIDERS), HttpMethod.POST, request, String.class);
			return Gsons.DEFAULT_GSON.fromJson(response.getBody(), PaymentProviderList.class);
		} catch (HttpStatusCodeException statusException) {
			HttpStatus statusCode = statusException.getStatusCode();
			if (statusCode == HttpStatus.UNAUTHORIZED) {
				throw new InvalidCaptchaException();
			} else if (statusCode == HttpStatus.FORBIDDEN) {
				throw new AccountLockedException();
			}
		} catch (Exception e) {
			LOGGER.error(ERROR_MESSAGE_OAUTH_GENERIC, e);
		}
		throw new ProxyAuthFailureException();
	}

	@Override
	public PaymentProviderList getSupportedProviders(PaymentProviderListRequest providerList, Market market, Locale locale, String captcha) throws AccountLockedException, InvalidCaptchaException, ProxyAuthFailureException {
		HttpHeaders headers = new HttpHeaders();
		headers.add("X-DPZ-CAPTCHA", captcha);
		try {
			String paymentBody = Gsons.ORDER_SERIALIZER_GSON.toJson(providerList);
			return doGetSupportedProviders(paymentBody, market, locale, headers);
		} catch(Exception ex) {
			LOGGER.error("getSupportedProviders() failed.", ex);
			throw ex;
		}
	}

	@Override
	public TransactionStatus getTransactionStatus(String transactionIs, Market market, Locale locale, String captcha) throws AccountLockedException, InvalidCaptchaException, ProxyAuthFailureException {
		HttpHeaders headers = new HttpHeaders();
		headers.add("X-DPZ-CAPTCHA", captcha);
		headers.setContentType(MediaType.APPLICATION_JSON);
		addMarketToHeader(headers, market, locale);
		HttpEntity<String> request = new HttpEntity<String>(headers);
		try {
			HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL(URL_CO_TRANSACTION_STATUS(transactionIs)), HttpMethod.GET, request, String.class);
			return Gsons.DEFAULT_GSON.fromJson(response.getBody(), TransactionStatus.class);
		} catch (HttpStatusCodeException statusException) {
			HttpStatus statusCode = statusException.getStatusCode();
			if (statusCode == HttpStatus.UNAUTHORIZED) {
				throw new InvalidCaptchaException();
			} else if (statusCode == HttpStatus.FORBIDDEN) {
				throw new AccountLockedException();
			}
		} catch (Exception e) {
			LOGGER.error("getTransactionStatus() failed.", e);
			throw e;
		}
		throw new ProxyAuthFailureException();
	}

	@Override
	public PlacedOrder placeOrder(PlaceOrderRequest placeOrderRequest, Market market, Locale locale, String captcha, String globalBasketToken) throws AccountLockedException, InvalidCaptchaException, ProxyAuthFailureException {
		HttpHeaders headers = new HttpHeaders();
		headers.add("X-DPZ-CAPTCHA", captcha);
		headers.setContentType(MediaType.APPLICATION_JSON);
		if (!globalBasketToken.isEmpty()) {
			headers.add("Authorization", globalBasketToken);
		}
		addMarketToHeader(headers, market, locale);
		try {
			String json = Gsons.ORDER_SERIALIZER_GSON.toJson(placeOrderRequest);
			HttpEntity<String> request = new HttpEntity<>(json, headers);

			HttpEntity<String> response =
					mHandler.getRestTemplate().exchange(getURL(URL_CO_PLACE_ORDER), HttpMethod.POST, request, String.class);

			return Gsons.ORDER_DESERIALIZER_GSON.fromJson(response.getBody(), PlacedOrder.class);
		} catch (HttpStatusCodeException statusException) {
			HttpStatus statusCode = statusException.getStatusCode();
			if (statusCode == HttpStatus.UNAUTHORIZED) {
				throw new InvalidCaptchaException();
			} else if (statusCode == HttpStatus.FORBIDDEN) {
				throw new AccountLockedException();
			}
		} catch (Exception e) {
			LOGGER.error("placedOrder() failed.", e);
			throw e;
		}
		throw new ProxyAuthFailureException();
	}

	@Override
	public CyberSourceRedirectInfo requestCybersourceRedirectInfo(CyberSourceRedirectRequest cyberSourceInfo, Market market, Locale locale, String captcha, String globalBasketToken) throws AccountLockedException, InvalidCaptchaException, ProxyAuthFailureException {
		HttpHeaders headers = new HttpHeaders();
		headers.add("X-DPZ-CAPTCHA", captcha);
		headers.setContentType(MediaType.APPLICATION_JSON);
		addMarketToHeader(headers, market, locale);
		if (!globalBasketToken.isEmpty()) {
			headers.add("Authorization", globalBasketToken);
		}
		try {
			String audRequestJson = Gsons.ORDER_SERIALIZER_GSON.toJson(cyberSourceInfo);
			HttpEntity<String> request = new HttpEntity<>(audRequestJson, headers);

			HttpEntity<String> response =
					mHandler.getRestTemplate().exchange(getURL(URL_CO_PAYMENT_GATEWAY), HttpMethod.POST, request, String.class);

			return Gsons.ORDER_DESERIALIZER_GSON.fromJson(response.getBody(), CyberSourceRedirectInfo.class);
		} catch (HttpStatusCodeException statusException) {
			HttpStatus statusCode = statusException.getStatusCode();
			if (statusCode == HttpStatus.UNAUTHORIZED) {
				throw new InvalidCaptchaException();
			} else if (statusCode == HttpStatus.FORBIDDEN) {
				throw new AccountLockedException();
			}
		} catch (Exception e) {
			LOGGER.error("requestCybersourceRedirectInfo() failed.", e);
			throw e;
		}
		throw new ProxyAuthFailureException();
	}

	/** {@inheritDoc} */
	@Override
	public void setUserAgent(String userAgent) {
		mHandler.setUserAgent(userAgent);
	}
}
