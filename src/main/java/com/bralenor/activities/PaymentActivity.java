/*
 * Hosts the gift-card payment flow, swapping fragments for the card list, the add-card form and
 * the help page. setupFragments clears the content fragment and shows the add form when the
 * session has no gift-card payments, or the list otherwise. Fragment callbacks either rerun this
 * setup, open another fragment, or finish. Back presses pop one fragment and restore the matching
 * title.
 */
package com.bralenor.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.bralenor.common.BaseActivity;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.fragments.AddGiftCardFragment;
import com.bralenor.fragments.GiftCardFragment;
import com.bralenor.fragments.GiftCardInfoFragment;
import com.bralenor.utils.GiftCardUtil;
import com.vallerel.R;

public class PaymentActivity extends BaseActivity implements AddGiftCardFragment.GiftCardResultListener,
        GiftCardFragment.GiftCardListener {

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        getToolbarView().setHomeButtonVisible(false);
        setupFragments();
    }

    private void setupFragments() {
        removeContentFragment();
        if (GiftCardUtil.getGiftCardPaymentList(mSession).isEmpty()) {
            // An empty string opens the add form with no card number filled in.
            showAddGiftCardFragment("");
        } else {
            showGiftCardFragment();
        }
    }

    private void showAddGiftCardFragment(String giftCardNumber) {
        setTitle(R.string.gift_card);
        addContentFragmentWithBackStack(AddGiftCardFragment.newInstance(giftCardNumber), AddGiftCardFragment.class.getName());
    }

    @Override
    public void onGiftCardSelected(GiftCardPayment giftCardPayment) {
        // Selecting an existing card opens the add form prefilled with that card's number.
        showAddGiftCardFragment(giftCardPayment.getCardNumber());
    }

    private void showGiftCardFragment() {
        setTitle(R.string.gift_card_title);
        addContentFragmentWithBackStack(new GiftCardFragment(), GiftCardFragment.class.getName());
    }

    @Override
    public void onAddAnotherClick() {
        showAddGiftCardFragment("");
    }

    /**
     * Not adding, adding and removing a card all rerun setupFragments, so the screen falls back to
     * the list or the form depending on whether any gift-card payment remains.
     */
    @Override
    public void onGiftCardNotAdded() {
        setupFragments();
    }

    @Override
    public void onGifCardAdded() {
        setupFragments();
    }

    @Override
    public void onGifCardRemoved() {
        setupFragments();
    }

    @Override
    public void onDoneWithGiftCardClicked() {
        finish();
    }

    @Override
    public void onGiftCardHelpClicked() {
        setTitle(R.string.gift_card_help_title);
        addContentFragmentWithBackStack(new GiftCardInfoFragment(), GiftCardInfoFragment.class.getName());
    }

    /**
     * The title is chosen by the name of the entry that becomes the top after popping, matched
     * against the class names passed when each fragment was added. For example, with entries list
     * then form, the count is 2, the entry at index 0 is the list, and the gift card list title is
     * set. With one entry or fewer, the activity finishes instead of leaving an empty container.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        if (backStackCount > 1) {
            String previousName = fragmentManager.getBackStackEntryAt(backStackCount - 2).getName();
            fragmentManager.popBackStack();
            if (AddGiftCardFragment.class.getName().equals(previousName)) {
                setTitle(R.string.gift_card);
            } else if (GiftCardInfoFragment.class.getName().equals(previousName)) {
                setTitle(R.string.gift_card_help_title);
            } else {
                setTitle(R.string.gift_card_title);
            }
        } else {
            finish();
        }
    }
}
