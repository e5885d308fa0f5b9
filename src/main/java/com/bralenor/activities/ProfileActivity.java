/*
 * Hosts the profile screens as fragments on one back stack and keeps the toolbar matched to
 * whichever entry is on top. getActiveFragment returns the top entry's name, and that name is also
 * used as the tag to find the fragment. updateToolbar, the save buttons, the home button and back
 * handling are all driven by that name. Fragment and dialog callbacks arrive through the
 * implemented listener interfaces and either push or pop entries or hand results to the top
 * fragment. When isAlseaMexico() is true, a WowPlusViewModel is observed to load the Wow profile
 * and send its email. Sign-out and password change both run a logout on a background task before
 * leaving.
 */
package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.AddressUtil;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.BaseFragment;
import com.bralenor.common.EditableFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.deeplink.actions.DeepLinkActionHandler;
import com.bralenor.dialogs.HighEngagement50OffDialog;
import com.bralenor.dialogs.HighEngagementWelcomeDialog;
import com.bralenor.dialogs.LoyaltyInfoDialog;
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException;
import com.bralenor.ecommerce.order.manager.callback.LogoutCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.fragments.PersonalInformationFragment;
import com.bralenor.fragments.address.AddressBaseFragment;
import com.bralenor.fragments.address.AddressTypeFragment;
import com.bralenor.fragments.profile.ChangePasswordFragment;
import com.bralenor.fragments.profile.EditSavedPaymentFragment;
import com.bralenor.fragments.profile.LoyaltyDetailsFragment;
import com.bralenor.fragments.profile.LoyaltyFAQFragment;
import com.bralenor.fragments.profile.ProfileMenuFragment;
import com.bralenor.helper.LoyaltyHelper;
import com.bralenor.loadingscreen.HomeActivity;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AddressFormValidation;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.views.LoyaltyMicroWidget;
import com.bralenor.views.ToolBarView;
import com.bralenor.wow_plus.ProfileWowFragment;
import com.bralenor.wow_plus.WowPlusListener;
import com.bralenor.wow_plus.viewModel.WowPlusViewModel;
import com.vallerel.R;

import java.util.List;

import androidx.lifecycle.ViewModelProvider;

