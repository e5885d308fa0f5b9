package com.bralenor.loader;

import kotlin.coroutines.Continuation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.crashlytics.CrashlyticsUtil;
import com.bralenor.android.sdk.common.LocalizationUtil;
import com.bralenor.bandjumper.model.BandJumperDto;
import com.bralenor.bandjumper.model.CampaignCustomer;
import com.bralenor.config.ConfigKey;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.SDKConfiguration;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.callback.CustomerHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoadCreditCardsCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.creditcard.CardInformation;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.DataSourceFactory;
import com.bralenor.factory.Factory;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.utils.ReCaptchaAction;
import com.bralenor.utils.ReCaptchaV3UtilKt;
import com.google.android.gms.recaptcha.RecaptchaHandle;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Pair;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

/**
 * Logs a customer in and loads their profile data
 */

public class ProfileLoader {

    private static final String ORDER_HISTORY_LIMIT = "5";
    private final MobileAppSession mSession;
    private final CustomerManager mCustomerManager;
    private final boolean mLoyaltyEnabled;
    private AuthorizedCustomer mAuthorizedCustomer;
    private CountDownLatch mCountDownLatch;
    private boolean mRefreshTokenExpired;
    private TrackerOrderStatus mTrackerOrderStatus;


    /**
     * Constructor
     *
     * @param session the current app session
     */
    public ProfileLoader(MobileAppSession session) {
        mSession = session;
        mCustomerManager = DominosSDK.getManagerFactory().getCustomerManager(mSession);
        // This is captured at construction, before prepareForLoginCall forces loyalty off, so
        // afterLoginCall can restore the original setting.
        mLoyaltyEnabled = DominosSDK.getConfiguration().isLoyaltyEnabled();

    }

    /**
     * Restores the SDK configuration after a login call
     */

    private void afterLoginCall() {
        SDKConfiguration config = DominosSDK.getConfiguration();
        config.setHistoryFetchOnLoginEnabled(true);
        config.setCreditCardOrdersAccepted(true);
        // This puts back the loyalty flag captured in the constructor rather than turning it on
        // unconditionally.
        config.setLoyaltyEnabled(mLoyaltyEnabled);
    }

    /**
     * Query to check for the App50 Eligibility
     */

