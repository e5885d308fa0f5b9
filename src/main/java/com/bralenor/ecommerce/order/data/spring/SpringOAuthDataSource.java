package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.OAuthDataSource;
import com.bralenor.ecommerce.order.exception.OAuthRequestFailureException;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import com.bralenor.ecommerce.order.models.dto.OAuthTokenDTO;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.google.gson.JsonSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Base64;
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
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * Spring implementation of the authentication data source.
 *
 * @see OAuthDataSource
 */
public class SpringOAuthDataSource extends OAuthDataSource {

    private static final String PARAMETER_GRANT_TYPE = "grant_type";
    private static final String ERROR_MESSAGE_OAUTH_GENERIC = "OAuth Service error.";
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringOAuthDataSource.class);
    private final SpringRestTemplateHandler mHandler;

    /**
     * Constructor.
     *
     * @param restTemplate
     *         the rest template used to do requests
     * @param baseUrl
     *         the base url to represent this data source
     */
    public SpringOAuthDataSource(final RestTemplate restTemplate, final String baseUrl) {
        super(baseUrl);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    private RestTemplate getRestTemplate() {
        return mHandler.getRestTemplate();
    }

    private OAuthToken doGetOauthToken(final MultiValueMap params, final Market market, final Locale locale)
            throws UnauthenticatedProcessException, OAuthRequestFailureException {
        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/x-www-form-urlencoded")));

        final HttpEntity<MultiValueMap> request = new HttpEntity<>(params, headers);
        try {
            final HttpEntity<String> response = getRestTemplate().exchange(getURL("token.oauth2"), HttpMethod.POST, request, String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), OAuthTokenDTO.class);
        } catch (HttpStatusCodeException statusCode) {
            LOGGER.warn("OAuth Service error: {} {}", new Object[] {statusCode.getStatusCode(), statusCode.getMessage(), statusCode});
            final HttpStatus responseHttpStatus = statusCode.getStatusCode();

            if (responseHttpStatus == HttpStatus.BAD_REQUEST || responseHttpStatus == HttpStatus.UNAUTHORIZED) {
                final String responseBodyString = statusCode.getResponseBodyAsString();
                if (StringUtil.isEmpty(responseBodyString)) {
                    throw new UnauthenticatedProcessException(statusCode);
                } else {
                    final OAuthTokenDTO error;
                    try {
                        error = Gsons.DEFAULT_GSON.fromJson(responseBodyString, OAuthTokenDTO.class);
                    }
                    catch(IllegalStateException | JsonSyntaxException ex) {
                        throw new UnauthenticatedProcessException(statusCode);
                    }
                    final String errorMessage =  error.getError() + ", " + error.getErrorDescription();
                    throw new UnauthenticatedProcessException(errorMessage);
                }
            }
            throw new OAuthRequestFailureException(ERROR_MESSAGE_OAUTH_GENERIC, statusCode);
        } catch (ResourceAccessException e) {
            LOGGER.warn("OAuth Service timed out.", e);
            throw new OAuthRequestFailureException("OAuth Service timed out.", e);
        } catch (Exception e) {
            LOGGER.error(ERROR_MESSAGE_OAUTH_GENERIC, e);
            throw new OAuthRequestFailureException(ERROR_MESSAGE_OAUTH_GENERIC, e);
        }
    }

    private String stringifyScopes(List<String> scopes) {
        return StringUtil.join(scopes, ' ');
    }

    @Override
    public void setUserAgent(final String userAgent) {
        mHandler.setUserAgent(userAgent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String exchangeAuthCode(String code, String clientId, String clientSecret) throws OAuthRequestFailureException {

        MultiValueMap<String, String> map= new LinkedMultiValueMap<>();
        map.set(PARAMETER_GRANT_TYPE, "authorization_code");
        map.set("code", code);

        String plainCreds = String.format("%s:%s", clientId, clientSecret);
        byte[] plainCredsBytes = plainCreds.getBytes();
        String base64Creds = Base64.getEncoder().encodeToString(plainCredsBytes);

        final HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", "Basic " + base64Creds);
        headers.add("Cache-Control", "no-cache");
        headers.set("Content-Type", "application/x-www-form-urlencoded");

        final HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(map, headers);
        try {
            final HttpEntity<String> response = getRestTemplate().postForEntity(getURL("token.oauth2"), request, String.class);
            return response.getBody();
        }
        catch (HttpStatusCodeException statusCode)
        {
            final String errorMessage = String.format("HttpStatusCodeException exchanging authorization code for token: %s body: %s", statusCode.getMessage(), statusCode.getResponseBodyAsString());
            LOGGER.error(errorMessage, statusCode);
            throw new OAuthRequestFailureException(errorMessage, statusCode);
        }
        catch (Exception e) {
            final String errorMessage = String.format("Error exchanging authorization code for token: %s", e.getMessage());
            LOGGER.error(errorMessage, e);
            throw new OAuthRequestFailureException(errorMessage, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OAuthToken getOAuthToken(final OAuthCredentialsRequest oAuthCredentialsRequest, final Market market, final Locale locale)
            throws UnauthenticatedProcessException, OAuthRequestFailureException {

        LOGGER.info("getOAuthToken({})", oAuthCredentialsRequest.toString());

        final MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
        params.add("username", oAuthCredentialsRequest.getUsername());
        params.add("password", oAuthCredentialsRequest.getPassword());
        params.add("scope", stringifyScopes(oAuthCredentialsRequest.getScopes()));
        params.add("client_id", oAuthCredentialsRequest.getClientId());
        params.add("validator_id", oAuthCredentialsRequest.getValidatorId());
        params.add(PARAMETER_GRANT_TYPE, "password");
        
        // Client Secret is optional for password grant type
        final String secret = oAuthCredentialsRequest.getClientSecret();
        if(StringUtil.isNotEmpty(secret)) {
            
            params.add("client_secret", secret);
        }

        return doGetOauthToken(params, market, locale);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OAuthToken refreshOauthToken(final OAuthTokenRequest oAuthTokenRequest, final Market market, final Locale locale)
            throws UnauthenticatedProcessException, OAuthRequestFailureException {

        LOGGER.debug("refreshOauthToken()");

        final String refreshToken = oAuthTokenRequest.getToken().getRefreshToken();
        if (StringUtil.isEmpty(refreshToken)) {
            throw new UnauthenticatedProcessException("The received OAuth token is empty.");        
        }
        final MultiValueMap<String, String> params = new LinkedMultiValueMap<>();

        params.add("refresh_token", refreshToken);
        params.add("client_id", oAuthTokenRequest.getClientId());
        params.add("scope", stringifyScopes(oAuthTokenRequest.getScopes()));
        params.add(PARAMETER_GRANT_TYPE, "refresh_token");
        
        // Client Secret is optional for refresh token grant type
        final String secret = oAuthTokenRequest.getClientSecret();
        if(StringUtil.isNotEmpty(secret)) {
            
            params.add("client_secret", secret);
        }

        return doGetOauthToken(params, market, locale);
    }
}
