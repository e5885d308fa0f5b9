/*
 * Takes one gift card through the form. The number and PIN go to a background loader for a balance
 * check; the answer is kept in mCheckedCard and locks the number and PIN fields. Apply then
 * validates the amount before the card is handed to the session's gift card manager. When the
 * screen is opened with a number that matches a card GiftCardUtil lists for the session, that card
 * becomes mAppliedCard: its fields are prefilled, Remove is shown, and applying replaces it.
 * Results go to the host activity only if it implements GiftCardResultListener.
 */
package com.bralenor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralenor.common.BaseFragment;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.exception.giftcards.DuplicateGiftCardException;
import com.bralenor.ecommerce.order.exception.giftcards.MaximumGiftCardsException;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.manager.callback.GiftCardBalanceCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.GiftCardUtil;
import com.vallerel.R;

/**
 * Entering a gift card (its number and PIN), checking its balance with the back end and applying
 * an amount of it to the order; opened on an applied card (its number given), it changes that
 * card's amount or removes it. The host hears whether a card was added.
 */
public class AddGiftCardFragment extends BaseFragment {
    private static final String TAG = "AddGiftCard";
    private static final String ARG_GIFT_CARD_NUMBER = "gift_card_number";
    /**
     * A trimmed number shorter than this is refused before any request; the PIN is not checked
     * here.
     */
    private static final int MIN_NUMBER_LENGTH = 12;

    public interface GiftCardResultListener {
        void onGiftCardNotAdded();

        void onGifCardAdded();

        void onGiftCardHelpClicked();
    }

    private GiftCardResultListener mListener;
    /**
     * The card already on the order that this screen edits; null when a new card is being added.
     */
    private GiftCardPayment mAppliedCard;
    /** The checked card as the back end gave it (its amount is its balance); null until checked. */
    private GiftCardPayment mCheckedCard;
    private EditText mNumber;
    private EditText mPin;
    private EditText mAmount;
    private TextView mBalance;
    private View mRemove;

