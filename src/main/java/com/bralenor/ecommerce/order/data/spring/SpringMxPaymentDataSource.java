package com.bralenor.ecommerce.order.data.spring;


import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.MxPaymentDataSource;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException;
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.payment.mx.requests.PostTransactionRequest;
import com.bralenor.ecommerce.order.models.payment.mx.requests.PriceOrderRequest;
import com.bralenor.ecommerce.order.models.payment.mx.requests.SelectProviderRequest;
import com.bralenor.ecommerce.order.models.payment.mx.requests.SessionRequest;
import com.bralenor.ecommerce.order.models.payment.mx.requests.UpdateOrderRequest;
import com.bralenor.ecommerce.order.models.payment.mx.responses.PriceOrder;
import com.bralenor.ecommerce.order.models.payment.mx.responses.ProviderList;
import com.bralenor.ecommerce.order.models.payment.mx.responses.Session;
import com.bralenor.ecommerce.order.models.payment.mx.responses.SessionTransactionsResponse;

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
 * Spring implementation of the MxPaymentDataSource.
 *
 * @see MxPaymentDataSource
 */
public class SpringMxPaymentDataSource extends MxPaymentDataSource {

    private static final String URL_MX_SESSIONS = "global-payment-gateway-service/v3/sessions";
    private static final String URL_MX_PRICE_ORDER = "power/price-order";
    private static final String ERROR_MESSAGE_OAUTH_GENERIC = "OAuth Service error.";
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringMxPaymentDataSource.class);
    private final SpringRestTemplateHandler mHandler;

    /**
     * @param restTemplate the rest template used to do requests
     * @param baseUrl the base url to represent this data source
     */
    public SpringMxPaymentDataSource(final RestTemplate restTemplate, final String baseUrl) {
        super(baseUrl);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    private static String URL_MX_CANCEL_SESSION(String sessionId) {
        return URL_MX_SESSIONS + "/" + sessionId + "/_cancel";
    }
    private static String URL_MX_TRANSACTIONS(String sessionId) {
        return URL_MX_SESSIONS + "/" + sessionId + "/transactions";
    }
    private static String URL_MX_UPDATE_ORDER(String sessionId) {
        return URL_MX_SESSIONS + "/" + sessionId + "/_updateOrder";
    }
    private static String URL_MX_PROVIDERS(String sessionId) {
        return URL_MX_SESSIONS + "/" + sessionId + "/providers";
    }
    private static String URL_MX_SELECT_PROVIDER(String sessionId) {
        return URL_MX_SESSIONS + "/" + sessionId + "/_listProviders";
    }
    private static String URL_MX_GET_SESSION_BY_ID(String sessionId) {
        return URL_MX_SESSIONS + "/" + sessionId;
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }

    @Override
    public void cancelSession(String sessionId, Market market, Locale locale, String env, String userAgent)
            throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException {
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", env);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        if (!userAgent.isEmpty()) {
            headers.set("Authorization", userAgent);
        }
        try {
            mHandler.getRestTemplate().exchange(getURL(URL_MX_CANCEL_SESSION(sessionId)), HttpMethod.POST,
                    new HttpEntity<>(headers), String.class);
        } catch (HttpStatusCodeException statusCode) {
            final HttpStatus responseHttpStatus = statusCode.getStatusCode();

            if (responseHttpStatus == HttpStatus.UNAUTHORIZED) {
                throw new InvalidCaptchaException();
            } else if (responseHttpStatus == HttpStatus.FORBIDDEN) {
                throw new AccountLockedException();
            } else {
                throw new ProxyAuthFailureException();
            }
        } catch (Exception ex) {
            LOGGER.error("cancelSession() failed.", ex);
            throw ex;
        }
    }

    @Override
    public ProviderList getProviderList(String sessionId, Market market, Locale locale, String env) throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException
    {
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", env);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        try {
            final HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL(URL_MX_PROVIDERS(sessionId)), HttpMethod.GET, new HttpEntity<>(headers), String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), ProviderList.class);
        }
        catch (HttpStatusCodeException statusCode)
        {
            final HttpStatus responseHttpStatus = statusCode.getStatusCode();
            if (responseHttpStatus == HttpStatus.UNAUTHORIZED)
            {
                throw new InvalidCaptchaException();
            }
            else if (responseHttpStatus == HttpStatus.FORBIDDEN)
            {
                throw new AccountLockedException();
            }
            else
            {
                throw new ProxyAuthFailureException();
            }
        }
        catch (Exception ex)
        {
            LOGGER.error("getProviderList() failed.", ex);
            throw ex;
        }
    }

    @Override
    public Session getSession(SessionRequest sessionRequest, Market market, Locale locale, String env, String userAgent) throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException {
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", env);
        if (!userAgent.isEmpty()) {
            headers.set("Authorization", userAgent);
        }
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        
        try {
            final HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL(URL_MX_SESSIONS), HttpMethod.POST, new HttpEntity<>(Gsons.ORDER_SERIALIZER_GSON.toJson(sessionRequest), headers), String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), Session.class);
        }
        catch (HttpStatusCodeException statusCode)
        {
            final HttpStatus responseHttpStatus = statusCode.getStatusCode();
            if (responseHttpStatus == HttpStatus.UNAUTHORIZED)
            {
                throw new InvalidCaptchaException();
            }
            else if (responseHttpStatus == HttpStatus.FORBIDDEN)
            {
                throw new AccountLockedException();
            }
            else
            {
                throw new ProxyAuthFailureException();
            }
        }
        catch (Exception ex)
        {
            LOGGER.error("getSession() failed.", ex);
            throw ex;
        }
    }

    @Override
    public Session getSessionById(String sessionId, Market market, Locale locale, String env) throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException
    {
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", env);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        try {
            final HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL(URL_MX_GET_SESSION_BY_ID(sessionId)), HttpMethod.GET, new HttpEntity<>(headers), String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), Session.class);
        }
        catch (HttpStatusCodeException statusCode)
        {
            final HttpStatus responseHttpStatus = statusCode.getStatusCode();
            if (responseHttpStatus == HttpStatus.UNAUTHORIZED)
            {
                throw new InvalidCaptchaException();
            }
            else if (responseHttpStatus == HttpStatus.FORBIDDEN)
            {
                throw new AccountLockedException();
            }
            else
            {
                throw new ProxyAuthFailureException();
            }
        }
        catch (Exception ex)
        {
            LOGGER.error("getSessionById() failed.", ex);
            throw ex;
        }
    }

    @Override
    public SessionTransactionsResponse postPaymentTransaction(String sessionId, PostTransactionRequest postTransactionRequest, Market market, Locale locale, String env, String userAgent) throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException {
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", env);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        if (!userAgent.isEmpty()) {
            headers.set("Authorization", userAgent);
        }
        try {
            final HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL(URL_MX_TRANSACTIONS(sessionId)), HttpMethod.POST, new HttpEntity<>(Gsons.DEFAULT_GSON.toJson(postTransactionRequest), headers), String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), SessionTransactionsResponse.class);
        } catch (HttpStatusCodeException ex) {
            HttpStatus responseHttpStatus = ex.getStatusCode();
            if (responseHttpStatus == HttpStatus.UNAUTHORIZED) {
                throw new InvalidCaptchaException();
            } else if (responseHttpStatus == HttpStatus.FORBIDDEN) {
                throw new AccountLockedException();
            } else {
                throw new ProxyAuthFailureException();
            }
        } catch (Exception ex) {
            LOGGER.error("postPaymentTransaction() failed.", ex);
            throw ex;
        }
    }

    @Override
    public PriceOrder requestPriceOrder(PriceOrderRequest priceOrderRequest, Market market, Locale locale, String env) throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException {
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", env);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        try {
            final HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL(URL_MX_PRICE_ORDER), HttpMethod.POST, new HttpEntity<>(Gsons.ORDER_SERIALIZER_GSON.toJson(priceOrderRequest), headers), String.class);
            return Gsons.ORDER_DESERIALIZER_GSON.fromJson(response.getBody(), PriceOrder.class);
        } catch (HttpStatusCodeException statusCode) {
            final HttpStatus responseHttpStatus = statusCode.getStatusCode();
            if (responseHttpStatus == HttpStatus.UNAUTHORIZED) {
                throw new InvalidCaptchaException();
            } else if (responseHttpStatus == HttpStatus.FORBIDDEN) {
                throw new AccountLockedException();
            } else {
                throw new ProxyAuthFailureException();
            }
        } catch (Exception ex) {
            LOGGER.error("requestPriceOrder() failed.", ex);
            throw ex;
        }
    }

    @Override
    public ProviderList selectProvider(String sessionId, SelectProviderRequest selectProviderRequest, Market market, Locale locale, String env) throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException
    {
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", env);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        try {
            final HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL(URL_MX_SELECT_PROVIDER(sessionId)), HttpMethod.POST, new HttpEntity<>(Gsons.DEFAULT_GSON.toJson(selectProviderRequest), headers), String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), ProviderList.class);
        }
        catch (HttpStatusCodeException statusCode)
        {
            final HttpStatus responseHttpStatus = statusCode.getStatusCode();
            if (responseHttpStatus == HttpStatus.UNAUTHORIZED)
            {
                throw new InvalidCaptchaException();
            }
            else if (responseHttpStatus == HttpStatus.FORBIDDEN)
            {
                throw new AccountLockedException();
            }
            else
            {
                throw new ProxyAuthFailureException();
            }
        }
        catch (Exception ex)
        {
            LOGGER.error("selectProvider() failed.", ex);
            throw ex;
        }
    }

    @Override
    public void updateOrder(String sessionId, UpdateOrderRequest updateOrderRequest, Market market, Locale locale, String env)
            throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException
    {
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", env);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        try {
            mHandler.getRestTemplate().exchange(getURL(URL_MX_UPDATE_ORDER(sessionId)), HttpMethod.POST, new HttpEntity<>(Gsons.ORDER_SERIALIZER_GSON.toJson(updateOrderRequest), headers), String.class);
        } catch (HttpStatusCodeException ex) {
            final HttpStatus responseHttpStatus = ex.getStatusCode();
            if (responseHttpStatus == HttpStatus.UNAUTHORIZED) {
                throw new InvalidCaptchaException();
            } else if (responseHttpStatus == HttpStatus.FORBIDDEN) {
                throw new AccountLockedException();
            } else {
                throw new ProxyAuthFailureException();
            }
        } catch (Exception e) {
            LOGGER.error("updateOrder() failed.", e);
            throw e;
        }
    }
}
