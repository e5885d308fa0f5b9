/*
 * Shows an order tracker page in a WebView and drives it by posting JSON messages to the page
 * through javascript: URLs. onAfterViews reads the fragment arguments, builds the stage-label
 * message and loads the theme page from the root URL plus the configured or default theme path. It
 * then renders the current status and observes the activity-scoped TrackerViewModel, so each new
 * status goes through updateStatus. Every status message is sent at once and also kept in a field,
 * and onPageFinished sends the kept ones again once the theme page has loaded. setupScript wraps
 * each message in window.postMessage, aimed at the root URL with its path removed.
 */
package com.bralenor.fragments.tracker;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.DateFormatUtil;
import com.bralenor.android.sdk.common.LocalizationUtil;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.common.kt.BaseFragment;
import com.bralenor.config.ConfigKey;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.storecheckin.duc.fragments.TrackerDucViewModel;
import com.bralenor.tracker.TrackerUtil;
import com.bralenor.tracker.viewmodel.TrackerViewModel;
import com.bralenor.utils.TrackerStatusUtil;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import androidx.lifecycle.ViewModelProvider;

/**
 * onAfterViews calls getView(), so it has to run after onCreateView has returned the inflated
 * layout.
 */
public class TrackerWebFragment extends BaseFragment{

    public static final String TAG = TrackerWebFragment.class.getSimpleName();

    /**
     * Together with JAVASCRIPT_SUFFIX this gives
     * javascript:window.postMessage(JSON.stringify(<json>),'<target>'); setupScript fills the %s
     * with the root URL minus its path, and JSON.stringify turns the object literal into the
     * string the page receives.
     */
    private static final String JAVASCRIPT_PREFIX = "javascript:window.postMessage(JSON.stringify(";
    private static final String JAVASCRIPT_SUFFIX = "),'%s');";

    private static final String ARG_SERVICE_METHOD = "arg.TrackerWebFragment.service.method";

    /**
     * The stage values sent in the statusChange message; setTrackerStatus picks one from the
     * status number.
     */
    private static final String COMPLETE_STAGE = "complete";
    private static final String PENDING_STAGE = "pending";
    private static final String CANCELED_STAGE = "canceled";
    /**
     * The placeholders are filled in order with language, stage number and stage value; values are
     * inserted as they are, so none may contain a double quote or backslash.
     */
    private static final String PILL_STATUS_SCRIPT =
            "{\"lang\":\"%s\", \"stage\":\"%s\", \"status\":\"%s\", \"type\":\"statusChange\"}";

    /**
     * serviceMethod is fixed to Carryout, and estimatedWaitTime gets the formatted time range
     * built in setCarryoutOrderStatusIfAny.
     */
    private static final String CARRYOUT_ORDER_STATUS_SCRIPT =
            "{\"lang\":\"%s\", \"estimatedWaitTime\":\"%s\", \"serviceMethod\":\"Carryout\", \"type\":\"setOrderDetails\"}";

    /**
     * num1 to num5 are fixed; trackerDescription takes the header string, and the template adds
     * the trailing period.
     */
    private static final String HEADER_SCRIPT =
            "{\"trackerHeader\":\"Acme Tracker®\",\"trackerDescription\":\"%s.\","
                    + "\"lang\":\"%s\",\"num1\":\"1\",\"num2\":\"2\",\"num3\":\"3\","
                    + "\"num4\":\"4\",\"num5\":\"5\",\"type\":\"setNonStatusText\"}";
    /**
     * Picked in onPageFinished when the default locale's language is French.
     */
    private static final String HEADER_SCRIPT_FR =
            "{\"trackerHeader\":\"Retraceur Acme ®\",\"trackerDescription\":\"%s.\","
                    + "\"lang\":\"%s\",\"num1\":\"1\",\"num2\":\"2\",\"num3\":\"3\","
                    + "\"num4\":\"4\",\"num5\":\"5\",\"type\":\"setNonStatusText\"}";

    /**
     * Stages one to five in display order; onAfterViews fills stage5 with ready for pickup for
     * carryout and with out for delivery otherwise.
     */
    private static final String LABELS_SCRIPT =
            "{\"lang\":\"%s\", \"stage1\":\"%s\", \"stage2\":\"%s\", "
                    + "\"stage3\":\"%s\", \"stage4\":\"%s\", \"stage5\":\"%s\", \"type\":\"setLabels\"}";

    /**
     * major carries the main status line and gpsStatus the sub text, which is the multiple stops
     * message or empty.
     */
    private static final String STATUS_TEXT_SCRIPT =
            "{\"lang\":\"%s\", \"major\":\"%s\", \"gpsStatus\":\"%s\", \"type\":\"setFlavorText\"}";

