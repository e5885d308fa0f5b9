package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bralenor.analytics.AnalyticsShortcuts;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.DinnerBellPushUpdateCallback;
import com.bralenor.dinnerbell.model.PushPreferenceDTO;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.factory.Factory;
import com.bralenor.helper.PushHelper;
import com.bralenor.loader.LoaderClient;
import com.vallerel.R;

/**
 * The class {@link DinnerBellNotificationFragment} is a {@link BaseFragment}
 * This displays the content for "Enable Notification" Flow
 *
 */
public class DinnerBellNotificationFragment extends BaseFragment
{

    /**
     * The signature of the fragment
     */
    public static final String TAG = "DinnerBellNotificationFragment";
    /**
     * Bundle key that tells if it is part of group join flow
     */
    private static final String EXTRA_ARGS_IS_GROUP_JOIN_FLOW = "EXTRA_ARGS_IS_GROUP_JOIN_FLOW";

    /**
     * button Tag for settings
     */
    private static final String TAG_SETTINGS = "settings";


    /**
     * button tag for preferences
     */
    private static final String TAG_PREFRS = "prefs";


    /**
     * button tag for none
     */
    private static final String TAG_NONE = "none";

    /**
     * The listener for the current fragment's callback action points
     */
    private Listener mListener;

    /**
     * The detail view
     */
    private TextView mTextView;

    /**
     * The confirm view
     */
    private Button mButton;

    /**
     * The no thanks operation
     */
    private TextView mNoThanks;

    /**
     * whether it is part of group join flow
     */
    private boolean mIsJoinGroupFlow;

