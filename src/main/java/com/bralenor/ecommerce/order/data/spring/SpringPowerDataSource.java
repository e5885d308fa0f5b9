package com.bralenor.ecommerce.order.data.spring;

import static com.bralenor.ecommerce.order.error.ErrorType.UNKNOWN;
import static com.bralenor.ecommerce.order.json.Gsons.CREDIT_CARD_ERROR_DESERIALIZER_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.CREDIT_CARD_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.DEFAULT_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.HISTORICAL_ORDER_SUMMARY_DESERIALIZER_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.MENU_COUPON_DESERIALIZER_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.MENU_DESERIALIZER_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.ORDER_DESERIALIZER_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.ORDER_SERIALIZER_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.SAVE_CUSTOMER_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.STORE_PROFILE_DESERIALIZER_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.STREAM_MENU_DESERIALIZER_GSON;
import static com.bralenor.ecommerce.order.json.Gsons.getCustomerGson;
import static com.bralenor.ecommerce.order.json.Gsons.getHistoricalOrderGson;
import static com.bralenor.ecommerce.order.models.payment.PaymentType.GIFT_CARD;
import static com.bralenor.ecommerce.order.util.OAuthUtil.assertCustomersAuthorization;
import static com.bralenor.ecommerce.order.util.StringUtil.isBlank;
import static com.bralenor.ecommerce.order.util.StringUtil.isEmpty;
import static com.bralenor.ecommerce.order.util.StringUtil.isNotBlank;
import static org.springframework.http.HttpMethod.GET;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.PowerDataSource;
import com.bralenor.ecommerce.order.error.ErrorType;
import com.bralenor.ecommerce.order.exception.CardLimitException;
import com.bralenor.ecommerce.order.exception.DuplicateNameException;
import com.bralenor.ecommerce.order.exception.LoyaltyVerificationException;
import com.bralenor.ecommerce.order.exception.RequestFailureException;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.exception.UnauthorizedProcessException;
import com.bralenor.ecommerce.order.exception.customer.AddressNameAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.EmailAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.InvalidEmailException;
import com.bralenor.ecommerce.order.exception.customer.InvalidPasswordException;
import com.bralenor.ecommerce.order.exception.customer.PhoneNumberAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.RepeatedPasswordException;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.responses.CouponCodeResponse;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.customer.EmailOptIn;
import com.bralenor.ecommerce.order.models.customer.EmailOptInStatus;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.dto.CustomerDTO;
import com.bralenor.ecommerce.order.models.dto.GiftCardDTO;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderList;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderSummaryList;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.PayPalPlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.dto.StoreLocatorResultDTO;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.loyalty.History;
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyHistory;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.payment.CreditCardLoyaltyPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.HttpUtil;
import com.bralenor.ecommerce.order.util.OAuthUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

import org.springframework.util.MultiValueMap;

import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

public class SpringPowerDataSource extends PowerDataSource {

