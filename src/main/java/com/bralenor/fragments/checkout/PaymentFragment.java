/*
 * Builds and drives the checkout payment list: saved cards, a single anonymous card row, an
 * optional PayPal row, a gift card row and provider methods from SupportedPaymentMethodsView. The
 * current choice is kept in a PaymentHelper backed by mSession. Most selections pass through
 * setSelectedPayment, which toggles gift card use, stores the choice and then tells the host
 * listener whether tips apply. Setup runs in onAfterViews: view models are taken from the
 * activity, supported methods are fetched and observed, and then either a zero total forces a
 * CashPayment or the gift card, saved and anonymous rows are rebuilt. Card, PayPal and gift card
 * screens report back through result launchers or onActivityResult, whose handlers update the
 * session and redraw the rows, while a timeout signal from CreditCardTimeoutHelper redraws them
 * and shows an alert.
 */
package com.bralenor.fragments.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.activities.AddCreditCardActivityAlsea;
import com.bralenor.activities.CreditCardListActivity;
import com.bralenor.activities.EditCreditCardActivity;
import com.bralenor.activities.PayPalPaymentActivity;
import com.bralenor.activities.PaymentActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.checkout.CheckoutViewModel;
import com.bralenor.checkout.CreditCardTimeoutHelper;
import com.bralenor.common.BaseFragment;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CashPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.models.payment.CybersourcePayment;
import com.bralenor.ecommerce.order.models.payment.DeUnaPayment;
import com.bralenor.ecommerce.order.models.payment.OpenPayPayment;
import com.bralenor.ecommerce.order.models.payment.PayPalPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.bralenor.ecommerce.order.models.payment.WowPayment;
import com.bralenor.ecommerce.order.util.OrderUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.GiftCardHelper;
import com.bralenor.helper.PaymentHelper;
import com.bralenor.payment.DefaultPaymentMapper;
import com.bralenor.payment.PaymentUtils;
import com.bralenor.payment.PaymentViewModel;
import com.bralenor.payment.ProviderInfo;
import com.bralenor.payment.SupportedPaymentMethodsState;
import com.bralenor.payment.WowPlusPaymentType;
import com.bralenor.payment.data.PaymentDataSource;
import com.bralenor.payment.views.SupportedPaymentMethodsView;
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment;
import com.bralenor.tracker.piepass.utils.PiePassExtensionsKt;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.AlseaUtilsKt;
import com.bralenor.utils.BuildConfigUtil;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.GiftCardUtil;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.utils.PaymentUtil;
import com.bralenor.views.PayPalView;
import com.bralenor.views.checkout.CreditCardRowView;
import com.bralenor.views.checkout.GiftCardRowView;
import com.bralenor.views.checkout.PayAtStoreView;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PaymentFragment extends BaseFragment implements PayAtStoreView.PayAtStoreCheckListener,
        PayPalView.OnImageBtRadioBtClicked,
        DucDialogFragment.DucDialogListener {

    private static final String TAG = PaymentFragment.class.getSimpleName();
    /**
     * Fragment tag under which the login dialog is registered in the parent fragment manager, so
     * promptUserToLogin shows at most one and onAttach and onDetach can find it to attach or drop
     * the listener.
     */
    private static final String TAG_LOGIN_DIALOG = "login_dialog_fragment_payment_fragment";
    /**
     * Bundle keys used as a pair by onSaveInstanceState and onViewStateRestored, one for the login
     * card and one for the selected payment.
     */
    private static final String KEY_PAYMENT_PARCELABLE = "key_labspayment_parcelable";
    private static final String KET_SELECTED_PAYMENT = "key_selected_payment";
    private static final String ARG_SHOW_TIPS_WITH_CREDIT_CARD = "ARG_SHOW_TIPS_WITH_CREDIT_CARD";
    private static final String DOMINOS_BASE_URL = "https://www.pizzeria.example";


    /**
     * Holds one CreditCardRowView per saved card; showSavedCreditCards empties and refills it on
     * every refresh.
     */
    private LinearLayout mSavedCreditCardContainer;
    /**
     * Holds at most one row, the anonymous card, because constructAnonymousCreditCardRow removes
     * all children before adding its row.
     */
    private LinearLayout mAnonymousPaymentContainer;
    private LinearLayout mAllPaymentItemsContainer;
    /**
     * Card that triggered the most recent login prompt; after a successful login it opens in the
     * edit screen if it has expired, and it survives recreation through KEY_PAYMENT_PARCELABLE.
     */
    private CreditCardPayment mLabsPayment;
    /**
     * Launchers are registered in field initializers because registerForActivityResult must be
     * called before the fragment is created; registering later throws.
     */
    private ActivityResultLauncher launchPayPal = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new PaymentFragmentCallbacks(this, 2)
    );
    /**
     * Launcher for AddCreditCardActivityAlsea, started only from navigateToAddCreditCard.
     */
    private ActivityResultLauncher launchAddCreditCard = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new PaymentFragmentCallbacks(this, 3)
    );
    /**
     * Launcher for CreditCardListActivity, started only from openCardList.
     */
    private ActivityResultLauncher launchCreditCardList = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new PaymentFragmentCallbacks(this, 4)
    );
    /**
     * Stays null unless setupPayPalView finds the store eligible; disableEnableGiftCard and
     * onGiftCardResult check for that before using it.
     */
    private PayPalView mPayPalView;
    private GiftCardHelper mGiftCardHelper;
    private PaymentHelper mPaymentHelper;
    private GiftCardRowView mGiftCardRowView;
    private PaymentFragmentListener mPaymentFragmentListener;
    private CheckoutViewModel mCheckoutViewModel;
    private PaymentViewModel mPaymentViewModel;
    private SupportedPaymentMethodsView supportedPaymentMethodsView;
    /**
     * True until the first non-empty provider list arrives; onSupportedMethodsStateChanged then
     * applies the recent-order default once and clears it, so later emissions do not replace the
     * user's own choice.
     */
    private boolean count = true;
    private LinearLayout cardAddedRow;
    private LinearLayout cardStoredRow;
    private TextView addCard;
    private TextView changeCard;
    private TextView selectedCard;
    /**
     * Set when the add or list screen returns a card with RESULT_OK; onSetCard checks it before
     * replacing that card, and confirming the remove-data alert from the list resets it.
     */
    private boolean isCardAdded = false;
    /**
     * Set once a supported-methods state reports user cards under isAlseaMexico and never reset
     * here; it decides both the alert wording and whether adding another card needs confirmation.
     */
    private boolean userHasCardsSaved = false;
    /**
     * Generic error dialog built in onCreateView and shown by onAfterViews when the zero-total
     * check throws a NullPointerException.
     */
    private SimpleAlertDialog dialog;
    /**
     * Login dialog callbacks kept in a field so onAttach can hand this same instance to a dialog
     * restored under TAG_LOGIN_DIALOG, and onDetach can remove it again.
     */
    private LoginDialogFragment.OnActionListener mLoginDialogListener = new LoginDialogFragment.OnActionListener() {
        @Override
        public void onLoginSuccess() {
             // Only an expired card needs a follow-up after login; any other card stays selected
             // as it was before the prompt.
             if (mLabsPayment != null && mPaymentHelper.isCreditCardExpired(mLabsPayment)) {
                navigateToEditCreditCard(mLabsPayment);
             }
        }

        @Override
        public void onLoginFailed() {
            showAlert(AlertType.SIGN_IN_FAILURE, TAG);
        }

        // Guest path shared by continue-as-guest and sign-out: the selection is dropped and the
        // rows rebuilt before the host hears that the user is signed out.
        private void proceedAsGuest() {
            clearSelectedPayment();
            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener.onUserSignedOut();
            }
        }

        @Override
        public void onContinueAsGuest() {
            proceedAsGuest();
        }

        /**
         * From {@link LoginDialogFragment.OnActionListener }
         * User has canceled sign-in process.
         */
        @Override
        public void onCanceled() {
            // Unlike the guest path, cancelling only clears the selection and does not notify the
            // host of a sign-out.
            clearSelectedPayment();
        }

        @Override
        public void onSignOut() {
            proceedAsGuest();
        }
    };
    /**
     * Last CreditCardRowView passed to onPaymentSelected; getSelectedCCCvvIfAny and
     * scrollToCvvText read from it, and scrollToCvvText needs it to be non-null.
     */
    private CreditCardRowView mSelectedCreditCardView;
    /**
     * Binds one saved-card row. Selecting it logs analytics with "Saved" when
     * mPaymentHelper.isSavedCardSelected(payment) holds and "New" otherwise, makes the card the
     * selection, and then asks for login when the session lacks the ORDER_PLACE_CARD_ON_FILE
     * scope. Editing needs the UPDATE_CREDIT_CARD scope; without it the login dialog opens, and
     * after success only an expired card is sent on to the edit screen.
     */
    private void bindSavedCreditCardRowView(@NonNull CreditCardRowView creditCardRowView,
                                            @NonNull final CreditCardPayment payment, boolean isCvvMitigationRequired) {
        creditCardRowView.bindData(mSession, mPaymentHelper, payment, true, isCvvMitigationRequired, new CreditCardRowView.Listener() {
            @Override
            public void onCreditCardSelected(CreditCardRowView creditCardRowView) {
                // analytics
                String addcardType = "New";
                if (mPaymentHelper.isSavedCardSelected(payment)) {
                    addcardType = "Saved";
                }
                com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Checkout", "Credit Card Selected", "Button", "Tap", addcardType);
                // The card is selected before the scope check, so it stays selected while the
                // login dialog is up; cancelling that dialog clears it again.
                onPaymentSelected(payment, creditCardRowView);

                if (!OAuthUtil.isCustomerAuthorized(OAuthScope.ORDER_PLACE_CARD_ON_FILE, mSession)) {
                    promptUserToLogin(payment);
                }
            }

            @Override
            public void onEditCreditCardClicked() {
                if (OAuthUtil.isCustomerAuthorized(OAuthScope.UPDATE_CREDIT_CARD, mSession)) {
                    navigateToEditCreditCard(payment);
                } else {
                    promptUserToLogin(payment);
                }
            }
        });
    }

    /**
     * Acts only on an OpenPayPayment. It records a device session id first, then opens the card
     * list when an AuthorizedCustomer has cards on the profile or the session already holds card
     * information, and otherwise opens the add-card screen. A customer who is not an
     * AuthorizedCustomer always goes to add card, because the session list is only checked inside
     * that branch.
     */
    private void checkIfOpenPayIsSelected(Payment payment) {
        if (payment instanceof OpenPayPayment) {
            createDeviceSessionId();
            Customer user = CustomerAgent.getCustomer(mSession);
            if (user instanceof AuthorizedCustomer) {
                if ((((AuthorizedCustomer) user).getCardInformationList() != null &&
                        !((AuthorizedCustomer) user).getCardInformationList().isEmpty())
                || (mSession.getCreditCardInformationList() != null && !mSession.getCreditCardInformationList().isEmpty())) {
                    openCardList();
                    return;
                }
            }
            navigateToAddCreditCard();
        }
    }

    /**
     * Stops the anonymous card timer before dropping the card so no timeout fires for a card
     * already removed, then redraws the anonymous area from the helper's current state.
     */
    private void clearAnonymousPayment() {
        CreditCardTimeoutHelper.INSTANCE.stop();
        mPaymentHelper.clearAnonymousPayment();
        showAnonymousPaymentViews();
    }

    /**
     * Clears the selection marker of child i unless it is the view being selected now; children
     * that are not a CreditCardRowView are left untouched.
     */
    private void clearPreviousSelection(final View view, LinearLayout linearLayoutContainer, int i) {
        View linearLayoutItem = linearLayoutContainer.getChildAt(i);
        if (linearLayoutItem.equals(view)) {
            return;
        }

        if (linearLayoutItem instanceof CreditCardRowView) {
            CreditCardRowView savedCardView = (CreditCardRowView) linearLayoutItem;
            savedCardView.clearSelection();
        }
    }

    /**
     * Rebuilds the anonymous card area as one row bound to the helper's anonymous payment; that
     * row is bound as not editable, so its edit callback does nothing, and selecting it goes
     * through onPaymentSelected like a saved card.
     */
    private void constructAnonymousCreditCardRow() {
        final CreditCardPayment anonymousPayment = mPaymentHelper.getAnonymousPayment();

        CreditCardRowView anonymousCreditCardRowView = new CreditCardRowView(getContext());
        mAnonymousPaymentContainer.removeAllViews();
        mAnonymousPaymentContainer.addView(anonymousCreditCardRowView);
        anonymousCreditCardRowView.bindData(mSession, mPaymentHelper, anonymousPayment, false, false, new CreditCardRowView.Listener() {
            @Override
            public void onCreditCardSelected(CreditCardRowView creditCardRowView) {
                onPaymentSelected(anonymousPayment, creditCardRowView);
            }

            @Override
            public void onEditCreditCardClicked() {
                // Users can't edit anonymous credit card
            }
        });

        anonymousCreditCardRowView.setOnClickListener(new PaymentFragmentClickListener(this, 3)
        );
    }

    private void constructPayAtStoreRow() {
        // Delivery hotspot orders hide the payment divider and skip the contactless checks below.
        if (OrderUtil.isDeliveryHotspotOrder(mSession)) {
            getViewById(R.id.payment_view_divider).setVisibility(View.GONE);
            return;
        }

        if (mOrderHelper.getServiceMethod() == ServiceMethod.CARRYOUT || mOrderHelper.getServiceMethod() == ServiceMethod.CARSIDE) {
            if (ContactlessType.REQUIRED_CASHLESS.name().equals(mSession.getStoreProfile().getContactlessCarryout())) {
                if (mOrderHelper.getServiceMethod() == ServiceMethod.CARRYOUT) {
                }
            } else if (!ContactlessType.REQUIRED_PREPAID.name().equals(mSession.getStoreProfile().getContactlessCarryout())) {
                if (mOrderHelper.getServiceMethod() == ServiceMethod.CARRYOUT) {
                }
            }
        } else if (ContactlessType.REQUIRED_CASHLESS.name().equals(mSession.getStoreProfile().getContactlessDelivery())) {
            //nothing required
        } else if (ContactlessType.REQUIRED_PREPAID.name().equals(mSession.getStoreProfile().getContactlessDelivery())) {
        }
    }

    /**
     * Builds an Openpay client from the merchant id and anti-fraud public key of the selected
     * OpenPayPayment's provider, passing true as the third argument outside debug builds, and
     * stores the id returned by the device collector setup on the session. It reads the selection
     * through a fresh PaymentHelper on the same session, so the selection must already be stored
     * when this runs.
     */
    private void createDeviceSessionId() {
        PaymentHelper paymentHelper = new PaymentHelper(mSession);
        Payment payment = paymentHelper.getSelectedPayment();
        if (payment instanceof OpenPayPayment) {
            OpenPayPayment openPayPayment = (OpenPayPayment) payment;
            String deviceSessionId = new mx.openpay.android.Openpay(openPayPayment.getProvider().getDetails().getMerchantId(),
                    openPayPayment.getProvider().getDetails().getAntiFraudPublicKey(),
                    !BuildConfigUtil.isDebugMode())
                    .getDeviceCollectorDefaultImpl().setup(requireActivity());
            mSession.setDeviceSessionId(deviceSessionId);
        }
    }

    /**
     * Handles an anonymous card timeout: the rows are redrawn from the helper's state before the
     * alert is shown, an analytics event is logged, and tips are recomputed last because the
     * selection may have changed.
     */
    private void creditCardTimeOut() {
        refreshPaymentViews();
        showAlert(AlertType.CREDIT_CARD_TIMED_OUT, TAG);

        Analytics.trackEvent(new Analytics.Builder("Checkout", "Card Timeout", "Alert", "None", "Pop up")
                .group("Anonymous Card Timer")
                .build());

        handlePaymentUpdateForTips();
    }

    /**
     * Receives true when PayPal is the selection: the gift card row is disabled, dimmed to 0.6
     * alpha and marked through setPayPalCannotBeUsed, and the PayPal radio is checked; false
     * re-enables the row at full alpha and unchecks PayPal. Nothing happens when the PayPal view
     * was never set up.
     */
    private void disableEnableGiftCard(boolean isGiftCardPaymentEnabled) {
        if (mPayPalView == null) {
            return;
        }

        // Gift card payment must be disabled whenever paypal payment is selected.
        mGiftCardRowView.setPayPalCannotBeUsed(isGiftCardPaymentEnabled);

        if (isGiftCardPaymentEnabled) {
            mGiftCardRowView.setEnabled(false);
            mGiftCardRowView.setAlpha(0.6f);
            mPayPalView.setRadioButtonChecked(true);
        } else {
            mGiftCardRowView.setEnabled(true);
            mGiftCardRowView.setAlpha(1f);
            mPayPalView.setRadioButtonChecked(false);
        }
    }

    /**
     * Public static forwarders to private handlers; each passes its argument to the matching
     * instance method unchanged.
     */
    public static void handleGiftCardClick(@NonNull PaymentFragment receiver, View extraConverted) {
        receiver.onGiftCardClicked(extraConverted);
    }

    public static void handleAddCardRowClick(@NonNull PaymentFragment receiver, View extraConverted) {
        receiver.onAddCardRowClicked(extraConverted);
    }

    /**
     * Tells the host whether tips apply: false when applied gift cards cover the whole total,
     * otherwise the result of shouldShowTips for the current selection. Without a host listener
     * nothing is computed.
     */
    private void handlePaymentUpdateForTips() {
        if (mPaymentFragmentListener == null) {
            return;
        }

        // When the total is covered by gift card, tips are disabled.
        if (mGiftCardHelper.isGiftCardApplied() && mGiftCardHelper.isGiftCardCoversTotalAmount()) {
            mPaymentFragmentListener.onPaymentsUpdatedHandleForTips(false);
        } else {
            // Tips would be added, when credit card or paypal is the current selection.
            mPaymentFragmentListener.onPaymentsUpdatedHandleForTips(shouldShowTips());
        }
    }

    private void hideCardAddedMsg() {
        cardAddedRow.setVisibility(View.GONE);
        cardStoredRow.setVisibility(View.GONE);
    }

    public static void handleSupportedMethodsState(@NonNull PaymentFragment receiver, @NonNull SupportedPaymentMethodsState extraConverted) {
        receiver.onSupportedMethodsStateChanged(extraConverted);
    }

    /**
     * Pay at door means a CashPayment whose type is set to something other than CASH; for example
     * a CashPayment typed CREDIT_CARD is pay at door, while one typed CASH or with no type is pay
     * at store.
     */
    private boolean isPayAtDoorPayment(@NonNull Payment payment) {
        return payment instanceof CashPayment && payment.getTypeOfPayment() != null && !payment.getTypeOfPayment().equals(PaymentType.CASH);
    }

    private boolean isPayAtStorePayment(@NonNull Payment payment) {
        return payment instanceof CashPayment && (payment.getTypeOfPayment() == null || payment.getTypeOfPayment().equals(PaymentType.CASH));
    }

    /**
     * True only when a breakdown exists and Double.compare finds its total equal to 0.0; a total
     * of 0.01 or a missing breakdown gives false. Null order data throws here, and onAfterViews
     * catches that to show the error dialog.
     */
    private boolean isStatusOkAndTotalIsZero() {
        OrderData orderData = mSession.getOrderData();
        return (orderData.getAmountsBreakdown() != null && Double.compare(orderData.getAmountsBreakdown().getTotal(), 0d) == 0);
    }

    public static void handleOpenCardListClick(@NonNull PaymentFragment receiver, View extraConverted) {
        receiver.onOpenCardListClicked(extraConverted);
    }

    public static void handleAddAnotherCardClick(@NonNull PaymentFragment receiver, View extraConverted) {
        receiver.onAddAnotherCardClicked(extraConverted);
    }

    public static void handleCreditCardAddedResult(@NonNull PaymentFragment receiver, @NonNull ActivityResult extraConverted) {
        receiver.onCreditCardAddedActivityResult(extraConverted);
    }

    private void onAddCardRowClicked(@NonNull View view) {
        navigateToAddCreditCard();
    }

    /**
     * Acts only on result code 7 with data whose PayPal result boolean is true. The session's
     * account nonce is bound to the view, the host refreshes anonymous customer info, and PayPal
     * becomes the selection through onPaymentSelected so the previous row is cleared.
     */
    private void onPayPalActivityResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == 7 && result.getData() != null) {
            Intent intent = result.getData();
            boolean isPayPalLoggedIn = intent != null && intent.getBooleanExtra("com.bralenor.activities.paypal.result.key", false);
            if (isPayPalLoggedIn) {
                mPayPalView.bind(mSession.getPayPalAccountNonce());
                if (mPaymentFragmentListener != null) {
                    mPaymentFragmentListener.updatedAnonymousCustomerInfo();
                }
                onPaymentSelected(mPaymentHelper.getPaymentAsPayPal(), mPayPalView);
            }
        }
    }

    private void onCreditCardAddedActivityResult(@NonNull ActivityResult result) {
        onCreditCardAdded(result.getResultCode(), result.getData());
    }

    /**
     * The card list screen shares the add-card result switch in onCreditCardAdded.
     */
    private void onCreditCardListActivityResult(@NonNull ActivityResult result ) { onCreditCardAdded(result.getResultCode(), result.getData()); }

    /**
     * Redraws the provider list on every emission. The first emission with a non-empty provider
     * list applies the recent-order default once; under isAlseaMexico a non-empty user card list
     * marks the user as having saved cards. getUserCards is read only when providers is non-null
     * and must then be non-null too.
     */
    private void onSupportedMethodsStateChanged(@NonNull SupportedPaymentMethodsState state) {
        supportedPaymentMethodsView.refreshView(state, mSession);
        if (state.getProviders() != null) {
            if (!state.getProviders().isEmpty() && count) {
                setDefaultPaymentMethod();
                count = false;
            }
            if (AlseaUtils.Companion.isAlseaMexico() && !state.getUserCards().isEmpty()){
                userHasCardsSaved = true;
            }
        }
    }

    /**
     * Asks for confirmation through showRemoveDataAlert when the session holds an anonymous card
     * without a card id, or when no saved cards are known; otherwise the add-card screen opens
     * directly.
     */
    private void onAddAnotherCardClicked(@NonNull View view) {
        if ((mSession.getAnonymousPayment()!= null && mSession.getAnonymousPayment().getCardId() == null)
                || !userHasCardsSaved) {
            showRemoveDataAlert(false, null);
        } else {
            navigateToAddCreditCard();
        }
    }

    private void onOpenCardListClicked(@NonNull View view) {
            openCardList();
    }

    private void onGiftCardClicked(@NonNull View view) {
        onGiftCardViewClicked();
    }

    /**
     * Only a true value counts as a timeout; the LiveData is cleared after handling so the same
     * value is not delivered again when the observer becomes active again.
     */
    private void onCreditCardTimeoutChanged(@NonNull Boolean extraConverted) {
        if (extraConverted) {
            creditCardTimeOut();
            CreditCardTimeoutHelper.INSTANCE.clearLiveData();
        }
    }

    private void onFinishRequested() {
        getBaseActivity().finish();
    }

    public static void handleFinishActivity(@NonNull PaymentFragment receiver) {
        receiver.onFinishRequested();
    }

    public static void handleSelectPaymentProvider(@NonNull PaymentFragment receiver, @NonNull ProviderInfo extraConverted) {
        receiver.onSelectPaymentProvider(extraConverted);
    }

    /**
     * Drops the session's anonymous card before launching, so the previous anonymous card is gone
     * while the add screen is open; focus moves to the items container first.
     */
    private void navigateToAddCreditCard() {
        mSession.setAnonymousPayment(null);
        mAllPaymentItemsContainer.requestFocus();
        Intent intent = new Intent(getContext(), AddCreditCardActivityAlsea.class).putExtra("isFromCheckout", true);
        launchAddCreditCard.launch(intent);
    }

    /**
     * Unlike the card screens, this is started with startActivityForResult, so its result arrives
     * in onActivityResult.
     */
    private void navigateToApplyGiftCard() {
        mAllPaymentItemsContainer.requestFocus();
        startActivityForResult(new Intent(getContext(), PaymentActivity.class), ActivityConstant.REQUEST_CODE_APPLY_GIFT_CARD);
    }

    /**
     * The card travels in the "payment" extra; this screen also reports back through
     * onActivityResult.
     */
    private void navigateToEditCreditCard(final CreditCardPayment creditCardPayment) {
        Intent intent = new Intent(getContext(), EditCreditCardActivity.class);
        intent.putExtra("payment", creditCardPayment);
        startActivityForResult(intent, ActivityConstant.REQUEST_CODE_EDIT_CREDIT_CARD);
    }

    public static void handleCreditCardTimeoutFired(@NonNull PaymentFragment receiver, @NonNull Boolean extraConverted) {
        receiver.onCreditCardTimeoutChanged(extraConverted);
    }

    /**
     * Handles results from the card screens by result code: 3 tells the host of a sign-in, 2 of a
     * sign-out, RESULT_OK applies the returned card, and any other code is ignored. The RESULT_OK
     * branch requires non-null data carrying the card and three boolean flags.
     */
    private void onCreditCardAdded(int resultCode, Intent data) {
        switch (resultCode) {
            case 3:
                if (mPaymentFragmentListener != null) {
                    mPaymentFragmentListener.onUserSignedIn();
                }
                break;
            case 2:
                if (mPaymentFragmentListener != null) {
                    mPaymentFragmentListener.onUserSignedOut();
                }
                break;
            case Activity.RESULT_OK:
                boolean cardSave = data.getBooleanExtra("intent.extra.CARD_SAVE_TO_PROFILE", false);
               CreditCardPayment cardPayment = (CreditCardPayment) data.getSerializableExtra("intent.extra.CARD_PAYMENT");
                boolean userSignedInNow = data.getBooleanExtra("intent.extra.USER_SIGNED_IN_NOW", false);
                boolean userSignedOutNow = data.getBooleanExtra("intent.extra.USER_SIGNED_OUT_NOW", false);
                // Marks that a card was added during this visit; onSetCard checks it before
                // letting another card replace this one.
                isCardAdded = true;
                // Runs before the card is stored, so an OpenPay selection with an empty provider
                // token picks up the returned card's token.
                setTokenWhenIsAnExistingCard(cardPayment);
                // A card saved to the profile is not kept as the anonymous card: cardSave true
                // stores null, cardSave false stores cardPayment as the anonymous payment.
                if (cardSave) {
                    mPaymentHelper.addAnonymousCreditCardPayment(null);
                } else {
                    mPaymentHelper.addAnonymousCreditCardPayment(cardPayment);
                }
                // Under isAlseaMexico, a remembered customer who saved the card sees the
                // stored-card row with its brand and last four; everyone else gets the card-added
                // message, which shows only while the session holds an anonymous card.
                if (AlseaUtils.Companion.isAlseaMexico()) {
                    if (CustomerUtil.isCustomerRemembered() && cardSave) {
                        showChangeCardRow(cardPayment);
                    } else {
                        showCardAddedMsg();
                    }
                }

                // A sign-in or sign-out during the add flow is passed to the host instead of
                // redrawing here; only when neither happened are the rows rebuilt locally.
                if (userSignedInNow) {
                    if (mPaymentFragmentListener != null) {
                        mPaymentFragmentListener.onUserSignedIn();
                    }
                } else if (userSignedOutNow) {
                    if (mPaymentFragmentListener != null) {
                        mPaymentFragmentListener.onUserSignedOut();
                    }
                } else {
                    refreshPaymentViews();
                }
                break;
        }
    }

    /**
     * Runs after the gift card screen. The PayPal button follows whether a gift card is applied,
     * the gift card row is refreshed and checked against the total, and then the other methods are
     * hidden when gift cards cover the total, with the host told pay-at-store is off, or shown
     * with the host told whether the selection is a CashPayment. onGiftCardUpdated reaches the
     * host last.
     */
    private void onGiftCardResult() {
        if (mPayPalView != null) {
            mPayPalView.enableDisablePayPalBt(mGiftCardHelper.isGiftCardApplied());
        }

        refreshAndValidateGiftCardAmount();
        if (mGiftCardHelper.isGiftCardCoversTotalAmount()) {
            mAllPaymentItemsContainer.setVisibility(View.GONE);
            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener.onPaymentPayAtStoreStateChanged(false);
            }
        } else {
            mAllPaymentItemsContainer.setVisibility(View.VISIBLE);
            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener.onPaymentPayAtStoreStateChanged(mPaymentHelper.getSelectedPayment() instanceof CashPayment);
            }
        }
        if (mPaymentFragmentListener != null) {
            mPaymentFragmentListener.onGiftCardUpdated();
        }
    }

    /**
     * Gift cards need the application configuration to allow them and the order must not be a
     * future order; either failure shows an alert and logs instead of opening the gift card
     * screen.
     */
    private void onGiftCardViewClicked() {
        com.bralenor.analytics.AnalyticsShortcuts.trackTap("Checkout", "Apply Gift Card");
        if (mSession.getApplicationConfiguration().isGiftCardsAvailable()) {
            if (mOrderHelper.isFutureOrder()) {
                Analytics.trackAlert("Checkout", "Future order doesn't support gift card");
                showAlert(AlertType.FUTURE_ORDER_GIFT_CARD_NOT_SUPPORTED, TAG);
                LogUtil.d(TAG, "Gift card not supported for future order");
                return;
            }
            navigateToApplyGiftCard();
        } else {
            showAlert(AlertType.GIFT_CARD_DISABLED, TAG);
            LogUtil.d(TAG, "Gift card feature disabled.");
        }
    }

    /**
     * Switches the selection and clears the old one's marker. With a pay-at-store current
     * selection nothing is cleared. A current saved card, one with a non-empty card id, clears
     * every other saved row. A current anonymous card is cleared, timer included, only when the
     * new payment is not a card or is a card with an id: picking PayPal removes it, while picking
     * another card without an id keeps it. A current PayPal payment just has its radio unchecked.
     */
    private void onPaymentSelected(final Payment payment, final View view) {
        final Payment currentlySelectedPayment = mPaymentHelper.getSelectedPayment();
        boolean isPayAtStore = isPayAtStorePayment(currentlySelectedPayment);

        if (!isPayAtStore) {
            if (currentlySelectedPayment instanceof CreditCardPayment) {
                if (StringUtil.isNotEmpty(((CreditCardPayment) currentlySelectedPayment).getCardId())) {
                    if (mSavedCreditCardContainer.getChildCount() > 0) {
                        // clear the previous selected payment
                        for (int i = 0; i < mSavedCreditCardContainer.getChildCount(); i++) {
                            clearPreviousSelection(view, mSavedCreditCardContainer, i);
                        }
                    }
                } else {
                    if (mAnonymousPaymentContainer.getChildCount() > 0 && (!(payment instanceof CreditCardPayment) || !StringUtil.isEmpty(((CreditCardPayment) payment)
                            .getCardId()))) {
                        clearPreviousSelection(view, mAnonymousPaymentContainer, 0);
                        clearAnonymousPayment();
                    }
                }
            } else if (currentlySelectedPayment instanceof PayPalPayment) {
                mPayPalView.setRadioButtonChecked(false);
            } else {
                isPayAtDoorPayment(currentlySelectedPayment);
            }
        }
        // setSelectedPayment already informs the host about tips; afterwards the duc switch is
        // offered for card or PayPal payments and the ADA checkbox for anything that is not a
        // CashPayment.
        setSelectedPayment(payment);

        if (view instanceof CreditCardRowView) {
            mSelectedCreditCardView = (CreditCardRowView) view;
        }
        if (mPaymentFragmentListener != null) {
            mPaymentFragmentListener.showDucSwitch(payment instanceof CreditCardPayment || payment instanceof PayPalPayment);
            mPaymentFragmentListener.showAdaCheckBox(!(payment instanceof CashPayment));
        }

        // Show or remove PiePass widget if needed
        PiePassExtensionsKt.handlePaymentSelected(mSession, mAllPaymentItemsContainer, getChildFragmentManager());
    }

    /**
     * Maps a provider from SupportedPaymentMethodsView to a Payment and selects it, unless its
     * limit is exceeded, in which case an alert with the formatted amount is shown instead.
     * WowPlusPaymentType is handled first: a partial Wow payment is only stored beside the main
     * selection, deselecting a whole-order Wow restores the order total and stops, and selecting
     * one makes it the payment.
     */
    private void onSelectPaymentProvider(ProviderInfo provider) {
        Payment selectedPayment = null;
        WowPayment wowPayment;
        PaymentUtils paymentUtils = new PaymentUtils();

        if (provider instanceof WowPlusPaymentType) {
            WowPlusPaymentType wowProvider = (WowPlusPaymentType) provider;
            ProviderInfo wowProviderInfo = wowProvider.getProviderInfo();
            wowPayment = (WowPayment) new DefaultPaymentMapper().map(wowProviderInfo);

            if (wowProvider.isCoverWholeOrder() && wowProvider.isSelected()) {
                if (mSession.getOrderData().getAmountsBreakdown() != null) {
                    // The total handed on is zero when the Wow balance covers the order, otherwise
                    // the full unchanged total: a balance of 150 against a total of 120 gives 0, a
                    // balance of 100 against 120 gives 120.
                    mCheckoutViewModel.updateTotal(mSession.getWowTotalAmount().doubleValue() >= mSession.getOrderData()
                            .getAmountsBreakdown().getTotal() ? 0D : mSession.getOrderData().getAmountsBreakdown().getTotal());
                }
                selectedPayment = wowPayment;
            } else if (wowProvider.isCoverWholeOrder() && !wowProvider.isSelected()) {
                if (mSession.getOrderData().getAmountsBreakdown() != null) {
                    mCheckoutViewModel.updateTotal(mSession.getOrderData().getAmountsBreakdown().getTotal());
                }
                return;
            } else if (!wowProvider.isCoverWholeOrder()) {
                // A partial Wow payment never replaces the main selection; deselecting it stores
                // null in its own slot.
                mPaymentHelper.setSelectedWowPayment(wowProvider.isSelected() ? wowPayment : null);
                return;
            }
        }
        // Reached for every non-Wow provider and for a selected whole-order Wow, which already
        // carries its mapped payment.
        if (selectedPayment == null) {
            selectedPayment = new DefaultPaymentMapper().map(provider);
        }

        if (paymentUtils.isPaymentMethodLimitExceeded(provider)) {
            showAlert(AlertType.LIMIT_EXCEEDED, AlseaUtilsKt.getCurrencyFormat(paymentUtils.getAmountFromProvider(provider)) ,TAG);
        } else {
            // The selection is stored before checkIfOpenPayIsSelected because its device session
            // step reads the selection back through a new PaymentHelper.
            setSelectedPayment(selectedPayment);
            mPaymentHelper.setSelectedPaymentProviderInfo(provider);
            PiePassExtensionsKt.handlePaymentSelected(mSession, mAllPaymentItemsContainer, getChildFragmentManager());
            checkIfOpenPayIsSelected(selectedPayment);
            AnalyticsUtil.addPaymentInfo(mSession);
        }
    }

    /**
     * Applies a card picked elsewhere; null opens the add screen instead. Under isAlseaMexico,
     * replacing an anonymous card added during this visit by one whose last four differ asks first
     * through showRemoveDataAlert; in every other case the card becomes the anonymous payment
     * directly.
     */
    private void onSetCard(CreditCardPayment creditCardPayment) {
        if (creditCardPayment == null) {
            navigateToAddCreditCard();
        } else if (AlseaUtils.Companion.isAlseaMexico()) {
            if (mPaymentHelper != null && mPaymentHelper.getAnonymousPayment() != null
                    && creditCardPayment.getLastFour() != mPaymentHelper.getAnonymousPayment().getLastFour()
                    && isCardAdded) {
                showRemoveDataAlert(true, creditCardPayment);
            } else {
                mPaymentHelper.addAnonymousCreditCardPayment(creditCardPayment);
            }
        } else {
            mPaymentHelper.addAnonymousCreditCardPayment(creditCardPayment);
        }
    }

    private void openCardList() {
        Intent intent = new Intent(getContext(), CreditCardListActivity.class);
        launchCreditCardList.launch(intent);
    }

    public static void handlePayPalResult(@NonNull PaymentFragment receiver, @NonNull ActivityResult extraConverted) {
        receiver.onPayPalActivityResult(extraConverted);
    }

    public static void handleCreditCardListResult(@NonNull PaymentFragment receiver, @NonNull ActivityResult extraConverted) {
        receiver.onCreditCardListActivityResult(extraConverted);
    }

    /**
     * Remembers the card for the login success path and creates the login dialog only if none is
     * registered under TAG_LOGIN_DIALOG, so repeated taps do not stack dialogs.
     */
    private void promptUserToLogin(CreditCardPayment payment) {
        mLabsPayment = payment;
        LoginDialogFragment loginDialog = (LoginDialogFragment) getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG);
        if (loginDialog == null) {
            loginDialog = LoginDialogFragment.newInstance(null, null, false, true, mLoginDialogListener);
            loginDialog.show(getParentFragmentManager(), TAG_LOGIN_DIALOG);
        }
    }

    /**
     * When the order no longer accepts gift cards, gift card payments are removed from the
     * session, the row is marked unusable and the host is told. Otherwise applied amounts are
     * lowered first if needed, then the row shows either the total of all gift cards with the
     * applied text, or an empty amount with the apply text.
     */
    private void refreshGiftCardView() {
        if (!com.bralenor.android.sdk.common.OrderUtil.isAcceptGiftCards(mSession)) {
            GiftCardUtil.clearGiftCardPayments(mSession);
            mGiftCardRowView.setGiftCardsCannotBeUsed();

            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener.onGiftCardUpdated();
            }
            return;
        }

        mGiftCardHelper.lowerGiftCardAmountIfAny();

        if (mSession.getApplicationConfiguration().isGiftCardsAvailable() && mGiftCardHelper.isGiftCardApplied()) {
            mGiftCardRowView.setAmount(FormatUtil.formatPrice(DominosSDK
                    .getManagerFactory()
                    .getGiftCardManager(mSession)
                    .getTotalAmountOfGiftCards()));
            mGiftCardRowView.setDescription(getString(R.string.applied_gift_card_text));
        } else {
            mGiftCardRowView.setDescription(getString(R.string.apply_gift_card_text));
            mGiftCardRowView.setAmount("");
        }
    }

    /**
     * Rebuild order: pay-at-store checks, saved cards (skipped under isAlsea), the anonymous row,
     * and finally the PiePass test widget on the whole items container.
     */
    private void refreshPaymentViews() {
        constructPayAtStoreRow();
        if (!AlseaUtils.Companion.isAlsea()) {
            showSavedCreditCards();
        }
        showAnonymousPaymentViews();
        PiePassExtensionsKt.handlePiePassPaymentABTest(mSession, mAllPaymentItemsContainer, getChildFragmentManager());
    }

    /**
     * Only the most recent order is used, and only when its service method matches the current
     * one: the helper loads that order's payment and the type of its first payment picks the
     * default index in the methods view. That order's payment list must be non-empty.
     */
    private void setDefaultPaymentMethod() {
        List<HistoricalOrder> recentOrders = CustomerUtil.getRecentOrders(mSession);
        if (recentOrders != null && recentOrders.size() > 0) {
            if (mOrderHelper.getServiceMethod().equals(recentOrders.get(0).getServiceMethod())) {
                mPaymentHelper.loadHistoricalOrderPayment(recentOrders.get(0));
                PaymentType paymentType = (((recentOrders.get(0).getPaymentList().get(0)))).getTypeOfPayment();
                int paymentIndex = supportedPaymentMethodsView.getIndexByPayment(paymentType);
                supportedPaymentMethodsView.setDefaultPayment(paymentIndex);
            }
        }
    }

    /**
     * Central selection step: gift card use is toggled for PayPal first, the helper stores the
     * choice, and tips are then computed from the stored choice. null is accepted and clears the
     * selection.
     */
    private void setSelectedPayment(Payment payment) {
        disableEnableGiftCard(payment instanceof PayPalPayment);
        mPaymentHelper.setSelectedPayment(payment);
        handlePaymentUpdateForTips();
    }

    /**
     * Copies the card token only when the selected OpenPayPayment has a non-null but empty
     * provider token and the card has a non-empty one, then writes the payment back to the
     * session. card must be non-null whenever the selection is an OpenPayPayment.
     */
    private void setTokenWhenIsAnExistingCard(CreditCardPayment card){
        Payment payment = mSession.getSelectedPayment();
        if(payment instanceof  OpenPayPayment){
            OpenPayPayment openPayPayment = (OpenPayPayment) payment;
            if(openPayPayment.getProviderToken() != null &&
                    openPayPayment.getProviderToken().isEmpty() &&
                    card.getToken() != null && !card.getToken().isEmpty()){
                openPayPayment.setProviderToken(card.getToken());
                mSession.setSelectedPayment(payment);
            }
        }
    }

    /**
     * The PayPal row appears only when the store accepts DISCOVER cards and PayPal token store
     * data exists. With a stored account nonce the view is bound, the host refreshes customer
     * info, and PayPal becomes the selection unless a gift card is applied; the gift card toggle
     * then receives true only when no gift card is applied.
     */
    private void setupPayPalView() {
        if (mPaymentHelper.doesStoreAcceptThisCardType(CreditCardType.DISCOVER) && mSession.getPayPalTokenStoreIdData() != null) {
            mPayPalView = getViewById(R.id.payment_pp_view);
            mPayPalView.setVisibility(View.VISIBLE);
            mPayPalView.enableDisablePayPalBt(mGiftCardHelper.isGiftCardApplied());
            if (mSession.getPayPalAccountNonce() != null) {
                disableEnableGiftCard(!mGiftCardHelper.isGiftCardApplied());
                mPayPalView.bind(mSession.getPayPalAccountNonce());
                if (mPaymentFragmentListener != null) {
                    mPaymentFragmentListener.updatedAnonymousCustomerInfo();
                }
                if (!mGiftCardHelper.isGiftCardApplied()) {
                    setSelectedPayment(mPaymentHelper.getPaymentAsPayPal());
                }
            }
            mPayPalView.setOnPayPalImageBtClicked(this);
        }
    }

    /**
     * Tips apply to card, PayPal, OpenPay and Cybersource payments, and to DeUna only when that
     * payment allows tips; any other payment, or no selection, gives false.
     */
    private boolean shouldShowTips() {
        Payment payment = mPaymentHelper.getSelectedPayment();
        return (payment instanceof CreditCardPayment || payment instanceof PayPalPayment ||
                payment instanceof OpenPayPayment || payment instanceof CybersourcePayment ||
                (payment instanceof DeUnaPayment && payment.isTipsAllowed())) ;
    }

    /**
     * The card-added message is tied to the session's anonymous card; without one both message
     * rows are hidden.
     */
    private void showCardAddedMsg() {
        if (mSession.getAnonymousPayment() != null) {
            cardAddedRow.setVisibility(View.VISIBLE);
            cardStoredRow.setVisibility(View.GONE);
        } else {
            hideCardAddedMsg();
        }
    }

    /**
     * Shows the stored-card row in place of the added message; AMERICAN_EXPRESS and MASTERCARD get
     * their own icons and every other type falls back to the visa icon, with text such as "****
     * 1234" for a card ending in 1234.
     */
    private void showChangeCardRow(CreditCardPayment cardPayment) {
        cardStoredRow.setVisibility(View.VISIBLE);
        if (cardPayment != null) {
            CreditCardType cardType = cardPayment.getCardType();
            final Drawable drawable;
            if (cardType == CreditCardType.AMERICAN_EXPRESS) {
                drawable = getResources().getDrawable(R.drawable.add_card_cc_amex, null);
            } else if (cardType == CreditCardType.MASTERCARD) {
                drawable = getResources().getDrawable(R.drawable.add_card_cc_mastercard, null);
            } else {
                drawable = getResources().getDrawable(R.drawable.add_card_cc_visa, null);
            }
            selectedCard.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            selectedCard.setText("**** " + cardPayment.getLastFour());
        }
        cardAddedRow.setVisibility(View.GONE);
    }

    /**
     * Uses the guest wording when the customer is not remembered or has no saved cards. On
     * confirm, a card from the list becomes the anonymous card and isCardAdded is reset, otherwise
     * the add screen opens; both paths hide the added and stored rows. Other buttons and dismissal
     * do nothing.
     */
    private void showRemoveDataAlert(Boolean isFromCardList, CreditCardPayment creditCardPayment) {
        AlertType type = AlertType.ADD_ANOTHER_CARD;
        if (!CustomerUtil.isCustomerRemembered() || !userHasCardsSaved) {
            type = AlertType.ADD_ANOTHER_CARD_GUEST;
        }
        this.showAlert(type, TAG).setOnAlertDialogListener(new SimpleAlertDialog.OnAlertDialogListener() {
            @Override
            public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object payload) {
                if (isFromCardList) {
                    isCardAdded = false;
                    mPaymentHelper.addAnonymousCreditCardPayment(creditCardPayment);
                } else {
                    navigateToAddCreditCard();
                }
                hideCardAddedMsg();
            }

            @Override
            public void onSimpleAlertNegativeButtonClicked(AlertType alertType, Object payload) {

            }

            @Override
            public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object payload) {

            }

            @Override
            public void onSimpleAlertDismissed(AlertType alertType, Object payload) {

            }
        });
    }

    /**
     * When saved cards are not accepted, a saved-card selection is dropped and the container
     * hidden. Otherwise a null or empty list also hides it, and a non-empty list rebuilds one row
     * per card from scratch, all sharing one CVV mitigation flag read from the checkout view
     * model.
     */
    private void showSavedCreditCards() {
        // If SavedCreditCard feature is disabled, stop the creation of saved credit card views.
        if (!com.bralenor.android.sdk.common.OrderUtil.isAcceptSavedCreditCard(mSession)) {
            if (mPaymentHelper.isSelectedPaymentASavedCard()) {
                setSelectedPayment(null);
            }

            mSavedCreditCardContainer.setVisibility(View.GONE);
            return;
        }

        List<CreditCardPayment> creditCardPayments = PaymentUtil.getSavedPaymentList(mSession);

        if (creditCardPayments == null || creditCardPayments.isEmpty()) {
            mSavedCreditCardContainer.setVisibility(View.GONE);
            return;
        } else {
            mSavedCreditCardContainer.setVisibility(View.VISIBLE);
        }

        mSavedCreditCardContainer.removeAllViews();

        boolean cvvMitigationRequired = mCheckoutViewModel.isCvvMitigationRequired();
        for (CreditCardPayment payment : creditCardPayments) {
            CreditCardRowView savedCreditCardRowItemView = new CreditCardRowView(getContext());
            mSavedCreditCardContainer.addView(savedCreditCardRowItemView);
            bindSavedCreditCardRowView(savedCreditCardRowItemView, payment, cvvMitigationRequired);
        }
    }

    /**
     * Alerts when applied gift cards exceed the order total; this fragment listens to that alert,
     * and dismissing it reopens the gift card screen through onSimpleAlertDismissed.
     */
    private void validateGiftCardAmount() {
        if (mSession.getOrderData().getAmountsBreakdown() != null
                && mGiftCardHelper.isGiftCardAmountExceedsTotalPrice(mSession.getOrderData().getAmountsBreakdown().getTotal())) {
            showAlert(AlertType.GIFT_CARD_AMOUNT_HIGH, TAG).setOnAlertDialogListener(this);
        }
    }

    /**
     * Reset used by the login paths and open to the host: clears the selection, which also updates
     * tips, then rebuilds the rows.
     */
    public void clearSelectedPayment() {
        setSelectedPayment(null);
        refreshPaymentViews();
    }

    /**
     * @return CVV number if provided. Else an empty string would be returned.
     */
    String getSelectedCCCvvIfAny() {
        if (mSelectedCreditCardView != null) {
            return mSelectedCreditCardView.getSelectedCCCvvIfAny();
        }
        return "";
    }

    public SupportedPaymentMethodsView getSupportedPaymentMethodsView() {
        return supportedPaymentMethodsView;
    }

    /**
     * Handles screens started with startActivityForResult: 51 refreshes gift cards and then tips,
     * 52 goes through the shared card result switch, and 53 redraws the rows only on RESULT_OK,
     * adding the card-added message under isAlseaMexico. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 51:
                onGiftCardResult();
                handlePaymentUpdateForTips();
                break;
            case 52:
                onCreditCardAdded(resultCode, data);
                break;
            case 53:
                if (resultCode == Activity.RESULT_OK) {
                    refreshPaymentViews();
                    if (AlseaUtils.Companion.isAlseaMexico()) {
                        showCardAddedMsg();
                    }
                }
                break;
        }
    }

    /**
     * Full setup, also rerun by refreshPaymentUI. The view models come from the activity, so the
     * host and other fragments of that activity share the same instances. The fetch starts first
     * and its state is observed on the view lifecycle; helpers, views and listeners are then wired
     * before the total decides what is shown.
     */
    @Override
    protected void onAfterViews(@Nullable Bundle savedInstanceState) {
        mCheckoutViewModel = new ViewModelProvider(getActivity()).get(CheckoutViewModel.class);
        mPaymentViewModel = new ViewModelProvider(getActivity()).get(PaymentViewModel.class);
        OrderDTO orderDTO = com.bralenor.android.sdk.common.OrderUtil.createOrderFromSessionForPricing(mSession);
        mPaymentViewModel.init(new PaymentDataSource());
        mPaymentViewModel.fetchSupportedPaymentMethods(orderDTO, mSession);
        mPaymentViewModel.getSupportedPaymentMethods().observe(getViewLifecycleOwner(), new PaymentFragmentObserver(this, 0));
        mGiftCardHelper = new GiftCardHelper(mSession);
        mPaymentHelper = new PaymentHelper(mSession);
        mGiftCardRowView = getViewById(R.id.payment_cv_pay_with_gift_card);
        if (!AlseaUtils.Companion.isAlsea()) {
            mGiftCardRowView.setVisibility(View.VISIBLE);
        }
        mSavedCreditCardContainer = getViewById(R.id.payment_ll_saved_credit_card_container);
        mAllPaymentItemsContainer = getViewById(R.id.payment_ll_all_items_container);

        // Under isAlsea the items container is given zero margins, and the gift card row keeps
        // whatever visibility the layout gives it.
        if (AlseaUtils.Companion.isAlsea()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0,0,0,0);

            mAllPaymentItemsContainer.setLayoutParams(params);
        }

        mAnonymousPaymentContainer = getViewById(R.id.payment_fl_anonymous_credit_card_container);
        supportedPaymentMethodsView = getViewById(R.id.payment_supported_methods);
        supportedPaymentMethodsView.setPaymentSelectedListener(new PaymentFragmentCallbacks(this, 0));
        cardAddedRow = supportedPaymentMethodsView.findViewById(R.id.card_added_container);
        cardStoredRow = supportedPaymentMethodsView.findViewById(R.id.stored_card_container);
        addCard = supportedPaymentMethodsView.findViewById(R.id.add_another_card);
        changeCard = supportedPaymentMethodsView.findViewById(R.id.change_card_tv);
        selectedCard = supportedPaymentMethodsView.findViewById(R.id.selected_card_tv);
        final View rootView = getViewById(R.id.payment_view_ll_root_container);
        setupPayPalView();

        // The add-another-card and change-card links are only wired under isAlseaMexico.
        if(AlseaUtils.Companion.isAlseaMexico()) {
            addCard.setOnClickListener(new PaymentFragmentClickListener(this, 0));
            changeCard.setOnClickListener(new PaymentFragmentClickListener(this, 1));
        }

        OrderUtil.isDeliveryHotspotOrder(mSession);

        mGiftCardRowView.setOnClickListener(new PaymentFragmentClickListener(this, 2));

        // Besides selecting a CashPayment, a zero total hides the whole payment view and ends
        // setup, so no gift card or card rows are built.
        try {
            // If the order total equals to zero dollars, the selected payment will be pay at store.
            if (isStatusOkAndTotalIsZero()) {
                setSelectedPayment(new CashPayment());
                rootView.setVisibility(View.GONE);
                return;
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        } catch(NullPointerException e) {
            if (!dialog.isAdded()) {
                dialog.show(getParentFragmentManager());
            }
            return;
        }

        // Gift cards are refreshed before the coverage check so any lowered amounts count toward
        // it.
        refreshGiftCardView();

        // If the total amount has been covered by gift card(one or more),
        // then no more payment method can be added.
        if (mGiftCardHelper.isGiftCardCoversTotalAmount()) {
            mAllPaymentItemsContainer.setVisibility(View.GONE);
        } else {
            mAllPaymentItemsContainer.setVisibility(View.VISIBLE);
            refreshPaymentViews();
            handlePaymentUpdateForTips();

            // A PayPal selection that did not come through onPaymentSelected still needs the duc
            // switch shown.
            if (mPaymentHelper.getSelectedPayment() instanceof PayPalPayment && mPaymentFragmentListener != null) {
                mPaymentFragmentListener.showDucSwitch(true);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the listener only when it implements PaymentFragmentListener; otherwise
        // every host notification is skipped.
        if (context instanceof PaymentFragmentListener) {
            mPaymentFragmentListener = (PaymentFragmentListener) context;
        }

        // A login dialog restored under the tag gets this fragment's listener again, so its result
        // still reaches this instance.
        LoginDialogFragment loginDialog = (LoginDialogFragment) getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG);
        if (loginDialog != null) {
            loginDialog.setOnActionListener(mLoginDialogListener);
        }
        // Observed with this fragment as lifecycle owner, so the observer goes away when it is destroyed.
        CreditCardTimeoutHelper.INSTANCE.getPaymentRemoved().observe(this, new PaymentFragmentObserver(this, 1));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The generic error dialog used by onAfterViews is built on every view creation, before
        // the layout is inflated.
        dialog = SimpleAlertDialog.newInstance(AlertHelper.createAlertInfo(AlertType.GENERIC_ERROR, requireContext()), AlertType.GENERIC_ERROR, TAG);
        dialog.setDismissListener(new PaymentFragmentCallbacks(this, 1));
        return inflater.inflate(R.layout.fragment_payment_list, container, false);
    }

    /**
     * Drops the login dialog listener and the host so nothing calls back into the detached
     * fragment, and clears the anonymous card together with its timer.
     */
    @Override
    public void onDetach() {
        LoginDialogFragment loginDialog = (LoginDialogFragment) getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG);
        if (loginDialog != null) {
            loginDialog.setOnActionListener(null);
        }
        mPaymentFragmentListener = null;
        clearAnonymousPayment();
        super.onDetach();
    }

    /**
     * Dismissing the duc dialog logs the same "No" event as pressing No on SWITCH_TO_CARRYOUT.
     */
    @Override
    public void onDucDialogDismissed() {
        Analytics.trackEvent(new Analytics.Builder("Checkout", "No", "Tap")
                .group("Drive Up Carryout").build());
    }

    @Override
    public void onDucDialogNoPressed(@NotNull DucDialogFragment.DucDialogType ducDialogType) {
        if (ducDialogType == DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT) {
            Analytics.trackEvent(new Analytics.Builder("Checkout", "No", "Tap")
                    .group("Drive Up Carryout").build());
        }
    }

    /**
     * Yes on SWITCH_TO_CARRYOUT removes the configured featured coupon, converts the order to
     * carryout, clears prices and finishes the activity, leaving checkout.
     */
    @Override
    public void onDucDialogYesPressed(@NotNull DucDialogFragment.DucDialogType ducDialogType) {
        if (ducDialogType == DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT) {
            Analytics.trackEvent(new Analytics.Builder("Checkout", "Yes", "Tap")
                    .group("Drive Up Carryout").build());
            com.bralenor.android.sdk.common.OrderUtil.removeCouponByCouponCode(mSession, mSession.getApplicationConfiguration().getFeaturedDcdAwarnessCoupon());
            com.bralenor.android.sdk.common.OrderUtil.switchToCarryoutFromDcd(mSession.getOrderData());
            mOrderHelper.clearPrices();
            requireActivity().finish();
        }
    }

    @Override
    public void onPayAtStoreStatusChanged(boolean isPayAtStore) {
        if (mPaymentFragmentListener != null) {
            mPaymentFragmentListener.onPaymentPayAtStoreStateChanged(isPayAtStore);
        }
    }

    @Override
    public void onPayPalImageBtClicked() {
        com.bralenor.analytics.AnalyticsShortcuts.trackTap("Checkout", "Check out with PayPal");
        Intent intent = PayPalPaymentActivity.Companion.getPayPalPaymentIntent(false, getActivity());
        launchPayPal.launch(intent);
    }

    @Override
    public void onPayPalRadioBtClicked(@NotNull PayPalView payPalView) {
        com.bralenor.analytics.AnalyticsShortcuts.trackTap("Checkout", "PayPal");
        onPaymentSelected(mPaymentHelper.getPaymentAsPayPal(), payPalView);
    }

    /**
     * Saves the login card and the selection; with no selection the key is left out of the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_PAYMENT_PARCELABLE, mLabsPayment);
        Payment selectedPayment = mPaymentHelper.getSelectedPayment();
        if (selectedPayment != null) {
            outState.putSerializable(KET_SELECTED_PAYMENT, selectedPayment);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSimpleAlertDismissed(AlertType alertType, Object alertPayload) {
        if (alertType == AlertType.GIFT_CARD_AMOUNT_HIGH) {
            navigateToApplyGiftCard();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // getSerializable returns null for a missing key, so state saved without a selection
        // clears the current one on restore.
        if (savedInstanceState != null) {
            mLabsPayment = (CreditCardPayment) savedInstanceState.get(KEY_PAYMENT_PARCELABLE);
            setSelectedPayment((Payment) savedInstanceState.getSerializable(KET_SELECTED_PAYMENT));
        }
    }

    public void refreshAndValidateGiftCardAmount() {
        refreshGiftCardView();
        validateGiftCardAmount();
    }

    /**
     * Reruns the whole onAfterViews setup, including a new fetch and observer registration.
     */
    public void refreshPaymentUI() {
        onAfterViews(null);
    }

    /**
     * Requires a card row to have been selected earlier; mSelectedCreditCardView is null until
     * then.
     */
    void scrollToCvvText(Context context) {
        mSelectedCreditCardView.scrollToCvvText(context);
    }

    /**
     * Host contract taken from the attaching context in onAttach; every call site in this fragment
     * checks it for null first.
     */
    public interface PaymentFragmentListener {
        void updatedAnonymousCustomerInfo();

        void onPaymentsUpdatedHandleForTips(boolean shouldShow);

        void onPaymentPayAtStoreStateChanged(boolean paymentPayAtStore);

        void onGiftCardUpdated();

        void onUserSignedIn();

        void onUserSignedOut();

        void showDucSwitch(boolean isShow);

        void showAdaCheckBox(boolean isShow);
    }

    /**
     * When anonymous cards are not accepted, an anonymous selection is cleared and the area
     * emptied. When the store profile does not list CREDIT_CARD the area is left as it is.
     * Otherwise one row is built when an anonymous card exists, or the area is emptied.
     */
    void showAnonymousPaymentViews() {
        if (!com.bralenor.android.sdk.common.OrderUtil.isAcceptAnonymousCreditCards(mSession)) {
            if (mPaymentHelper.isSelectedPaymentAnAnonymousCard()) {
                mPaymentHelper.clearAnonymousPayment();
            }
            mAnonymousPaymentContainer.removeAllViews();
            return;
        }

        // Return if the store does not supply CreditCardPayment
        if (!Arrays.asList(mSession.getStoreProfile().getAcceptablePaymentTypes()).contains(PaymentType.CREDIT_CARD)) {
            return;
        }

        if (mPaymentHelper.getAnonymousPayment() != null) {
            constructAnonymousCreditCardRow();
        } else {
            mAnonymousPaymentContainer.removeAllViews();
        }
    }

    public void showPiePassPickupText() {
        com.bralenor.android.sdk.common.OrderUtil.isPiePassPickupEnabled(mSession.getOrderData());
    }

}
