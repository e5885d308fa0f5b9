/*
 * Builds the gift card screen from the session: a row for each applied card with its last four
 * characters and amount, the balance the order still owes after the cards, and the add-another and
 * done buttons. Taps go to the host activity through GiftCardListener, which is set only when the
 * activity implements it and is cleared on detach. Removing a card goes through a confirm alert.
 * The alert's positive button comes back to onSimpleAlertPositiveButtonClicked, where the gift
 * card manager drops the card.
 */
package com.bralenor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralenor.common.BaseFragment;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.GiftCardUtil;
import com.vallerel.R;

import java.util.List;

/**
 * The gift cards applied to the order, each with its amount (a tap opens it, its button removes
 * it after asking), what the order still needs after them, and adding another card while the
 * limit and the order allow it.
 */
public class GiftCardFragment extends BaseFragment {
    /**
     * Tag under which the remove alert is shown.
     */
    private static final String TAG = "GiftCard";

    public interface GiftCardListener {
        void onGiftCardSelected(GiftCardPayment giftCardPayment);

        void onAddAnotherClick();

        void onGifCardRemoved();

        void onDoneWithGiftCardClicked();
    }

    private GiftCardListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_card, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        GiftCardManager manager = DominosSDK.getManagerFactory().getGiftCardManager(mSession);
        List<GiftCardPayment> giftCards = GiftCardUtil.getGiftCardPaymentList(mSession);
        LinearLayout list = getViewById(R.id.gift_card_ll_cards);
        for (final GiftCardPayment card : giftCards) {
            LinearLayout row = new LinearLayout(getContext());
            TextView text = new TextView(getContext());
            // A card with no number shows an empty suffix. The substring keeps at most the last
            // four characters, so "1234567890" gives "7890" and "12" stays "12".
            String number = card.getCardNumber() == null ? "" : card.getCardNumber();
            text.setText(getString(R.string.gift_card_list_row, number.substring(Math.max(0, number.length() - 4)),
                    FormatUtil.formatPrice(card.getAmount())));
            text.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onGiftCardSelected(card);
                }
            });
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button remove = new Button(getContext());
            remove.setText(R.string.gift_card_remove);
            remove.setOnClickListener(v -> {
                // When showAlert gives back no dialog, nothing is attached. Otherwise the card
                // rides on the alert as its data and returns in
                // onSimpleAlertPositiveButtonClicked.
                SimpleAlertDialog dialog = showAlert(AlertType.GIFT_CARD_REMOVE, TAG);
                if (dialog != null) {
                    dialog.setData(card).setOnAlertDialogListener(this);
                }
            });
            row.addView(remove);
            list.addView(row);
        }
        double remaining = manager.getRemainingOrderBalanceAfterGiftCards();
        TextView remainingView = getViewById(R.id.gift_card_tv_remaining);
        // When the cards cover more than the order, the balance is negative and is shown as zero.
        remainingView.setText(getString(R.string.gift_card_remaining, FormatUtil.formatPrice(Math.max(0, remaining))));
        View addAnother = getViewById(R.id.gift_card_bt_add_another);
        // Adding another card is offered only while something is still owed and the card count is
        // under the configured limit. With a limit of 5 and 5 cards, or with a balance of 0, the
        // button is gone.
        addAnother.setVisibility(remaining > 0
                && giftCards.size() < DominosSDK.getConfiguration().getGiftCardQuantityLimit() ? View.VISIBLE : View.GONE);
        addAnother.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAddAnotherClick();
            }
        });
        getViewById(R.id.gift_card_bt_done).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDoneWithGiftCardClicked();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taps reach the host only when the activity implements GiftCardListener; otherwise the
        // null checks drop them.
        if (context instanceof GiftCardListener) {
            mListener = (GiftCardListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the click handlers stop calling an activity the fragment has left.
        mListener = null;
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(@NonNull AlertType alertType, @NonNull Object data) {
        // Only the remove alert carrying a card acts here. The rows already drawn stay as they
        // are, and the listener is told of the removal.
        if (alertType == AlertType.GIFT_CARD_REMOVE && data instanceof GiftCardPayment) {
            DominosSDK.getManagerFactory().getGiftCardManager(mSession).removeGiftCard((GiftCardPayment) data);
            if (mListener != null) {
                mListener.onGifCardRemoved();
            }
        }
    }
}
