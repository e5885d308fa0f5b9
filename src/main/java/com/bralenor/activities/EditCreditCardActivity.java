package com.bralenor.activities;

import android.app.Activity;
import android.os.Bundle;

import com.bralenor.common.BaseActivity;
import com.bralenor.common.EditableFragment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.fragments.profile.EditSavedPaymentFragment;
import com.vallerel.R;

/**
 * Edits or deletes a saved card picked at checkout (extra "payment"), with the profile's
 * {@link EditSavedPaymentFragment}; the toolbar's Save updates the card, and the checkout's
 * payments are refreshed when the card was updated or deleted.
 */
public class EditCreditCardActivity extends BaseActivity implements EditableFragment.OnCloseEditableFragmentListener {

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            addContentFragment(EditSavedPaymentFragment.newInstance(
                    (CreditCardPayment) getIntent().getSerializableExtra("payment")), EditSavedPaymentFragment.TAG);
        }
        getToolbarView().setExtraButton(getString(R.string.save));
        getToolbarView().setExtraButtonClickListener(new ExtraButtonDispatcher(this, 0));
        // The title is the card's nickname, which the fragment knows once it has started.
        getToolbarView().post(() -> runDeferred(this));
    }

    private EditSavedPaymentFragment getEditFragment() {
        return (EditSavedPaymentFragment) getSupportFragmentManager().findFragmentByTag(EditSavedPaymentFragment.TAG);
    }

    public static void runDeferred(EditCreditCardActivity activity) {
        EditSavedPaymentFragment fragment = activity.getEditFragment();
        String nickName = fragment == null ? null : fragment.getCardNickName();
        if (nickName != null) {
            activity.setTitle(nickName);
        }
    }

    public static void onExtraButtonClicked(EditCreditCardActivity activity) {
        EditSavedPaymentFragment fragment = activity.getEditFragment();
        if (fragment != null) {
            fragment.updatePaymentSelected();
        }
    }

    @Override
    public void onEditableFragmentDone(Object obj) {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
