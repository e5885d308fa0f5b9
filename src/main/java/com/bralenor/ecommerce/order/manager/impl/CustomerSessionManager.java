package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.exception.CardLimitException;
import com.bralenor.ecommerce.order.exception.DuplicateNameException;
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException;
import com.bralenor.ecommerce.order.exception.OAuthRequestFailureException;
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException;
import com.bralenor.ecommerce.order.exception.RequestFailureException;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.exception.UnauthorizedProcessException;
import com.bralenor.ecommerce.order.exception.customer.AddressNameAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.EmailAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.InvalidEmailException;
import com.bralenor.ecommerce.order.exception.customer.InvalidPasswordException;
import com.bralenor.ecommerce.order.exception.customer.PhoneNumberAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.RepeatedPasswordException;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.CustomerChangePasswordCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerCreditCardCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteAddressCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteCreditCardCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerEmailOptInCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoadCreditCardsCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyOptOutCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerResetPasswordCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerSaveAddressCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerUpdateCallback;
import com.bralenor.ecommerce.order.manager.callback.LogoutCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.LoyaltyCreditCardCallback;
import com.bralenor.ecommerce.order.manager.callback.RegisterCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.creditcard.CardInformation;
import com.bralenor.ecommerce.order.models.creditcard.CardInformationResponse;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.customer.EmailOptIn;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderList;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyData;
import com.bralenor.ecommerce.order.models.order.HistoricalProducts;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CreditCardLoyaltyPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.NumberUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import lombok.Generated;