    private void checkAppBoostEligibility() {
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_APP50)) {
            mSession.setApp50EligibleProfiledUser(
                    Factory.targetOffersManager.getApp50Eligibility(mAuthorizedCustomer.getEmail())
            );
        }
    }

    /**
     * @return Authorized Customer of {@class AuthorizedCustomer}
     */

    public AuthorizedCustomer getAuthorizedCustomer() {
        return mAuthorizedCustomer;
    }

    /**
     * @return TrackerOrderStatus of {@class mTrackerOrderStatus}
     */

    public TrackerOrderStatus getTrackerOrderStatus() {
        return mTrackerOrderStatus;
    }


    /**
     * @return Loyalty status of the user
     */

    public boolean isCustomerEnrolledInLoyalty() {
        return mCustomerManager.isCustomerEnrolledInLoyalty();
    }

    /**
     * @return check if refresh token is expired or not
     */

    public boolean isRefreshTokenExpired() {
        return mRefreshTokenExpired;
    }


    /**
     * This will allow a Customer to log into their MobileAppSession via OAuth
     *
     * @param context                The current application context.
     * @param oAuthCredentialsRequest The credentials to be sent to the server.
     * @param origin                 {@link String} reference the panel from where the request originated.
     * @return Response from the attempt to login with CustomerLoginCallback as the callback holder.
     */


    public Response<CustomerLoginCallback> loginCustomer(Context context, @NonNull OAuthCredentialsRequest oAuthCredentialsRequest, String origin) {
        // This turns off the SDK's own history, card and loyalty fetches during login, because
        // this class loads them itself in parallel afterwards. afterLoginCall must run on every
        // exit, and it does on both the exception path and in loadAllNecessaryCustomerInfo.
        prepareForLoginCall();
        Response<CustomerLoginCallback> response;

        try {
            response = checkLoginAuthProxy(context, oAuthCredentialsRequest, origin);
            // Status 0 means success. Any other status is reported to analytics here, and the same
            // response is still returned to the caller.
            if (response.getStatus() != 0) {
                handleLoginFailedAndCheckIfFallbackIsNecessary(response, "OAuth", origin);
            }
        } catch (Exception e) {
            afterLoginCall();
            CrashlyticsUtil.logException(e);
            // An exception yields null, which is different from a failed login, where the non-zero
            // response is returned.
            return null;
        }
        return loadAllNecessaryCustomerInfo(response, false, false);
    }

    /**
     * This will check via the flag if the authproxy is enabled or not
     *
     * @param context                {@link Context} reference.
     * @param oAuthCredentialsRequest {@class OAuthCredentialsRequest}
     * @param origin                 {@link String} reference the panel from where the request originated.
     * @return {@class CustomerLoginCallback}
     */

    private Response<CustomerLoginCallback> checkLoginAuthProxy(Context context, @NonNull OAuthCredentialsRequest oAuthCredentialsRequest, String origin) {
        Response<CustomerLoginCallback> response;
        // Both flags default to enabled when remote config has no value.
        if (Factory.INSTANCE.getRemoteConfiguration().isFeatureEnabled(ConfigKey.AUTH_PROXY_LOGIN, true)) {
            Pair<String, RecaptchaHandle> actionTokenPair = null;
            if (Factory.INSTANCE.getRemoteConfiguration().isFeatureEnabled(ConfigKey.RE_CAPTCHA_V3, true)) {
                actionTokenPair = ReCaptchaV3UtilKt.getReCaptchaTokenHeader(context, ReCaptchaAction.LOGIN, origin);
            }
            if (actionTokenPair != null) {
                // The reCAPTCHA handle is closed only after the login call has used its token.
                try {
                    response = mCustomerManager.loginAuthProxy(oAuthCredentialsRequest, actionTokenPair.getFirst());
                } finally {
                    ReCaptchaV3UtilKt.reCaptchaClose(actionTokenPair.getSecond());
                }
            } else {
                // When reCAPTCHA is disabled or yields no token, the token comes from remote
                // config instead.
                response = mCustomerManager.loginAuthProxy(oAuthCredentialsRequest, Factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN));
            }
        } else {
            response = mCustomerManager.login(oAuthCredentialsRequest);
        }
        return response;
    }

    /**
     * Logs a remembered customer in with their stored OAuth token
     *
     * @param oauthTokenRequest The credentials to be sent to the server.
     * @param autoTrackOrder    Whether to automatically track the order if the logged in customer has a recent one to track
     * @param origin            {@link String} instance which provides further information to the Login process from
     */

    public void loginRememberedCustomer(@NonNull OAuthTokenRequest oauthTokenRequest, boolean autoTrackOrder, String origin, Context context) {
        prepareForLoginCall();
        Response<CustomerLoginCallback> response;

        try {
            if (Factory.INSTANCE.getRemoteConfiguration().isFeatureEnabled(ConfigKey.AUTH_PROXY_LOGIN, true)) {
                response = mCustomerManager.loginAuthProxy(oauthTokenRequest);
            } else {
                response = mCustomerManager.login(oauthTokenRequest);
            }

            if (response.getStatus() != 0) {
                // Only -401 marks the refresh token as expired. Other failures leave the flag
                // unchanged.
                if (response.getStatus() == -401) { // Session authentication expired
                    mRefreshTokenExpired = true;
                }
                handleLoginFailedAndCheckIfFallbackIsNecessary(response, "OAuth", origin);
            }
        } catch (Exception e) {
            afterLoginCall();
            CrashlyticsUtil.logException(e);
            return;
        }

        loadAllNecessaryCustomerInfo(response, autoTrackOrder, true);
    }


    /**
     * Disables the SDK's post-login fetches before a login call
     */

    private void prepareForLoginCall() {
        SDKConfiguration config = DominosSDK.getConfiguration();
        config.setHistoryFetchOnLoginEnabled(false);
        config.setCreditCardOrdersAccepted(false);
        config.setLoyaltyEnabled(false);
    }


    /**
     * Call back handler in case of login error
     *
     * @param response   {@link Response}
     * @param authMethod Authorization Method
     * @param origin     Reports Origin
     */

    private void handleLoginFailedAndCheckIfFallbackIsNecessary(Response<CustomerLoginCallback> response, String authMethod, String origin) {
        response.setCallback(new CustomerLoginCallback() {
            @Override
            public void onLoginSuccess(AuthorizedCustomer authorizedCustomer, OptionalProcessFailure[] failures) {
                // handle the login success in the next step
            }

            @Override
            public void onLoginError() {
                // The callback only reports errors, and onLoginSuccess is left empty because
                // loadAllNecessaryCustomerInfo handles success.
                sendLoginErrorEvent(authMethod, origin, null);
            }

            @Override
            public void onUnauthorized(Exception e) {
                sendLoginErrorEvent(authMethod, origin, e);
            }

            @Override
            public void onUnauthenticated(Exception e) {
                sendLoginErrorEvent(authMethod, origin, e);
            }

            @Override
            public void onOAuthRequestFailure(Exception e) {
                sendLoginErrorEvent(authMethod, origin, e);
            }
        }).execute();
    }


    /**
     * Report the failure Error
     *
     * @param authenticationMethod Authentication method
     * @param origin               Reference of Origin
     * @param e                    Exception Error for failure
     */

    private void sendLoginErrorEvent(String authenticationMethod, String origin, Exception e) {

        // This falls back to a generic message when there is no exception or its message is blank.
        String message = e != null && StringUtil.isNotBlank(e.getMessage()) ? e.getMessage() : "Sign in failed";
        Analytics.trackError(origin, message, authenticationMethod);

    }


    /**
     * Once the customer has been authenticated, create the customer from session and get order history and credit cards
     *
     * @param response       {@link CustomerLoginCallback} response from login call
     * @param autoTrackOrder Whether to automatically track the order if the logged in customer has a recent one to track
     * @param rememberedUser Boolean whether user remembered or not
     * @return Return response where Customer Login is successful
     */

    private Response<CustomerLoginCallback> loadAllNecessaryCustomerInfo(Response<CustomerLoginCallback> response, boolean autoTrackOrder, boolean rememberedUser) {
        // The SDK configuration is restored before the status check, so failed logins also get it
        // back.
        afterLoginCall();
        if (response.getStatus() != 0) {
            return response;
        }

        mAuthorizedCustomer = (AuthorizedCustomer) CustomerAgent.getCustomer(mSession);
        // The refresh token is stored before the password is cleared, and the password is not kept
        // on the customer after login.
        OAuthUtil.setRefreshOAuthToken(mAuthorizedCustomer.getOauthToken());
        mAuthorizedCustomer.setPassword(null);

        // Order history and credit cards, plus loyalty when it is enabled
        Runnable[] allTasks = new Runnable[mLoyaltyEnabled ? 3 : 2];
        allTasks[0] = new OrderHistoryLoader(autoTrackOrder);
        allTasks[1] = new CreditCardLoader();
        if (mLoyaltyEnabled) {
            allTasks[2] = new LoyaltyLoader();
        }

        DominosSDK.getManagerFactory().getCustomerManager(mSession);
        Factory.INSTANCE.getRemoteConfiguration().updateUserLoggedInStatus(true);
        if (rememberedUser) {
            CrashlyticsUtil.setUserRemembered();
        } else {
            CrashlyticsUtil.setUserLoggedIn();
        }
        processTasks(allTasks);

        // This runs only after every loader has finished, and it uses the email of the customer
        // loaded above.
        checkAppBoostEligibility();

        return response;
    }

    /**
     * Worker execution of each task asynchronously
     *
     * @param allTasks Run all the tasks sent by the method
     */

    private void processTasks(Runnable[] allTasks) {
        ApplicationLoaderExecutor executor = ApplicationLoaderExecutor.getInstance();
        // The latch is sized to the task count, so every task must call countDown exactly once on
        // each of its paths. A missing count leaves processTasks blocked in await, and an extra
        // one lets it return while another task is still running.
        mCountDownLatch = new CountDownLatch(allTasks.length);
        for (Runnable currentTask : allTasks) {
            executor.executeTask(currentTask);
        }

        try {
            // This blocks the calling thread until all tasks have counted down. Because countDown
            // happens-before a successful await returns, the fields the workers set
            // (mTrackerOrderStatus, card list, session flags) can be read safely after this
            // returns.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into an unchecked
            // failure, so callers further up can still see it.
            Thread.currentThread().interrupt();
            throw new RuntimeException("Latch failure on Application Loader");
        }
    }

    /**
     * Order History Fetch class
     */

    private class OrderHistoryLoader implements Runnable {
        boolean autoTrackOrder;

        OrderHistoryLoader(boolean autoTrackOrder) {
            this.autoTrackOrder = autoTrackOrder;
        }

        @Override
        public void run() {
            // The history limit is passed as a string, asking for up to 5 orders.
            Response<CustomerHistoricalOrderCallback> response = mCustomerManager.getOrderHistory(mAuthorizedCustomer, ORDER_HISTORY_LIMIT, DominosSDK.getConfiguration().isFilterDeliveryHotspot());
            // then, start order tracking if we've got an order to track
            if (autoTrackOrder && response.getStatus() == 0) {
                mTrackerOrderStatus = CustomerUtil.checkUserOrdersPlacedInLastTwoHours(mSession);
                // For carside orders only, remote config is pointed at the tracked order's store.
                if (mTrackerOrderStatus != null && mTrackerOrderStatus.getServiceMethod() == ServiceMethod.CARSIDE) {
                    Factory.remoteConfiguration.updateStoreId(mTrackerOrderStatus.getStoreId(), null, null);
                }
            }
            mCountDownLatch.countDown();
        }
    }

    /**
     * Fetch every user credit card
     */

    private class CreditCardLoader implements Runnable {
        @Override
        public void run() {
            // On card failure or auth errors, the customer's card list is left unchanged. Either
            // way, the latch is counted down after execute.
            mCustomerManager.loadAllCreditCards(mAuthorizedCustomer).setCallback(new CustomerLoadCreditCardsCallback() {
                @Override
                public void onCardSuccess(List<CardInformation> cardInfoList) {
                    mAuthorizedCustomer.setCardInformationList(cardInfoList);
                }

                @Override
                public void onCardFailure() {
                    // noop
                }

                @Override
                public void onUnauthenticated(Exception e) {

                }

                @Override
                public void onUnauthorized(Exception e) {
                }

            }).execute();
            mCountDownLatch.countDown();
        }
    }

    /**
     * If a customer is loyalty enrolled, fetch loyalty data
     */

    private class LoyaltyLoader implements Runnable {

        private void loadHighEngagement() {
            DataSourceFactory.promoPresentationDataSource.getBandJumperData(
                    mAuthorizedCustomer.getOauthToken(),
                    "HE2021",
                    mAuthorizedCustomer.getCustomerId(),
                    new Continuation<BandJumperDto>() {
                        @NotNull
                        @Override
                        public CoroutineContext getContext() {
                            return EmptyCoroutineContext.INSTANCE;
                        }

                        @Override
                        public void resumeWith(@NotNull Object result) {
                            // Any result that is not a BandJumperDto, such as a failure, skips
                            // activation but still counts down.
                            if (result instanceof BandJumperDto) {
                                BandJumperDto bandJumperDto = (BandJumperDto) result;
                                if (bandJumperDto.getData() == null || bandJumperDto.getData().getAttributes().getCampaignCustomers() == null
                                        || bandJumperDto.getData().getAttributes().getCampaignCustomers().isEmpty()) {
                                    mCountDownLatch.countDown();
                                    return;
                                }
                                // Only the first campaign customer in the list is considered.
                                CampaignCustomer campaignCustomer = bandJumperDto.getData().getAttributes().getCampaignCustomers().get(0);

                                if (campaignCustomer != null) {
                                    mSession.setIsEligibleForHighEngagement(true);
                                }
                                // Activation needs the bonus to be explicitly false. A null bonus
                                // flag is treated like an active bonus and nothing is sent.
                                if (campaignCustomer != null && campaignCustomer.getBonusActivated() != null && !campaignCustomer.getBonusActivated()) {
                                    // The chosen customer is moved into the single field, and the
                                    // list is cleared before the DTO is sent for activation.
                                    bandJumperDto.getData().getAttributes().setCampaignCustomer(campaignCustomer);
                                    bandJumperDto.getData().getAttributes().setCampaignCustomers(null);
                                    DataSourceFactory.promoPresentationDataSource.activateBandJumper(
                                            mAuthorizedCustomer.getOauthToken(),
                                            "HE2021",
                                            mAuthorizedCustomer.getCustomerId(),
                                            bandJumperDto,
                                            new Continuation<CampaignCustomer>() {

                                                @NotNull
                                                @Override
                                                public CoroutineContext getContext() {
                                                    return EmptyCoroutineContext.INSTANCE;
                                                }

                                                @Override
                                                public void resumeWith(@NotNull Object result) {
                                                    // The modal is flagged only when activation returns
                                                    // a CampaignCustomer. Otherwise the result is
                                                    // ignored, but the latch is still released.
                                                    if (result instanceof CampaignCustomer) {

                                                        mSession.setShouldShowHighEngagementModal(true);
                                                    }
                                                    mCountDownLatch.countDown();
                                                }
                                            }
                                    );
                                } else {
                                    mCountDownLatch.countDown();
                                }
                            } else {
                                mCountDownLatch.countDown();
                            }
                        }
                    }

            );
        }

        @Override
        public void run() {
            // Unlike the other loaders, this one does not always count down in run. On the high
            // engagement path the count happens later, inside the asynchronous continuations, and
            // each branch of those continuations counts down exactly once.
            mCustomerManager.loadCustomerLoyalty(mAuthorizedCustomer);
            // High engagement data is fetched only for enrolled customers with the feature on and
            // a non-Spanish locale. Otherwise the latch is released at once.
            if (mCustomerManager.isCustomerEnrolledInLoyalty()
                    && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.HIGH_ENGAGEMENT)
                    && !LocalizationUtil.isSpanishLocale()) {

                loadHighEngagement();
            } else {
                mCountDownLatch.countDown();
            }
        }
    }
}