    /**
     * This method performs additional operations to be done after the view's are
     * inflated in respect to the fragment.
     *
     * @param savedInstanceState
     *         the saved instance state data
     */
    @Override
    protected void onAfterViews(Bundle savedInstanceState)
    {
        // The page view is tracked each time the views are created, before any view lookups.
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Allow Notifications",
                "/dinner_bell/create_group/notifications").build());
        mTextView = (TextView) getViewById(R.id.dinner_bell_notification_tv_detail);
        mButton = (Button) getViewById(R.id.dinner_bell_notification_button_yes_please);
        mNoThanks = (TextView) getViewById(R.id.dinner_bell_notification_tv_no_thanks);
        // Requires the arguments set by newInstance. getArguments() is read with no null check, so
        // a fragment built with the plain constructor fails here.
        mIsJoinGroupFlow = getArguments().getBoolean(EXTRA_ARGS_IS_GROUP_JOIN_FLOW);
        if (mIsJoinGroupFlow)
        {
            // The number view is hidden for members joining a group and shown only in the owner
            // flow.
            getViewById(R.id.dinner_bell_notification_tv_number).setVisibility(View.GONE);
        }

        // If the app's own notification setting is already on, the opt-in is sent again quietly.
        // Passing false keeps this screen open instead of reporting done.
        if (PushHelper.isNotificationSettingEnabled())
        {
            enableDinnerBellNotificationStatus(false);
        }

    }

    /**
     * Listener that interacts with the enclosing the activity
     *
     */
    public interface Listener
    {
        /**
         * This method is called when the operation on the fragment for the
         * current page is completed successfully
         */
        void onDinnerBellNotificationDone();

        /**
         * This method is called when the user request go to device settings.
         */
        void onDinnerBellOpenDeviceNotification();
    }

    /**
     * This method makes an internal call to enabling Dinner Bell notification
     *
     * @param performDoneOperation
     *         the flag to check whether to perform the operation on done of the fragment.
     */
    private void enableDinnerBellNotificationStatus(final boolean performDoneOperation)
    {
        // Loading is shown here and hidden in onResult whatever the response holds.
        showLoading();
        new LoaderClient<Response<DinnerBellPushUpdateCallback>>()
                .load(this, new LoaderClient.LoaderClientCallback<Response<DinnerBellPushUpdateCallback>>()
                {
                    @Override
                    public Response<DinnerBellPushUpdateCallback> onLoadInBackground()
                    {
                        // Every request built here carries OPT_IN; this method never opts out.
                        PushPreferenceDTO pushPreferenceDTO = new PushPreferenceDTO();
                        pushPreferenceDTO.setAdvertisementId(DinnerBellHelper.getInstance().getAdvertisingId());
                        pushPreferenceDTO.setCustomerId(CustomerAgent.getCustomer(mSession).getCustomerId());
                        pushPreferenceDTO.setPushToken(Factory.INSTANCE.getAppManager().getPushToken());
                        pushPreferenceDTO.setStatus(PushPreferenceDTO.Status.OPT_IN);
                        return DinnerBellManager.getInstance().updatePushPreference(mSession, pushPreferenceDTO);
                    }

                    @Override
                    public void onResult(Response<DinnerBellPushUpdateCallback> response)
                    {
                        hideLoading();
                        // Only the "Yes Please" tap passes true. The quiet sync from onAfterViews
                        // never calls the listener.
                        if (performDoneOperation)
                        {
                            // The listener is null before attach, after detach, or when the host
                            // activity does not implement Listener.
                            if (getListener() != null)
                            {
                                getListener().onDinnerBellNotificationDone();
                            }

                        }

                    }

                });
    }


    /**
     * This returns the instance of enclosing class {@link DinnerBellNotificationFragment}
     * with the bundled arguments copied.
     *
     * @param isJoinGroup
     *         whether the fragment is shown as part of the group join flow.
     * @return DinnerBellNotificationFragment
     */
    public static DinnerBellNotificationFragment newInstance(boolean isJoinGroup)
    {
        // The join-flow flag goes into the arguments so it is still there when the system
        // recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_ARGS_IS_GROUP_JOIN_FLOW, isJoinGroup);
        DinnerBellNotificationFragment fragment = new DinnerBellNotificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This method sets up different state views based on the notification settings.
     */
    private void setUpView()
    {
        // Three states are checked in order: device notifications off, then the app setting off,
        // then both on. The button tag set in each branch decides what the shared click listener
        // below does.
        if (!PushHelper.isDeviceNotificationSettingsEnabled(getContext())) {
            mButton.setText(R.string.go_to_settings);
            mButton.setTag(TAG_SETTINGS);
            mNoThanks.setVisibility(View.VISIBLE);
            if (mIsJoinGroupFlow)
            {
                mTextView.setText(R.string.notification_details_member);
            }
            else
            {
                mTextView.setText(R.string.notification_details_owner);
            }
        }
        else if (!PushHelper.isNotificationSettingEnabled())
        {
            // The device allows notifications but the app setting is off, so tapping opts in
            // through TAG_PREFRS.
            mButton.setText(R.string.yes_please_caps);
            mButton.setTag(TAG_PREFRS);
            mNoThanks.setVisibility(View.VISIBLE);
            if (mIsJoinGroupFlow)
            {
                mTextView.setText(R.string.notification_details_member);
            }
            else
            {
                mTextView.setText(R.string.notification_details_owner);
            }
        }
        else
        {
            // Both settings are already on, so nothing is asked. "No thanks" is hidden and the
            // button only finishes the step.
            mButton.setText(R.string.got_it);
            mButton.setTag(TAG_NONE);
            mNoThanks.setVisibility(View.GONE);
            mTextView.setText(R.string.notification_all_enabled);
        }
        // One listener serves all three states by reading the tag set above. A tag that matches
        // none of them does nothing.
        mButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String tag = (String) v.getTag();
                if (TAG_SETTINGS.equals(tag))
                {
                    AnalyticsShortcuts.trackEvent("Dinner Bell Allow Notifications", "Go to Settings", "Tap");
                    if (getListener() != null) {
                        getListener().onDinnerBellOpenDeviceNotification();
                    }

                }
                else if (TAG_PREFRS.equals(tag))
                {
                    Analytics.trackEvent(new Analytics.Builder("Dinner Bell Allow Notifications",
                            "Yes Please", "Tap").build());
                    // The local setting is turned on before the server request is sent, and the
                    // request's result does not change it back.
                    PushHelper.setNotificationSettings(true);
                    enableDinnerBellNotificationFromClick();
                }
                else if (TAG_NONE.equals(tag))
                {
                    AnalyticsShortcuts.trackEvent("Dinner Bell Allow Notifications", "Got It", "Tap");
                    if (getListener() != null)
                    {
                        getListener().onDinnerBellNotificationDone();
                    }
                }

            }
        });

        final TextView noThanksTextView = (TextView)
                getViewById(R.id.dinner_bell_notification_tv_no_thanks);
        // The underline flag is OR-ed into the existing paint flags, so any flags already on the
        // view are kept.
        noThanksTextView.setPaintFlags(noThanksTextView.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);
        // "No thanks" finishes the step without changing any setting.
        noThanksTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsShortcuts.trackEvent("Dinner Bell Allow Notifications", "No Thanks", "Tap");
                if (getListener() != null)
                {
                    getListener().onDinnerBellNotificationDone();
                }
            }
        });

    }

    @Override
    public void onStart()
    {
        super.onStart();
        // setUpView runs on every onStart. Returning from the device settings screen therefore
        // re-checks both settings and re-binds the listeners.
        setUpView();
    }

    /**
     * This method performs when the user clicks Yes Please
     */
    private void enableDinnerBellNotificationFromClick()
    {
        enableDinnerBellNotificationStatus(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Only an activity that implements Listener is kept. With any other host, every callback
        // is dropped.
        if (context instanceof Listener)
        {
            mListener = (Listener) context;
        }

    }

    /**
     * Returns the view for the fragment.
     *
     * @param inflater
     *         the inflater to get the views from the resources
     * @param container
     *         the parent container where the child component is placed.
     * @param savedInstanceState
     *         the saved instance data
     * @return view for the child-fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_dinner_bell_notification, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach()
    {
        // Cleared on detach so that no callback reaches an activity that no longer holds this
        // fragment.
        mListener = null;
        super.onDetach();
    }

    /**
     * This returns the listener for the callback.
     *
     * @return listener the interface for the UI Layer for the notification actions.
     */
    private Listener getListener()
    {
        return mListener;
    }
}