    private static final String ARGS_EXTRA_STORE_PLACE_ORDER_TIME = "ARGS_EXTRA_STORE_PLACE_ORDER_TIME";
    private static final String ARGS_EXTRA_ESTIMATED_WAIT_TIME     = "ARGS_EXTRA_ESTIMATED_WAIT_TIME";
    private static final String ARGS_STORE_PLACE_ORDER_ID          = "ARGS_STORE_PLACE_ORDER_ID";
    private static final String ARGS_IS_DCD_ORDER                  = "ARGS_IS_DCD_ORDER";

    /**
     * onPageFinished treats any finished URL containing this text as the theme page; every other
     * URL is reported to the view model as a theme failure.
     */
    private static final String TRACKER_THEME_URL_ENDS_WITH     = "index.html";
    /**
     * Relative to the root URL, and used only when the app configuration gives a blank theme.
     */
    private static final String DEFAULT_THEME_URI               = "assets/build/js/site/tracker/themes/gps/build/index.html";

    /**
     * Inserted by injectStyle; on screens with a device pixel ratio of 2 or more it floats the
     * header h3 to the right.
     */
    private static final String STYLE_LARGER_DEVICES =
            "@media screen and (-webkit-min-device-pixel-ratio: 2) { .tracker .header h3 { float: right; } }";

    /**
     * Upper bound for the stage number in setTrackerStatus, so statuses 6 and 7 are both drawn at
     * stage 5.
     */
    private static final int MAX_STAGE = 5;

    /**
     * Set in onAfterViews before the page loads or any message is built, because loadWebHTML and
     * setupScript both need it.
     */
    private String mRootUrl;

    private WebView mWebView;

    private String mStorePlaceOrderID;

    private String mStorePlaceOrderTime;

    private String mEstimatedWaitMinutes;

    private TrackerViewModel mViewModel;

    /**
     * This field and the next two hold the last message of each kind; they start empty and
     * onPageFinished sends them again.
     */
    private String mStatusScript = "";

    private String mStatusPillScript = "";

    private String mCarryoutOrderScript = "";

    /**
     * Built once in onAfterViews and sent in onPageFinished.
     */
    private String mLabelsInjectScript;

    private ServiceMethod mServiceMethod;

    /**
     * Kept in a field so one fixed instance is registered; each status value, null included, goes
     * to updateStatus.
     */
    @NonNull
    private final Observer<TrackerOrderStatus> mOrderStatusObserver =
            trackerOrderStatus -> updateStatus(trackerOrderStatus);