class CustomerSessionManager extends SessionManager implements CustomerManager {
	private static final int NEW_ADDRESS_INDEX = -1;
	private static final String ORDER_HISTORY_LIMIT = "5";
	@Generated
	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerSessionManager.class);

	@Override
	public Response<CustomerLoginCallback> login(OAuthCredentialsRequest oAuthCredentialsRequest) {
		LOGGER.debug("login() with credential request");
		try {
			OAuthToken token = DataProvider.getOAuthDataSource().getOAuthToken(
					oAuthCredentialsRequest, getSession().getMarket(), getSession().getLocale());
			return doLoginWithToken(new OAuthTokenRequest(oAuthCredentialsRequest.getClientId(),
					oAuthCredentialsRequest.getClientSecret(), token, oAuthCredentialsRequest.getScopes()));
		} catch (UnauthenticatedProcessException e) {
			return new CustomerLoginResponse(-401, e);
		} catch (OAuthRequestFailureException e) {
			return new CustomerLoginResponse(-3, e);
		}
	}

	@Override
	public Response<CustomerLoginCallback> loginAuthProxy(OAuthCredentialsRequest oAuthCredentialsRequest, String captchaCode) {
		LOGGER.debug("login() with captcha and credential request");
		try {
			OAuthToken token = DataProvider.getAuthProxyDataSource().getOAuthToken(
					oAuthCredentialsRequest, getSession().getMarket(), getSession().getLocale(), captchaCode);
			return doLoginWithToken(new OAuthTokenRequest(oAuthCredentialsRequest.getClientId(),
					oAuthCredentialsRequest.getClientSecret(), token, oAuthCredentialsRequest.getScopes()));
		} catch (OAuthRequestFailureException e) {
			return new CustomerLoginResponse(-3, e);
		} catch (InvalidCaptchaException | AccountLockedException e) {
			return new CustomerLoginResponse(-401, e);
		} catch (ProxyAuthFailureException e) {
			return login(oAuthCredentialsRequest);
		}
	}

	@Override
	public Response<CustomerLoginCallback> login(OAuthTokenRequest oAuthTokenRequest) {
		LOGGER.debug("login() with oauth token request");
		if (StringUtil.isEmpty(oAuthTokenRequest.getToken().getRefreshToken())) {
			return doLoginWithToken(oAuthTokenRequest);
		}
		try {
			OAuthToken token = DataProvider.getOAuthDataSource().refreshOauthToken(oAuthTokenRequest,
					getSession().getMarket(), getSession().getLocale());
			oAuthTokenRequest.setToken(token);
			return doLoginWithToken(oAuthTokenRequest);
		} catch (UnauthenticatedProcessException e) {
			return new CustomerLoginResponse(-401, e);
		} catch (OAuthRequestFailureException e) {
			LOGGER.error("login() method failed to refresh token due to oauth server error.", e);
			return new CustomerLoginResponse(-3, e);
		}
	}

	@Override
	public Response<CustomerLoginCallback> loginAuthProxy(OAuthTokenRequest oAuthTokenRequest) {
		LOGGER.debug("login() with captcha and oauth token request");
		if (StringUtil.isEmpty(oAuthTokenRequest.getToken().getRefreshToken())) {
			return doLoginWithToken(oAuthTokenRequest);
		}
		try {
			OAuthToken token = DataProvider.getAuthProxyDataSource().refreshOauthProxyToken(
					oAuthTokenRequest, getSession().getMarket(), getSession().getLocale());
			oAuthTokenRequest.setToken(token);
			return doLoginWithToken(oAuthTokenRequest);
		} catch (UnauthenticatedProcessException | InvalidCaptchaException | AccountLockedException e) {
			return new CustomerLoginResponse(-401, e);
		} catch (OAuthRequestFailureException e) {
			LOGGER.error("login() method failed to refresh token due to oauth server error.", e);
			return new CustomerLoginResponse(-3, e);
		} catch (ProxyAuthFailureException e) {
			return login(oAuthTokenRequest);
		}
	}

	public CustomerSessionManager(Session session) {
		super(session);
	}

	private Response<CustomerLoginCallback> doLoginWithToken(OAuthTokenRequest oAuthTokenRequest) {
		OAuthToken token = oAuthTokenRequest.getToken();
		try {
			AuthorizedCustomer customer = DataProvider.getPowerDataSource().login(
					getSession().getMarket(), getSession().getLocale(), token);
			if (customer != null) {
				customer.setAuthorizationScope(oAuthTokenRequest.getScopes());
				customer.setClientID(oAuthTokenRequest.getClientId());
			}
			return handleLoginSuccess(customer);
		} catch (UnauthorizedProcessException e) {
			return new CustomerLoginResponse(-403, e);
		} catch (UnauthenticatedProcessException e) {
			return new CustomerLoginResponse(-401, e);
		} catch (RequestFailureException e) {
			LOGGER.warn("Power Login w/token failed.", e);
			return new CustomerLoginResponse(-2, e);
		}
	}

	private CustomerLoginCallback.OptionalProcessFailure getAndSetCustomerCards(final AuthorizedCustomer customer) {
		final CustomerLoginCallback.OptionalProcessFailure[] failure = new CustomerLoginCallback.OptionalProcessFailure[1];
		failure[0] = null;
		loadAllCreditCards(customer).setCallback(new CustomerLoadCreditCardsCallback() {
			@Override
			public void onCardFailure() {
				LOGGER.info("Problem loading customers credit cards.");
				failure[0] = CustomerLoginCallback.OptionalProcessFailure.CREDIT_CARD_REQUEST_FAILURE;
			}

			@Override
			public void onCardSuccess(List<CardInformation> cardInformations) {
				customer.setCardInformationList(cardInformations);
			}

			@Override
			public void onUnauthenticated(Exception e) {
				LOGGER.info("Loading credit cards caused an unauthenticated error.");
				failure[0] = CustomerLoginCallback.OptionalProcessFailure.CREDIT_CARD_UNAUTHENTICATED_FAILURE;
			}

			@Override
			public void onUnauthorized(Exception e) {
				LOGGER.info("Loading credit cards caused an unauthorized error");
				failure[0] = CustomerLoginCallback.OptionalProcessFailure.CREDIT_CARD_UNAUTHORIZED_FAILURE;
			}
		}).execute();
		return failure[0];
	}

	private CustomerLoginCallback.OptionalProcessFailure getAndSetHistoricalOrder(final AuthorizedCustomer customer) {

		final CustomerLoginCallback.OptionalProcessFailure[] failure = new CustomerLoginCallback.OptionalProcessFailure[1];
		failure[0] = null;
		getOrderHistory(customer,
				ORDER_HISTORY_LIMIT, DominosSDK.getConfiguration().isFilterDeliveryHotspot()).setCallback(
						new CustomerHistoricalOrderCallback() {
							@Override
							public void onOrderHistoryError() {
								failure[0] = CustomerLoginCallback.OptionalProcessFailure.HISTORICAL_ORDERS_REQUEST_FAILURE;
							}

							@Override
							public void onOrderHistorySuccess(HistoricalOrderList historicalOrderList) {
								customer.setHistoricalOrderList(historicalOrderList.getHistoricalOrders());
                                customer.setEasyOrder(historicalOrderList.getEasyOrder());

								HistoricalProducts historicalProducts =
										new HistoricalProducts(historicalOrderList.getProductFrequencies(), historicalOrderList.getProducts());
								customer.setHistoricalProducts(historicalProducts);
							}

							@Override
							public void onUnauthenticated(Exception e) {
								failure[0] = CustomerLoginCallback.OptionalProcessFailure.HISTORICAL_ORDERS_UNAUTHENTICATED_FAILURE;
							}

							@Override
							public void onUnauthorized(Exception e) {
								failure[0] = CustomerLoginCallback.OptionalProcessFailure.HISTORICAL_ORDERS_UNAUTHORIZED_FAILURE;
							}
						}).execute();
		return failure[0];
	}

	private void getAndSetLoyaltyInformation(AuthorizedCustomer customer) {
		loadCustomerLoyalty(customer).setCallback(new CustomerLoyaltyCallback() {
			@Override
			public void onLoyaltyEnrollFail() {
				LOGGER.debug("Customer Loyalty Information Enroll Failure.");
			}

			@Override
			public void onLoyaltyInformationFailure() {
				LOGGER.debug("Customer Loyalty Information Failure.");
			}

			@Override
			public void onLoyaltyInformationSuccess() {
				LOGGER.debug("Customer Loyalty Information Success.");
			}

			@Override
			public void onUnauthenticated(Exception e) {
				LOGGER.debug("Customer Loyalty Process Unauthenicated.");
			}

			@Override
			public void onUnauthorized(Exception e) {
				LOGGER.debug("Customer Loyalty Process Unauthorized");
			}
		}).execute();
	}

	/**
	 * Get the proper OptionalFailure enum for the credit card request.
	 *
	 * @param customer Customer to process.
	 * @return the proper OptionalFailure enum for the credit card request.
	 */
	private CustomerLoadCreditCardsCallback.OptionalFailure getCreditCardOptionFailure(final AuthorizedCustomer customer) {
		final CustomerLoadCreditCardsCallback.OptionalFailure[] failure = new CustomerLoadCreditCardsCallback.OptionalFailure[1];
		loadAllCreditCards(customer).setCallback(new CustomerLoadCreditCardsCallback() {
			@Override
			public void onCardFailure() {
				failure[0] = CustomerLoadCreditCardsCallback.OptionalFailure.REQUEST_FAILURE;
			}

			@Override
			public void onCardSuccess(List<CardInformation> cardInformations) {
				failure[0] = null;
			}

			@Override
			public void onUnauthenticated(Exception e) {
				failure[0] = CustomerLoadCreditCardsCallback.OptionalFailure.UNAUTHENTICATED_FAILURE;
			}

			@Override
			public void onUnauthorized(Exception e) {
				failure[0] = CustomerLoadCreditCardsCallback.OptionalFailure.UNAUTHORIZED_FAILURE;
			}
		}).execute();
		return failure[0];
	}

	private Response<CustomerLoginCallback> handleLoginSuccess(AuthorizedCustomer authorizedCustomer) {
		if (authorizedCustomer == null) {
			return new CustomerLoginResponse(-2);
		}

		List<CustomerLoginCallback.OptionalProcessFailure> failures = new ArrayList<>();
		CustomerLoginCallback.OptionalProcessFailure optionalProcessFailure;
		if (DominosSDK.getConfiguration().isHistoryFetchOnLoginEnabled()) {
			optionalProcessFailure = getAndSetHistoricalOrder(authorizedCustomer);
			if (optionalProcessFailure != null) {
				failures.add(optionalProcessFailure);
			}
		}
		if (DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
			optionalProcessFailure = getAndSetCustomerCards(authorizedCustomer);
			if (optionalProcessFailure != null) {
				failures.add(optionalProcessFailure);
			}
		}
		if (DominosSDK.getConfiguration().isLoyaltyEnabled()) {
			getAndSetLoyaltyInformation(authorizedCustomer);
		}

		CustomerAgent.setCustomer(getSession(), authorizedCustomer);

		return new CustomerLoginResponse(0, authorizedCustomer,
				failures.toArray(new CustomerLoginCallback.OptionalProcessFailure[failures.size()]));
	}

	private boolean isAccountActive() {
		CustomerLoyalty customerLoyalty = getSession().getLoyaltyData().getCustomerLoyalty();
		return customerLoyalty != null && StringUtil.equalsIgnoreCase(customerLoyalty.getAccountStatus(), "ACTIVE");
	}

	private boolean isAccountSuspended() {
		CustomerLoyalty customerLoyalty = getSession().getLoyaltyData().getCustomerLoyalty();
		return customerLoyalty != null && StringUtil.equalsIgnoreCase(customerLoyalty.getAccountStatus(), "SUSPENDED");
	}

	/**
	 * Reset address info after save address failed.
	 *
	 * @param index The index of the address
	 * @param newAddress the new address
	 * @param authorizedCustomer The AuthorizedCustomer instance
	 * @param oldAddress The address you want to keep
	 * @param oldDefaultIndex The index of old default address, or -1 if the default was not changed
	 */
	private void resetAddresses(final int index, final CustomerAddress newAddress,
			AuthorizedCustomer authorizedCustomer, CustomerAddress oldAddress, int oldDefaultIndex) {
		List<CustomerAddress> addresses = authorizedCustomer.getAddresses();
		if (index < 0) {
			addresses.remove(newAddress);
		} else {
			addresses.set(index, oldAddress);
		}

		if (!CollectionUtil.isEmpty(addresses) && oldDefaultIndex >= 0 && oldDefaultIndex < addresses.size()) {
			addresses.get(oldDefaultIndex).setDefault(true);
		}
	}

	/**
	 * Reset default address while the address you updated or new address is to be default.
	 * @param authorizedCustomer Current customer
	 * @return The index of the old default address
	 */
	private int resetDefaultAddress(AuthorizedCustomer authorizedCustomer) {
		int index = 0;
		List<CustomerAddress> addresses = authorizedCustomer.getAddresses();
		for (CustomerAddress address : addresses) {
			if (address.isDefault()) {
				address.setDefault(false);
				break;
			}
			index++;
		}

		return index;
	}

	/**
	 * Save a address for current customer.
	 * @param index The index of the address
	 * @param address The address to be saved
	 * @param isDefault Mark the address as default or not
	 * @return Save address response
	 */
	private Response<CustomerSaveAddressCallback> saveAddress(
			int index, CustomerAddress address, boolean isDefault) {
		AuthorizedCustomer authorizedCustomer =
				(AuthorizedCustomer) CustomerAgent.getCustomer(getSession());

		CustomerAddress oldAddress = null;
		int oldDefaultIndex = -1;
		if (isDefault) {
			oldDefaultIndex = resetDefaultAddress(authorizedCustomer);
			address.setDefault(isDefault);
		}

		if (index < 0) { // Add New Address
			authorizedCustomer.getAddresses().add(address);
		} else { // Edit Address
			if (authorizedCustomer.getAddresses() == null
					|| authorizedCustomer.getAddresses().size() <= index) {
				if (oldDefaultIndex >= 0 && oldDefaultIndex < authorizedCustomer.getAddresses().size()) {
					authorizedCustomer.getAddresses().get(oldDefaultIndex).setDefault(true);
				}
				return new CustomerSaveAddressResponse(-1);
			}

			oldAddress = authorizedCustomer.getAddresses().get(index);
			authorizedCustomer.getAddresses().set(index, address);
		}

		try {
			Customer tempCustomer = DataProvider.getPowerDataSource().saveCustomer(
					getSession().getMarket(), getSession().getLocale(), authorizedCustomer);
			if (tempCustomer != null && !StringUtil.isEmpty(tempCustomer.getCustomerId())) {
				CustomerAgent.setCustomer(getSession(), tempCustomer);
			} else {
				resetAddresses(index, address, authorizedCustomer, oldAddress, oldDefaultIndex);
				return new CustomerSaveAddressResponse(-1);
			}
		} catch (AddressNameAlreadyUsedException e) {
			resetAddresses(index, address, authorizedCustomer, oldAddress, oldDefaultIndex);
			return new CustomerSaveAddressResponse(-2);
		} catch (UnauthenticatedProcessException e) {
			resetAddresses(index, address, authorizedCustomer, oldAddress, oldDefaultIndex);
			return new CustomerSaveAddressResponse(-401);
		} catch (Exception e) {
			resetAddresses(index, address, authorizedCustomer, oldAddress, oldDefaultIndex);
			return new CustomerSaveAddressResponse(-1);
		}

		return new CustomerSaveAddressResponse(0);
	}

	@Override
	public Response<CustomerSaveAddressCallback> addAddress(CustomerAddress address, boolean isDefault) {
		return saveAddress(NEW_ADDRESS_INDEX, address, isDefault);
	}

	@Override
	public Response<CustomerCreditCardCallback> addCreditCard(
			AuthorizedCustomer authorizedCustomer, CreditCardPayment creditCardPayment) {
		CreditCardPayment creditCardPaymentTemp;
		try {
			creditCardPaymentTemp = DataProvider.getPowerDataSource().addCreditCard(
					getSession().getMarket(), getSession().getLocale(), authorizedCustomer,
					creditCardPayment);
		} catch (DuplicateNameException e) {
			return new CustomerCreditCardResponse(-2);
        } catch (CardLimitException e) {
            return new CustomerCreditCardResponse(-3);
        } catch (UnauthorizedProcessException e) {
            LOGGER.warn("Customer is not authorized to add credit card.", e);
            return new CustomerCreditCardResponse(-403);
        } catch (UnauthenticatedProcessException e) {
            return new CustomerCreditCardResponse(-401);
        }

        if (creditCardPaymentTemp == null) {
            return new CustomerCreditCardResponse(-1);
        }

		return new CustomerCreditCardResponse(0,
				creditCardPaymentTemp, getCreditCardOptionFailure(authorizedCustomer));
	}

    @Override
    public Response<LoyaltyCreditCardCallback> addCreditCardWithCaptcha(
            AuthorizedCustomer authorizedCustomer, CreditCardPayment creditCardPayment,
            String captchaId, String captchaAnswer) {
        CreditCardLoyaltyPayment creditCardPaymentTemp;
        try {
            creditCardPaymentTemp = DataProvider.getPowerDataSource().addCreditCardWithCaptcha(
                    getSession().getMarket(), getSession().getLocale(), authorizedCustomer,
                    creditCardPayment, captchaId, captchaAnswer);
        } catch (DuplicateNameException e) {
            return new LoyaltyCreditCardResponse(-2);
        } catch (CardLimitException e) {
            return new LoyaltyCreditCardResponse(-3);
        } catch (UnauthenticatedProcessException e) {
            LOGGER.warn("Customer is not authenticated to update credit card.", e);
            return new LoyaltyCreditCardResponse(-401);
        } catch (UnauthorizedProcessException e) {
            LOGGER.warn("Customer is not authorized to update credit card.", e);
            return new LoyaltyCreditCardResponse(-403);
        }

        if (creditCardPaymentTemp == null) {
            return new LoyaltyCreditCardResponse(-1);
        }

        return new LoyaltyCreditCardResponse(0,
                creditCardPaymentTemp, getCreditCardOptionFailure(authorizedCustomer));
    }

	@Override
	public Response<CustomerChangePasswordCallback> changePassword(
			String currentPassword, String newPassword, String confirmPassword) {
		Customer customer = CustomerAgent.getCustomer(getSession());

		try {
			DataProvider.getPowerDataSource().changePassword(
					getSession().getMarket(), getSession().getLocale(), customer, currentPassword,
					newPassword, confirmPassword);
		} catch (InvalidEmailException e) {
			return new CustomerChangePasswordResponse(-2);
		} catch (InvalidPasswordException e) {
			return new CustomerChangePasswordResponse(-3);
		} catch (RepeatedPasswordException e) {
			return new CustomerChangePasswordResponse(-4);
		} catch (UnauthorizedProcessException e) {
			return new CustomerChangePasswordResponse(-403);
		} catch (Exception e) {
			return new CustomerChangePasswordResponse(-1);
		}

		return new CustomerChangePasswordResponse(0);
	}

    @Override
    public Response<CustomerDeleteCreditCardCallback> deleteCreditCard(
            AuthorizedCustomer authorizedCustomer, CreditCardPayment creditCardPayment) {

        try {
            DataProvider.getPowerDataSource().deleteCreditCard(
                    getSession().getMarket(), getSession().getLocale(),
                    authorizedCustomer, creditCardPayment);

            // reload the credit card information
            final CustomerLoadCreditCardsCallback.OptionalFailure[] failure = new CustomerLoadCreditCardsCallback.OptionalFailure[1];
            loadAllCreditCards(authorizedCustomer).setCallback(new CustomerLoadCreditCardsCallback() {
                @Override
                public void onCardFailure() {
                    failure[0] = CustomerLoadCreditCardsCallback.OptionalFailure.REQUEST_FAILURE;
                }

                @Override
                public void onCardSuccess(List<CardInformation> cardInformations) {
                    failure[0] = null;
                }

                @Override
                public void onUnauthenticated(Exception e) {
                    failure[0] = CustomerLoadCreditCardsCallback.OptionalFailure.UNAUTHENTICATED_FAILURE;
                }

                @Override
                public void onUnauthorized(Exception e) {
                    failure[0] = CustomerLoadCreditCardsCallback.OptionalFailure.UNAUTHORIZED_FAILURE;
                }
            }).execute();

            return new CustomerDeleteCreditCardResponse(0,
                    failure[0]);
        } catch (UnauthorizedProcessException e) {
            LOGGER.warn("Customer is not authorized to delete a credit card. Exception", e);
            return new CustomerDeleteCreditCardResponse(-403);
        } catch (RequestFailureException e) {
            return new CustomerDeleteCreditCardResponse(-1);
        } catch (UnauthenticatedProcessException e) {
            return new CustomerDeleteCreditCardResponse(-401);
        }

    }

	@Override
	public Response<CustomerEmailOptInCallback> emailOptIn(String source) {
		EmailOptIn emailOptIn = new EmailOptIn();

		Session session = getSession();
		Customer customer = CustomerAgent.getCustomer(session);

		emailOptIn.setEmail(customer.getEmail());
		emailOptIn.setFirstName(customer.getFirstName());
		emailOptIn.setLastName(customer.getLastName());
		emailOptIn.setDefaultLanguageCode(customer.getDefaultLanguageCode());

		CustomerAddress address = session.getCurrentDeliveryAddress();
		if (session.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY && address != null) {
			emailOptIn.setStreet(address.getStreet());
			emailOptIn.setCity(address.getCity());
			emailOptIn.setRegion(address.getRegion());
			emailOptIn.setPostalCode(address.getPostalCode());
		}

		if (session.getStoreProfile() != null) {
			StoreProfile storeProfile = session.getStoreProfile();
			if (emailOptIn.getPostalCode() == null) {
				emailOptIn.setPostalCode(storeProfile.getPostalCode());
			}
			emailOptIn.setStoreId(storeProfile.getStoreId());
		}
		emailOptIn.setOptIn(true);
		emailOptIn.setSource(source);

		EmailOptIn tempEmailOptIn = DataProvider.getPowerDataSource().doEmailOptIn(
				getSession().getMarket(), getSession().getLocale(), emailOptIn);
		if (tempEmailOptIn != null) {
			return new CustomerEmailOptInResponse(0);
		}

		return new CustomerEmailOptInResponse(-1);
	}

	@Override
	public Response<CustomerLoyaltyEnrollCallback> enrollCustomerInLoyalty(AuthorizedCustomer authorizedCustomer) {
		// Build a brand new loyalty with the ENROLL command
		CustomerLoyalty loyaltyResponse = new CustomerLoyalty();
		loyaltyResponse.setCommand("ENROLL");
		authorizedCustomer.setCustomerLoyalty(loyaltyResponse);

		// Customer is enrolling. Reset the loyalty information of the session.
		getSession().getLoyaltyData().setCustomerLoyalty(null);

		// Call to power
		AuthorizedCustomer tempCustomer;
		try {
			tempCustomer = DataProvider.getPowerDataSource().activateCustomerLoyalty(
					getSession().getMarket(), getSession().getLocale(), authorizedCustomer);
		} catch (UnauthenticatedProcessException e) {
			return new CustomerEnrollInLoyaltyResponse(-401);
		} catch (Exception e) {
			return new CustomerEnrollInLoyaltyResponse(-2);
		}
		// Power couldn't save the customer.
		if (tempCustomer == null) {
			return new CustomerEnrollInLoyaltyResponse(-2);
		}

		Response<CustomerLoyaltyCallback> custLoyaltyResponse = loadCustomerLoyalty(tempCustomer);

		switch (custLoyaltyResponse.getStatus()) {
		case -2 :
			// Loyalty loaded, but the customer is not enrolled.
			return new CustomerEnrollInLoyaltyResponse(-3);
		case 0 :
			return new CustomerEnrollInLoyaltyResponse(0);
		default:
			break;
		}

		return new CustomerEnrollInLoyaltyResponse(-1);
	}

	@Override
	public Response<CustomerHistoricalOrderCallback> getOrderHistory(AuthorizedCustomer authorizedCustomer,
	        String count, boolean filterDeliveryHotspot) {

        LOGGER.debug("getOrderHistory()");
        HistoricalOrderList historicalOrderList;
        try {
            historicalOrderList = DataProvider.getPowerDataSource().loadHistoricalOrderList(getSession().getMarket(),
                    getSession().getLocale(), authorizedCustomer, count, filterDeliveryHotspot);
        } catch (UnauthorizedProcessException e) {
            LOGGER.warn("Customer is not authorized to fetch order history.", e);
            return new CustomerOrderHistoryResponse(-403);
        } catch (UnauthenticatedProcessException e) {
            return new CustomerOrderHistoryResponse(-401);
        }

        if (historicalOrderList != null) {
            authorizedCustomer.setHistoricalOrderList(historicalOrderList.getHistoricalOrders());
            authorizedCustomer.setEasyOrder(historicalOrderList.getEasyOrder());

            HistoricalProducts historicalProducts = new HistoricalProducts(
                    historicalOrderList.getProductFrequencies(), historicalOrderList.getProducts());
            authorizedCustomer.setHistoricalProducts(historicalProducts);

            CustomerAgent.setCustomer(getSession(), authorizedCustomer);
            return new CustomerOrderHistoryResponse(0,
                    historicalOrderList);
        } else {
			return new CustomerOrderHistoryResponse(-1);
		}
	}

	@Override
	public boolean isCustomerEnrolledInLoyalty() {
		return isAccountActive() || isAccountSuspended();
	}

	@Override
	public boolean isCustomerLoyaltyAccountActive() {
		return isAccountActive();
	}

	@Override
	public boolean isCustomerLoyaltyAccountSuspended() {
		return isAccountSuspended();
	}

	@Override
	public Response<CustomerLoadCreditCardsCallback> loadAllCreditCards(AuthorizedCustomer authorizedCustomer) {
        LOGGER.debug("loadAllCreditCards()");

        CardInformationResponse cardInformationResponse;
        try {
            cardInformationResponse = DataProvider.getCardDataSource().getAllCards(authorizedCustomer
            		.getOauthToken().getType() + " " + authorizedCustomer
            		.getOauthToken().getAccessToken(),
                    getSession().getMarket(), getSession().getLocale());
        } catch (Exception e) {
			if (e instanceof UnauthenticatedProcessException) {
				return new CustomerLoadAllCreditCardsResponse(-401);
			}
			return new CustomerLoadAllCreditCardsResponse(-1);
        }

        if (cardInformationResponse == null) {
			return new CustomerLoadAllCreditCardsResponse(-1);
        }

        authorizedCustomer.setCardInformationList(cardInformationResponse.getCards());
        CustomerAgent.setCustomer(getSession(), authorizedCustomer);

		return new CustomerLoadAllCreditCardsResponse(
				0, cardInformationResponse.getCards());
	}

	@Override
	public Response<CustomerLoyaltyCallback> loadCustomerLoyalty(AuthorizedCustomer authorizedCustomer) {
        LOGGER.debug("loadCustomerLoyalty()");

        CustomerLoyalty customerLoyalty;
        try {
            customerLoyalty = DataProvider.getPowerDataSource().getCustomerLoyaltyInformation(
                    getSession().getMarket(), getSession().getLocale(), authorizedCustomer);
        } catch (UnauthorizedProcessException e) {
            return new CustomerLoyaltyInformationResponse(
                    -403);
        } catch (UnauthenticatedProcessException e) {
            return new CustomerLoyaltyInformationResponse(
                    -401);
        }

        LoyaltyData loyaltyData = getSession().getLoyaltyData();
        if (customerLoyalty == null) {
            loyaltyData.getCustomerLoyaltyFailed().set(true);
            DominosSDK.getConfiguration().setLoyaltyAvailable(false);
            return new CustomerLoyaltyInformationResponse(-1);
        }

        loyaltyData.setCustomerLoyalty(customerLoyalty);
        loyaltyData.getCustomerLoyaltyFailed().set(false);
        DominosSDK.getConfiguration().setLoyaltyAvailable(true);

        if (isCustomerEnrolledInLoyalty()) {
            return new CustomerLoyaltyInformationResponse(0);
        } else {
			return new CustomerLoyaltyInformationResponse(
					-2);
		}
	}

	@Override
	public Response<LogoutCustomerCallback> logout() {
		Customer customer = CustomerAgent.getCustomer(getSession());
		if (!(customer instanceof AuthorizedCustomer)) {
			return new LogoutCustomerResponse(-401);
		}
		AuthorizedCustomer authorizedCustomer = (AuthorizedCustomer) customer;
		// Clear customer
		CustomerAgent.setCustomer(getSession(), new Customer());

		// Clear loyalty data
		getSession().clearLoyaltyData();

		OAuthToken oauthToken = authorizedCustomer.getOauthToken();
		if (oauthToken != null && !StringUtil.isBlank(oauthToken.getRefreshToken())) {
			DataProvider.getPowerDataSource()
					.logout(getSession().getMarket(), getSession().getLocale(),
							authorizedCustomer.getClientID(), oauthToken.getRefreshToken());
		} else {
			return new LogoutCustomerResponse(-1);
		}
		return new LogoutCustomerResponse(0);
	}

	@Override
	public Response<CustomerLoyaltyOptOutCallback> optOutCustomerOfLoyalty(AuthorizedCustomer authorizedCustomer) {
		// Build a brand new loyalty with the OPTOUT command and then just do save customer
		CustomerLoyalty loyalty = new CustomerLoyalty();
		loyalty.setCommand("OPTOUT");
		authorizedCustomer.setCustomerLoyalty(loyalty);

		Customer tempCustomer;
		try {
			tempCustomer = DataProvider.getPowerDataSource().saveCustomer(
					getSession().getMarket(), getSession().getLocale(), authorizedCustomer);
		} catch (UnauthenticatedProcessException e) {
			return new CustomerOptOutOfLoyaltyResponse(-401);
		} catch (Exception e) {
			return new CustomerOptOutOfLoyaltyResponse(-1);
		}

		if (tempCustomer == null) {
			return new CustomerOptOutOfLoyaltyResponse(-1);
		}

		CustomerAgent.setCustomer(getSession(), tempCustomer);

		CustomerLoyalty responseCustomerLoyalty = tempCustomer.getCustomerLoyalty();

		// Everything was sent over, and we got back an ok so we are good.
		if (responseCustomerLoyalty != null && StringUtil.equalsIgnoreCase(responseCustomerLoyalty.getStatus(), "Success") &&
				StringUtil.equalsIgnoreCase(responseCustomerLoyalty.getAccountStatus(), "CLOSED")) {
			getSession().getLoyaltyData().setCustomerLoyalty(null);
			return new CustomerOptOutOfLoyaltyResponse(0);
		}

		return new CustomerOptOutOfLoyaltyResponse(-1);
	}

	@Override
	public Response<RegisterCustomerCallback> register(OAuthRequest oauthRequest, Customer customerToBeRegistered) {
		customerToBeRegistered.setCustomerId("");

		try {
			AuthorizedCustomer authorizedCustomer = DataProvider.getPowerDataSource().registerCustomer(
					getSession().getMarket(), getSession().getLocale(), customerToBeRegistered);

			if (authorizedCustomer == null || StringUtil.isEmpty(authorizedCustomer.getCustomerId())) {
				return new RegisterCustomerResponse(4);
			}

			OAuthToken oauthToken = DataProvider.getOAuthDataSource().getOAuthToken(
					new OAuthCredentialsRequest(oauthRequest.getClientId(),
							customerToBeRegistered.getEmail(), customerToBeRegistered.getPassword(),
							oauthRequest.getScopes()),
					getSession().getMarket(), getSession().getLocale());
			authorizedCustomer.setOauthToken(oauthToken);
			authorizedCustomer.setAuthorizationScope(oauthRequest.getScopes());
			authorizedCustomer.setClientID(oauthRequest.getClientId());
			CustomerAgent.setCustomer(getSession(), authorizedCustomer);
			return new RegisterCustomerResponse(0);
		} catch (InvalidEmailException e) {
			return new RegisterCustomerResponse(2);
		} catch (InvalidPasswordException e) {
			return new RegisterCustomerResponse(3);
		} catch (EmailAlreadyUsedException e) {
			return new RegisterCustomerResponse(1);
		} catch (OAuthRequestFailureException e) {
			LOGGER.error("register() method failed to reach the oauth server", e);
			return new RegisterCustomerResponse(6, e);
		} catch (UnauthenticatedProcessException e) {
			return new RegisterCustomerResponse(5, e);
		} catch (AddressNameAlreadyUsedException e) {
			return new RegisterCustomerResponse(4);
		} catch (PhoneNumberAlreadyUsedException e) {
			return new RegisterCustomerResponse(7);
		}
	}

	@Override
	public Response<RegisterCustomerCallback> registerAuthProxy(OAuthRequest oauthRequest,
			Customer customerToBeRegistered, String captchaCode) {
		customerToBeRegistered.setCustomerId("");

		try {
			AuthorizedCustomer authorizedCustomer = DataProvider.getPowerDataSource().registerCustomer(
					getSession().getMarket(), getSession().getLocale(), customerToBeRegistered);

			if (authorizedCustomer == null || StringUtil.isEmpty(authorizedCustomer.getCustomerId())) {
				return new RegisterCustomerResponse(4);
			}

			OAuthToken oauthToken = DataProvider.getAuthProxyDataSource().getOAuthToken(
					new OAuthCredentialsRequest(oauthRequest.getClientId(),
							customerToBeRegistered.getEmail(), customerToBeRegistered.getPassword(),
							oauthRequest.getScopes()),
					getSession().getMarket(), getSession().getLocale(), captchaCode);
			authorizedCustomer.setOauthToken(oauthToken);
			authorizedCustomer.setAuthorizationScope(oauthRequest.getScopes());
			authorizedCustomer.setClientID(oauthRequest.getClientId());
			CustomerAgent.setCustomer(getSession(), authorizedCustomer);
			return new RegisterCustomerResponse(0);
		} catch (InvalidEmailException e) {
			return new RegisterCustomerResponse(2);
		} catch (InvalidPasswordException e) {
			return new RegisterCustomerResponse(3);
		} catch (EmailAlreadyUsedException e) {
			return new RegisterCustomerResponse(1);
		} catch (OAuthRequestFailureException e) {
			LOGGER.error("register() method failed to reach the oauth server", e);
			return new RegisterCustomerResponse(6, e);
		} catch (InvalidCaptchaException | AccountLockedException | ProxyAuthFailureException e) {
			return new RegisterCustomerResponse(5, e);
		} catch (AddressNameAlreadyUsedException e) {
			return new RegisterCustomerResponse(4);
		} catch (PhoneNumberAlreadyUsedException e) {
			return new RegisterCustomerResponse(7);
		}
	}

	@Override
	public Response<CustomerDeleteAddressCallback> removeAddress(int index) {
		AuthorizedCustomer authorizedCustomer =
				(AuthorizedCustomer) CustomerAgent.getCustomer(getSession());
		List<CustomerAddress> addresses = authorizedCustomer.getAddresses();

		if (NumberUtil.isNonNegativeInt(index) && addresses.size() > index) {
			CustomerAddress removedAddress = addresses.remove(index);
			try {
				Customer newCustomer = DataProvider.getPowerDataSource().saveCustomer(
						getSession().getMarket(), getSession().getLocale(), authorizedCustomer);
				// Check if the address was able to get deleted.
				if (newCustomer != null && StringUtil.isNotEmpty(newCustomer.getCustomerId())) {
					CustomerAgent.setCustomer(getSession(), newCustomer);
					return new CustomerDeleteAddressResponse(0);
				} else {
					addresses.add(index, removedAddress);
				}
			} catch (Exception e) {
				addresses.add(index, removedAddress);
				if (e instanceof UnauthenticatedProcessException) {
					return new CustomerDeleteAddressResponse(-401);
				}
			}
		}
		return new CustomerDeleteAddressResponse(-1);
	}

	@Override
	public Response<CustomerResetPasswordCallback> resetPassword(String emailAddress) {
		try {
			DataProvider.getPowerDataSource().resetPassword(
					getSession().getMarket(), getSession().getLocale(), emailAddress);
		} catch (Exception e) {
			return new CustomerResetPasswordResponse(-1);
		}
		return new CustomerResetPasswordResponse(0);
	}

	@Override
	public Response<CustomerSaveAddressCallback> updateAddress(
			CustomerAddress address, boolean isDefault, int addressIndex) {
		return saveAddress(addressIndex, address, isDefault);
	}

	@Override
	public Response<CustomerCreditCardCallback> updateCreditCard(
			AuthorizedCustomer authorizedCustomer, CreditCardPayment creditCardPayment) {
		CreditCardPayment creditCardPaymentTemp;
		try {
			creditCardPaymentTemp = DataProvider.getPowerDataSource().updateCreditCard(
					getSession().getMarket(), getSession().getLocale(), authorizedCustomer,
					creditCardPayment);
		} catch (DuplicateNameException e) {
			return new CustomerCreditCardResponse(-2);
        } catch (CardLimitException e) {
            return new CustomerCreditCardResponse(-3);
        } catch (UnauthenticatedProcessException e) {
            LOGGER.warn("Customer is not authenticated to update credit card.", e);
            return new CustomerCreditCardResponse(-401);
        } catch (UnauthorizedProcessException e) {
            LOGGER.warn("Customer is not authorized to update credit card.", e);
            return new CustomerCreditCardResponse(-403);
        }

        if (creditCardPaymentTemp == null) {
            return new CustomerCreditCardResponse(-1);
        }

        // reload the credit card information
		final
        CustomerLoadCreditCardsCallback.OptionalFailure[] failure = new CustomerLoadCreditCardsCallback.OptionalFailure[1];
        loadAllCreditCards(authorizedCustomer).setCallback(new CustomerLoadCreditCardsCallback() {
            @Override
            public void onCardFailure() {
                failure[0] = CustomerLoadCreditCardsCallback.OptionalFailure.REQUEST_FAILURE;
            }

            @Override
            public void onCardSuccess(List<CardInformation> cardInformations) {
                failure[0] = null;
            }

            @Override
            public void onUnauthenticated(Exception e) {
                failure[0] = CustomerLoadCreditCardsCallback.OptionalFailure.UNAUTHENTICATED_FAILURE;
            }

            @Override
            public void onUnauthorized(Exception e) {
                failure[0] = CustomerLoadCreditCardsCallback.OptionalFailure.UNAUTHORIZED_FAILURE;
            }
        }).execute();

        return new CustomerCreditCardResponse(0,
                creditCardPaymentTemp, failure[0]);
	}

	@Override
	public Response<CustomerUpdateCallback> updateCustomer(Customer customer) {
		Customer customerTemp;
		if (!(customer instanceof AuthorizedCustomer)) {
			return new CustomerUpdateResponse(-403);
		}
		try {
			customerTemp = DataProvider.getPowerDataSource().saveCustomer(
					getSession().getMarket(), getSession().getLocale(),
					(AuthorizedCustomer) customer);
		} catch (UnauthenticatedProcessException e) {
			return new CustomerUpdateResponse(-401);
		} catch (EmailAlreadyUsedException e) {
			return new CustomerUpdateResponse(-2);
		} catch (PhoneNumberAlreadyUsedException e) {
			return new CustomerUpdateResponse(-3);
		} catch (Exception e) {
			return new CustomerUpdateResponse(-1);
		}

		if (customerTemp == null) {
			return new CustomerUpdateResponse(-1);
		}

		CustomerAgent.setCustomer(getSession(), customerTemp);

		return new CustomerUpdateResponse(0);
	}

	/**
	 * Handles Customer logic of enrolling in Loyalty for the UI.
	 */
	class CustomerEnrollInLoyaltyResponse extends Response<CustomerLoyaltyEnrollCallback> {
		@Override
		public CallbackExecutor<CustomerLoyaltyEnrollCallback> setCallback(
				CustomerLoyaltyEnrollCallback callback) {
			return new CallbackExecutor<CustomerLoyaltyEnrollCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerLoyaltyEnrollCallback callback) {
					switch (CustomerEnrollInLoyaltyResponse.this.getStatus()) {
					case 0 :
						callback.onLoyaltyEnrollSuccess();
						return;

					case -3 :
						callback.onLoyaltyEnrollFailure();
						return;
					case -2 :
						callback.onSaveCustomerFailure();
						return;
					default:
						callback.onRequestFailure();
					}
				}
			};
		}

		public CustomerEnrollInLoyaltyResponse(int status) {
			super(status);
		}
	}

	/**
	 * Handles Customer to find out loyalty information for UI.
	 */
	class CustomerLoyaltyInformationResponse extends Response<CustomerLoyaltyCallback> {

		@Override
		public CallbackExecutor<CustomerLoyaltyCallback> setCallback(CustomerLoyaltyCallback callback) {
			return new CallbackExecutor<CustomerLoyaltyCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerLoyaltyCallback callback) {
					switch (CustomerLoyaltyInformationResponse.this.getStatus()) {
					case 0 :
						callback.onLoyaltyInformationSuccess();
						break;
					case -1 :
						callback.onLoyaltyInformationFailure();
						break;
					case -2 :
						callback.onLoyaltyEnrollFail();
						break;
					default:
						callback.onLoyaltyInformationFailure();
					}
				}
			};
		}

		public CustomerLoyaltyInformationResponse(int status) {
			super(status);
		}
	}

	/**
	 * Handles Customer Login for the UI.
	 */
	class CustomerLoginResponse extends Response<CustomerLoginCallback> {
		AuthorizedCustomer customer;
		CustomerLoginCallback.OptionalProcessFailure[] failures;
		Exception cause;

		@Override
		public CallbackExecutor<CustomerLoginCallback> setCallback(CustomerLoginCallback callback) {
			return new  CallbackExecutor<CustomerLoginCallback>(callback, getStatus(), cause) {
				@Override
				protected void execute(CustomerLoginCallback callback) {
					switch (CustomerLoginResponse.this.getStatus()) {
					case 0 :
						callback.onLoginSuccess(CustomerLoginResponse.this.customer, CustomerLoginResponse.this.failures);
						break;
					case -2 :
						callback.onLoginError();
						break;
					case -3 :
						callback.onOAuthRequestFailure(CustomerLoginResponse.this.cause);
						break;
					default:
						break;
					}
				}
			};
		}

		public CustomerLoginResponse(int status) {
			super(status);
		}

		public CustomerLoginResponse(int status, Exception cause) {
			super(status);
			this.cause = cause;
		}

		public CustomerLoginResponse(int status, AuthorizedCustomer customer,
				CustomerLoginCallback.OptionalProcessFailure[] failures) {
			super(status);
			this.customer = customer;
			this.failures = failures;
		}
	}

	/**
	 * Handles retrieving the customer's order history callback.
	 */
	class CustomerOrderHistoryResponse extends Response<CustomerHistoricalOrderCallback> {
		private HistoricalOrderList historicalOrderList;

		@Override
		public CallbackExecutor<CustomerHistoricalOrderCallback> setCallback(CustomerHistoricalOrderCallback callback) {
			return new CallbackExecutor<CustomerHistoricalOrderCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerHistoricalOrderCallback callback) {
					if (CustomerOrderHistoryResponse.this.getStatus() == 0) {
						callback.onOrderHistorySuccess(CustomerOrderHistoryResponse.this.historicalOrderList);
					} else if (-1 == CustomerOrderHistoryResponse.this.getStatus()) {
						callback.onOrderHistoryError();
					}
				}
			};
		}

		public CustomerOrderHistoryResponse(int status) {
			super(status);
		}

		public CustomerOrderHistoryResponse(int status, HistoricalOrderList historicalOrderList) {
			super(status);
			this.historicalOrderList = historicalOrderList;
		}
	}

	class LogoutCustomerResponse extends Response<LogoutCustomerCallback> {
		@Override
		public CallbackExecutor<LogoutCustomerCallback> setCallback(LogoutCustomerCallback callback) {
			return new CallbackExecutor<LogoutCustomerCallback>(callback, getStatus()) {
				@Override
				protected void execute(LogoutCustomerCallback callback) {
					if (LogoutCustomerResponse.this.getStatus() == 0) {
						callback.onLogoutSuccess();
					} else if (-1 == LogoutCustomerResponse.this.getStatus()) {
						callback.onNoRefreshTokenAndLogOutSuccess();
					}
				}
			};
		}

		public LogoutCustomerResponse(int status) {
			super(status);
		}
	}

	/**
	 * Handles updating customers information for UI.
	 */
	class CustomerUpdateResponse extends Response<CustomerUpdateCallback> {
		@Override
		public CallbackExecutor<CustomerUpdateCallback> setCallback(CustomerUpdateCallback callback) {
			return new CallbackExecutor<CustomerUpdateCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerUpdateCallback callback) {
					switch (CustomerUpdateResponse.this.getStatus()) {
					case 0 :
						callback.onUpdateSucess();
						break;
					case -2 :
						callback.onDuplicateEmailFailure();
						break;
					case -3 :
						callback.onPhoneNumberUpdateFailure();
						break;
					default:
						callback.onUpdateFailure();
					}
				}
			};
		}

		public CustomerUpdateResponse(int status) {
			super(status);
		}
	}

	/**
	 * Handles Customer's reset password request for UI.
	 */
	class CustomerResetPasswordResponse extends Response<CustomerResetPasswordCallback> {
		@Override
		public CallbackExecutor<CustomerResetPasswordCallback> setCallback(CustomerResetPasswordCallback callback) {
			return new CallbackExecutor<CustomerResetPasswordCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerResetPasswordCallback callback) {
					if ((CustomerResetPasswordResponse.this.getStatus()) != 0) {
						callback.onResetFailure();
					} else {
						callback.onResetSuccess();
					}
				}
			};
		}

		public CustomerResetPasswordResponse(int status) {
			super(status);
		}
	}

	class CustomerOptOutOfLoyaltyResponse extends Response<CustomerLoyaltyOptOutCallback> {
		@Override
		public CallbackExecutor<CustomerLoyaltyOptOutCallback> setCallback(CustomerLoyaltyOptOutCallback callback) {
			return new CallbackExecutor<CustomerLoyaltyOptOutCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerLoyaltyOptOutCallback callback) {
					if (CustomerOptOutOfLoyaltyResponse.this.getStatus() != 0) {
						callback.onOptOutFailure();
					} else {
						callback.onOptOutSuccess();
					}
				}
			};
		}
		public CustomerOptOutOfLoyaltyResponse(int status) {
			super(status);
		}
	}

	/**
	 * Handles Customer's delete address request for UI.
	 */
	class CustomerDeleteAddressResponse extends Response<CustomerDeleteAddressCallback> {
		@Override
		public CallbackExecutor<CustomerDeleteAddressCallback> setCallback(
				CustomerDeleteAddressCallback callback) {
			return new CallbackExecutor<CustomerDeleteAddressCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerDeleteAddressCallback callback) {
					if (CustomerDeleteAddressResponse.this.getStatus() == 0) {
						callback.onAddressDeletedSuccess();
					} else if (-1 == CustomerDeleteAddressResponse.this.getStatus()) {
						callback.onAddressDeletedFailure();
					}
				}
			};
		}
		public CustomerDeleteAddressResponse(int status) {
			super(status);
		}
	}

	/**
	 * Handles Customer's change password request for UI.
	 */
	class CustomerChangePasswordResponse extends Response<CustomerChangePasswordCallback> {
		@Override
		public CallbackExecutor<CustomerChangePasswordCallback> setCallback(
				CustomerChangePasswordCallback callback) {
			return new CallbackExecutor<CustomerChangePasswordCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerChangePasswordCallback callback) {
					switch (CustomerChangePasswordResponse.this.getStatus()) {
					case 0 :
						callback.onChangePasswordSucess();
						break;
					case -2 :
						callback.onChangePasswordInvalidEmail();
						break;
					case -3 :
						callback.onChangePasswordInvalidPassword();
						break;
					case -4 :
						callback.onChangePasswordRepeatedPassword();
						break;
					default:
						callback.onChangePasswordFailure();
					}
				}
			};
		}
		public CustomerChangePasswordResponse(int status) {
			super(status);
		}
	}

	class RegisterCustomerResponse extends Response<RegisterCustomerCallback> {
		Exception cause;

		@Override
		public CallbackExecutor<RegisterCustomerCallback> setCallback(
				RegisterCustomerCallback callback) {
			return new CallbackExecutor<RegisterCustomerCallback>(callback, getStatus(), cause) {
				@Override
				protected void execute(RegisterCustomerCallback callback) {
					switch (RegisterCustomerResponse.this.getStatus()) {
					case 0 :
						callback.onCustomerRegistered();
						return;
					case 1 :
						callback.onCustomerDuplicated();
						return;
					case 2 :
						callback.onInvalidCustomerEmail();
						return;
					case 3 :
						callback.onInvalidCustomerPassword();
						return;
					case 4 :
						callback.onCustomerRegistrationFailure();
						return;
					case 5 :
						callback.onCustomerRegisteredLoginFailed(RegisterCustomerResponse.this.cause);
						return;
					case 6 :
						callback.onCustomerRegisteredOAuthRequestFailure(RegisterCustomerResponse.this.cause);
						return;
					case 7 :
						callback.onCustomerPhoneNumberUsedTooManyTimes();
						return;
					default:
						break;
					}
				}
			};
		}

		public RegisterCustomerResponse(int status) {
			super(status);
		}

		public RegisterCustomerResponse(int status, Exception cause) {
			super(status);
			this.cause = cause;

		}
	}

	class CustomerEmailOptInResponse extends Response<CustomerEmailOptInCallback> {
		@Override
		public CallbackExecutor<CustomerEmailOptInCallback> setCallback(
				CustomerEmailOptInCallback callback) {
			return new CallbackExecutor<CustomerEmailOptInCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerEmailOptInCallback callback) {
					if (CustomerEmailOptInResponse.this.getStatus() == 0) {
						callback.onOptInSuccess();
					} else if (-1 == CustomerEmailOptInResponse.this.getStatus()) {
						callback.onOptInFailure();
					}
				}
			};
		}
		CustomerEmailOptInResponse(int status) {
			super(status);
		}
	}

	/**
	 * Handles Customer's delete credit card request for UI.
	 */
	class CustomerDeleteCreditCardResponse extends Response<CustomerDeleteCreditCardCallback> {

        CustomerLoadCreditCardsCallback.OptionalFailure failure;

		@Override
		public CallbackExecutor<CustomerDeleteCreditCardCallback> setCallback(
				CustomerDeleteCreditCardCallback callback) {
			return new CallbackExecutor<CustomerDeleteCreditCardCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerDeleteCreditCardCallback callback) {
					if (CustomerDeleteCreditCardResponse.this.getStatus() == 0) {
						callback.onCardSuccess(CustomerDeleteCreditCardResponse.this.failure);
					} else if (-1 == CustomerDeleteCreditCardResponse.this.getStatus()) {
						callback.onCardFailure();
					}
				}
			};
		}

        public CustomerDeleteCreditCardResponse(int status) {
            super(status);
        }

        public CustomerDeleteCreditCardResponse(int status, CustomerLoadCreditCardsCallback.OptionalFailure failure) {
            super(status);
            this.failure = failure;
        }
    }

	/**
	 * Handle user request for loading all the credit cards callbacks for the UI.
	 */
	class CustomerLoadAllCreditCardsResponse extends Response<CustomerLoadCreditCardsCallback> {

		private List<CardInformation> creditCardPaymentList;

		@Override
		public CallbackExecutor<CustomerLoadCreditCardsCallback> setCallback(
				CustomerLoadCreditCardsCallback callback) {
			return new CallbackExecutor<CustomerLoadCreditCardsCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerLoadCreditCardsCallback callback) {
					if (CustomerLoadAllCreditCardsResponse.this.getStatus() == 0) {
						callback.onCardSuccess(CustomerLoadAllCreditCardsResponse.this.creditCardPaymentList);
					} else if (-1 == CustomerLoadAllCreditCardsResponse.this.getStatus()) {
						callback.onCardFailure();
					}
				}
			};
		}

		public CustomerLoadAllCreditCardsResponse(int status) {
			super(status);
		}

		public CustomerLoadAllCreditCardsResponse(int status, List<CardInformation> creditCardPaymentList) {
			super(status);
			this.creditCardPaymentList = creditCardPaymentList;
		}
	}

	class CustomerCreditCardResponse extends Response<CustomerCreditCardCallback> {

		private CreditCardPayment creditCardPayment;

		CustomerLoadCreditCardsCallback.OptionalFailure failure;

		@Override
		public CallbackExecutor<CustomerCreditCardCallback> setCallback(CustomerCreditCardCallback callback) {
			return new CallbackExecutor<CustomerCreditCardCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerCreditCardCallback callback) {
					switch (CustomerCreditCardResponse.this.getStatus()) {
					case 0 :
						callback.onCardSuccess(CustomerCreditCardResponse.this.creditCardPayment,
								CustomerCreditCardResponse.this.failure);
						return;
					case -1 :
						callback.onCardFailure();
						return;
					case -2 :
						callback.onCardDuplicateName();
						return;
					case -3 :
						callback.onCardLimitReached();
						return;
					default:
						break;
					}
				}
			};
		}

        public CustomerCreditCardResponse(int status) {
            super(status);
        }

        public CustomerCreditCardResponse(int status,
                CreditCardPayment creditCardPayment,
                CustomerLoadCreditCardsCallback.OptionalFailure failure) {
            super(status);
            this.creditCardPayment = creditCardPayment;
            this.failure = failure;
        }
    }

    class LoyaltyCreditCardResponse extends Response<LoyaltyCreditCardCallback> {

        private CreditCardLoyaltyPayment creditCardPayment;

        CustomerLoadCreditCardsCallback.OptionalFailure failure;

        @Override
        public CallbackExecutor<LoyaltyCreditCardCallback> setCallback(
                LoyaltyCreditCardCallback callback) {
            return new CallbackExecutor<LoyaltyCreditCardCallback>(callback, getStatus()) {
                @Override
                protected void execute(LoyaltyCreditCardCallback callback) {
                    switch (LoyaltyCreditCardResponse.this.getStatus()) {
                        case 0:
                            callback.onCardSuccess(LoyaltyCreditCardResponse.this.creditCardPayment,
                                    LoyaltyCreditCardResponse.this.failure);
                            return;
                        case -1:
                            callback.onCardFailure();
                            return;
                        case -2:
                            callback.onCardDuplicateName();
                            return;
                        case -3:
                            callback.onCardLimitReached();
                            return;
                        default:
                            break;
                    }
                }
            };
        }

        public LoyaltyCreditCardResponse(int status) {
            super(status);
        }

        public LoyaltyCreditCardResponse(int status,
                CreditCardLoyaltyPayment creditCardPayment,
                CustomerLoadCreditCardsCallback.OptionalFailure failure) {
            super(status);
            this.creditCardPayment = creditCardPayment;
            this.failure = failure;
        }
    }

	class CustomerSaveAddressResponse extends Response<CustomerSaveAddressCallback> {
		@Override
		public CallbackExecutor<CustomerSaveAddressCallback> setCallback(CustomerSaveAddressCallback callback) {
			return new CallbackExecutor<CustomerSaveAddressCallback>(callback, getStatus()) {
				@Override
				protected void execute(CustomerSaveAddressCallback callback) {
					switch (CustomerSaveAddressResponse.this.getStatus()) {
					case 0 :
						callback.onAddressSaved();
						return;
					case -2 :
						callback.onAddressDuplicateFailure();
						return;
					case -1 :
						callback.onAddressSaveFailure();
						break;
					default:
						break;
					}
				}
			};
		}

		public CustomerSaveAddressResponse(int status) {
			super(status);
		}
	}
}
