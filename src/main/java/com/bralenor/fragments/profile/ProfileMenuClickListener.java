/*
 * Forwards a view click, with the clicked view, to one of seven static handlers on
 * ProfileMenuFragment; the kind set once at construction picks the handler, so every menu item can
 * share this one class.
 */
package com.bralenor.fragments.profile;

import android.view.View;

public final class ProfileMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final ProfileMenuFragment fragment;

    /**
     * The fragment comes first and kind second, the reverse of the field order.
     */
    public ProfileMenuClickListener(ProfileMenuFragment profileMenuFragment, int kind) {
        this.kind = kind;
        this.fragment = profileMenuFragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 5 map one-to-one to the first six handlers; any other value, such as 6 or -1,
        // goes to the seventh.
        switch (this.kind) {
            case 0:
                ProfileMenuFragment.onFirstMenuItemClicked(this.fragment, view);
                return;
            case 1:
                ProfileMenuFragment.onSecondMenuItemClicked(this.fragment, view);
                return;
            case 2:
                ProfileMenuFragment.onThirdMenuItemClicked(this.fragment, view);
                return;
            case 3:
                ProfileMenuFragment.onFourthMenuItemClicked(this.fragment, view);
                return;
            case 4:
                ProfileMenuFragment.onFifthMenuItemClicked(this.fragment, view);
                return;
            case 5:
                ProfileMenuFragment.onSixthMenuItemClicked(this.fragment, view);
                return;
            default:
                ProfileMenuFragment.onSeventhMenuItemClicked(this.fragment, view);
                return;
        }
    }
}
