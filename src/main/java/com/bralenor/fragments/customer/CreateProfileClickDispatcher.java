/*
 * Forwards a view click to one of two static CreateProfileFragment handlers, passing the stored
 * fragment and the clicked view.
 */
package com.bralenor.fragments.customer;

import android.view.View;

public final class CreateProfileClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final CreateProfileFragment target;

    public CreateProfileClickDispatcher(CreateProfileFragment createProfileFragment, int i) {
        this.kind = i;
        this.target = createProfileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CreateProfileFragment.handlePrimaryClick(this.target, view);
                return;
            // Any kind other than 0 lands here, not only 1.
            default:
                CreateProfileFragment.handleSecondaryClick(this.target, view);
                return;
        }
    }
}
