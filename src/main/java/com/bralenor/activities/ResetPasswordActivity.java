/*
 * Hosts the reset-password fragment in one activity, configured by an intent that
 * getActivityIntent builds. The quick-link flag decides whether the back-arrow toolbar is shown
 * and whether the home button finishes the activity. The optional email is passed through to the
 * fragment.
 */
package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralenor.common.BaseActivity;
import com.bralenor.fragments.customer.ResetPasswordFragment;
import com.vallerel.R;

public class ResetPasswordActivity extends BaseActivity {

    private static final String EXTRA_FROM_QUICK_LINK = "EXTRA_FROM_QUICK_LINK";
    private static final String EMAIL_DEEPLINK_PARAMETER = "EMAIL_DEEPLINK_PARAMETER";

    /**
     * isFromQuickLink is always stored. email is added only when non-null, so onAfterViews reads
     * null for email otherwise.
     */
    public static Intent getActivityIntent(final Context context, boolean isFromQuickLink, String email) {
        final Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra(EXTRA_FROM_QUICK_LINK, isFromQuickLink);
        if (email != null) {
            intent.putExtra(EMAIL_DEEPLINK_PARAMETER, email);
        }
        return intent;
    }

    @Override
    protected void onAfterViews(final Bundle savedInstanceState) {
        setTitle(R.string.forgot_password);
        // Both extras default when absent: the flag to false and the email to null. The fragment
        // receives them as they are.
        boolean isFromQuickLink = getIntent().getBooleanExtra(EXTRA_FROM_QUICK_LINK, false);
        String email = getIntent().getStringExtra(EMAIL_DEEPLINK_PARAMETER);
        // The back-arrow toolbar is set only for quick-link launches.
        if (isFromQuickLink)
            setToolBar(getString(R.string.forgot_password), R.drawable.ic_back_arrow_white, true);
        final ResetPasswordFragment restPassFragment = ResetPasswordFragment.newInstance(isFromQuickLink, email);
        // Added without a back-stack entry, so the fragment is the activity's only content.
        replaceContentFragmentNoBackstack(restPassFragment, "ResetPasswordFragment");
    }

    @Override
    protected void onHomeButtonClick() {
        // Quick-link launches simply close on home; other launches defer to BaseActivity.
        if (getIntent().getBooleanExtra(EXTRA_FROM_QUICK_LINK, false)) finish();
        else super.onHomeButtonClick();
    }

}
