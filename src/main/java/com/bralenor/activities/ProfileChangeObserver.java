/*
 * Forwards observed profile-screen results, each a Kotlin Pair, to one of two static
 * ProfileActivity handlers chosen by the selector.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class ProfileChangeObserver implements Observer {
    /**
     * 0 handles the profile result; any other value handles the email-sending result. Both cast to
     * Pair, so a swapped selector is not caught by the cast.
     */
    public final int selector;
    public final ProfileActivity activity;

    public ProfileChangeObserver(ProfileActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onChanged(Object arg) {
        switch(this.selector){
            case 0:
                Pair profilePair = (Pair)arg;
                ProfileActivity.onWowProfileResult (this.activity,profilePair);
                break;
            default:
                Pair emailPair = (Pair)arg;
                ProfileActivity.onSendEmailResult (this.activity,emailPair);
                break;
        }

        return;
    }
}
