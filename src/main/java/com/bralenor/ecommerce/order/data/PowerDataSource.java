/*
 * Declares the abstract contract for account, card, loyalty, order-history, coupon, store and
 * ordering calls, each implemented by a subclass against the base URL passed to HttpDataSource.
 * Nearly every method takes Market and Locale first, then the customer, order or identifiers the
 * call acts on. Methods working on an AuthorizedCustomer declare UnauthenticatedProcessException,
 * and most also declare UnauthorizedProcessException. Store lookups, coupons and pricing declare
 * no checked exceptions. loadHistoricalOrderList and loadHistoricalOrderSummaryList each also have
 * a shorter overload that takes only identifier strings.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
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
import com.bralenor.ecommerce.order.models.dto.GiftCardDTO;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderList;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderSummaryList;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.PayPalPlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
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

import java.util.List;
import java.util.Locale;

public abstract class PowerDataSource extends HttpDataSource {
  public PowerDataSource(String baseUrl) {
    super(baseUrl);
  }

  /**
   * Declares exactly the same six exceptions as saveCustomer, so one catch structure serves both.
   * registerCustomer lacks only UnauthenticatedProcessException from this set.
   */
  public abstract AuthorizedCustomer activateCustomerLoyalty(Market market, Locale locale, AuthorizedCustomer inputCustomer)
      throws InvalidEmailException, InvalidPasswordException, EmailAlreadyUsedException, AddressNameAlreadyUsedException, UnauthenticatedProcessException,
      PhoneNumberAlreadyUsedException;

  /**
   * DuplicateNameException and CardLimitException appear only on the two add methods and
   * updateCreditCard. deleteCreditCard declares RequestFailureException instead.
   */
  public abstract CreditCardPayment addCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment paymentCard)
      throws UnauthenticatedProcessException, UnauthorizedProcessException, DuplicateNameException, CardLimitException;

  /**
   * Declares the same four exceptions as addCreditCard, but also takes captchaToken and
   * captchaAnswer and returns CreditCardLoyaltyPayment rather than CreditCardPayment, so the two
   * are not interchangeable for callers.
   */
  public abstract CreditCardLoyaltyPayment addCreditCardWithCaptcha(Market market, Locale locale, AuthorizedCustomer customer,
                                                                    CreditCardPayment paymentCard, String captchaToken, String captchaAnswer)
      throws UnauthenticatedProcessException, UnauthorizedProcessException, DuplicateNameException, CardLimitException;

  /**
   * Takes a plain Customer and a sessionId rather than an AuthorizedCustomer. It is the only
   * method here that declares RepeatedPasswordException.
   */
  public abstract void changePassword(Market market, Locale locale, Customer customer, String oldPassword, String newPassword, String sessionId)
      throws InvalidEmailException, InvalidPasswordException, UnauthenticatedProcessException, RepeatedPasswordException, UnauthorizedProcessException,
      RequestFailureException;

  public abstract void deleteCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment paymentCard)
      throws UnauthenticatedProcessException, UnauthorizedProcessException, RequestFailureException;

  /**
   * Declares no checked exceptions and returns a status object, so callers can only learn the
   * outcome from that result.
   */
  public abstract EmailOptInStatus doEmailOptIn(Market market, Locale locale, EmailOptIn emailOptIn);

  public abstract CustomerLoyalty getCustomerLoyaltyInformation(Market market, Locale locale, AuthorizedCustomer inputCustomer)
      throws UnauthenticatedProcessException, UnauthorizedProcessException;

  /**
   * Takes an orderId alongside the card and declares no checked exceptions.
   */
  public abstract GiftCardDTO giftCardBalance(Market market, Locale locale, GiftCardPayment card, String orderId);

  public abstract List<CreditCardPayment> loadAllCreditCards(Market market, Locale locale, AuthorizedCustomer customer)
      throws UnauthenticatedProcessException, UnauthorizedProcessException;

  /**
   * Returns a String rather than a typed model, so any parsing is left to the caller.
   */
  public abstract String loadHistoricalOrderJson(Market market, Locale locale, AuthorizedCustomer customer, String orderId, boolean bypassCache)
      throws UnauthenticatedProcessException, UnauthorizedProcessException;

  public abstract HistoricalOrderList loadHistoricalOrderList(Market market, Locale locale, AuthorizedCustomer customer, String storeId, boolean includeReceipt)
      throws UnauthenticatedProcessException, UnauthorizedProcessException;

  /**
   * This overload takes only localStoreNumber and orderId, with no Market, Locale or customer, and
   * declares no checked exceptions, so callers need not handle the authentication errors of the
   * form above.
   */
  public abstract HistoricalOrderList loadHistoricalOrderList(String localStoreNumber, String orderId);

  /**
   * pagenum is a String, not an int, so any page arithmetic must happen before the call.
   */
  public abstract HistoricalOrderSummaryList loadHistoricalOrderSummaryList(Market market, Locale locale,
                                                                            AuthorizedCustomer customer, String pagenum, boolean bypassCache)
      throws UnauthenticatedProcessException, UnauthorizedProcessException;

  /**
   * Takes only an orderId and declares no checked exceptions, unlike the customer-based overload
   * above.
   */
  public abstract HistoricalOrderSummaryList loadHistoricalOrderSummaryList(String orderId);

  public abstract LoyaltyHistory loadLoyaltyHistory(Market market, Locale locale, AuthorizedCustomer customer)
      throws UnauthenticatedProcessException, UnauthorizedProcessException;

  /**
   * Declares only UnauthenticatedProcessException, whereas loadLoyaltyHistory also declares
   * UnauthorizedProcessException.
   */
  public abstract History loadLoyaltyHistoryTransaction(Market market, Locale locale, AuthorizedCustomer customer, String transactionId)
      throws UnauthenticatedProcessException;

  /**
   * This overload, keyed by couponCode and sessionId, returns a Coupon. The one below, keyed by
   * storeId and orderId, returns a CouponCodeResponse, so the result type depends on which
   * identifiers are passed.
   */
  public abstract Coupon loadStoreCoupon(Market market, Locale locale, String couponCode, String sessionId);

  public abstract CouponCodeResponse loadStoreCoupon(Market market, Locale locale, String storeId, String orderId, boolean loadTranslations);

  public abstract Menu loadStoreMenu(Market market, Locale locale, String storeId);

  public abstract StoreProfile loadStoreProfile(Market market, Locale locale, String storeId);

  public abstract StoreLocatorResultDTO locateStores(Market market, Locale locale, CustomerAddress customerAddress);

  /**
   * Takes dpzSource as a String, while placeOrder, payPalPlaceOrder, priceOrder and validateOrder
   * take a DPZSource object.
   */
  public abstract StoreLocatorResultDTO locateStores(Market market, Locale locale, String orderId, String dpzSource);

  /**
   * Takes an OAuthToken and returns the AuthorizedCustomer type that most account, card and
   * loyalty methods here require as input.
   */
  public abstract AuthorizedCustomer login(Market market, Locale locale, OAuthToken token)
      throws UnauthenticatedProcessException, UnauthorizedProcessException, RequestFailureException;

  /**
   * Takes a sessionId and a currencyCode, returns nothing and declares no checked exceptions.
   */
  public abstract void logout(Market market, Locale locale, String sessionId, String currencyCode);

  /**
   * Has exactly the same parameter list as placeOrder below, but returns PayPalPlaceOrderDTO
   * instead of PricePlaceOrderDTO.
   */
  public abstract PayPalPlaceOrderDTO payPalPlaceOrder(Market market, Locale locale, Customer customer, OrderDTO order, DPZSource dpzSource, String sessionId,
                                                       String orderId)
      throws UnauthenticatedProcessException, UnauthorizedProcessException;

  public abstract PricePlaceOrderDTO placeOrder(Market market, Locale locale, Customer customer, OrderDTO order, DPZSource dpzSource, String sessionId,
                                                String orderId)
      throws UnauthenticatedProcessException, UnauthorizedProcessException;

  /**
   * priceOrder and validateOrder share parameter types and return type. Neither takes a sessionId
   * or orderId, and neither declares checked exceptions, unlike placeOrder.
   */
  public abstract PricePlaceOrderDTO priceOrder(Market market, Locale locale, OrderDTO order, DPZSource dpzSource, Customer inputCustomer);

  /**
   * Takes a Customer and returns an AuthorizedCustomer. It is the only customer-saving method
   * without UnauthenticatedProcessException.
   */
  public abstract AuthorizedCustomer registerCustomer(Market market, Locale locale, Customer customer)
      throws InvalidEmailException, InvalidPasswordException, EmailAlreadyUsedException, AddressNameAlreadyUsedException, PhoneNumberAlreadyUsedException;

  /**
   * The only method here that declares LoyaltyVerificationException. It returns void, so any
   * failure reaches the caller only as an exception.
   */
  public abstract void resendLoyaltyVerificationCode(Market market, Locale locale, AuthorizedCustomer inputCustomer)
      throws LoyaltyVerificationException, UnauthenticatedProcessException, RequestFailureException;

  /**
   * Takes only an email, with no customer or session, and declares no checked exceptions.
   */
  public abstract void resetPassword(Market market, Locale locale, String email);

  public abstract AuthorizedCustomer saveCustomer(Market market, Locale locale, AuthorizedCustomer customer)
      throws InvalidEmailException, InvalidPasswordException, EmailAlreadyUsedException, AddressNameAlreadyUsedException, UnauthenticatedProcessException,
      PhoneNumberAlreadyUsedException;

  /**
   * Has the same signature and exceptions as addCreditCard, so the two calls differ only in which
   * method is chosen.
   */
  public abstract CreditCardPayment updateCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment paymentCard)
      throws UnauthenticatedProcessException, UnauthorizedProcessException, DuplicateNameException, CardLimitException;

  public abstract PricePlaceOrderDTO validateOrder(Market market, Locale locale, OrderDTO order, DPZSource dpzSource, Customer customer);
}
