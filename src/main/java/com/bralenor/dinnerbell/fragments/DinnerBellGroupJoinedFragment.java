/*
 * Confirmation screen that shows the name held in DinnerBellManager's stored DinnerBellCustomer
 * and reports a 'Got It' tap to the host. The host is bound as Listener in onAttach only when it
 * implements the interface, and it is cleared in onDetach. The manager must already hold a
 * customer when the views are built, because getName is called on it directly.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.bralenor.analytics.AnalyticsShortcuts;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.vallerel.R;

public class DinnerBellGroupJoinedFragment extends BaseFragment {

    /**
     * Null when the host does not implement Listener or after onDetach; the click handler checks
     * this before calling it.
     */
    private Listener mListener;
    public static final String TAG = "DinnerBellGroupJoinedFragment";

    public static DinnerBellGroupJoinedFragment newInstance() {
        return new DinnerBellGroupJoinedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_group_joined, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle savedInstanceState) {

        Analytics.trackPageView(
                new Analytics.Builder("Dinner Bell Group Joined","/dinner_bell/group_joined").build());

        // The tap is recorded in analytics even when no listener is attached.
        getViewById(R.id.dinner_bell_group_joined_button_got_it).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsShortcuts.trackEvent("Dinner Bell Group Joined","Got It","Tap");
                        if (mListener != null) {
                            mListener.onDinnerBellGroupJoinedDone();
                        }
                    }
                });
        ((TextView) getViewById(R.id.dinner_bell_group_joined_tv_group_name)).setText(
                DinnerBellManager.getInstance().getDinnerBellCustomer().getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        this.mListener = null;
        super.onDetach();
    }

    public interface Listener {

        /**
         * Called when the user taps on the 'Got It' button.
         */
        void onDinnerBellGroupJoinedDone();
    }
}
