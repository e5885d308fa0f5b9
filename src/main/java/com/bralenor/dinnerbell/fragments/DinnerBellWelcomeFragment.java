package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralenor.analytics.AnalyticsShortcuts;

import com.bralenor.activities.LoginActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.dialogs.DinnerBellSignInDialog;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;
import com.vallerel.R;

/**
 * The class {@link DinnerBellWelcomeFragment} is a {@link BaseFragment}
 * This displays the content of Dinner Bell Welcome flow
 *
 */
public class DinnerBellWelcomeFragment extends BaseFragment
        implements DinnerBellSignInDialog.Listener
{
    /**
     * The signature of the fragment
     */
    public static final String TAG = "DinnerBellWelcomeFragment";

    /**
     * Bundle key which holds the value of the customer's phone number
     */
    private static final String ARG_PHONE_TRACKER_NUMBER = "ARG_PHONE_TRACKER_NUMBER";

    /**
     * Bundle key which holds the value of the customer's source origin value
     */
    private static final String ARG_ORIGIN = "ARG_ORIGIN";


    /**
     * The listener for the current fragment's callback action points
     */
    private Listener mListener;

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
        // A missing key reads as false, which is tracked as the App origin.
        boolean isNoloOrigin = getArguments().getBoolean(ARG_ORIGIN);
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Intro",
                "/dinner_bell").dinnerBellCustomer("Owner")
                .group(isNoloOrigin ? "Origin: Nolo" : "Origin: App")
                .build());
        // Called for its side effect: a customer without full-profile authorisation sees the
        // sign-in dialog as soon as the screen opens. The return value is not used here.
        validateCustomerAuthorized();
        getViewById(R.id.dinner_bell_welcome_button_get_started).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsShortcuts.trackEvent("Dinner Bell Intro", "Get Started", "Tap");
                // The order of the checks matters. The phone check runs first, and the
                // authorisation check, which may open the sign-in dialog, runs only if the phone
                // check passes.
                if (isValidOrderPhoneNumberToCreateGroup() && validateCustomerAuthorized())
                {
                    if (getListener() != null)
                    {
                        getListener().onDinnerBellWelcomeDone();
                    }

                }

            }
        });


    }

    /**
     * This method checks whether the sender's phone number is matched with the current
     * sign in customer's phone number.
     *
     * @return the Boolean value which determines whether the sender's phone number is matched with the
     * signed customer's phone number.
     */
    private boolean isValidOrderPhoneNumberToCreateGroup()
    {
        // With a blank tracker number there is nothing to compare, so group creation is allowed.
        String phoneTrackerNumber = getArguments().getString(ARG_PHONE_TRACKER_NUMBER);
        if (StringUtil.isBlank(phoneTrackerNumber))
        {
            return true;
        }
        Customer customer = CustomerAgent.getCustomer(mSession);
        // A customer who is not an AuthorizedCustomer passes this check. The authorisation check
        // that runs next decides for them.
        if (!(customer instanceof AuthorizedCustomer))
        {
            return true;
        }
        // Exact string comparison: the same number written in a different format counts as a
        // mismatch.
        if (phoneTrackerNumber.equals(customer.getPhone()))
        {
            return true;
        }
        // The alert's button is handled by this fragment in onSimpleAlertNeutralButtonClicked.
        showAlert(AlertType.DINNER_BELL_STEALING_ORDER, TAG).setOnAlertDialogListener(this);
        return false;
    }

    /**
     * This returns the instance of enclosing class {@link DinnerBellWelcomeFragment}
     * with the bundled arguments copied.
     *
     * @param phoneTrackerNumber
     *         the sender's phone number.
     * @param isNoloOrigin
     *         Origin Nolo
     * @return DinnerBellWelcomeFragment
     */
    public static DinnerBellWelcomeFragment newInstance(String phoneTrackerNumber, boolean isNoloOrigin)
    {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PHONE_TRACKER_NUMBER, phoneTrackerNumber);
        bundle.putBoolean(ARG_ORIGIN, isNoloOrigin);
        DinnerBellWelcomeFragment fragment = new DinnerBellWelcomeFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * This method validates whether the customer is authenticated and shows
     * the sign in dialog if not.
     *
     * @return true if the customer is authorized.
     */
    private boolean validateCustomerAuthorized()
    {
        // Requires the full profile scope, not just any sign-in.
        if (OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_FULL, mSession))
        {
            return true;
        }
        else
        {
            DinnerBellSignInDialog dialog = new DinnerBellSignInDialog();
            // Setting the target fragment lets the dialog report back through the
            // DinnerBellSignInDialog.Listener methods below.
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), "DinnerBellSignInDialog");
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result of the login screen started from onSignInClicked
        if (requestCode == ActivityConstant.REQUEST_CODE_LOGIN_USER &&
                resultCode == ActivityConstant.RESULT_USER_LOGGED_IN)
        {
            // Request code 54 is the one passed by onSignInClicked. Posting to a Handler defers
            // the listener call until the current result delivery has finished.
            new Handler().post(
                    new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            if (getListener() != null)
                            {
                                getListener().onDinnerBellWelcomeSignInAction();
                            }
                        }
                    });

        }
        else
        {
            // Every other result is left to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType type, Object object)
    {
        // Only the stealing-order alert is handled here; other alert types go to BaseFragment.
        if (AlertType.DINNER_BELL_STEALING_ORDER.equals(type))
        {
            if (getListener() != null)
            {
                getListener().onDinnerBellCannotCreateGroup();
            }
        }
        else
        {
            super.onSimpleAlertNeutralButtonClicked(type, object);
        }

    }

    /**
     * Listener that interacts with the parent dinner bell activity
     *
     */
    public interface Listener
    {
        /**
         * This method is called when the operation on the fragment for the
         * current page is completed successfully
         */
        void onDinnerBellWelcomeDone();

        /**
         * This method is called after the customer has signed in.
         */
        void onDinnerBellWelcomeSignInAction();

        /**
         * This method is called when the user is unable to create group.
         */
        void onDinnerBellCannotCreateGroup();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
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
        return inflater.inflate(R.layout.fragment_dinner_bell_welcome, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach()
    {
        mListener = null;
        super.onDetach();
    }

    /**
     * This returns the listener for the callback.
     *
     * @return listener the interface for the UI Layer for the welcome actions.
     */
    private Listener getListener()
    {
        return mListener;
    }

    @Override
    public void onRememberSignInSuccess()
    {
        if (getListener() != null)
        {
            // A remembered sign-in leads to the same listener action as a completed login screen.
            getListener().onDinnerBellWelcomeSignInAction();
        }
    }

    @Override
    public void onCustomerSignedOut()
    {
        // Intentionally left empty
    }

    @Override
    public void onSignInClicked()
    {
        Intent intent =
                LoginActivity.getLoginActivityIntent(getActivity(), true, false, false,
                        "DinnerBell");
        // This request code must match the one checked in onActivityResult, or the login result is
        // passed on to the base class.
        startActivityForResult(intent, ActivityConstant.REQUEST_CODE_LOGIN_USER);
    }
}
