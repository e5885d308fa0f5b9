/*
 * Sends chat messages to the bot service through SpringBotDataSource and, once a reply names a
 * cart, loads that cart into the ordering Session. getConversationResponse keeps the cart id from
 * the latest reply in mCartId, and fillCartFromCartService reads it. A fill therefore only
 * succeeds after a conversation whose reply data held a cart id. Both methods return Response
 * objects whose setCallback maps the integer status onto the matching callback method.
 */
package com.bralenor.bot;

import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.android.sdk.data.http.power.PowerRestClient;
import com.bralenor.bot.data.BotConversationCallback;
import com.bralenor.bot.data.FillCartCallback;
import com.bralenor.bot.data.SpringBotDataSource;
import com.bralenor.bot.models.CartDTO;
import com.bralenor.bot.models.Conversation;
import com.bralenor.bot.models.ConversationResponse;
import com.bralenor.bot.models.Data;
import com.bralenor.bot.models.User;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.exception.RequestFailureException;
import com.bralenor.ecommerce.order.exception.UnauthorizedProcessException;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.OrderUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.List;

class BotManager {
    // Response status codes
    private static final int SUCCESS = 0;
    /**
     * Negative codes tell outcomes apart. ERROR covers blank input, missing data or a failed step,
     * FAILURE a RequestFailureException, and UNAUTHORIZED an UnauthorizedProcessException. SUCCESS
     * is also compared with the store manager's loadStore status.
     */
    private static final int ERROR = -1;
    private static final int FAILURE = -2;
    private static final int UNAUTHORIZED = -3;

    private final SpringBotDataSource mBotDataSource;
    /**
     * Overwritten on every non-null conversation reply, set to null when the reply has no data. It
     * lives in the singleton, so it is shared by every caller until the next reply.
     */
    private String mCartId;

    private static BotManager sBotManager;

