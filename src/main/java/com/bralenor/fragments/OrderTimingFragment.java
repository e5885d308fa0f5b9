package com.bralenor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bralenor.adapters.DateTimeAdapter;
import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.config.ConfigKey;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.DateTimeUtil;
import com.bralenor.ecommerce.order.util.StoreUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment representing the "Order Timing" custom view.
 */
public class OrderTimingFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    // ===========================================================
    // Constants
    // ===========================================================

    /**
     * The TAG of the fragment.
     */
    private static String TAG = "OrderTimingFragment";

    /**
     * The default position of the time spinner on load.
     */
    private static final int DEFAULT_TIME_SPINNER_POSITION = 0;

    // ===========================================================
    // Fields
    // ===========================================================

    private Spinner mDateSpinner;
    private Spinner mTimeSpinner;
    private Button mUseFutureOrderBtn;
    private TextView mNoticeMessage;

    /**
     * {@link DateTimeAdapter} for the time spinner.
     */
    private DateTimeAdapter mTimeAdapter;

    /**
     * {@link ArrayList} that contains the times of the time spinner.
     */
    private ArrayList<String> mTimeList;

    /**
     * The date selected in the date spinner.
     */
    private String mDateSelected;

    /**
     * The time selected in the time spinner.
     */
    private String mTimeSelected;

    /**
     * Number of time slots still to remove when the store delays future orders.
     */
    private int mRemainingTimeSlotsToRemove;

    /**
     * Listener interface to talk to the activity this {@link Fragment} is attached to.
     */
    private OrderTimingFragmentListener mListener;

    /**
     * Flag that indicates if the time spinner has been pre-selected.
     */
    private boolean mIsTimeSpinnerPreSelected;

    /**
     * Flag that indicates if the app should display military (24-hour) time or not.
     */
    private boolean mIsMilitaryTime;

    // ===========================================================
    // Life Cycle Methods
    // ===========================================================

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_timing, container, false);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        mDateSpinner = (Spinner) getViewById(R.id.order_timing_spinner_date);
        mTimeSpinner = (Spinner) getViewById(R.id.order_timing_spinner_time);
        mUseFutureOrderBtn = (Button) getViewById(R.id.order_timing_button_use_future_order);
        mNoticeMessage = (TextView) getViewById(R.id.order_timing_tv_notice);
        TextView toggleViewRestrictionButton =
                (TextView) getViewById(R.id.order_timing_tv_restriction);
        toggleViewRestrictionButton.setText(R.string.order_timing_view_restriction);
        toggleViewRestrictionButton.setOnClickListener(v -> toggleViewRestriction());
        mUseFutureOrderBtn.setOnClickListener(v -> useFutureOrderingClick());
        updateViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener is set only if the host implements the interface; otherwise clicks go
        // unreported unless setListener is called.
        if (context instanceof OrderTimingFragmentListener) {
            setListener((OrderTimingFragmentListener) context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            setListener(null);
        }
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.order_timing_spinner_date) {
            mDateSelected = (String) parent.getItemAtPosition(position);
            // The list is rebuilt on every date change. Index zero always holds the "now" or
            // "select time" entry, and the time spinner's handler relies on this: any position
            // above zero is a real time slot.
            mTimeList.clear();
            // Index zero reads "now" only for the store's today while it is taking orders for the
            // order's service method. Otherwise it is the "select time" prompt.
            String timeIndexZeroField = getTimeIndexZeroField(mDateSelected);
            mTimeList.add(timeIndexZeroField);
            List<String> timeList = DominosSDK.getManagerFactory().getStoreManager(mSession)
                    .getFutureOrderTimings(mDateSelected, mIsMilitaryTime);
            StoreProfile storeProfile = mSession.getStoreProfile();
            if (com.bralenor.android.sdk.common.StoreUtil.isStoreWithFutureOrderDelayed(storeProfile,
                    getContext())) {
                // The count left after the dates listed before the selected one is recomputed on
                // each selection and passed in, so it carries over between dates.
                int remaining = 0;
                for (int i = 0; i < position; i++) {
                    List<String> earlierTimes = DominosSDK.getManagerFactory()
                            .getStoreManager(mSession).getFutureOrderTimings(
                                    (String) parent.getItemAtPosition(i), mIsMilitaryTime);
                    remaining = com.bralenor.android.sdk.common.StoreUtil.removeTheNextFewHours(
                            storeProfile, earlierTimes,
                            mSession.getOrderData().getServiceMethod(), remaining, getContext());
                }
                mRemainingTimeSlotsToRemove =
                        com.bralenor.android.sdk.common.StoreUtil.removeTheNextFewHours(storeProfile,
                                timeList, mSession.getOrderData().getServiceMethod(),
                                remaining, getContext());
                String futureOrderingDisabledMsg = "";
                String group = "";
                // If no slots are left after removal, the whole selected date is unavailable.
                // Otherwise the first remaining slot is the earliest time offered, and the notice
                // names it.
                if (timeList.isEmpty()) {
                    futureOrderingDisabledMsg =
                            getString(R.string.fo_store_disabled_entire_day, mDateSelected);
                    group = "All Day";
                } else {
                    futureOrderingDisabledMsg = getString(R.string.fo_store_disabled_four_hours,
                            timeList.get(0));
                    group = storeProfile.getFutureOrderDelayInHours() + " Hours";
                }
                if (StringUtil.isNotBlank(futureOrderingDisabledMsg)) {
                    Analytics.trackEvent(new Analytics.Builder("Order Timing",
                            "Future Order Delayed", "None", "None",
                            "None").group(group).build());
                    mNoticeMessage.setVisibility(View.VISIBLE);
                    mNoticeMessage.setText(futureOrderingDisabledMsg);
                }
            }
            // Slots are appended after the index-zero entry, so slot n sits at spinner position n
            // + 1.
            mTimeList.addAll(timeList);
            mTimeAdapter.notifyDataSetChanged();
            String orderTime = mOrderHelper.getFutureOrderTime();
            // Pre-selection from the stored order time happens only on the first date selection
            // after updateViews. The flag is set even when the dates don't match, so later date
            // changes always fall back to position 0.
            if (!mIsTimeSpinnerPreSelected && StringUtil.isNotBlank(orderTime)) {
                mIsTimeSpinnerPreSelected = true;
                // The stored order time is a date and a time separated by a space. The date part
                // is converted to API format before comparing with the selected date.
                if (StringUtil.equalsIgnoreCase(
                        DateTimeUtil.formatToApiDate(orderTime.split(" ")[0]), mDateSelected)) {
                    // The stored time is converted to the same 12- or 24-hour form as the list
                    // entries, so the case-insensitive match can find it. If nothing matches,
                    // position 0 is selected.
                    String time = mIsMilitaryTime ?
                            DateTimeUtil.formatTimeToMilitaryTime(orderTime.split(" ")[1]) :
                            DateTimeUtil.formatTimeToLocal(orderTime.split(" ")[1]);
                    mTimeSpinner.setSelection(getSpinnerIndex(time, mTimeList));
                } else {
                    mTimeSpinner.setSelection(DEFAULT_TIME_SPINNER_POSITION);
                }
            } else {
                mTimeSpinner.setSelection(DEFAULT_TIME_SPINNER_POSITION);
            }
            // The default selection lands on index zero. The button is usable there only when that
            // entry is "now"; the "select time" prompt is not a choice.
            if (StringUtil.equalsIgnoreCase(timeIndexZeroField,
                    getString(R.string.order_timing_now))) {
                mUseFutureOrderBtn.setEnabled(true);
            } else {
                mUseFutureOrderBtn.setEnabled(false);
            }
            // The accessibility description combines the selected date with its field label, for
            // example "<date>, <label>".
            mDateSpinner.setContentDescription(
                    String.format("%s, %s", mDateSpinner.getSelectedItem().toString(),
                            getContext().getString(R.string.order_timing_set_order_date)));
        } else if (parent.getId() == R.id.order_timing_spinner_time) {
            String time = (String) parent.getItemAtPosition(position);
            // Position 0 counts as a choice only when it reads "now". When the prompt is shown,
            // the button is disabled, but mTimeSelected keeps its previous value.
            if (StringUtil.equalsIgnoreCase(time, getString(R.string.order_timing_now))
                    || position > 0) {
                mTimeSelected = time;
                mUseFutureOrderBtn.setEnabled(true);
            } else {
                mUseFutureOrderBtn.setEnabled(false);
            }
            mTimeSpinner.setContentDescription(
                    String.format("%s, %s", mTimeSpinner.getSelectedItem().toString(),
                            getContext().getString(R.string.order_timing_set_order_time)));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // N/A
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Finds the position of the given selected spinner text in the given list, ignoring case.
     *
     * @return the index of the matching entry, or 0 if none matches or the text is blank
     */
    private int getSpinnerIndex(String selectedText, List<String> dropDownList) {
        if (StringUtil.isNotBlank(selectedText)) {
            for (int i = 0; i < dropDownList.size(); i++) {
                if (StringUtil.equalsIgnoreCase(selectedText, dropDownList.get(i))) {
                    return i;
                }
            }
        }
        // 0 is the index-zero entry of either spinner, which is the fallback selection.
        return 0;
    }

    private void setUpDefaultSpinners() {
        List<String> dateList = DominosSDK.getManagerFactory().getStoreManager(mSession)
                .getFutureOrderDates();
        ArrayList<String> listOfDates = new ArrayList<>();
        // When the store offers no dates, a single "select date" entry is shown instead.
        if (dateList.isEmpty()) {
            listOfDates.add(getString(R.string.order_timing_select_date));
        } else {
            listOfDates.addAll(dateList);
        }
        // When future ordering is disabled, the store's current business date is removed from the
        // choices and the whole-day notice names that date.
        if (com.bralenor.android.sdk.common.StoreUtil.isStoreWithFutureOrderDisabled(
                mSession.getStoreProfile(), getContext())) {
            String businessDate = DateTimeUtil
                    .formatDateToLocal(DateTimeUtil
                            .convertDateStringToCalendar(
                                    mSession.getStoreProfile().getBusinessDate()));
            com.bralenor.android.sdk.common.StoreUtil.removeCurrentDate(listOfDates, businessDate);
            com.bralenor.android.sdk.common.StoreUtil
                    .removeBusinessDateForFutureOrderBlackout(mSession);
            mNoticeMessage.setVisibility(View.VISIBLE);
            mNoticeMessage
                    .setText(getString(R.string.fo_store_disabled_entire_day, businessDate));
            Analytics.trackEvent(new Analytics.Builder("Order Timing", "Future Order Delayed",
                    "None", "None", "None").group("All Day").build());
        }
        DateTimeAdapter dateAdapter = new DateTimeAdapter(getActivity(), listOfDates);
        mDateSpinner.setAdapter(dateAdapter);
        // Until a date is selected, the time spinner holds only the "select time" prompt. The date
        // spinner's selection callback replaces it with real slots.
        mTimeList = new ArrayList<>();
        mTimeList.add(getString(R.string.order_timing_select_time));
        mTimeAdapter = new DateTimeAdapter(getActivity(), mTimeList);
        mTimeSpinner.setAdapter(mTimeAdapter);
        String orderTime = mOrderHelper.getFutureOrderTime();
        if (StringUtil.isNotBlank(orderTime)) {
            final String date = DateTimeUtil.formatToApiDate(orderTime.split(" ")[0]);
            // The index is looked up in listOfDates, the list the spinner shows. A
            // blank stored order time leaves the date spinner at its first entry.
            mDateSpinner.setSelection(getSpinnerIndex(date, listOfDates));
        }
        if (com.bralenor.android.sdk.common.StoreUtil.isNgssStore(mSession)
                && Factory.remoteConfiguration
                .isFeatureEnabled(ConfigKey.FEATURE_NGSS_FUTURE_ORDER)) {
            // For NGSS stores with the feature flag on, the date is fixed at whatever was selected
            // above.
            mDateSpinner.setEnabled(false);
        }
        // Listeners are attached only after both adapters are set, because the date handler writes
        // into mTimeList and mTimeAdapter.
        mDateSpinner.setOnItemSelectedListener(this);
        mTimeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Returns the string at index zero for the time spinner. It is the "now" string if the
     * given date is the store's today and the store currently accepts orders for the order's
     * service method. Otherwise, it is the "select time" string.
     *
     * @param date The date to check if it is today.
     */
    private String getTimeIndexZeroField(String date) {
        // The display date is converted to API format so it can be compared with the store's as-of
        // time.
        final String apiDate = DateTimeUtil.formatToApiDate(date);
        ServiceMethod serviceMethod = mOrderHelper.getServiceMethod();
        if (DateTimeUtil.isSelectedDateToday(apiDate,
                mSession.getStoreProfile().getStoreAsOfTime())
                && StoreUtil.isStoreAcceptingOrdersCurrently(serviceMethod,
                mSession.getStoreProfile())) {
            return getString(R.string.order_timing_now);
        }
        return getString(R.string.order_timing_select_time);
    }

    private void updateViews() {
        // Clearing the flag lets the stored order time pre-select the time spinner again.
        mIsTimeSpinnerPreSelected = false;
        // This flag chooses both how slots are shown and which formatter turns the selection back
        // into an API date-time. The two must stay in step.
        mIsMilitaryTime = DateFormat.is24HourFormat(getActivity());
        setUpDefaultSpinners();
    }

    private void useFutureOrderingClick() {
        String time;
        // "Now" is passed to the listener as an empty string rather than a formatted time.
        if (StringUtil.equalsIgnoreCase(mTimeSelected, getString(R.string.order_timing_now))) {
            time = "";
        } else {
            time = mIsMilitaryTime ?
                    DateTimeUtil.formatMilitaryDateTimeToApi(mDateSelected,
                            mTimeSelected) :
                    DateTimeUtil.formatDateTimeToApi(mDateSelected,
                            mTimeSelected);
        }
        if (mListener != null) {
            mListener.onUseFutureOrderingClicked(time);
        }
    }

    private void toggleViewRestriction() {
        showAlert(AlertType.ORDER_TIMING_VIEW_RESTRICTION,
                AlertHelper.createAlertInfo(AlertType.ORDER_TIMING_VIEW_RESTRICTION, null,
                        getContext()), TAG);
        Analytics.trackAlert("Order Timing", "Future order timing restrictions");
    }

    /**
     * Sets the listener for the {@link OrderTimingFragment} (sets the activity that will be
     * notified.
     *
     * @param listener The {@link OrderTimingFragmentListener} of the activity that should be
     *                 notified.
     */
    public void setListener(OrderTimingFragmentListener listener) {
        mListener = listener;
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    /**
     * Listener interface for an activity who wants to notify the fragment of a user input
     */
    public interface OrderTimingFragmentListener {
        // ===========================================================
        // Methods
        // ===========================================================

        /**
         * To be called when the user selects the "Use Future Ordering" button.
         *
         * @param time The time selected by the user for future ordering.
         */
        void onUseFutureOrderingClicked(String time);
    }
}
