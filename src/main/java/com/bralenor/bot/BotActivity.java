/*
 * Hosts the chat bot screen. openActivity logs a tap, flags the session and launches it sliding
 * up. On creation the activity observes the view model's fill-cart status, logs a page view, hides
 * the toolbar and shows the bot fragment. Back press and the fragment's exit callback both ask the
 * view model to fill the cart, and the observer closes the screen once loading ends.
 */
package com.bralenor.bot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.vallerel.R;

import androidx.lifecycle.ViewModelProvider;

public class BotActivity extends BaseActivity implements BotFragment.BotFragmentListener {

    private BotViewModel mViewModel;

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        // Scoping the view model to this activity keeps it across configuration changes, and
        // observing with this as owner limits updates to the activity's lifecycle.
        mViewModel = new ViewModelProvider(this).get(BotViewModel.class);
        mViewModel.getFillCartResponseData().observe(this, this::handleLoadingStatus);
        Analytics.trackPageView(new Analytics.Builder("DomBot", "/dom_bot")
                .userStatus(AnalyticsUtil.getLoggedInStatus(mSession))
                .build());
        getToolbarView().setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_base_child_container, new BotFragment(), BotFragment.TAG);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; the screen closes only when the fill-cart status reaches
        // handleLoadingStatus as something other than IN_PROGRESS.
        mViewModel.fillCart(mSession);
    }

    @Override
    public void onBotFragmentExit() {
        mViewModel.fillCart(mSession);
    }

    public static void openActivity(Activity activity, MobileAppSession mSession, String origin) {
        Analytics.trackEvent(new Analytics.Builder(origin, "Dom Bot", "Tap").build());
        mSession.setChatBotInvoked(true);
        activity.startActivity(new Intent(activity, BotActivity.class));
        activity.overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    // Shows loading while the cart is filled, then leaves for the landing screen.
    private void handleLoadingStatus(LoadingDataStatus status) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else {
            hideLoading();
            navigateToLanding();
            overridePendingTransition(0, R.anim.slide_out_down);
            finish();
        }
    }

    @Override
    public void onCallStoreClicked(@NonNull String phoneNumber) {
        checkPermissionAndMakeStoreCall(phoneNumber);
    }
}
