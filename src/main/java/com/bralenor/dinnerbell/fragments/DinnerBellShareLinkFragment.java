package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

/**
 * The class {@link DinnerBellShareLinkFragment} is a {@link BaseFragment}
 * This displays the content for "Dinner Bell share link" Flow
 *
 */
public class DinnerBellShareLinkFragment extends BaseFragment
{
    /**
     * The signature of the fragment
     */
    public static final String TAG = "DinnerBellShareLinkFragment";

    /**
     * The listener for the current fragment's callback action points
     */
    private Listener mListener;

    /**
     * The confirm view
     */
    private Button mDonButton;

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
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Invite Friends",
                "/dinner_bell/create_group/invite").build());
        // Expects the manager to already hold a customer. The result of getDinnerBellCustomer() is
        // used with no null check.
        final TextView tvGroup = (TextView) getViewById(R.id.dinner_bell_share_link_tv_group);
        String name = DinnerBellManager.getInstance().getDinnerBellCustomer().getName();
        // The group name is escaped, then goes into an HTML string resource and is rendered with
        // Html.fromHtml, so only the markup in that resource takes effect.
        tvGroup.setText(Html.fromHtml(getString(R.string.your_group_created, TextUtils.htmlEncode(name))));

        getViewById(R.id.dinner_bell_share_link_ll_button_share)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsShortcuts.trackEvent("Dinner Bell Invite Friends", "Share Invite", "Tap");
                        onShareLinkClicked();
                    }
                });

        final Button doneButton = (Button) getViewById(R.id.dinner_bell_share_link_button_done);
        // Kept in a field so onShareLinkClicked can enable Done once a share has been handed off.
        mDonButton = doneButton;
        doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsShortcuts.trackEvent("Dinner Bell Invite Friends", "Done", "Tap");
                if (getListener()!= null) {
                    getListener().onDinnerBellShareLinkDone();
                }
            }
        });

        // Fetches the link up front without sharing it. A later Share tap reuses the link if it is
        // already loaded.
        loadShareLink(false);
    }

    /**
     * This method is make an internal call to load the share link
     *
     * @param invokeShareAfterLoad
     *         whether to share the link once it has been loaded
     */
    private void loadShareLink(final boolean invokeShareAfterLoad)
    {
        // Loading is hidden in onResult before the outcome is handled.
        showLoading();
        new LoaderClient<Response<CustomerGroupCallback>>()
                .load(this, new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>()
                {
                    @Override
                    public Response<CustomerGroupCallback> onLoadInBackground()
                    {
                        return DinnerBellManager.getInstance().loadCustomerGroupsShareLink(mSession);
                    }

                    @Override
                    public void onResult(Response<CustomerGroupCallback> response)
                    {
                        hideLoading();
                        // Bad request, failure, forbidden and service-down each show an alert.
                        // Group-not-found shows nothing and leaves the screen as it is.
                        CustomerGroupCallback customerGroupCallback = new CustomerGroupCallback()
                        {

                            @Override
                            public void onBadRequest()
                            {

                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE, TAG);

                            }

                            @Override
                            public void onFailure()
                            {
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE, TAG);
                            }

                            @Override
                            public void onGroupNotFound()
                            {
                                // Do nothing
                            }

                            @Override
                            public void onForbidden()
                            {
                                showAlert(AlertType.DINNER_BELL_FORBIDDEN, TAG);
                            }

                            @Override
                            public void onServiceDown()
                            {
                                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN, TAG);
                            }

                            @Override
                            public void onSuccess(DinnerBellCustomer customer)
                            {
                                // Only a load started by a Share tap shares on success. The
                                // initial load from onAfterViews only fetches the link.
                                if (invokeShareAfterLoad)
                                {
                                    onShareLinkClicked();
                                }
                            }
                        };
                        // The outcome of the load is handled through the callback built above.
                        response.setCallback(customerGroupCallback).execute();

                    }

                });
    }

    /**
     * This method returns a new instance of {@link DinnerBellShareLinkFragment}.
     *
     * @return the fragment instance.
     */
    public static DinnerBellShareLinkFragment newInstance()
    {
        // No arguments are needed; the customer and link are read from DinnerBellManager.
        return new DinnerBellShareLinkFragment();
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
        void onDinnerBellShareLinkDone();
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
     * This method performs on sharing link through email.
     */
    private void onShareLinkClicked()
    {
        final DinnerBellCustomer dinnerBellCustomer = DinnerBellManager.getInstance().getDinnerBellCustomer();
        // With no URL yet, the link is loaded and shared afterwards. onSuccess calls back into
        // this method, so the URL must be non-blank after a successful load, or loading repeats.
        if (StringUtil.isBlank(dinnerBellCustomer.getUrlToJoinGroup()))
        {
            loadShareLink(true);
        }
        else
        {
            DinnerBellHelper.getInstance().shareLinkThroughMail(getContext(), dinnerBellCustomer.getName(),
                    dinnerBellCustomer.getUrlToJoinGroup());
            // Done is enabled only here, after a share has been handed off. Its initial state
            // comes from the layout.
            mDonButton.setEnabled(true);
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
        return inflater.inflate(R.layout.fragment_dinner_bell_share_link, container, false);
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
     * @return listener the interface for the UI Layer for action post success on Share link.
     */
    private Listener getListener()
    {
        return mListener;
    }

}
