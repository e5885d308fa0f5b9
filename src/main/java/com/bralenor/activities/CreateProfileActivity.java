/*
 * Packs the registration options into an intent, then unpacks them into the hosted fragment's
 * arguments when the screen is first created. The fragment is added only on a fresh start. After
 * recreation the fragment restored by the system is kept, so no second copy is stacked on top. The
 * fragment reports success through the listener callback, which ends the screen with an OK result
 * for the caller.
 */
package com.bralenor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralenor.common.BaseActivity;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.fragments.customer.CreateProfileFragment;
import com.vallerel.R;

/**
 * Registration screen: hosts {@link CreateProfileFragment} on the customer handed in, and returns
 * RESULT_OK to the caller once the profile flow finishes.
 */
public class CreateProfileActivity extends BaseActivity implements CreateProfileFragment.FragmentListener {
    private static final String FRAGMENT_TAG = "CreateProfileFragment";
    private static final String EXTRA_FROM_QUICK_LINK = "extra.createProfile.fromQuickLink";
    private static final String EXTRA_PRE_SELECT_LOYALTY = "extra.createProfile.preselectLoyalty";
    private static final String EXTRA_ENROLLMENT_TAG = "extra.createProfile.enrollmentTag";
    /**
     * Read back with getSerializableExtra and a cast to Customer, so whatever is stored under this
     * key must come back as that type. A null customer arrives as null.
     */
    private static final String EXTRA_CUSTOMER = "extra.createProfile.customer";
    private static final String EXTRA_FROM_LOYALTY_CREATION = "extra.createProfile.fromLoyaltyCreation";
    private static final String EXTRA_SIGN_NOW = "extra.createProfile.signNow";

    /**
     * isSignNow (the "sign me up now" choice) opens the loyalty creation form, as
     * isFromLoyaltyCreation does.
     */
    public static Intent getCreateProfileActivityIntent(Context context, boolean isFromQuickLink,
            boolean isLoyaltyPreSelected, String enrollmentTag, Customer customer,
            boolean isFromLoyaltyCreation, boolean isSignNow) {
        return new Intent(context, CreateProfileActivity.class)
                .putExtra(EXTRA_FROM_QUICK_LINK, isFromQuickLink)
                .putExtra(EXTRA_PRE_SELECT_LOYALTY, isLoyaltyPreSelected)
                .putExtra(EXTRA_ENROLLMENT_TAG, enrollmentTag)
                .putExtra(EXTRA_CUSTOMER, customer)
                .putExtra(EXTRA_FROM_LOYALTY_CREATION, isFromLoyaltyCreation)
                .putExtra(EXTRA_SIGN_NOW, isSignNow);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.create_profile_title));
        // Null only on a first start. On recreation the earlier fragment already exists under
        // FRAGMENT_TAG, and adding again would create a duplicate.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // The two loyalty-creation flags collapse into one fragment argument: signNow true
            // with fromLoyaltyCreation false still passes true. Missing boolean extras default to
            // false.
            addContentFragment(CreateProfileFragment.newInstance(
                    (Customer) intent.getSerializableExtra(EXTRA_CUSTOMER),
                    intent.getBooleanExtra(EXTRA_PRE_SELECT_LOYALTY, false),
                    intent.getStringExtra(EXTRA_ENROLLMENT_TAG),
                    intent.getBooleanExtra(EXTRA_FROM_QUICK_LINK, false),
                    intent.getBooleanExtra(EXTRA_FROM_LOYALTY_CREATION, false)
                            || intent.getBooleanExtra(EXTRA_SIGN_NOW, false)), FRAGMENT_TAG);
        }
    }

    @Override
    public void onCreateProfileSuccess() {
        // The result is set before finish so the caller receives RESULT_OK. No result data is
        // attached.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