    /**
     * Acts only when the remote feature flag is on and the order is carside or the DCD argument is
     * true; otherwise the text keeps its layout visibility. A carside order hides it when its
     * status has no carside order or that order is not ORDER_PLACED. A null status or a DCD order
     * that is not carside shows it. Once shown, a check-in event hides it.
     */
    private void handleShowingDCDCheckInText() {

        TextView dcdInfoTextView = getView().findViewById(R.id.dcdInfoTextView);

        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_SHOW_CHECK_IN_TEXT)
                && (mServiceMethod == ServiceMethod.CARSIDE
                || getArguments().getBoolean(ARGS_IS_DCD_ORDER, false))) {

            // Read once, because this method runs only from onAfterViews; later status changes do
            // not show or hide the text here.
            TrackerOrderStatus status = mViewModel.getTrackerStatusData().getValue();

            boolean isCarsideOrderNull = status != null
                    && status.getCarsideOrder() == null;

            boolean isCarsideOrderNotPlaced =  status != null
                    && status.getCarsideOrder() != null
                    && status.getCarsideOrder().getStatus() != FulfillmentState.ORDER_PLACED;

            if (mServiceMethod == ServiceMethod.CARSIDE
                    && isCarsideOrderNotPlaced) {
                  dcdInfoTextView.setVisibility(View.GONE);
            } else if (mServiceMethod ==  ServiceMethod.CARSIDE && isCarsideOrderNull) {
                dcdInfoTextView.setVisibility(View.GONE);
            } else {
                dcdInfoTextView.setVisibility(View.VISIBLE);

                // Taken from the activity, so check-in events posted by other fragments of the
                // same activity reach these observers.
                TrackerDucViewModel viewModel = new ViewModelProvider(getActivity()).get(TrackerDucViewModel.class);

                // Either check-in event hides the text. The observers are tied to this fragment's
                // view lifecycle.
                viewModel.getDcd2MGCheckInLiveData().observe(getViewLifecycleOwner(), ignore -> {
                    dcdInfoTextView.setVisibility(View.GONE);
                });

                viewModel.getCheckedInLiveData().observe(getViewLifecycleOwner(), ignore -> {
                    dcdInfoTextView.setVisibility(View.GONE);
                });
            }
        }
    }

    /**
     * The style text sits inside a single-quoted JavaScript string, so STYLE_LARGER_DEVICES must
     * not contain a single quote.
     */
    private String injectStyle() {
        return "javascript: var node = document.createElement('style'); node.innerHTML = '"
                + STYLE_LARGER_DEVICES
                + "'; document.body.appendChild(node);";
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebHTML(String url) {

        // JavaScript is turned on before loading because the theme page and every posted message
        // run as scripts.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Passing true clears the disk cache too, so the theme page is fetched again on each load.
        mWebView.clearCache(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(TAG, "shouldOverrideUrlLoading -" + url);
                // Returning false lets the WebView load each navigation itself instead of passing
                // it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                LogUtil.d(TAG, "onPageFinished -" + url);

                // isAdded guards the getString calls below, which need an attached fragment; a
                // detached fragment also takes the failure branch.
                if (StringUtil.contains(url, TRACKER_THEME_URL_ENDS_WITH)
                        && isAdded()) {

                    // The order is the style, header, labels, status text, stage pill, carryout
                    // details, and then the window.stages entries.
                    view.loadUrl(injectStyle());

                    // The header template follows the default locale, while its lang field comes
                    // from LocalizationUtil.getPhoneLang().
                    view.loadUrl(setupScript(String.format(Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage()) ? HEADER_SCRIPT_FR : HEADER_SCRIPT,
                            getString(R.string.tracker_web_header),
                            LocalizationUtil.getPhoneLang())));

                    view.loadUrl(setupScript(mLabelsInjectScript));
                    view.loadUrl(setupScript(mStatusScript));
                    view.loadUrl(setupScript(mStatusPillScript));
                    view.loadUrl(setupScript(mCarryoutOrderScript));

                    // void(0) makes the javascript: URL return undefined, so the WebView keeps the
                    // page instead of replacing it with the assigned string.
                    mWebView.loadUrl("javascript:window.stages[1]='" + getString(R.string.tracker_label_order) + "'; void(0);", null);
                    mWebView.loadUrl("javascript:window.stages[2]='" + getString(R.string.tracker_label_prep) + "'; void(0);", null);
                    mWebView.loadUrl("javascript:window.stages[3]='" + getString(R.string.tracker_label_bake) + "'; void(0);", null);
                    mWebView.loadUrl("javascript:window.stages[4]='" + getString(R.string.tracker_label_quality_check) + "'; void(0);", null);

                    // Matches the stage5 label picked in onAfterViews.
                    int stringId = R.string.tracker_out_for_delivery;
                    if (TrackerStatusUtil.isCarryout(mServiceMethod)) {
                        stringId = R.string.tracker_ready_for_pickup;
                    }

                    mWebView.loadUrl("javascript:window.stages[5]='" + getString(stringId) + "'; void(0);", null);

                } else {
                    mViewModel.onTrackerWebThemeFailedToLoad();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient cancels the load on an SSL error; after that the error
                // is logged and the view model is told the theme failed.
                super.onReceivedSslError(view, handler, error);
                LogUtil.e(TAG, error.toString());
                mViewModel.onTrackerWebThemeFailedToLoad();
            }
        });

        // The URL is parsed only to check its form; a malformed URL is logged and nothing loads,
        // and no failure is reported to the view model.
        URL findalbe_url = null;
        try {
            findalbe_url = new URL(url);
        } catch (final MalformedURLException e) {
            LogUtil.d(TAG, e.getMessage());
        }

        if (findalbe_url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * A null isDcdMode leaves the key out, and handleShowingDCDCheckInText then reads it as false.
     */
    public static TrackerWebFragment newInstance(ServiceMethod serviceMethod, String storePlaceOrderTime, String estimatedWaitMinutes, String storePlaceOrderID, Boolean isDcdMode) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SERVICE_METHOD, serviceMethod);
        args.putString(ARGS_EXTRA_STORE_PLACE_ORDER_TIME, storePlaceOrderTime);
        args.putString(ARGS_EXTRA_ESTIMATED_WAIT_TIME, estimatedWaitMinutes);
        args.putString(ARGS_STORE_PLACE_ORDER_ID, storePlaceOrderID);

        if (isDcdMode != null) {
            args.putBoolean(ARGS_IS_DCD_ORDER, isDcdMode);
        }

        TrackerWebFragment fragment = new TrackerWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects a start time and a wait range of two integers joined by a dash, for example 10-15.
     * That range gives offsets 10 and 15, each applied to the start time by DateFormatUtil. A
     * range without a dash or with non-digits throws from the indexing or Integer.parseInt.
     */
    private void setCarryoutOrderStatusIfAny(String startDateTime, String estimatedWaitTime) {

        if (StringUtil.isBlank(startDateTime) || StringUtil.isBlank(estimatedWaitTime)) {
            // We don't have values
            return;
        }

        // Oh look.  So many things to possibly go wrong.
        String estimatedWaitTimes[] = estimatedWaitTime.split("-");

        String reformattedTimeStartRange = DateFormatUtil.reformatDateForTrackerHotspot(startDateTime, Integer.parseInt(estimatedWaitTimes[0]));
        String reformattedTimeEndRange = DateFormatUtil.reformatDateForTrackerHotspot(startDateTime, Integer.parseInt(estimatedWaitTimes[1]));

        // Again, kind of need both.  I got nothing.
        if (StringUtil.isBlank(reformattedTimeStartRange) || StringUtil.isBlank(reformattedTimeEndRange)) {
            // We don't have a reformatted time after all.
            return;
        }

        // The string resource combines the two times into one range sentence.
        String waitRangeText = getString(R.string.estimated_wait_time, reformattedTimeStartRange, reformattedTimeEndRange);

        // Kept so onPageFinished can send it again if the page was not ready yet.
        mCarryoutOrderScript = String.format(CARRYOUT_ORDER_STATUS_SCRIPT, getString(R.string.tracker_lang), waitRangeText);
        mWebView.loadUrl(setupScript(mCarryoutOrderScript));
    }

    /**
     * With no status, the text is the order-placed line when both order ID and time arguments are
     * present, and empty otherwise. With a status, TrackerStatusUtil builds it.
     */
    private void setStatusText(TrackerOrderStatus trackerOrderStatus) {

        String statusText = "";
        String statusSubText = "";

        if (trackerOrderStatus == null) {
            if (StringUtil.isNotBlank(mStorePlaceOrderID) && StringUtil.isNotBlank(mStorePlaceOrderTime)) {

                String orderID = OrderUtil.getOrderNumberId(mStorePlaceOrderID);
                statusText = getString(R.string.tracker_status_order_placed , orderID);
            }

        } else {

            String phoneNumber = null;

            //  We may not need this phone number if not cancelled, so don't access the StoreProfile otherwise
            if (trackerOrderStatus.getOrderStatus() == OrderStatus.CANCELLED) {
                // The store profile may not have loaded yet, in which case a null phone number is
                // passed on.
                StoreProfile storeProfile = mViewModel.getStoreProfileData().getValue();
                if (storeProfile != null) {
                    phoneNumber = storeProfile.getPhoneNumber();
                }
            }

            statusText = TrackerStatusUtil.getNewTrackerStatusText(trackerOrderStatus, getContext(), phoneNumber);

            // A multiple-stops status fills the sub text and logs an analytics event with the
            // current stage name.
            if (TrackerUtil.isMultipleStops(trackerOrderStatus)) {
                statusSubText = getString(R.string.multiple_run_message);

                Analytics.trackEvent(new Analytics.Builder("Order Confirmation")
                        .eventName("Multiple Orders Message")
                        .eventLabel("Current tracker stage " + trackerOrderStatus.getOrderStatus().name())
                        .build());
            }

            // The unavailable case is detected by comparing the status text with the resource
            // string, in any case.
            if (StringUtil.equalsIgnoreCase(statusText, getString(R.string.tracker_gps_tracking_unavailable))) {
                Analytics.trackEvent(new Analytics.Builder("Order Confirmation")
                        .eventName("Delivery Tracking Unavailable")
                        .eventLabel("Current tracker stage " + trackerOrderStatus.getOrderStatus())
                        .build());
            }
        }

        // The view model gets the same texts as the page, whether or not the page has loaded.
        mViewModel.onGpsTrackerStatusTextUpdate(statusText, statusSubText);

        mStatusScript = String.format(STATUS_TEXT_SCRIPT, getString(R.string.tracker_lang), statusText, statusSubText);
        mWebView.loadUrl(setupScript(mStatusScript));
    }

    /**
     * Examples: 1 gives stage 1 complete, 3 gives stage 3 pending, 6 gives stage 5 complete, and 7
     * gives stage 5 canceled. The int is written into the JSON by its %s as plain digits.
     */
    private void setTrackerStatus(int statusNumber) {

        String completeStatus = PENDING_STAGE;

        // Stages 1 and 6 are shown as complete, 7 as canceled
        if (statusNumber == 1 || statusNumber == 6) {
            completeStatus = COMPLETE_STAGE;
        } else if (statusNumber == 7) {
            completeStatus = CANCELED_STAGE;
        }

        // Never go past the last stage
        int stageNumber = statusNumber > MAX_STAGE ? MAX_STAGE : statusNumber;
        mStatusPillScript = String.format(PILL_STATUS_SCRIPT, getString(R.string.tracker_lang), stageNumber, completeStatus);
        mWebView.loadUrl(setupScript(mStatusPillScript));
    }

    /**
     * The target origin is mRootUrl with the text of its parsed path removed by
     * StringUtil.replace, so mRootUrl must already be set.
     */
    private String setupScript(String scriptJson) {

        // Posts the JSON message to the page, targeting the root URL without its path
        Uri uri = Uri.parse(mRootUrl);
        String path = uri.getPath();
        String scriptHost = StringUtil.replace(mRootUrl, path ,"");

        return JAVASCRIPT_PREFIX
                .concat(scriptJson)
                .concat(String.format(JAVASCRIPT_SUFFIX, scriptHost));
    }

    /**
     * Status text first, then the stage pill, then carryout details; each call updates its kept
     * field and posts its message.
     */
    private void updateStatus(TrackerOrderStatus trackerOrderStatus) {
        setStatusText(trackerOrderStatus);
        int stageNumber = TrackerStatusUtil.getTrackerStateNumber(trackerOrderStatus);
        setTrackerStatus(stageNumber);

        // Only for carryout we seem to need this.
        if (trackerOrderStatus == null) {
            // With no status, the start time and wait range come from the fragment arguments. A
            // cancelled carryout status skips this step, so any earlier carryout message stays
            // kept.
            if (TrackerStatusUtil.isCarryout((mServiceMethod))) {
                setCarryoutOrderStatusIfAny(mStorePlaceOrderTime, mEstimatedWaitMinutes);
            }
        } else if (TrackerStatusUtil.isCarryout((mServiceMethod)) && trackerOrderStatus.getOrderStatus() != OrderStatus.CANCELLED) {
            // The start time is written in this pattern as input for the reformatting in
            // setCarryoutOrderStatusIfAny.
            setCarryoutOrderStatusIfAny(DateFormatUtil.formatDate(trackerOrderStatus.getStartTime(),
                    "yyyy-MM-dd HH:mm:ss"),
                    trackerOrderStatus.getEstimatedWaitMinutes());
        }
    }

    @Override
    protected void onAfterViews() {

        // The view model, the WebView and the argument fields are set first, because loadWebHTML,
        // updateStatus and the page callbacks all read them.
        mViewModel = new ViewModelProvider(getActivity()).get(TrackerViewModel.class);

        mWebView = (WebView) getView().findViewById(R.id.infoWebView);

        mStorePlaceOrderID = getArguments().getString(ARGS_STORE_PLACE_ORDER_ID, "");
        mStorePlaceOrderTime = getArguments().getString(ARGS_EXTRA_STORE_PLACE_ORDER_TIME, "");
        mEstimatedWaitMinutes = getArguments().getString(ARGS_EXTRA_ESTIMATED_WAIT_TIME, "");

        mServiceMethod = ((ServiceMethod) getArguments().getSerializable(ARG_SERVICE_METHOD));

        String labelText = getString(R.string.tracker_out_for_delivery);
        if (TrackerStatusUtil.isCarryout(mServiceMethod)) {
            labelText = getString(R.string.tracker_ready_for_pickup);
        }

        mLabelsInjectScript = String.format(LABELS_SCRIPT,
                getString(R.string.tracker_lang),
                getString(R.string.tracker_label_order),
                getString(R.string.tracker_label_prep),
                getString(R.string.tracker_label_bake),
                getString(R.string.tracker_label_quality_check),
                labelText);

        // mRootUrl has to be set before loadWebHTML, whose page callbacks call setupScript.
        mRootUrl = TrackerUtil.getRootURLForDominosWebSite();
        String trackerTheme = getAppConfiguration().getTrackerTheme();
        if (StringUtil.isNotBlank(trackerTheme)) {
            loadWebHTML(mRootUrl + trackerTheme);
        } else {
            loadWebHTML(mRootUrl + DEFAULT_THEME_URI);
        }
        // Renders the current value at once; observe also delivers the latest value when it
        // becomes active, so updateStatus can run twice with the same status.
        updateStatus(mViewModel.getTrackerStatusData().getValue());

        mViewModel.getTrackerStatusData().observe(this, mOrderStatusObserver);

        handleShowingDCDCheckInText();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment's own pause and resumed after its resume.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();

    }
}