    public static AddGiftCardFragment newInstance(String giftCardNumber) {
        AddGiftCardFragment fragment = new AddGiftCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GIFT_CARD_NUMBER, giftCardNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /** Check balance. */
    public static void onFirstViewClicked(AddGiftCardFragment fragment, View view) {
        fragment.checkBalance(false);
    }

    /** Apply: checks the balance first when it is not known yet. */
    public static void onSecondViewClicked(AddGiftCardFragment fragment, View view) {
        // Without a checked card, apply first runs the balance check with thenApply, and applies
        // only if that check leaves a card with a balance.
        if (fragment.mCheckedCard == null) {
            fragment.checkBalance(true);
        } else {
            fragment.applyGiftCard();
        }
    }

    /** Remove the applied card: asks first. */
    public static void onThirdViewClicked(AddGiftCardFragment fragment, View view) {
        // Routes the confirmation to this fragment, whose onSimpleAlertPositiveButtonClicked
        // performs the removal; if showAlert gives no dialog, no listener is set.
        SimpleAlertDialog dialog = fragment.showAlert(AlertType.GIFT_CARD_REMOVE, TAG);
        if (dialog != null) {
            dialog.setOnAlertDialogListener(fragment);
        }
    }

    /** Where to find the number and PIN. */
    public static void onFourthViewClicked(AddGiftCardFragment fragment, View view) {
        if (fragment.mListener != null) {
            fragment.mListener.onGiftCardHelpClicked();
        }
    }

    /** Cancel. */
    public static void onFifthViewClicked(AddGiftCardFragment fragment, View view) {
        if (fragment.mListener != null) {
            fragment.mListener.onGiftCardNotAdded();
        }
    }

    /** Another card: clears the number, PIN, balance and amount. */
    public static void onSixthViewClicked(AddGiftCardFragment fragment, View view) {
        fragment.mNumber.setText("");
        fragment.mPin.setText("");
        fragment.mAmount.setText("");
        // Also forgets the checked card and unlocks the number and PIN fields, so the next action
        // starts a new balance check.
        fragment.showCheckedCard(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_gift_card, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        mNumber = getViewById(R.id.add_gift_card_et_number);
        mPin = getViewById(R.id.add_gift_card_et_pin);
        mAmount = getViewById(R.id.add_gift_card_et_amount);
        mBalance = getViewById(R.id.add_gift_card_tv_balance);
        mRemove = getViewById(R.id.add_gift_card_bt_remove);
        // The position in this array is the index given to each listener: check balance 0, apply
        // 1, remove 2, help 3, cancel 4, other card 5.
        int[] views = {R.id.add_gift_card_bt_check_balance, R.id.add_gift_card_bt_apply, R.id.add_gift_card_bt_remove,
                R.id.add_gift_card_tv_help, R.id.add_gift_card_bt_cancel, R.id.add_gift_card_tv_other_card};
        for (int i = 0; i < views.length; i++) {
            getViewById(views[i]).setOnClickListener(new GiftCardClickListener(this, i));
        }
        String number = getArguments() == null ? null : getArguments().getString(ARG_GIFT_CARD_NUMBER);
        // The match ignores case, and without a break the last matching card wins. With no number
        // argument nothing matches and the screen adds a new card.
        for (GiftCardPayment card : GiftCardUtil.getGiftCardPaymentList(mSession)) {
            if (number != null && number.equalsIgnoreCase(card.getCardNumber())) {
                mAppliedCard = card;
            }
        }
        if (mAppliedCard != null) {
            mNumber.setText(mAppliedCard.getCardNumber());
            mPin.setText(mAppliedCard.getPin());
            mAmount.setText(String.valueOf(mAppliedCard.getAmount()));
        }
        mRemove.setVisibility(mAppliedCard == null ? View.GONE : View.VISIBLE);
        // Even an applied card starts unchecked: its balance must be checked again before Apply
        // can use it, and the number and PIN stay editable until then.
        showCheckedCard(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface gets no callbacks; every call on mListener
        // checks for null.
        if (context instanceof GiftCardResultListener) {
            mListener = (GiftCardResultListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(@NonNull AlertType alertType, @NonNull Object data) {
        // After removal the host hears onGiftCardNotAdded, the same signal as Cancel.
        if (alertType == AlertType.GIFT_CARD_REMOVE && mAppliedCard != null) {
            giftCardManager().removeGiftCard(mAppliedCard);
            if (mListener != null) {
                mListener.onGiftCardNotAdded();
            }
        }
    }

    private GiftCardManager giftCardManager() {
        return DominosSDK.getManagerFactory().getGiftCardManager(mSession);
    }

    private void showCheckedCard(GiftCardPayment checkedCard) {
        mCheckedCard = checkedCard;
        mBalance.setText(checkedCard == null ? "" : getString(R.string.add_gift_card_balance,
                FormatUtil.formatPrice(checkedCard.getAmount())));
        // While a card is checked, the number and PIN are locked so the typed card stays the card
        // whose balance was checked; Another card unlocks them.
        mNumber.setEnabled(checkedCard == null);
        mPin.setEnabled(checkedCard == null);
    }

    /** Asks the back end for the card's balance; then applies it when asked to. */
    private void checkBalance(final boolean thenApply) {
        // Built only from the typed values; the back end's answer arrives as a separate object.
        final GiftCardPayment card = new GiftCardPayment();
        card.setCardNumber(mNumber.getText().toString().trim());
        card.setPin(mPin.getText().toString().trim());
        if (card.getCardNumber().length() < MIN_NUMBER_LENGTH) {
            showAlert(AlertType.GIFT_CARD_NUMBER_ERROR, TAG);
            return;
        }
        showLoading();
        new LoaderClient<Response<GiftCardBalanceCallback>>().load(this,
                new LoaderClient.LoaderClientCallback<Response<GiftCardBalanceCallback>>() {
                    @Override
                    public Response<GiftCardBalanceCallback> onLoadInBackground() {
                        // Runs in the loader's background step; onResult hides the loading
                        // indicator before it handles any outcome.
                        return giftCardManager().getGiftCardBalance(card, null);
                    }

                    @Override
                    public void onResult(Response<GiftCardBalanceCallback> result) {
                        hideLoading();
                        // execute() passes the result to these callbacks: a failure shows the
                        // generic error, and a success records the balance.
                        result.setCallback(new GiftCardBalanceCallback() {
                            @Override
                            public void onRequestFailure() {
                                showAlert(AlertType.GIFT_CARD_ERROR, TAG);
                            }

                            @Override
                            public void onSuccess(GiftCardPayment giftCardPayment) {
                                onBalanceChecked(card, giftCardPayment);
                                // mCheckedCard is still null when the card had no balance, so a
                                // zero-balance check never goes on to apply.
                                if (thenApply && mCheckedCard != null) {
                                    applyGiftCard();
                                }
                            }
                        }).execute();
                    }
                });
    }

    /**
     * A card with nothing on it is refused; else its balance shows and, unless an amount was
     * entered, the amount is as much of it as the order still needs.
     */
    private void onBalanceChecked(GiftCardPayment entered, GiftCardPayment checked) {
        if (checked.getAmount() <= 0) {
            showAlert(AlertType.GIFT_CARD_NO_BALANCE, TAG);
            return;
        }
        // Copies the typed number and PIN onto the answer, and applyGiftCard later copies them
        // into the new payment.
        checked.setCardNumber(entered.getCardNumber());
        checked.setPin(entered.getPin());
        showCheckedCard(checked);
        // An amount the user typed is kept. Otherwise a balance of 50 with 30 still due gives 30,
        // a balance of 20 with 30 due gives 20, and nothing or less than nothing due gives 0,
        // which applyGiftCard refuses.
        if (mAmount.getText().toString().trim().isEmpty()) {
            double remaining = giftCardManager().getRemainingOrderBalanceNotIncludingGivenGiftCard(checked);
            mAmount.setText(String.valueOf(Math.max(0, Math.min(checked.getAmount(), remaining))));
        }
    }

    /**
     * The amount must be above zero, within the card's balance and within what the order still
     * needs; the card is then added (in place of itself when it was applied already).
     */
    private void applyGiftCard() {
        double amount;
        try {
            // Text that is not a number counts as 0 and triggers the amount-too-low alert.
            amount = Double.parseDouble(mAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            showAlert(AlertType.GIFT_CARD_AMOUNT_LOW, TAG);
            return;
        }
        if (amount > mCheckedCard.getAmount()) {
            showAlert(AlertType.GIFT_CARD_MORE_BALANCE, TAG);
            return;
        }
        // Uses the same remaining figure that suggested the amount: with 30 due, an amount of 40
        // is refused even when the card holds 50.
        if (amount > giftCardManager().getRemainingOrderBalanceNotIncludingGivenGiftCard(mCheckedCard)) {
            showAlert(AlertType.GIFT_CARD_MORE_THAN_ORDER, TAG);
            return;
        }
        // Stores only the number, PIN and chosen amount, not the balance held on mCheckedCard.
        GiftCardPayment card = new GiftCardPayment();
        card.setCardNumber(mCheckedCard.getCardNumber());
        card.setPin(mCheckedCard.getPin());
        card.setAmount(amount);
        if (mAppliedCard != null) {
            // The old entry is removed first so the replacement is added in its place.
            giftCardManager().removeGiftCard(mAppliedCard);
        }
        try {
            giftCardManager().addGiftCardPayment(card);
        } catch (DuplicateGiftCardException | MaximumGiftCardsException e) {
            if (mAppliedCard != null) {
                // When the add is refused, the old card is put straight back into the session's
                // payments, so a refused edit does not lose the card already applied; a
                // maximum-count refusal shows the generic error.
                mSession.getPayments().add(mAppliedCard);
            }
            showAlert(e instanceof DuplicateGiftCardException ? AlertType.GIFT_CARD_DUPLICATE : AlertType.GIFT_CARD_ERROR, TAG);
            return;
        }
        // Success is the only path that reports onGifCardAdded; every refusal above shows an
        // alert, returns and leaves the screen open.
        if (mListener != null) {
            mListener.onGifCardAdded();
        }
    }
}
