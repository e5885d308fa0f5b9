/*
 * Handles push-related broadcasts in three ways. A check-in confirmation campaign in the nested
 * extras is passed to the check-in repository and nothing else runs. An opened-notification action
 * launches an activity and then records an analytics event. Any other broadcast carrying a tracker
 * campaign forwards tracker status to extensions. Whether remote configuration is initialized
 * decides if launches go through HomeActivity and whether the task is cleared.
 */
package com.bralenor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bralenor.App;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.loadingscreen.HomeActivity;
import com.bralenor.model.TrackerInfo;
import com.bralenor.notification.PushUtil;
import com.bralenor.remote.contoller.RemoteOrderManager;
import com.bralenor.tracker.main.TrackerActivity;

public class DominosAppboyReceiver extends BroadcastReceiver {

    private static final String TAG = DominosAppboyReceiver.class.getSimpleName();

    private static final String ACTION_NOTIFICATION_OPENED = "com.molo.dominos.intent.APPBOY_NOTIFICATION_OPENED";
    private static final String PROMO_CODE_KEY = "promo_code";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is only logged, so no activity is started and no analytics event is sent.
        if (intent == null) {
            LogUtil.d(TAG, "Intent is null.");
            return;
        }

        Bundle extra;

        if (intent.getExtras() != null) {
            // The campaign data sits in a nested "extra" bundle, which is null when that key is
            // absent; every later campaign check receives that possibly null bundle.
            extra = intent.getExtras().getBundle("extra");

            // This check runs before the action is compared, so a check-in confirmation is
            // consumed even for an opened notification: no activity launches and no analytics
            // event is sent.
            if (PushUtil.isPiePassCheckInConfirmationCampaign(extra)) {
                LogUtil.d(TAG, "Handled pie pass check-in confirmation push");
                Factory.INSTANCE.getPiePassCheckInRepository().onReceivedCheckInConfirmation();

                // There is no need to continue processing intent.
                return;
            }
        } else {
            extra = null;
        }

        // The open action takes precedence, so tracker status is forwarded to extensions only for
        // broadcasts that are not notification opens.
        if (StringUtil.equals(intent.getAction(), ACTION_NOTIFICATION_OPENED)) {
            launchDeeplinkIntent(context, intent, extra);
        } else if (PushUtil.isTrackerCampaign(extra)) {
            final TrackerInfo trackerInfo = PushUtil.parseTrackerPushExtras(extra);
            // The cast requires the application context to be an App instance, because its session
            // is handed to the order manager.
            RemoteOrderManager remoteOrderManager = new RemoteOrderManager(context, ((App) context.getApplicationContext()).getSession());
            remoteOrderManager.sendTrackerStatusToExtensions(trackerInfo);
        }
    }

    private void launchDeeplinkIntent(Context context, Intent intent, Bundle extra) {
        Intent main = null;
        // These start as empty strings so the analytics event still gets a deeplink and an
        // adometry tag when the push carries none.
        String deeplink = "";
        String adometryTag = "";
        String promoCode = "";

        if (extra != null && extra.containsKey("adometry_tag")) {
            adometryTag = extra.getString("adometry_tag");
        }

        // A push without a non-empty "uri" extra skips all deeplink handling and falls back to
        // launchInitialLaunchActivity, leaving deeplink as "".
        if (intent.getExtras() != null && StringUtil.isNotEmpty(intent.getExtras().getString("uri"))) {
            deeplink = intent.getExtras().getString("uri");
            Uri uri = Uri.parse(intent.getExtras().getString("uri"));
            // if tracker campaign is present, launch tracker
            main = new Intent(Intent.ACTION_VIEW, uri);

            // The tracker intent replaces the generic ACTION_VIEW intent only when parsing yields
            // tracker info; otherwise the plain view intent built above is kept.
            if (PushUtil.isTrackerCampaign(extra)) {
                final TrackerInfo trackerInfo = PushUtil.parseTrackerPushExtras(extra);
                if (trackerInfo != null) {
                    final TrackerActivity.IntentBuilder intentBuilder = new TrackerActivity.IntentBuilder(context, trackerInfo);
                    main = intentBuilder.build();

                    // Until remote configuration is ready, the component is switched to
                    // HomeActivity while the extras set by the builder are kept.
                    if (!Factory.INSTANCE.getRemoteConfiguration().isInitialized()) {
                        main.setClass(context, HomeActivity.class);
                    }
                }
            } else if (PushUtil.isDinnerBellCampaign(extra)) {
                final TrackerInfo trackerInfo = PushUtil.parseTrackerPushExtras(extra);
                if (null != trackerInfo) {
                    final String[] groupCampaignInfo = PushUtil.parseDinnerBellExtas(extra);
                    final TrackerActivity.IntentBuilder intentBuilder = new TrackerActivity.IntentBuilder(context, trackerInfo);

                    // Group order ids are attached only when at least two values come back; for
                    // example, a one-element array adds nothing.
                    if (groupCampaignInfo.length > 1) {
                        intentBuilder.putExtraDinnerBellGroupOrderId(groupCampaignInfo[0], groupCampaignInfo[1]);
                    }

                    main = intentBuilder.build();

                    if (!Factory.INSTANCE.getRemoteConfiguration().isInitialized()) {
                        // Remote configuration is not initialized yet, so route through HomeActivity
                        main.setClass(context, HomeActivity.class);
                    }
                }

            } else if ("true".equals(intent.getExtras().getString("ab_use_webview"))) {
                // if local open in-app
                main = new Intent(context, HomeActivity.class);
                // The webview extra carries the URI string itself rather than the "true" flag that
                // selected this branch.
                main.putExtra("ab_use_webview", uri.toString());
                main.putExtra("EXTRA_FROM_INITIAL_LAUNCH", true);
            }


            // setFlags replaces any flags set earlier on main. Before configuration is ready,
            // CLEAR_TASK also removes the existing back stack; afterwards, only NEW_TASK is used,
            // which a non-activity context needs.
            if (!Factory.INSTANCE.getRemoteConfiguration().isInitialized()) {
                // Remote configuration is not initialized yet, so start in a fresh task
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(main);
        } else {
            launchInitialLaunchActivity(context);
        }

        if (extra != null) {
            // When the promo code key is missing, getString returns null, and that null is passed
            // on as the coupon code.
            promoCode = extra.getString(PROMO_CODE_KEY);
        }

        trackPushReceived(promoCode, deeplink, adometryTag);
    }

    /**
     * Launches the HomeActivity.
     * This is the default action if the push does not have a URI defined.
     */
    private void launchInitialLaunchActivity(Context context) {
        if (Factory.INSTANCE.getRemoteConfiguration().isInitialized()) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {

            Intent intent = new Intent(context, HomeActivity.class);
            // setFlags followed by addFlags leaves both CLEAR_TOP and NEW_TASK set, so an existing
            // HomeActivity instance is brought to the top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }

    private void trackPushReceived(String pushCouponCode, String deeplink, String adometryTag) {
        Analytics.Builder analyticsBuilder = new Analytics.Builder(
                "Push Notificatio",
                "Open Domino\u2019s App",
                "Button",
                "Tap",
                "Navigation"
        ).group("Appboy") // group
                .subgroup("Push Notification") // subgroup
                .couponCode(pushCouponCode)
                .deeplink(deeplink);

        // The adometry tag is set only when non-empty; the coupon code and deeplink are set
        // unconditionally, even when null or empty.
        if (StringUtil.isNotEmpty(adometryTag)) {
            analyticsBuilder.adometryTag(adometryTag);
        }

        Analytics.trackEvent(analyticsBuilder.build());
    }
}
