/*
 * Lets the user pick a future order date and time from two spinners and writes that choice into
 * the current order. Setup builds the date list from the store manager, then loads the store
 * profile through OrderTimingViewModel and fills in store details on success. Choosing a date
 * rebuilds the shared time list in place, applies store delay rules and preselects any saved order
 * time once. Choosing a time enables or disables the schedule button. The schedule click formats
 * the time, updates the order, and moves on through a pending deep link or a quick-link test
 * experience.
 */
package com.bralenor.newstorelocator

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import com.bralenor.activities.CartActivity
import com.bralenor.adapters.DateTimeAdapter
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ABExperiences
import com.bralenor.config.ConfigABTestKey
import com.bralenor.config.ConfigKey
import com.bralenor.deeplink.actions.DeepLinkActionHandler
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.util.DateTimeUtil
import com.bralenor.ecommerce.order.util.StoreUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.futureorder.OrderTimingViewModel
import com.bralenor.quicklinks.QuickLinkActivity
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.views.custom.TextView
import com.vallerel.R
import java.util.ArrayList


/** Swaps the first two-character groups, e.g. "MM-DD-YYYY" becomes "DD-MM-YYYY". */
private fun String.convertToDDMMYYYY() = run {
  // Strings of six characters or fewer come back unchanged. Longer ones need two-character groups
  // at indexes 0-1 and 3-4; index 2 is replaced by a hyphen and everything from index 5 on is
  // kept.
  if (this.length > 6)
    "" +
        this[3] + this[4] + "-" +
        this[0] + this[1] + this.substring(5)
  else this
}

class NewOrderTimingActivity : BaseActivity(), AdapterView.OnItemSelectedListener {
    /**
     * Backing list of mTimeAdapter. Each date change clears and refills it in place and then
     * notifies the adapter, so it must stay the same instance.
     */
    private var mTimeList: ArrayList<String>? = null
    private var mTimeAdapter: DateTimeAdapter? = null
    private var timeSpinner: Spinner? = null
    private var dateSpinner: Spinner? = null
    /**
     * The last chosen date and time, as the spinners show them; scheduleOrderClick converts both
     * to API format.
     */
    private var mDateSelected: String? = null
    private var mTimeSelected: String? = null
    /**
     * One-shot flag: the saved order time is applied to the time spinner only on the first date
     * selection after setup, so later date changes reset to position 0.
     */
    private var mIsTimeSpinnerPreSelected: Boolean = false
    /**
     * Carried across date selections: each call to removeTheNextFewHours receives the previous
     * count and returns the new one.
     */
    private var mRemainingTimeSlotsToRemove: Int = 0
    private var scheduleOrderBtn: Button? = null
    private var storeDisabledTv: TextView? = null
    /**
     * Chooses between military-time and local-time formatting in onItemSelected and
     * scheduleOrderClick.
     */
    private var mIsMilitaryTime: Boolean = false

