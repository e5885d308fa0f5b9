/*
 * Hosts the personal-information form on the customer from the intent and returns the edited
 * customer once Save is pressed. The toolbar Save button leads to saveUserToOrder on the fragment.
 * The screen ends only in onEditableFragmentDone, with RESULT_OK and the customer it receives.
 */
package com.bralenor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralenor.common.BaseActivity;
import com.bralenor.common.EditableFragment;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.fragments.PersonalInformationFragment;
import com.vallerel.R;

/**
 * Edits the customer of the order being checked out ({@link PersonalInformationFragment} on the
 * customer handed in); Save returns the edited customer to the caller, in memory only.
 */
public class UserEditInfoActivity extends BaseActivity implements EditableFragment.OnCloseEditableFragmentListener {
    /**
     * One key serves the incoming intent, the fragment's arguments and the result intent.
     */
    private static final String EXTRA_CURRENT_USER = "intent.extras.CURRENT_USER";

    private PersonalInformationFragment mFragment;

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.personal_info));
        getToolbarView().setExtraButton(getString(R.string.save));
        getToolbarView().setExtraButtonClickListener(new ExtraButtonDispatcher(this, 3));
        // Looking the fragment up by tag first reuses the restored one after recreation instead of
        // adding a second form.
        mFragment = (PersonalInformationFragment) getSupportFragmentManager().findFragmentByTag(PersonalInformationFragment.TAG);
        if (mFragment == null) {
            Bundle args = new Bundle();
            args.putSerializable(EXTRA_CURRENT_USER, getIntent().getSerializableExtra(EXTRA_CURRENT_USER));
            args.putBoolean("args.bundle.EDIT_USER", true);
            mFragment = new PersonalInformationFragment();
            mFragment.setArguments(args);
            addContentFragment(mFragment, PersonalInformationFragment.TAG);
        }
    }

    public static void onSaveClicked(UserEditInfoActivity activity) {
        activity.mFragment.saveUserToOrder();
    }

    @Override
    public void onEditableFragmentDone(Object customer) {
        // The callback passes an Object, so anything other than a Customer fails the cast here.
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_CURRENT_USER, (Customer) customer));
        finish();
    }
}