    private BotManager() {
        mBotDataSource = new SpringBotDataSource(PowerRestClient.getInstance().getRestTemplate(),
                ConfigProvider.getApiRootURL());
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards, so mCartId
     * survives between a conversation and a later cart fill.
     */
    public static BotManager getInstance() {
        if (sBotManager == null) {
            sBotManager = new BotManager();
        }

        return sBotManager;
    }

    /**
     * A blank message returns ERROR without any request. A non-null reply gives SUCCESS and
     * refreshes mCartId. A null reply falls through to ERROR, and the two exception types become
     * FAILURE and UNAUTHORIZED.
     */
    Response<BotConversationCallback> getConversationResponse(String storeId, Session session, String message) {
        if (StringUtil.isBlank(message)) {
            return new ConversationCallbackResponse(ERROR);
        }

        Conversation conversation = new Conversation(getUser(storeId, session), message);

        try {
            ConversationResponse response = mBotDataSource.getConversationResponse(conversation);
            if (response != null) {
                Data data = response.getData();
                mCartId = data != null ? data.getCartId() : null;
                return new ConversationCallbackResponse(SUCCESS, response);
            }
        } catch (RequestFailureException exception) {
            return new ConversationCallbackResponse(FAILURE);
        } catch (UnauthorizedProcessException e) {
            return new ConversationCallbackResponse(UNAUTHORIZED);
        }

        return new ConversationCallbackResponse(ERROR);
    }

    /**
     * The user id is the store id. A token is added only for an AuthorizedCustomer whose OAuth
     * token is non-null, so guest requests carry no token.
     */
    private User getUser(String storeId, Session session) {
        User user = new User();
        user.setId(storeId);
        Customer customer = CustomerAgent.getCustomer(session);
        if (customer instanceof AuthorizedCustomer) {
            OAuthToken oAuthToken = ((AuthorizedCustomer) customer).getOauthToken();
            if (oAuthToken != null) {
                user.setToken(oAuthToken.getAccessToken());
            }
        }

        return user;
    }


    /**
     * Returns ERROR without a network call when no cart id is stored or the session is null. It
     * then fetches the cart and requires an order with both a store id and a service method. The
     * order's store must load with status SUCCESS. Only after every check passes is the session
     * rewritten and SUCCESS returned.
     */
    Response<FillCartCallback> fillCartFromCartService(final Session session) {
        if (StringUtil.isBlank(mCartId) || session == null)
            return new FillCartCallbackResponse(ERROR);

        Customer customer = CustomerAgent.getCustomer(session);
        OAuthToken oAuthToken = customer instanceof AuthorizedCustomer ? ((AuthorizedCustomer) customer).getOauthToken() : null;

        CartDTO cartDTO = mBotDataSource.getCartData(session, mCartId, oAuthToken);
        if (cartDTO != null) {
            OrderDTO order = cartDTO.getOrder();
            if (order == null || StringUtil.isBlank(order.getStoreId()) || StringUtil.isBlank(order.getServiceMethod())) {
                return new FillCartCallbackResponse(ERROR);
            }

            ServiceMethod serviceMethod = ServiceMethod.fromNameString(order.getServiceMethod());
            // The store is loaded before clearSessionForNewOrder, so a failed load returns ERROR
            // with the current session order untouched.
            if (DominosSDK.getManagerFactory().getStoreManager(session).loadStore(order.getStoreId(), serviceMethod)
                    .getStatus() != SUCCESS) {
                return new FillCartCallbackResponse(ERROR);
            }

            OrderUtil.clearSessionForNewOrder(session);

            // Guests take name, phone and email from the fetched order; signed-in customers keep
            // their own profile details.
            if (!(customer instanceof AuthorizedCustomer)) {
                customer.setFirstName(order.getFirstName());
                customer.setLastName(order.getLastName());
                customer.setPhone(order.getPhone());
                customer.setEmail(order.getEmail());
            }

            session.setPayments(order.getPayments());
            // The order's address is kept only for DELIVERY; any other service method sets the
            // current delivery address to null.
            session.setCurrentDeliveryAddress(serviceMethod == ServiceMethod.DELIVERY ? order.getAddress() : null);

            PricePlaceOrderDTO pricePlaceOrderDTO = new PricePlaceOrderDTO();
            pricePlaceOrderDTO.setOrder(order);
            OrderUtil.persistPricedOrderInSession(session, pricePlaceOrderDTO);

            // Runs after the order is persisted, so the copied products get price -1.0 and the
            // amounts breakdown is dropped. No price figures from the cart service stay in the
            // session.
            clearPrices(session);

            List<OrderCoupon> coupons = order.getCoupons();
            // Validation runs only when the order has at least one coupon. The fully qualified
            // name is needed because a different OrderUtil is imported.
            if (coupons != null && !coupons.isEmpty()) {
                com.bralenor.android.sdk.common.OrderUtil.validateCoupons(session);
            }

            return new FillCartCallbackResponse(SUCCESS);
        }

        return new FillCartCallbackResponse(ERROR);
    }

    private void clearPrices(Session session) {
        for (OrderProduct product : session.getOrderProducts()) {
            product.setPrice(-1.0);
        }

        session.getOrderData().setAmountsBreakdown(null);
    }

    /**
     * mResponse is set only by the two-argument constructor, used for SUCCESS. execute switches on
     * the status and calls the captured callback; a status outside the four constants calls
     * nothing.
     */
    private class ConversationCallbackResponse extends Response<BotConversationCallback> {
        ConversationResponse mResponse;

        ConversationCallbackResponse(int status) {
            super(status);
        }

        ConversationCallbackResponse(int status, ConversationResponse response) {
            super(status);
            mResponse = response;
        }

        @Override
        public CallbackExecutor<BotConversationCallback> setCallback(final BotConversationCallback callback) {
            return new CallbackExecutor<BotConversationCallback>(callback, getStatus()) {
                @Override
                protected void execute(BotConversationCallback executedCallback) {
                    switch (getStatus()) {
                        case SUCCESS:
                            callback.onSuccess(mResponse);
                            break;
                        case FAILURE:
                            callback.onRequestFailure();
                            break;
                        case ERROR:
                            callback.onFailure();
                            break;
                        case UNAUTHORIZED:
                            callback.onInvalidOAuth();
                            break;
                    }
                }
            };
        }
    }

    /**
     * Any status other than SUCCESS, whatever its value, reaches onFailure.
     */
    private class FillCartCallbackResponse extends Response<FillCartCallback> {
        FillCartCallbackResponse(int status) {
            super(status);
        }

        @Override
        public CallbackExecutor<FillCartCallback> setCallback(final FillCartCallback callback) {
            return new CallbackExecutor<FillCartCallback>(callback, getStatus()) {
                @Override
                protected void execute(FillCartCallback executedCallback) {
                    if (getStatus() == SUCCESS) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            };
        }
    }
}