    /**
     * The spinners are built from session data before the store profile load starts; only
     * setUpViews waits for that load to succeed.
     */
    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.new_order_timing)
        toolbarView.setToolbar(getString(R.string.delivery_time_title), R.drawable.ic_back_arrow_white, true);
        toolbarView.setHomeClickListener {
            onBackPressed()
        }
        scheduleOrderBtn = getViewById(R.id.schedule_order_btn) as Button?
        scheduleOrderBtn?.setOnClickListener {
            scheduleOrderClick()
        }
        setUpDefaultSpinners()
        loadStoreProfile()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page view is tracked once per onCreate, which also includes recreation after a
        // configuration change.
        Analytics.trackPageView(
            Analytics.Builder(
                "Order Timing",
                "/order_timing"
            ).group("Future Order").build()
        )
    }

    /**
     * Returns the index of the first entry that equals value ignoring case. A blank or absent
     * value returns SPINNER_DEFAULT_POSITION (0). Example: "now" in a list starting with "Now"
     * gives 0, and a value not in the list also gives 0, so a miss selects the first entry.
     */
    private fun getSpinnerIndex(value: String, list: List<String>): Int {
        if (StringUtil.isNotBlank(value)) {
            for (i in 0 until list.size) {
                if (StringUtil.equalsIgnoreCase(value, list[i])) {
                    return i
                }
            }
        }
        return SPINNER_DEFAULT_POSITION
    }

    /**
     * Both spinners share this listener and are told apart by view id.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        when (parent?.id) {
            R.id.order_timing_spinner_date -> {
                mDateSelected = parent.getItemAtPosition(position) as String
                // The time list is rebuilt from scratch: first the leading field from
                // getTimeIndexZeroField, then the store's available slots.
                mTimeList?.clear()
                var firstField = ""
                mDateSelected?.let {
                    firstField = getTimeIndexZeroField(it)
                    mTimeList?.add(firstField)
                }
                val availableList =
                    DominosSDK.getManagerFactory().getStoreManager(mSession).getFutureOrderTimings(
                        mDateSelected, mIsMilitaryTime
                    )
                val storeProfile = mSession.storeProfile
                // When the store delays future orders, the next few hours are cut from
                // availableList and a note is shown. An empty remainder gives the whole-day
                // message with the analytics label "All Day". Otherwise the message names the
                // first remaining slot and the label is the delay hours, for example a delay of 2
                // gives "2 Hours".
                if (com.bralenor.android.sdk.common.StoreUtil.isStoreWithFutureOrderDelayed(storeProfile, this)) {
                    mRemainingTimeSlotsToRemove = com.bralenor.android.sdk.common.StoreUtil.removeTheNextFewHours(
                        storeProfile, availableList,
                        mSession.orderData.serviceMethod,
                        mRemainingTimeSlotsToRemove, this
                    )
                    val storeDisabledMsg: String
                    var analyticsLabel: String
                    if (availableList.isEmpty()) {
                        storeDisabledMsg =
                            getString(R.string.fo_store_disabled_entire_day, mDateSelected)
                        analyticsLabel = "All Day"
                    } else {
                        storeDisabledMsg = getString(R.string.schedule_note, availableList[0])
                        analyticsLabel = storeProfile.futureOrderDelayInHours.toString() + " Hours"
                    }
                    // This class only ever makes the note visible and never hides it, so once
                    // shown it stays through later date changes.
                    if (StringUtil.isNotBlank(storeDisabledMsg)) {
                        Analytics.trackEvent(Analytics.Builder(
                            "Order Timing",
                            "Future Order Delayed",
                            "None",
                            "None",
                            "None"
                        ).group(analyticsLabel).build())
                        storeDisabledTv?.visibility = View.VISIBLE
                        storeDisabledTv?.text = storeDisabledMsg
                    }
                }
                // Slots are appended after the leading field, so index 0 is always "Now" or the
                // select-time placeholder.
                mTimeList?.addAll(availableList)
                mTimeAdapter?.notifyDataSetChanged()
                val futureOrderTime = mOrderHelper.futureOrderTime
                // The saved order time is split on spaces. Token 0 is the date, compared with the
                // selected date after API formatting. Token 1 is the time, formatted to the
                // spinner's style and looked up in mTimeList. A different date, a blank saved time
                // or any later pass selects position 0.
                if (!mIsTimeSpinnerPreSelected && StringUtil.isNotBlank(futureOrderTime)) {
                    mIsTimeSpinnerPreSelected = true
                    if (StringUtil.equalsIgnoreCase(
                            DateTimeUtil.formatToApiDate(
                                Regex(" ").split(
                                    futureOrderTime
                                ).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                            ), mDateSelected
                        )
                    ) {
                        val timeValue: String
                        if (mIsMilitaryTime) {
                            timeValue = DateTimeUtil.formatTimeToMilitaryTime(
                                Regex(" ").split(
                                    futureOrderTime
                                ).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                            )
                        } else {
                            timeValue = DateTimeUtil.formatTimeToLocal(
                                Regex(" ").split(
                                    futureOrderTime
                                ).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                            )
                        }
                        timeSpinner?.setSelection(getSpinnerIndex(timeValue, mTimeList!!))
                    } else {
                        timeSpinner?.setSelection(SPINNER_DEFAULT_POSITION)
                    }
                } else {
                    timeSpinner?.setSelection(SPINNER_DEFAULT_POSITION)
                }

                // The button starts enabled only when the leading field is "Now"; the time
                // spinner's own callback can change this afterwards.
                scheduleOrderBtn?.isEnabled =
                    StringUtil.equalsIgnoreCase(firstField, getString(R.string.order_timing_now))
                // For accessibility, the description reads the selected item followed by a label.
                dateSpinner?.contentDescription = String.format(
                    "%s, %s",
                    dateSpinner?.selectedItem, getString(R.string.order_timing_set_order_date)
                )
            }

            R.id.order_timing_spinner_time -> {
                val selectedItem = parent.getItemAtPosition(position) as String
                // Position 0 holds either "Now" or the select-time placeholder. The check
                // therefore accepts "Now" and any real slot but rejects the placeholder, and in
                // that case mTimeSelected keeps its previous value.
                if (StringUtil.equalsIgnoreCase(
                        selectedItem,
                        getString(R.string.order_timing_now)
                    ) || position > 0
                ) {
                    mTimeSelected = selectedItem
                    scheduleOrderBtn?.isEnabled = true
                } else {
                    scheduleOrderBtn?.isEnabled = false
                }
                timeSpinner?.contentDescription = String.format(
                    "%s, %s",
                    timeSpinner?.selectedItem, getString(R.string.order_timing_set_order_time)
                )
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Returns the "Now" label only when two things hold: the selected date, in API format, is
     * today by the store's as-of time, and the store currently accepts orders for the order's
     * service method. Otherwise it returns the select-time placeholder.
     */
    private fun getTimeIndexZeroField(selectedDate: String): String {
        val firstTimeField: String
        val selectedDateInApi = DateTimeUtil.formatToApiDate(selectedDate)
        val serviceMethod = mOrderHelper.serviceMethod
        firstTimeField = if (DateTimeUtil.isSelectedDateToday(
                selectedDateInApi,
                mSession.storeProfile.storeAsOfTime
            )
            && StoreUtil.isStoreAcceptingOrdersCurrently(serviceMethod, mSession.storeProfile)
        ) {
            getString(R.string.order_timing_now)
        } else {
            getString(R.string.order_timing_select_time)
        }
        return firstTimeField
    }

    /**
     * Builds both spinners before any listener is attached. The dates come from the store manager
     * and go through convertToDDMMYYYY. The time list holds only the select-time placeholder until
     * a date is chosen.
     */
    private fun setUpDefaultSpinners() {
        val dateList = ArrayList<String>()
        for (date in DominosSDK.getManagerFactory().getStoreManager(mSession).getFutureOrderDates()) {
            dateList.add(date.convertToDDMMYYYY())
        }

        // The placeholder appears only when the store offers no dates. The preselection below
        // searches this list.
        val dateSpinnerList = ArrayList<String>()
        if (dateList.isEmpty()) {
            dateSpinnerList.add(getString(R.string.order_timing_select_date))
        } else {
            dateSpinnerList.addAll(dateList)
        }

        storeDisabledTv = getViewById(R.id.store_disabled_msg) as TextView?
        if (com.bralenor.android.sdk.common.StoreUtil.isStoreWithFutureOrderDisabled(mSession.storeProfile, this)) {
            // When future orders are disabled, the store's business date in local format is
            // removed from the spinner list and named in the note, and the session goes through
            // the blackout removal as well.
            val businessDate = DateTimeUtil.formatDateToLocal(
                DateTimeUtil.convertDateStringToCalendar(
                    mSession.storeProfile.businessDate
                )
            )
            com.bralenor.android.sdk.common.StoreUtil.removeCurrentDate(dateSpinnerList, businessDate)
            com.bralenor.android.sdk.common.StoreUtil.removeBusinessDateForFutureOrderBlackout(mSession)
            // storeDisabledTv is assigned before this branch. Writes use safe calls and do
            // nothing while it is null.
            storeDisabledTv?.visibility = View.VISIBLE
            storeDisabledTv?.text =
                getString(R.string.schedule_note, businessDate)
            Analytics.trackEvent(Analytics.Builder(
                "Order Timing",
                "Future Order Delayed",
                "None",
                "None",
                "None"
            ).group("All Day").build())
        }

        //Order timing date spinner set-up
        dateSpinner = getViewById(R.id.order_timing_spinner_date) as Spinner?
        val dateAdapter: DateTimeAdapter? = DateTimeAdapter(this, dateSpinnerList)
        dateSpinner?.adapter = dateAdapter

        // The time list starts with just the placeholder; the first date callback replaces it.
        mTimeList = arrayListOf<String>(getString(R.string.order_timing_select_time))
        mTimeAdapter = DateTimeAdapter(this, mTimeList)
        timeSpinner = getViewById(R.id.order_timing_spinner_time) as Spinner?
        timeSpinner?.adapter = mTimeAdapter

        // A saved order time preselects its date: token 0 of the space-split value, in API format,
        // is searched in dateSpinnerList, falling back to position 0.
        val futureOrderTime = mOrderHelper.futureOrderTime
        if (StringUtil.isNotBlank(futureOrderTime)) {
            val futureOrderDate: Array<String> =
                Regex(" ").split(futureOrderTime).dropLastWhile { it.isEmpty() }.toTypedArray()
            val formattedFutureOrderDate = DateTimeUtil.formatToApiDate(futureOrderDate[0])
            dateSpinner?.setSelection(getSpinnerIndex(formattedFutureOrderDate, dateSpinnerList))
        }

        //Disable the date spinner for ngss future order stores
        if (com.bralenor.android.sdk.common.StoreUtil.isNgssStore(mSession) && Factory.getRemoteConfiguration()
                .isFeatureEnabled(ConfigKey.FEATURE_NGSS_FUTURE_ORDER)
        ) {
            // For NGSS stores with the remote flag on, the date stays fixed at whatever was
            // preselected.
            dateSpinner?.isEnabled = false
        }
        // Listeners are set last; the date branch of onItemSelected relies on mTimeList,
        // mTimeAdapter and timeSpinner, which are created above.
        dateSpinner?.onItemSelectedListener = this
        timeSpinner?.onItemSelectedListener = this
    }

    /**
     * Shows a loader while the store profile loads. Only SUCCESS runs setUpViews; any other
     * non-progress status just hides the loader and leaves the store details unfilled.
     */
    private fun loadStoreProfile() {
        val mViewModel =
            ViewModelProvider(this).get(OrderTimingViewModel::class.java)
        val storeProfileLoadingDataLiveData = mViewModel.loadStoreProfile
        storeProfileLoadingDataLiveData.observe(this, object : androidx.lifecycle.Observer<LoadingDataStatus> {
            override fun onChanged(t: LoadingDataStatus) {
                if (t == LoadingDataStatus.IN_PROGRESS) {
                    showLoading()
                } else if (t == LoadingDataStatus.SUCCESS) {
                    hideLoading()
                    setUpViews()
                } else {
                    hideLoading()
                }
            }

        })
        mViewModel.loadStoreProfile(mSession)
    }

    private fun setUpViews() {
        val isEnabledFromRc =
            Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.FUTURE_ORDER, true)
        // The closed-store notice appears when the store is not accepting orders now for the
        // session's service method, or when the FUTURE_ORDER feature check returns false.
        if (!StoreUtil.isStoreAcceptingOrdersCurrently(
                mSession.orderData.serviceMethod,
                mSession.storeProfile
            ) ||
            !isEnabledFromRc
        ) {
            (getViewById(R.id.close_store_tv) as TextView).visibility = View.VISIBLE
        }
        (getViewById(R.id.restrictions_tv) as TextView).setOnClickListener {
            showRestrictionsAlert()
        }
        setStoreInfo(mSession.storeProfile)
    }

    private fun showRestrictionsAlert() {
        showAlert(
            AlertType.ORDER_TIMING_VIEW_RESTRICTION,
            AlertHelper.createAlertInfo(AlertType.ORDER_TIMING_VIEW_RESTRICTION, null, this)
        )
        Analytics.trackAlert("Order Timing", "Future order timing restrictions");
    }

    /**
     * Choosing "Now" passes an empty order time. Otherwise date and time are joined as "<API date>
     * <API time>", or built in a single call in military mode.
     */
    private fun scheduleOrderClick() {
        // Update time order in the cart
        var timeToSet: String? = ""
        if (!StringUtil.equalsIgnoreCase(mTimeSelected, getString(R.string.order_timing_now))) {
            if (mIsMilitaryTime) {
                timeToSet = DateTimeUtil.formatMilitaryDateTimeToApi(mDateSelected, mTimeSelected)
            } else {
                val formattedDate = DateFormatUtil.formatToApiDate(mDateSelected)
                val formattedTime = DateTimeUtil.formatToApiTime(mTimeSelected)
                timeToSet = StringBuilder().append(formattedDate).append(" ").append(formattedTime).toString()
            }
        }
        mOrderHelper.updateOrderTime(timeToSet)
        // The address type stays empty when the session has no current delivery address.
        var deliveryAddressType: String? = ""
        if (mSession.getCurrentDeliveryAddress() != null) deliveryAddressType = mSession.getCurrentDeliveryAddress().addressType
        AnalyticsUtil.postUseFutureTimeTap(
            timeToSet,
            mSession.storeProfile.storeAsOfTime,
            mSession.storeProfile.storeId,
            mOrderHelper.serviceMethod.name,
            deliveryAddressType
        )

        // Result code 1 is set before moving on. Pending deep link actions 1 and then 8 take
        // precedence, and only the remaining path finishes this activity.
        setResult(1)
        if (mDeepLinkManager.containsAction(1)) {
            DeepLinkActionHandler.getInstance()
                .executePendingAction(1, this)
        } else if (mDeepLinkManager.containsAction(8)) {
            DeepLinkActionHandler.getInstance()
                .executePendingAction(8, this)
        } else {
            // check for quick links AB test
            if (Factory.getRemoteConfiguration().isControlExperience(mSession, ConfigABTestKey.TEST_QUICK_LINK)) {
                // The control group returns to the cart and clears activities above it. Experience
                // B opens the quick-link screen, and every other case opens its menu variant.
                val intent = Intent(this, CartActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } else if (Factory.getRemoteConfiguration().isUserOnThisTestExperience(
                    mSession, ConfigABTestKey.TEST_QUICK_LINK, ABExperiences.B
                )
            ) {
                QuickLinkActivity.openActivityWithClearTop(this)
            } else {
                QuickLinkActivity.openActivityMenuWithClearTop(this)
            }
            finish()
        }
    }

    /**
     * A null profile leaves all store fields untouched.
     */
    private fun setStoreInfo(storeProfile: StoreProfile?) {
        if (storeProfile != null) {
            val storeAddress = AddressUtil.getStoreCompleteAddress(storeProfile)
            (getViewById(R.id.store_tv) as TextView).text = getString(
                R.string.store_and_address_value,
                storeProfile.storeName, storeProfile.storeId, storeAddress
            )
            (getViewById(R.id.store_phone_number) as TextView).text = storeProfile.phoneNumber
            val carryoutHoursDescription =
                com.bralenor.android.sdk.common.StoreUtil.getCarryoutHoursDescription(storeProfile)
            val deliveryHoursDescription =
                com.bralenor.android.sdk.common.StoreUtil.getDeliveryHoursDescription(storeProfile)
            val deliverySchedulesTv = getViewById(R.id.delivery_schedules_tv) as TextView
            deliverySchedulesTv.text = deliveryHoursDescription
            val pickupSchedulesTv = getViewById(R.id.pickup_schedules_tv) as TextView
            pickupSchedulesTv.text = carryoutHoursDescription
        }
    }

    companion object {
        const val EXTRA_FETCH_STORE_PROFILE = "mFetchStoreProfile"
        /**
         * Fallback index for both spinners when no match is found or no preselection applies.
         */
        private const val SPINNER_DEFAULT_POSITION = 0
    }
}
