/*
 * Builds the profile menu by giving each of the seven entries a click listener that carries this
 * fragment and the entry's index. Six entries open a new screen through the back stack listener
 * inherited from BaseFragment, each with its own tag. Signing out goes instead to the host
 * activity when it implements SignOutListener. When either listener is missing, the tap does
 * nothing.
 */
package com.bralenor.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bralenor.common.BaseFragment;
import com.bralenor.fragments.PersonalInformationFragment;
import com.vallerel.R;

/**
 * The profile's menu: personal information, saved addresses, saved cards, password, the loyalty
 * program's details and questions, and signing out. Each entry opens its screen in the host's
 * back stack under the tag the host's toolbar knows.
 */
public class ProfileMenuFragment extends BaseFragment {

    public interface SignOutListener {
        void onSignOutClick();
    }

    /**
     * The order matters: an id's index here is the index passed to its click listener, and sign
     * out comes last.
     */
    private static final int[] MENU_ITEMS = {
            R.id.profile_menu_personal_info, R.id.profile_menu_saved_addresses, R.id.profile_menu_saved_payments,
            R.id.profile_menu_change_password, R.id.profile_menu_loyalty, R.id.profile_menu_loyalty_faq,
            R.id.profile_menu_sign_out};

    private SignOutListener mSignOutListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_menu, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        // A new listener is created for each entry instead of one shared switch.
        for (int kind = 0; kind < MENU_ITEMS.length; kind++) {
            getViewById(MENU_ITEMS[kind]).setOnClickListener(new ProfileMenuClickListener(this, kind));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sign out needs the host; without it, that entry is inert.
        if (context instanceof SignOutListener) {
            mSignOutListener = (SignOutListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSignOutListener = null;
    }

    /**
     * Both navigation and the tag depend on the inherited listener; when it is null, the new
     * fragment is created but never shown.
     */
    private void open(BaseFragment fragment, String tag) {
        if (mUpdateFragmentListener != null) {
            mUpdateFragmentListener.onUpdateFragmentToBackStack(fragment, tag);
        }
    }

    public static void onFirstMenuItemClicked(ProfileMenuFragment fragment, View view) {
        fragment.open(new PersonalInformationFragment(), "PersonalInformationFragment");
    }

    public static void onSecondMenuItemClicked(ProfileMenuFragment fragment, View view) {
        fragment.open(SavedAddressFragment.newInstance(true, true, true), "SavedAddressFragment");
    }

    public static void onThirdMenuItemClicked(ProfileMenuFragment fragment, View view) {
        fragment.open(new SavedPaymentFragment(), "SavedPaymentFragment");
    }

    public static void onFourthMenuItemClicked(ProfileMenuFragment fragment, View view) {
        // The tag is the same string as ChangePasswordFragment's own TAG constant.
        fragment.open(new ChangePasswordFragment(), "ChangePassword");
    }

    public static void onFifthMenuItemClicked(ProfileMenuFragment fragment, View view) {
        fragment.open(new LoyaltyDetailsFragment(), "LoyaltyDetailsFragment");
    }

    public static void onSixthMenuItemClicked(ProfileMenuFragment fragment, View view) {
        fragment.open(new LoyaltyFAQFragment(), "LoyaltyFAQFragment");
    }

    public static void onSeventhMenuItemClicked(ProfileMenuFragment fragment, View view) {
        // Sign out does not go through open, so it adds nothing to the back stack.
        if (fragment.mSignOutListener != null) {
            fragment.mSignOutListener.onSignOutClick();
        }
    }
}