    private static final String CAPTCHA_HEADER = "X-DPZ-CAPTCHA";
    private static final String SPAIN = "SPAIN";

    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringPowerDataSource.class);

    private static final MediaType MEDIA_TYPE_CUSTOMER_CARD =
            MediaType.parseMediaType("application/vnd.dominos.customer.card+json;version=1.0");

    private final SpringRestTemplateHandler mHandler;

    @Override

    public HistoricalOrderList loadHistoricalOrderList(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer customer, String startId, boolean filterDeliveryHotspot)
            throws UnauthenticatedProcessException, UnauthorizedProcessException {

        String orders =
                loadHistoricalOrderJson(currentMarket, currentLocale, customer, startId,
                        filterDeliveryHotspot);
        if (orders == null) {
            return null;
        }

        return getHistoricalOrderGson(currentMarket.getTenantId())
                .fromJson(orders, HistoricalOrderList.class);
    }

    @Override
    public HistoricalOrderSummaryList loadHistoricalOrderSummaryList(final Market currentMarket,
            final Locale currentLocale, final AuthorizedCustomer customer, final String startId,
            boolean filterDeliveryHotspot) throws UnauthenticatedProcessException,
            UnauthorizedProcessException {
        String orders =
                loadHistoricalOrderJson(currentMarket, currentLocale, customer, startId,
                        filterDeliveryHotspot);
        if (orders == null) {
            return null;
        }

        return HISTORICAL_ORDER_SUMMARY_DESERIALIZER_GSON.fromJson(orders,
                HistoricalOrderSummaryList.class);
    }

    @Override
    public Coupon loadStoreCoupon(Market currentMarket, Locale currentLocale, String storeId,
            String couponId) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        HttpEntity<?> httpEntity = new HttpEntity<>(headers);
        try {
            HttpEntity<String> response = getRestTemplate().exchange(
                    getURL("store/{storeId}/coupon/{couponId}"), HttpMethod.GET, httpEntity,
                    String.class, storeId, couponId);
            // An unknown code is answered with a message only: no coupon.
            Coupon coupon = MENU_COUPON_DESERIALIZER_GSON.fromJson(response.getBody(), Coupon.class);
            return coupon == null || coupon.getCode() == null ? null : coupon;
        } catch (final Exception e) {
            LOGGER.warn("loadStoreCoupon(storeId=[{}], couponId=[{}]) failed.", storeId, couponId, e);
            return null;
        }
    }

    @Override
    public StoreLocatorResultDTO locateStores(Market currentMarket, Locale currentLocale,
            String street, String cityName) {
        LOGGER.debug("locateStores({}, {})", street, cityName);
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        HttpEntity<?> httpEntity = new HttpEntity<>(headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("store-locator?s={street}&c={city}"),
                            HttpMethod.GET, httpEntity, String.class, street, cityName);

            LOGGER.info("Store Locator result: [{}]", response.getBody());
            return getCustomerGson(currentMarket.getTenantId()).fromJson(response.getBody(),
                    StoreLocatorResultDTO.class);

        } catch (Exception e) {
            LOGGER.error("Unable to locate stores", e);
            return null;
        }

    }

    @Override
    public AuthorizedCustomer saveCustomer(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer customer) throws InvalidEmailException, InvalidPasswordException,
            EmailAlreadyUsedException, AddressNameAlreadyUsedException,
            UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {

        final UriComponents path = UriComponentsBuilder.fromPath("customer").build();
        return requestSaveUser(currentMarket, currentLocale, customer, path);
    }

    private AuthorizedCustomer saveCustomer(HttpHeaders headers, Customer customer,
            UriComponents buildResponse) throws EmailAlreadyUsedException,
            InvalidPasswordException, InvalidEmailException, AddressNameAlreadyUsedException,
            UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {

        final String path = buildResponse.toUriString();

        String requestBody = SAVE_CUSTOMER_GSON.toJson(customer);
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<?> httpEntity = new HttpEntity<>(requestBody, headers);

        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL(path), HttpMethod.POST, httpEntity,
                            String.class);

            return getCustomerGson(headers.getFirst("DPZ-Market")).fromJson(response.getBody(),
                    AuthorizedCustomer.class);

        } catch (org.springframework.web.client.HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthenticatedProcessException();
            }
            String responseBody = e.getResponseBodyAsString();
            if (responseBody != null) {
                CustomerDTO customerDTO =
                        DEFAULT_GSON.fromJson(responseBody, CustomerDTO.class);
                if (customerDTO != null && customerDTO.getStatusItems() != null) {
                    handleSaveCustomerError(customerDTO);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Unable to save customer", e);
        }

        return null;
    }

    @Override
    public HistoricalOrderSummaryList loadHistoricalOrderSummaryList(final String response) {
        return HISTORICAL_ORDER_SUMMARY_DESERIALIZER_GSON.fromJson(response,
                HistoricalOrderSummaryList.class);
    }

    @Override
    public HistoricalOrderList loadHistoricalOrderList(final String response,
            final String tenantId) {
        return getHistoricalOrderGson(tenantId).fromJson(response, HistoricalOrderList.class);
    }


    @Override
    public CouponCodeResponse loadStoreCoupon(Market currentMarket, Locale currentLocale,
            String storeId, String couponId, boolean external) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        HttpEntity<?> httpEntity = new HttpEntity<>(headers);
        final String url;
        if (!currentMarket.equals(Market.MEXICO) && !currentMarket.equals(Market.COLOMBIA)
                && external) {
            url = "store/{storeId}/coupon/{couponId}?external=true";
        } else {
            url = "store/{storeId}/coupon/{couponId}";
        }
        final CouponCodeResponse codeResponse = new CouponCodeResponse();
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL(url), HttpMethod.GET, httpEntity,
                            String.class, storeId, couponId);

            Coupon coupon =
                    MENU_COUPON_DESERIALIZER_GSON.fromJson(response.getBody(), Coupon.class);
            if (coupon != null && coupon.getCode() != null) {
                codeResponse.setCoupon(coupon);
                return codeResponse;
            }
            final CouponCodeResponse response1 =
                    MENU_COUPON_DESERIALIZER_GSON.fromJson(response.getBody(),
                            CouponCodeResponse.class);
            if (response1 != null && response1.getMessage() != null) {
                return response1;
            }

        } catch (final Exception e) {
            LOGGER.warn("loadStoreCoupon(storeId=[{}], couponId=[{}]) failed.", storeId, couponId, e);
        }

        return null;
    }

    public SpringPowerDataSource(RestTemplate restTemplate, final String userAgent) {
        super(userAgent);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    private void addAuthTokenIfNeeded(Customer currentCustomer, HttpHeaders headers) {
        if (currentCustomer == null || !(currentCustomer instanceof AuthorizedCustomer)) {
            return;
        }
        final AuthorizedCustomer authCustomer = (AuthorizedCustomer) currentCustomer;
        try {
            OAuthUtil.assertCustomersAuthorization(authCustomer, headers);
        } catch (UnauthenticatedProcessException e) {
            throw new RuntimeException("UnauthenticatedProcessException:", e);
        }
    }

    private void addPricePlaceHeader(HttpHeaders headers, DPZSource dpzSource) {
        if (dpzSource != null && dpzSource != DPZSource.UNKNOWN) {
            headers.set("DPZ-Source", dpzSource.getName());
        }

    }

    private AuthorizedCustomer doLogin(HttpHeaders headers)
            throws UnauthenticatedProcessException, UnauthorizedProcessException,
            RequestFailureException {
        HttpEntity<String> requestEntity = new HttpEntity<>(null, headers);
        HttpEntity<String> response;
        try {
            response =
                    getRestTemplate().exchange(getURL("login"), HttpMethod.POST, requestEntity,
                            String.class);
        } catch (HttpStatusCodeException e) {
            LOGGER.warn("Login failed.", e);
            LOGGER.info("Failure body: {}" + e.getResponseBodyAsString());
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthenticatedProcessException(e);
            }
            if (e.getStatusCode() == HttpStatus.FORBIDDEN) {
                throw new UnauthorizedProcessException(e);
            }
            throw new RequestFailureException(e);
        } catch (Exception e) {
            LOGGER.error("Unable to log in customer", e);
            throw new RequestFailureException(e);
        }

        return getCustomerGson(headers.getFirst("DPZ-Market")).fromJson(response.getBody(),
                AuthorizedCustomer.class);
    }

    private RestTemplate getRestTemplate() {
        return mHandler.getRestTemplate();
    }

    private void handleChangePasswordException(Exception e) throws InvalidEmailException,
            InvalidPasswordException, RepeatedPasswordException, RequestFailureException {
        if (e instanceof HttpStatusCodeException) {
            HttpStatusCodeException re = (HttpStatusCodeException) e;
            int statusCode = re.getStatusCode().value();

            if (statusCode == 404) {
                throw new InvalidEmailException();
            } else if (statusCode == 400) {
                throw new RepeatedPasswordException();
            }
            throw new InvalidPasswordException();
        }

        throw new RequestFailureException(e);
    }

    private void handleCreditCardException(Exception e) throws DuplicateNameException,
            CardLimitException {
        if (!(e instanceof HttpStatusCodeException)) {
            return;
        }

        HttpStatusCodeException re = (HttpStatusCodeException) e;
        ErrorType result = UNKNOWN;
        try {
            result =
                    CREDIT_CARD_ERROR_DESERIALIZER_GSON.fromJson(re.getResponseBodyAsString(),
                            ErrorType.class);
        } catch (Exception parseFailure) {
            LOGGER.warn("Unable to parse credit card error", e);
        }

        // an empty error body deserializes to null
        if (result == null) {
            return;
        }

        switch (result) {
            case DUPLICATE_CREDIT_CARD_NAME:
                throw new DuplicateNameException();
            case CARD_ON_FILE_LIMIT_EXCEEDED:
                throw new CardLimitException();
        }
    }

    private void handleSaveCustomerError(CustomerDTO dto) throws EmailAlreadyUsedException,
            InvalidPasswordException, InvalidEmailException, AddressNameAlreadyUsedException,
            PhoneNumberAlreadyUsedException {

        for (StatusItem item : dto.getStatusItems()) {
            String field = item.getField();
            if (StringUtil.equals(field, "EmailAlreadyUsed")) {
                throw new EmailAlreadyUsedException();
            } else if (StringUtil.equals(field, "Customer.Password")) {
                throw new InvalidPasswordException();
            } else if (StringUtil.equals(field, "Customer.Email")) {
                throw new InvalidEmailException();
            } else if (StringUtil.equals(field, "LocationNameUsed")) {
                throw new AddressNameAlreadyUsedException();
            } else if (StringUtil.equals(field, "CustomerPhoneUsedTooManyTimes")) {
                throw new PhoneNumberAlreadyUsedException();
            }
        }
    }

    private PricePlaceOrderDTO makePriceValidateCall(final Market currentMarket,
            final Locale currentLocale, final OrderDTO orderDTO, final DPZSource dpzSource,
            final String path, final Customer currentCustomer) {
        final PricePlaceOrderDTO orderRequestDTO = new PricePlaceOrderDTO();
        orderRequestDTO.setOrder(orderDTO);

        String requestBody = ORDER_SERIALIZER_GSON.toJson(orderRequestDTO);
        LOGGER.debug("Request: {}", requestBody);

        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        addPricePlaceHeader(headers, dpzSource);
        addAuthTokenIfNeeded(currentCustomer, headers);

        final HttpEntity<?> httpEntity = new HttpEntity<>(requestBody, headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL(path), HttpMethod.POST, httpEntity,
                            String.class);

            LOGGER.debug("Response: {}", response.getBody());

            return ORDER_DESERIALIZER_GSON.fromJson(response.getBody(), PricePlaceOrderDTO.class);
        } catch (Exception e) {
            LOGGER.warn("makePriceValidateCall() failed.", e);
            return null;
        }

    }

    private AuthorizedCustomer requestSaveUser(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer customer, UriComponents path) throws InvalidEmailException,
            InvalidPasswordException, EmailAlreadyUsedException, AddressNameAlreadyUsedException,
            UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {
        if (isEmpty(customer.getEmail())) {
            throw new InvalidEmailException();
        }

        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);

        assertCustomersAuthorization(customer, headers);

        AuthorizedCustomer returnedCustomer = saveCustomer(headers, customer, path);

        if (returnedCustomer != null) {
            returnedCustomer.setOauthToken(customer.getOauthToken());
            returnedCustomer.setHistoricalOrderList(customer.getHistoricalOrderList());
            returnedCustomer.setEasyOrder(customer.getEasyOrder());
            returnedCustomer.setCardInformationList(customer.getCardInformationList());
            returnedCustomer.setCreditCardList(customer.getCreditCardList());
            returnedCustomer.setAuthorizationScope(customer.getAuthorizationScope());
            returnedCustomer.setClientID(customer.getClientID());
        }

        return returnedCustomer;
    }

    /**
     * Converts the passed customer into a loyalty customer.
     *
     * @param currentMarket current market
     * @param currentLocale current locale
     * @param customer current customer
     * @return returns customer data registered
     * @throws InvalidEmailException invalid email
     * @throws InvalidPasswordException invalid password
     * @throws EmailAlreadyUsedException email already used
     * @throws AddressNameAlreadyUsedException address name already used
     * @throws UnauthenticatedProcessException Unauthenticated Process Exception
     * @throws PhoneNumberAlreadyUsedException Phone Number Already Used
     */
    @Override
    public AuthorizedCustomer activateCustomerLoyalty(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer customer) throws InvalidEmailException, InvalidPasswordException,
            EmailAlreadyUsedException, AddressNameAlreadyUsedException,
            UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {
        final UriComponents path =
                UriComponentsBuilder.fromPath("customer/{customerId}/loyalty").buildAndExpand(
                        customer.getCustomerId());
        return requestSaveUser(currentMarket, currentLocale, customer, path);
    }

    @Override
    public CreditCardPayment addCreditCard(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer customer, CreditCardPayment creditCard)
            throws UnauthenticatedProcessException, UnauthorizedProcessException,
            DuplicateNameException, CardLimitException {
        String requestBody = CREDIT_CARD_GSON.toJson(creditCard);

        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        assertCustomersAuthorization(customer, headers);
        headers.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
        headers.set("Content-Type", MediaType.APPLICATION_JSON_VALUE);

        HttpEntity<?> httpEntity = new HttpEntity<>(requestBody, headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("customer/{customerId}/card"),
                            HttpMethod.POST, httpEntity, String.class, customer.getCustomerId());

            return CREDIT_CARD_GSON.fromJson(response.getBody(), CreditCardPayment.class);
        } catch (org.springframework.web.client.HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthorizedProcessException();
            }
            handleCreditCardException(e);
        } catch (Exception e) {
            LOGGER.error("Unable to add credit card", e);
            handleCreditCardException(e);
        }

        return null;
    }

    @Override
    public CreditCardLoyaltyPayment addCreditCardWithCaptcha(final Market currentMarket,
            final Locale currentLocale, final AuthorizedCustomer customer,
            CreditCardPayment creditCard, final String type, final String recaptchaToken)
            throws UnauthenticatedProcessException, UnauthorizedProcessException,
            DuplicateNameException, CardLimitException {
        final String requestBody = CREDIT_CARD_GSON.toJson(creditCard);

        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        assertCustomersAuthorization(customer, headers);
        headers.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
        headers.set("Content-Type", MediaType.APPLICATION_JSON_VALUE);
        headers.set(CAPTCHA_HEADER, String.format("%s;%s", type, recaptchaToken));
        final HttpEntity<?> httpEntity = new HttpEntity<>(requestBody, headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("customer/{customerId}/card/captcha"),
                            HttpMethod.POST, httpEntity, String.class, customer.getCustomerId());

            return CREDIT_CARD_GSON.fromJson(response.getBody(), CreditCardLoyaltyPayment.class);
        } catch (org.springframework.web.client.HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthorizedProcessException();
            }
            handleCreditCardException(e);
        } catch (Exception e) {
            LOGGER.error("Unable to add credit card", e);
            handleCreditCardException(e);
        }

        return null;
    }

    @Override
    public void changePassword(Market currentMarket, Locale currentLocale, Customer customer,
            String oldPassword, String newPassword, String sessionId) throws InvalidEmailException,
            InvalidPasswordException, RepeatedPasswordException, UnauthenticatedProcessException,
            UnauthorizedProcessException, RequestFailureException {
        MultiValueMap<String, String> postVariables = new org.springframework.util.LinkedMultiValueMap<>();

        postVariables.add("u", customer.getEmail());
        postVariables.add("p", oldPassword);
        postVariables.add("n", newPassword);

        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        if (!(customer instanceof AuthorizedCustomer)) {
            /* you must be authorized to change passwords */
            throw new UnauthorizedProcessException();
        }

        AuthorizedCustomer authorizedCustomer = (AuthorizedCustomer) customer;
        assertCustomersAuthorization(authorizedCustomer, headers);
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_FORM_URLENCODED));
        HttpEntity<?> httpEntity = new HttpEntity<>(postVariables, headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("change-password"), HttpMethod.POST,
                            httpEntity, String.class);

            response.getBody();
        } catch (org.springframework.web.client.HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthorizedProcessException();
            }
            handleChangePasswordException(e);
        } catch (Exception e) {
            LOGGER.error("Unable to change password", e);
            handleChangePasswordException(e);
        }
    }

    @Override
    public void deleteCreditCard(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer customer, CreditCardPayment customerPayment)
            throws UnauthorizedProcessException, RequestFailureException {
        try {
            HttpHeaders headers = new HttpHeaders();
            addMarketToHeader(headers, currentMarket, currentLocale);
            assertCustomersAuthorization(customer, headers);
            headers.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
            headers.set("Content-Type", MediaType.APPLICATION_JSON_VALUE);

            HttpEntity<?> httpEntity = new HttpEntity<>(headers);

            getRestTemplate().exchange(getURL("customer/{customerId}/card/{cardId}"),
                    HttpMethod.DELETE, httpEntity, String.class, customer.getCustomerId(),
                    customerPayment.getCardId());

        } catch (org.springframework.web.client.HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthorizedProcessException();
            }
            throw new RequestFailureException(e);
        } catch (Exception e) {
            LOGGER.error("Unable to delete credit card", e);
            throw new RequestFailureException(e);
        }
    }

    @Override
    public EmailOptInStatus doEmailOptIn(Market currentMarket, Locale currentLocale,
            EmailOptIn emailOptIn) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Content-Type", MediaType.APPLICATION_JSON_VALUE);
        addMarketToHeader(headers, currentMarket, currentLocale);
        HttpEntity<String> httpEntity = new HttpEntity<>(DEFAULT_GSON.toJson(emailOptIn), headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("opt-in-and-opt-out"), HttpMethod.POST,
                            httpEntity, String.class);

            return DEFAULT_GSON.fromJson(response.getBody(), EmailOptInStatus.class);
        } catch (Exception e) {
            LOGGER.error("Unable to email opt in customer", e);
        }

        return null;
    }

    @Override
    public CustomerLoyalty getCustomerLoyaltyInformation(Market currentMarket,
            Locale currentLocale, AuthorizedCustomer customer)
            throws UnauthenticatedProcessException {
        LOGGER.debug("getCustomerLoyaltyInformation()");
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        assertCustomersAuthorization(customer, headers);
        HttpEntity<?> httpEntity = new HttpEntity<>(headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("customer/{customerId}/loyalty"),
                            HttpMethod.GET, httpEntity, String.class, customer.getCustomerId());

            return DEFAULT_GSON.fromJson(response.getBody(), CustomerLoyalty.class);
        } catch (Exception e) {
            if (HttpUtil.isHttpErrorCausedByCode(e, HttpStatus.NOT_FOUND)) {
                return new CustomerLoyalty();
            }
            LOGGER.error("Customer Loyalty information failed.", e);
            return null;
        }
    }

    @Override
    public GiftCardDTO giftCardBalance(Market currentMarket, Locale currentLocale,
            GiftCardPayment giftCard, String reCaptchaResponse) {
        try {
            final List<GiftCardPayment> payments = new ArrayList<>();
            payments.add(giftCard);

            final GiftCardDTO currentGiftCards = new GiftCardDTO();
            currentGiftCards.setGiftCards(payments);

            if (!isBlank(reCaptchaResponse)) {
                currentGiftCards.setReCaptchaResponse(reCaptchaResponse);
            }

            final String giftCardJson = DEFAULT_GSON.toJson(currentGiftCards);

            final HttpHeaders headers = new HttpHeaders();
            addMarketToHeader(headers, currentMarket, currentLocale);
            headers.set("Content-Type", MediaType.APPLICATION_JSON_VALUE);

            final HttpEntity<?> httpEntity = new HttpEntity<>(giftCardJson, headers);

            final HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("gift-card-balance-inquiry"),
                            HttpMethod.POST, httpEntity, String.class);

            final GiftCardDTO newGiftCards =
                    DEFAULT_GSON.fromJson(response.getBody(), GiftCardDTO.class);
            if (newGiftCards != null && newGiftCards.getGiftCards() != null) {
                for (GiftCardPayment paymentResponse : newGiftCards.getGiftCards()) {
                    paymentResponse.setTypeOfPayment(GIFT_CARD);
                }
            }

            return newGiftCards;

        } catch (Exception e) {
            LOGGER.error("giftCardBalance() failed.", e);
        }

        return null;
    }

    @Override
    public List<CreditCardPayment> loadAllCreditCards(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer customer) throws UnauthenticatedProcessException,
            UnauthorizedProcessException {

        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        assertCustomersAuthorization(customer, headers);

        HttpEntity<?> httpEntity = new HttpEntity<>(headers);

        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("customer/{customerId}/card/"),
                            HttpMethod.GET, httpEntity, String.class, customer.getCustomerId());

            CreditCardPayment[] creditCards =
                    CREDIT_CARD_GSON.fromJson(response.getBody(), CreditCardPayment[].class);

            return new ArrayList<>(Arrays.asList(creditCards));
        } catch (org.springframework.web.client.HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthorizedProcessException();
            }

        } catch (Exception e) {
            LOGGER.error("Failed to load all credit cards", e);
        }
        return null;
    }

    @Override
    public String loadHistoricalOrderJson(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer customer, String startId, boolean filterDeliveryHotspot)
            throws UnauthenticatedProcessException, UnauthorizedProcessException {
        LOGGER.debug("loadHistoricalOrderList()");
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);

        UriComponents buildResponse =
                UriComponentsBuilder.newInstance().path("customer/{customerId}/order")
                        .queryParam("limit", startId)
                        .queryParam("filterDeliveryHotspot", filterDeliveryHotspot).build()
                        .expand(customer.getCustomerId());

        final String path = buildResponse.toUriString();

        assertCustomersAuthorization(customer, headers);
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType(MediaType.APPLICATION_JSON_VALUE)));
        HttpEntity<?> httpEntity = new HttpEntity<>(headers);

        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL(path), HttpMethod.GET, httpEntity,
                            String.class);

            return response.getBody();
        } catch (org.springframework.web.client.HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthorizedProcessException();
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to retrieve historical order list due to generic exception", e);
        }

        return null;

    }

    @Override
    public LoyaltyHistory loadLoyaltyHistory(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer authorizedCustomer) throws UnauthenticatedProcessException {

        final HttpHeaders requestHeaders = new HttpHeaders();
        assertCustomersAuthorization(authorizedCustomer, requestHeaders);
        addMarketToHeader(requestHeaders, currentMarket, currentLocale);

        final HttpEntity<?> requestEntity = new HttpEntity<>(requestHeaders);

        try {
            final HttpEntity<String> response =
                    getRestTemplate().exchange(
                            getURL("customer/{customerId}/loyalty/history/summary"), HttpMethod.GET,
                            requestEntity, String.class, authorizedCustomer.getCustomerId());

            return DEFAULT_GSON.fromJson(response.getBody(), LoyaltyHistory.class);
        } catch (Exception e) {
            LOGGER.error("Unable to load loyalty history", e);
            return null;
        }
    }

    @Override
    public History loadLoyaltyHistoryTransaction(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer authorizedCustomer, String transactionId)
            throws UnauthenticatedProcessException {

        final HttpHeaders requestHeaders = new HttpHeaders();
        assertCustomersAuthorization(authorizedCustomer, requestHeaders);
        addMarketToHeader(requestHeaders, currentMarket, currentLocale);

        final HttpEntity<?> requestEntity = new HttpEntity<>(requestHeaders);

        try {
            final HttpEntity<String> response =
                    getRestTemplate()
                            .exchange(getURL("customer/{customerId}/loyalty/transaction/"
                                            + "{transactionId}"),
                                    HttpMethod.GET, requestEntity, String.class,
                                    authorizedCustomer.getCustomerId(), transactionId);

            return DEFAULT_GSON.fromJson(response.getBody(), History.class);
        } catch (Exception e) {
            LOGGER.error("Unable to load loyalty history transaction", e);
            return null;
        }
    }

    @Override
    public Menu loadStoreMenu(Market currentMarket, Locale currentLocale, String storeId) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        HttpEntity<?> httpEntity = new HttpEntity<>(headers);
        try {
            HttpEntity<String> response = getRestTemplate().exchange(
                    getURL("store/{storeId}/menu?includeAssets=true&structured"), GET, httpEntity,
                    String.class, storeId);

            if(DominosSDK.getConfiguration().isStreamMenuDeserializationEnabled()) {
                return STREAM_MENU_DESERIALIZER_GSON.deserialize(response.getBody());
            }

            return MENU_DESERIALIZER_GSON.fromJson(response.getBody(), Menu.class);
        } catch (final Exception e) {
            LOGGER.error("loadStoreMenu(storeId=[{}]) failed.", storeId, e);
            return null;
        }
    }

    @Override
    public StoreProfile loadStoreProfile(Market currentMarket, Locale currentLocale, String storeId) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        HttpEntity<?> httpEntity = new HttpEntity<>(headers);
        try {
            HttpEntity<String> response = getRestTemplate().exchange(
                    getURL("store/{storeId}/profile"), GET, httpEntity, String.class, storeId);

            return STORE_PROFILE_DESERIALIZER_GSON.fromJson(response.getBody(), StoreProfile.class);
        } catch (final Exception e) {
            LOGGER.error("loadStoreProfile(storeId=[{}]) failed.", storeId, e);
            return null;
        }
    }

    @Override
    public AuthorizedCustomer login(Market currentMarket, Locale currentLocale, OAuthToken token)
            throws UnauthorizedProcessException, RequestFailureException,
            UnauthenticatedProcessException {

        LOGGER.info("login({})", token.toString());

        final String basicAuth = token.getType() + ' ' + token.getAccessToken();
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        headers.set("Authorization", basicAuth);
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_FORM_URLENCODED));
        AuthorizedCustomer customer = doLogin(headers);
        if (customer != null) {
            customer.setOauthToken(token);
        }
        return customer;
    }

    @Override
    public void logout(Market currentMarket, Locale currentLocale, String clientId,
            String refreshToken) {
        MultiValueMap<String, String> postVariables = new org.springframework.util.LinkedMultiValueMap<>();

        postVariables.add("client_id", clientId);
        postVariables.add("refresh_token", refreshToken);

        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_FORM_URLENCODED));
        HttpEntity<?> httpEntity = new HttpEntity<>(postVariables, headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("logout"), HttpMethod.POST, httpEntity,
                            String.class);

            response.getBody();
        } catch (Exception e) {
            LOGGER.warn("Customer log out failed.", e);
        }
    }

    @Override
    public PayPalPlaceOrderDTO payPalPlaceOrder(Market currentMarket, Locale currentLocale,
            Customer currentCustomer, OrderDTO orderDTO, DPZSource dpzSource,
            final String recaptchaEncrypted, final String tokenId)
            throws UnauthenticatedProcessException,
            UnauthorizedProcessException {
        LOGGER.debug("payPalPlaceOrder()");
        HttpHeaders headers = new HttpHeaders();
        headers.set("Content-Type", MediaType.APPLICATION_JSON_VALUE);

        if (currentCustomer instanceof AuthorizedCustomer
                && DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
            OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) currentCustomer, headers);
        }

        final PayPalPlaceOrderDTO requestDto = new PayPalPlaceOrderDTO();
        final PricePlaceOrderDTO placeOrderDTO = new PricePlaceOrderDTO();
        requestDto.setOrderRequestDTO(placeOrderDTO);
        requestDto.getOrderRequestDTO().setOrder(orderDTO);

        if (isNotBlank(recaptchaEncrypted)) {
            placeOrderDTO.setCaptcha(recaptchaEncrypted);
        }

        if (isNotBlank(tokenId)) {
            headers.set(CAPTCHA_HEADER, tokenId);
        }

        String requestBody = ORDER_SERIALIZER_GSON.toJson(requestDto);
        LOGGER.debug("PayPalRequest: {}", requestBody);

        addPricePlaceHeader(headers, dpzSource);
        addMarketToHeader(headers, currentMarket, currentLocale);

        final HttpEntity<?> httpEntity = new HttpEntity<>(requestBody, headers);
        try {
            final HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("paymentGatewayService"), HttpMethod.POST,
                            httpEntity, String.class);

            LOGGER.debug("PayPalResponse: {}", response.getBody());

            return ORDER_DESERIALIZER_GSON.fromJson(response.getBody(), PayPalPlaceOrderDTO.class);
        } catch (org.springframework.web.client.HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthorizedProcessException();
            }
        } catch (Exception e) {
            LOGGER.error("Unable to place order", e);
        }

        return null;
    }

    @Override
    public PricePlaceOrderDTO placeOrder(Market currentMarket, Locale currentLocale,
            Customer currentCustomer, OrderDTO orderDTO, DPZSource dpzSource,
            final String recaptchaEncrypted, final String tokenId)
            throws UnauthenticatedProcessException, UnauthorizedProcessException {
        LOGGER.debug("placeOrder()");
        HttpHeaders headers = new HttpHeaders();

        if (currentCustomer instanceof AuthorizedCustomer
                && DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
            OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) currentCustomer, headers);
        }

        final PricePlaceOrderDTO orderRequestDTO = new PricePlaceOrderDTO();
        orderRequestDTO.setOrder(orderDTO);

        if (isNotBlank(recaptchaEncrypted)) {
            orderRequestDTO.setCaptcha(recaptchaEncrypted);
        }

        if (isNotBlank(tokenId)) {
            headers.set(CAPTCHA_HEADER, tokenId);
        }

        String requestBody = ORDER_SERIALIZER_GSON.toJson(orderRequestDTO);
        LOGGER.debug("Request: {}", requestBody);

        addPricePlaceHeader(headers, dpzSource);
        addMarketToHeader(headers, currentMarket, currentLocale);

        HttpEntity<?> httpEntity = new HttpEntity<>(requestBody, headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("place-order"), HttpMethod.POST, httpEntity,
                            String.class);

            LOGGER.debug("Response: {}", response.getBody());

            return ORDER_DESERIALIZER_GSON.fromJson(response.getBody(), PricePlaceOrderDTO.class);
        } catch (org.springframework.web.client.HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthorizedProcessException();
            }
        } catch (Exception e) {
            LOGGER.error("Unable to place order", e);
        }

        return null;
    }

    @Override
    public PricePlaceOrderDTO priceOrder(Market currentMarket, Locale currentLocale,
            OrderDTO orderDTO, DPZSource dpzSource, Customer currentCustomer) {
        LOGGER.debug("priceOrder()");
        return makePriceValidateCall(currentMarket, currentLocale, orderDTO, dpzSource,
                "price-order", currentCustomer);
    }

    @Override
    public AuthorizedCustomer registerCustomer(Market currentMarket, Locale currentLocale,
            Customer customer) throws InvalidEmailException, InvalidPasswordException,
            EmailAlreadyUsedException, AddressNameAlreadyUsedException,
            PhoneNumberAlreadyUsedException {
        if (isEmpty(customer.getEmail())) {
            throw new InvalidEmailException();
        } else if (isEmpty(customer.getPassword())) {
            throw new InvalidPasswordException();
        }

        try {
            HttpHeaders headers = new HttpHeaders();
            addMarketToHeader(headers, currentMarket, currentLocale);
            final UriComponents path = UriComponentsBuilder.fromPath("customer").build();
            return saveCustomer(headers, customer, path);
        } catch (UnauthenticatedProcessException e) {
            return null;
        }
    }

    @Override
    public void resendLoyaltyVerificationCode(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer authorizedCustomer) throws LoyaltyVerificationException,
            UnauthenticatedProcessException, RequestFailureException {
        final HttpHeaders requestHeaders = new HttpHeaders();
        assertCustomersAuthorization(authorizedCustomer, requestHeaders);
        addMarketToHeader(requestHeaders, currentMarket, currentLocale);

        final HttpEntity<?> requestEntity = new HttpEntity<>(requestHeaders);

        try {
            getRestTemplate()
                    .exchange(getURL("resend-code"), HttpMethod.POST, requestEntity, String.class)
                    .getBody();
        } catch (org.springframework.web.client.HttpClientErrorException exception) {
            if (exception.getStatusCode() == HttpStatus.BAD_REQUEST) {
                throw new LoyaltyVerificationException();
            }
            throw new RequestFailureException(exception);
        } catch (final Exception exception) {
            LOGGER.error("Unable to resend verification code", exception);
            throw new RequestFailureException(exception);
        }
    }

    @Override
    public void resetPassword(Market currentMarket, Locale currentLocale, String emailAddress) {
        MultiValueMap<String, String> postVariables = new org.springframework.util.LinkedMultiValueMap<>();

        postVariables.add("u", emailAddress);

        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_FORM_URLENCODED));
        HttpEntity<?> httpEntity = new HttpEntity<>(postVariables, headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("change-password"), HttpMethod.POST,
                            httpEntity, String.class);

            response.getBody();
        } catch (Exception e) {
            LOGGER.error("Unable to reset password", e);
        }
    }

    @Override
    public void setUserAgent(final String userAgent) {
        mHandler.setUserAgent(userAgent);
    }

    @Override
    public CreditCardPayment updateCreditCard(Market currentMarket, Locale currentLocale,
            AuthorizedCustomer customer, CreditCardPayment creditCard) throws DuplicateNameException,
            CardLimitException, UnauthenticatedProcessException, UnauthorizedProcessException {
        String requestBody = CREDIT_CARD_GSON.toJson(creditCard);

        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        assertCustomersAuthorization(customer, headers);
        headers.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
        headers.set("Content-Type", MediaType.APPLICATION_JSON_VALUE);

        HttpEntity<?> httpEntity = new HttpEntity<>(requestBody, headers);
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL("customer/{customerId}/card/{cardId}"),
                            HttpMethod.PUT, httpEntity, String.class, customer.getCustomerId(),
                            creditCard.getCardId());

            return CREDIT_CARD_GSON.fromJson(response.getBody(), CreditCardPayment.class);
        } catch (org.springframework.web.client.HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthorizedProcessException();
            }
            handleCreditCardException(e);
        } catch (Exception e) {
            LOGGER.error("Unable to edit credit card", e);
            handleCreditCardException(e);
        }

        return null;
    }

    @Override
    public PricePlaceOrderDTO validateOrder(Market currentMarket, Locale currentLocale,
            OrderDTO orderDTO, DPZSource dpzSource, Customer currentCustomer) {
        LOGGER.debug("validateOrder()");
        return makePriceValidateCall(currentMarket, currentLocale, orderDTO, dpzSource,
                "validate-order", currentCustomer);
    }

    @Override
    public StoreLocatorResultDTO locateStores(Market currentMarket, Locale currentLocale,
            CustomerAddress customerAddress) {
        LOGGER.debug("locateStores({}, {})", customerAddress.getStreet(), customerAddress.getCity());
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, currentMarket, currentLocale);
        HttpEntity<?> httpEntity = new HttpEntity<>(headers);

        final UriComponentsBuilder path = UriComponentsBuilder.newInstance();
        path.path("store-locator-international/locate/store")
                .queryParam("City", customerAddress.getCity())
                .queryParam("regionCode", customerAddress.getRegion())
                .queryParam("StreetName", customerAddress.getStreetName())
                .queryParam("StreetNumber", customerAddress.getStreetNumber());

        if (StringUtil.isNotBlank(customerAddress.getLatitude())
                && StringUtil.isNotBlank(customerAddress.getLongitude())) {
            path.queryParam("latitude", customerAddress.getLatitude())
                    .queryParam("longitude", customerAddress.getLongitude());
        }

        if (StringUtil.isNotBlank(customerAddress.getAddressLine2())) {
            path.queryParam("AddressLine2", customerAddress.getAddressLine2());
        }
        if (StringUtil.isNotBlank(customerAddress.getAddressLine3())) {
            path.queryParam("AddressLine3", customerAddress.getAddressLine3());
        }

        if (!currentMarket.equals(Market.MEXICO) && !currentMarket.name().equals(SPAIN)) {
            if (currentMarket.equals(Market.COLOMBIA)) {
                path.queryParam("streetAddress1", customerAddress.getStreet())
                        .queryParam("UnitNumber", customerAddress.getUnitNumber())
                        .queryParam("UnitType", customerAddress.getUnitType())
                        .queryParam("PropertyType", customerAddress.getPropertyType())
                        .queryParam("PropertyNumber", customerAddress.getPropertyNumber())
                        .queryParam("Neighborhood", customerAddress.getNeighborhood())
                        .queryParam("DeliveryInstructions", customerAddress.getDeliveryInstructions())
                        .queryParam("Street", customerAddress.getStreet());
            } else {
                path.queryParam("UnitNumber", customerAddress.getUnitNumber())
                        .queryParam("streetAddress1", customerAddress.getStreetNumber() + " "
                                + customerAddress.getStreetName())
                        .queryParam("PostalCode", customerAddress.getPostalCode());
            }
        } else {
            path.queryParam("Neighborhood", customerAddress.getNeighborhood())
                    .queryParam("streetAddress1", customerAddress.getStreetNumber() + " "
                            + customerAddress.getStreetName())
                    .queryParam("PostalCode", customerAddress.getPostalCode());
        }
        UriComponents buildResponse = path.build();
        try {
            HttpEntity<String> response =
                    getRestTemplate().exchange(getURL(buildResponse.toUriString()).replace("power/", ""),
                            HttpMethod.GET, httpEntity, String.class);

            LOGGER.info("Store Locator result: [{}]", response.getBody());
            return getCustomerGson(currentMarket.getTenantId()).fromJson(response.getBody(),
                    StoreLocatorResultDTO.class);

        } catch (Exception e) {
            LOGGER.error("Unable to locate stores", e);
            return null;
        }

    }
    private String customerGson;
    private String historicalOrderGson;
}