public class ProfileActivity
    extends BaseActivity
    implements
    ProfileMenuFragment.SignOutListener,
    BaseFragment.OnUpdateFragmentListener,
    LoyaltyMicroWidget.LoyaltyWidgetListener,
    LoyaltyFAQFragment.OnLoyaltyFAQFragmentListener,
    AddressTypeFragment.OnAddressClickListener,
    EditableFragment.OnCloseEditableFragmentListener,
    AddressBaseFragment.FormValidationListener,
    AddressBaseFragment.OnSavedAddressListener,
    ChangePasswordFragment.ChangePasswordListener,
    LoyaltyInfoDialog.OnFinishLoyaltyInfoFragment,
    HighEngagement50OffDialog.Listener,
    WowPlusListener {

    public static final String TAG = "ProfileActivity";

    /**
     * Set only by setUpViewModel, which onAfterViews calls only when isAlseaMexico() is true;
     * otherwise it stays null.
     */
    private WowPlusViewModel mViewModel;
    /**
     * Intent extra whose value picks the first screen in onAfterViews and disables back in
     * onBackPressed. IntentBuilder writes one of the two name constants at the end of the class.
     */
    private static final String EXTRA_FRAGMENT_NAME = "extra/pizza.profile/fragment.name";

    /**
     * Returns the name of the top back-stack entry, or an empty string when the stack is empty.
     * Callers look the fragment up with this name as its tag, so each entry's name must match the
     * tag of its fragment. The empty string matches no case in updateToolbar or the save lookups.
     */
    private String getActiveFragment() {
        int size = getSupportFragmentManager().getBackStackEntryCount();
        if (size == 0) {
            return "";
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.getBackStackEntryAt(size - 1).getName();
    }

    /**
     * Falls back to the saved_address string when no AddressBaseFragment is found under the
     * "AddressBaseFragment" tag.
     */
    private String getAddressName() {
        String addressName = getString(R.string.saved_address);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("AddressBaseFragment");
        if (fragment instanceof AddressBaseFragment) {
            addressName = ((AddressBaseFragment) fragment).getAddressName();
        }
        return addressName;
    }

    /**
     * The title is the card nickname of the tagged EditSavedPaymentFragment, or an empty string if
     * none is found. The save click looks the fragment up again when it fires, so it reaches
     * whatever instance holds the tag at that moment.
     */
    private void handleEditSavedPaymentToolbar() {
        String title = "";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("EditSavedPaymentFragment");
        if (fragment != null) {
            title = ((EditSavedPaymentFragment) fragment).getCardNickName();
        }
        getToolbarView().setToolbar(title, R.drawable.ic_credit_card_white, false);
        getToolbarView().setExtraButton(getString(R.string.save));
        getToolbarView().setExtraButtonClickListener(
                new ToolBarView.ExtraButtonClickListener() {
                    @Override
                    public void onButtonClicked() {
                        // Analytics
                        Analytics.postSaveButtonClicked("Saved Payment Details");
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                                "EditSavedPaymentFragment");
                        if (fragment != null) {
                            ((EditSavedPaymentFragment) fragment).updatePaymentSelected();
                        }
                    }
                }
        );
    }

    /**
     * Same steps as the ChangePassword save button in updateToolbar: logs the save, then asks the
     * given fragment to change the password.
     */
    public static void submitChangePassword(ChangePasswordFragment fragment) {
        Analytics.postSaveButtonClicked("Change Password");
        fragment.changePassword();
    }

    /**
     * Saves only when the activity's top entry resolves to a PersonalInformationFragment. With any
     * other top screen nothing is saved and no analytics event is sent.
     */
    public static void saveUserInfo(ProfileActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.getActiveFragment());
        if (fragment instanceof PersonalInformationFragment) {
            Analytics.postSaveButtonClicked("Personal Information");
            ((PersonalInformationFragment) fragment).saveUser();
        }
    }

    /**
     * Shared by both observers for any status that is neither IN_PROGRESS nor SUCCESS. It ends the
     * spinner and shows the network error alert.
     */
    private void handleWowPlusFailure() {
        hideLoading();
        showAlert(AlertType.NETWORK_ERROR);
    }

    /**
     * After this runs, every push and pop calls updateToolbar. The start-up paths in onAfterViews
     * run before registration, so the deep-link and existing-menu paths call updateToolbar
     * themselves.
     */
    private void setBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(() -> updateToolbar());
    }

    /**
     * Both observers are bound to this activity's lifecycle. Each shows loading while IN_PROGRESS
     * and falls back to handleWowPlusFailure on any other status.
     */
    private void setUpViewModel() {
        mViewModel = new ViewModelProvider(this).get(WowPlusViewModel.class);
        mViewModel.getWowPlusDetail().observe(this, pair -> {
            if (pair.getFirst() == LoadingDataStatus.IN_PROGRESS) {
                showLoading();
            } else if (pair.getFirst() == LoadingDataStatus.SUCCESS) {
                // The loaded profile is kept in the session, where the send-email observer later
                // updates it.
                mSession.setWowProfile(pair.getSecond());
                hideLoading();
            } else {
                handleWowPlusFailure();
            }
        });

        mViewModel.getSendEmail().observe(this, pair -> {
            if (pair.getFirst() == LoadingDataStatus.IN_PROGRESS) {
                showLoading();
            } else if (pair.getFirst() == LoadingDataStatus.SUCCESS) {
                // Marks the profile already held in the session as emailed. The toast then
                // confirms it, and one back-stack entry is popped to leave the Wow screen.
                mSession.getWowProfile().setStatus(ProfileWowFragment.USER_EMAIL_SENT);
                hideLoading();
                showShortToast(getString(R.string.pizza_profile_email_sent_message));
                popBackStackImmediate();
            } else {
                handleWowPlusFailure();
            }
        });
    }

    /**
     * Sets the title, icon and extra button for the current top entry. Unknown names, including
     * the empty name of an empty stack, leave the toolbar as it was.
     */
    private void updateToolbar() {
        String fragmentName = getActiveFragment();
        switch (fragmentName) {
            case "ProfileMenuFragment":
                getToolbarView().setToolbar(getString(R.string.pizza_profile), R.drawable.ic_title_home, true);
                getToolbarView().setExtraButton(null);
                break;
            case "PersonalInformationFragment":
                getToolbarView().setToolbar(getString(R.string.personal_info), R.drawable.ic_profile_white, true);
                getToolbarView().setExtraButton(getString(R.string.save));
                // The listener resolves the top fragment when clicked and saves only if that
                // fragment is still a PersonalInformationFragment.
                getToolbarView().setExtraButtonClickListener(() -> {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(getActiveFragment());
                    if (fragment instanceof PersonalInformationFragment) {
                        // Analytics
                        Analytics.postSaveButtonClicked("Personal Information");
                        ((PersonalInformationFragment) fragment).saveUser();
                    }
                });
                break;
            case "SavedPaymentFragment":
                // The title string depends on isAlsea(): pizza_profile_my_cards_title when it is
                // true, otherwise saved_payment_info.
                getToolbarView().setToolbar(
                    getString(AlseaUtils.Companion.isAlsea() ? R.string.pizza_profile_my_cards_title : R.string.saved_payment_info),
                    R.drawable.ic_back_arrow_white,
                    true
                );
                getToolbarView().setExtraButton(null);
                break;
            case "EditSavedPaymentFragment":
                handleEditSavedPaymentToolbar();
                break;
            case "AddressBaseFragment":
                getToolbarView().setToolbar(getAddressName(), R.drawable.ic_back_arrow_white, true);
                getToolbarView().setExtraButton(null);
                break;
            case "AddressTypeFragment":
                getToolbarView().setToolbar(getString(R.string.add_address), R.drawable.ic_back_arrow_white, true);
                break;
            case "SavedAddressFragment":
                getToolbarView().setToolbar(getString(R.string.saved_address), R.drawable.ic_back_arrow_white, true);
                getToolbarView().setExtraButton(null);
                break;
            case "ChangePassword":
                // Unlike the personal-info button, this captures the fragment once, when the
                // toolbar is built. Every later click calls changePassword on that same instance.
                final ChangePasswordFragment fragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag(getActiveFragment());
                getToolbarView().setToolbar(getString(R.string.change_password), R.drawable.ic_logo_white_reg, true);
                getToolbarView().setExtraButton(getString(R.string.save));
                getToolbarView().setExtraButtonClickListener(() -> {
                    Analytics.postSaveButtonClicked("Change Password");
                    fragment.changePassword();
                });
                break;
            // Both loyalty entry names share one toolbar setup.
            case "LoyaltyDetailsFragment":
            case "LoyaltyRewardsDetailFragment":
                getToolbarView().setToolbar(getString(R.string.piece_of_pie), R.drawable.ic_loyalty_slice_white, false);
                break;
            case "ProfileWowPlusFragment":
                getToolbarView().setToolbar(getString(R.string.pizza_profile_title), R.drawable.ic_wow_plus_card_white, true);
                getToolbarView().setExtraButton(null);
                break;
        }
    }

    @Override
    public void onAddressSaved() {
        // After a save, pops entries until the one named SavedAddressFragment is back on top.
        popBackStack("SavedAddressFragment");
    }

    @Override
    public void onAddressTypeClick(final int addressType, final String addressName) {
        // Uses the tag "AddressBaseFragment", because getAddressName and updateToolbar look the
        // form up by that name.
        onUpdateFragmentToBackStack(AddressBaseFragment.getAddressTypeFragment(addressType, true, addressName), "AddressBaseFragment");
    }

    @Override
    protected void onAfterViews(final Bundle savedInstanceState) {
        // The Wow view model is only created under this condition, so the observers and
        // sendEmailWowPlus depend on it.
        if (AlseaUtils.Companion.isAlseaMexico()) {
            setUpViewModel();
        }
        // A pending deep-link action 7 takes priority over the intent extra. The handler runs it
        // with this activity, and the toolbar is then updated directly because the back-stack
        // listener is not registered yet.
        if (mDeepLinkManager.containsAction(7)) {
            DeepLinkActionHandler.getInstance().executePendingAction(7, this);
            updateToolbar();
        } else if (getSupportFragmentManager().findFragmentByTag("ProfileMenuFragment") == null) {

            final Bundle extras = getIntent().getExtras();
            // The extra is compared ignoring case. A missing extra defaults to "" and, like any
            // unmatched value, falls through to ProfileMenuFragment.
            if (extras != null && StringUtil.equalsIgnoreCase(extras.getString(EXTRA_FRAGMENT_NAME, ""), EXTRA_FRAGMENT_NAME_LOYALTY)) {
                replaceContentFragmentWithBackStack(new LoyaltyDetailsFragment(), "LoyaltyDetailsFragment");
            } else if (extras != null && StringUtil.equalsIgnoreCase(extras.getString(EXTRA_FRAGMENT_NAME, ""), EXTRA_FRAGMENT_NAME_PERSONAL_INFORMATION)) {
                // Navigate to Personal information
                replaceContentFragmentWithBackStack(new PersonalInformationFragment(), "PersonalInformationFragment");
            } else {
                replaceContentFragmentWithBackStack(new ProfileMenuFragment(), "ProfileMenuFragment");
            }
        } else {
            // The menu fragment already exists, so only the toolbar for the current top entry is
            // refreshed.
            updateToolbar();
        }
        setBackStackListener();
        // The 50-off dialog wins when both conditions hold, so at most one high-engagement dialog
        // is shown per call.
        if (CustomerUtil.isShowHighEngagement50OffDialog(mSession)) {
            new HighEngagement50OffDialog().show(getSupportFragmentManager(), "HighEngagement50OffDialog");
        } else if (mSession.getShouldShowHighEngagementModal()) {
            new HighEngagementWelcomeDialog().show(getSupportFragmentManager(), "HighEngagementWelcomeDialog");
        }
    }

    @Override
    public void onBackPressed() {
        final Bundle extras = getIntent().getExtras();
        // This check comes first, so back is ignored on every screen of an activity opened with
        // the personal-information extra, not only the first.
        if (extras != null && StringUtil.equalsIgnoreCase(extras.getString(EXTRA_FRAGMENT_NAME, ""), EXTRA_FRAGMENT_NAME_PERSONAL_INFORMATION)) {
            // Back is ignored when opened directly on personal information.
            return;
        }

        // With two or more entries, back pops one entry. If the top is an EditableFragment with
        // modified text, it shows a discard alert instead. With one entry or none, the activity
        // finishes rather than popping to an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(getActiveFragment());
            if (currentFragment instanceof EditableFragment) {
                EditableFragment editableFragment = (EditableFragment) currentFragment;
                if (editableFragment.isTextModified()) {
                    editableFragment.showDiscardChangesAlert();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onEditableFragmentDone(final Object data) {
        // The editable fragment's result is ignored here; only the top entry is popped.
        popBackStackImmediate();
    }

    @Override
    public void onFinishLoyaltyInfoDialog() {
        // Refreshes the loyalty details screen only if one is present under its tag.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("LoyaltyDetailsFragment");
        if (fragment instanceof LoyaltyDetailsFragment) {
            ((LoyaltyDetailsFragment) fragment).updateLoyaltyViews();
        }
    }

    @Override
    public void onFormValidationFailure(final List<AddressFormValidation> invalidFields) {
        // Builds one alert from the list of invalid address fields and shows it as
        // ADDRESS_MISSING_INFO.
        final String missingInfoDescription = AddressUtil.getValidationFailureMessage(this, invalidFields);
        final AlertInfo info = new AlertInfo(
            getString(R.string.common_heads_up_title),
            missingInfoDescription,
            getString(R.string.common_got_it_thanks)
        );
        showAlert(AlertType.ADDRESS_MISSING_INFO, info);
    }

    @Override
    public void onFormValidationSuccess(final CustomerAddress address, final boolean isOverrideStreetChecked, final boolean isDoNotHarmChecked) {
        // The valid address goes to the top AddressBaseFragment's saveAddress. The override-street
        // and do-not-harm flags are not used here. A successful save comes back through
        // onAddressSaved.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(getActiveFragment());
        if (fragment instanceof AddressBaseFragment) {
            ((AddressBaseFragment) fragment).saveAddress(address);
        }
    }

    @Override
    public void onHighEngagementOrderNow() {
        // Queues the "MBR50" coupon deep link from the profile, opens a new order in HomeActivity
        // and closes this activity.
        DeepLinkManager.getInstance().setUpAndExecute("MBR50", DeepLinkManager.CouponDeeplinkFrom.PROFILE, null);
        HomeActivity.openActivityNewOrder(this, true);
        finish();
    }

    @Override
    protected void onHomeButtonClick() {
        // These five screens pop one entry on the home button. Every other name, including the
        // menu, address form, loyalty and edit-payment screens, gets BaseActivity's handling.
        String fragmentName = getActiveFragment();
        switch (fragmentName) {
            /* handle back on fragments */
            case "PersonalInformationFragment":
            case "SavedPaymentFragment":
            case "SavedAddressFragment":
            case "ChangePassword":
            case "ProfileWowPlusFragment":
                popBackStackImmediate();
                break;
            default:
                super.onHomeButtonClick();
                break;
        }
    }

    @Override
    public void onLoyaltyBannerClick() {
    }

    @Override
    public void onLoyaltyFAQFragmentDone() {
        // navigateToLanding comes from BaseActivity.
        navigateToLanding();
    }

    @Override
    public void onPasswordChanged(final boolean isUserRemembered) {
        // Logout runs off the main thread, and its response is not inspected. LoginActivity is
        // opened with the "ChangePassword" extra carrying isUserRemembered, and this activity
        // finishes, whatever the logout result.
        new AsyncTask<Void, Void, Response<LogoutCustomerCallback>>() {
            @Override
            protected Response<LogoutCustomerCallback> doInBackground(final Void... params) {
                return CustomerUtil.logOutCustomer(mSession);
            }

            @Override
            protected void onPostExecute(final Response<LogoutCustomerCallback> result) {
                final Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                intent.putExtra("ChangePassword", isUserRemembered);
                startActivity(intent);
                finish();
            }
        }.execute();
    }

    @Override
    public void onPieImageRedeemButtonClick() {
        // Both redeem entry points log their own event label, then share redeemClick.
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Piece of the Pie Details", "Widget Image Tap", "Tap");
        redeemClick();
    }

    @Override
    public void onRedeemButtonClick() {
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Piece of the Pie Details", "Widget - Redeem", "Tap");
        redeemClick();
    }

    @Override
    public void onRetryButtonClick() {
    }

    @Override
    public void onSignOutClick() {
        // Loading shows before the task starts. Sign-out tracking and logout run in the
        // background, then loading is hidden and the activity finishes, whatever the response.
        showLoading();
        new AsyncTask<Void, Void, Response<LogoutCustomerCallback>>() {
            @Override
            protected Response<LogoutCustomerCallback> doInBackground(final Void... params) {
                Analytics.trackSignOut("Profile Page", mSession);
                return CustomerUtil.logOutCustomer(mSession);
            }

            @Override
            protected void onPostExecute(final Response<LogoutCustomerCallback> result) {
                hideLoading();
                finish();
            }
        }.execute();
    }

    @Override
    public void onUpdateFragmentToBackStack(final BaseFragment newFragment, @NonNull final String tag) {
        // All fragment pushes requested by child fragments go through the same back-stack replace,
        // so the back-stack listener updates the toolbar.
        replaceContentFragmentWithBackStack(newFragment, tag);
    }

    @Override
    public void sendEmailWowPlus() throws UnauthorizedCustomerException {
        // getAuthorizedCustomer's UnauthorizedCustomerException propagates to the caller. Progress
        // and the result arrive through the getSendEmail observer set up in setUpViewModel.
        mViewModel.sendEmail(CustomerAgent.getAuthorizedCustomer(mSession));
    }

    private void redeemClick() {
        // Flags the loyalty coupon in the session before opening a new order. Unlike
        // onHighEngagementOrderNow, this activity is not finished.
        new LoyaltyHelper(mSession).setLoyaltyCouponAdded();
        HomeActivity.openActivityNewOrder(this, true);
    }

    /**
     * Builds the intent that opens this activity. Both navigate methods write the same extra, so
     * the last one called wins. With neither, the activity opens on ProfileMenuFragment.
     */
    public static class IntentBuilder {
        private android.content.Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, ProfileActivity.class);
        }

        public Intent build() {
            return mIntent;
        }

        public IntentBuilder navigateToPersonalInformation() {
            mIntent.putExtra(EXTRA_FRAGMENT_NAME, EXTRA_FRAGMENT_NAME_PERSONAL_INFORMATION);
            return this;
        }

        public IntentBuilder navigateToRewards() {
            mIntent.putExtra(EXTRA_FRAGMENT_NAME, EXTRA_FRAGMENT_NAME_LOYALTY);
            return this;
        }
    }

    /**
     * Extra values for EXTRA_FRAGMENT_NAME. onAfterViews and onBackPressed compare them ignoring
     * case.
     */
    private static final String EXTRA_FRAGMENT_NAME_LOYALTY = "extra/pizza.profile/fragment.name/rewards";
    private static final String EXTRA_FRAGMENT_NAME_PERSONAL_INFORMATION = "extra/pizza.profile/fragment.name/personal_information";
}
