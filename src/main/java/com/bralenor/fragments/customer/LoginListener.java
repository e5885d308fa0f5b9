/*
 * Callbacks a host implements to receive sign-in requests from the login fragments.
 */
package com.bralenor.fragments.customer;

public interface LoginListener
{
    void onLoginClicked(String username, String password);
    void onLoginFacebookClicked();
    void onLoginGoogleClicked();
}
