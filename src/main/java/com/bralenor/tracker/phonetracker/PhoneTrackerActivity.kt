/*
 * Looks up a customer's orders by phone number and extension, or starts a lookup at once when
 * launched with an order id or phone in its intent extras. onAfterViews inflates the layout, gets
 * the view model, fills and wires the input fields, registers observers and only then handles the
 * extras, so every result the view model publishes has an observer. Order lists arrive through
 * ordersLiveData: no result shows a not-found dialog, one result fetches its status directly, and
 * several fill a list whose taps fetch a status. Status results arrive through
 * trackOrderStatusLiveData and open the tracker screen only for orders counted as active.
 */
package com.bralenor.tracker.phonetracker

import android.content.Context
import android.content.Intent
import com.bralenor.analytics.AnalyticsShortcuts
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.bralenor.MobileAppSession
import com.bralenor.activities.TextWebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.common.kt.dismissSoftKeyBordIfAny
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.helper.PreferenceProvider
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.utils.AlertType
import databinding.ActivityPhoneTrackerBinding
import com.vallerel.R
import com.google.android.material.snackbar.Snackbar
import androidx.lifecycle.ViewModelProvider

@Suppress("FunctionName")
class PhoneTrackerActivity : SessionBaseActivity() {
    private lateinit var binding: ActivityPhoneTrackerBinding
    /**
     * Created on the first result with two or more orders and then reused, so every use is guarded
     * by isInitialized.
     */
    private lateinit var phoneTrackerAdapter: PhoneTrackerAdapter
    private lateinit var phoneTrackerViewModel: PhoneTrackerViewModel

    override fun onAfterViews() {
        AnalyticsShortcuts.trackPageView("Pizza Tracker Search")

        binding = DataBindingUtil.setContentView(this@PhoneTrackerActivity, R.layout.activity_phone_tracker)

        setUpToolBar(R.drawable.ic_home_white)
        // The view model must exist before setUiElements, which asks it for the saved phone number
        // and extension.
        phoneTrackerViewModel = ViewModelProvider(this@PhoneTrackerActivity).get(PhoneTrackerViewModel::class.java)
        setUiElements(binding, session)
        setObservers()
        // Runs after setObservers so a lookup started from the extras reports through observers
        // that are already registered.
        handleExtras()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, in addition to the page view sent once in onAfterViews, and adds a
        // page path.
        AnalyticsShortcuts.trackPageView("Pizza Tracker Search", "/pizza_tracker_search")
    }

    /**
     * An order id wins over a phone number: oid "123" with a phone runs the order-id lookup and
     * passes phone and extension along. An empty oid with phone "5551234567" runs a phone lookup.
     * If both are empty, nothing is fetched and the user types a number.
     */
    private fun handleExtras() {

        val orderId: String? = intent.getStringExtra(EXTRA_OID)
        val user: String? = intent.getStringExtra(EXTRA_PHONE)
        var isFailed = orderId.isNullOrEmpty()

        if(isFailed.not()) {
            phoneTrackerViewModel.getOrderListByOrderId(orderId!!, session, user, intent.getStringExtra(EXTRA_EXT))
        } else {
            isFailed = user.isNullOrEmpty()

            if(isFailed.not()){
                // The extension extra is read with !!, so a phone extra must come with an
                // extension extra; the four-argument newIntent always supplies one, using an empty
                // string for null.
                val p = intent.getStringExtra(EXTRA_PHONE)!!
                val e = intent.getStringExtra(EXTRA_EXT)!!
                phoneTrackerViewModel.getOrderListForPhoneNumber(p, e, session)
            }
        }
    }

    /**
     * Only these six statuses count as active; a null status, a null orderStatus or any other
     * value is inactive and leads to the no-active-order dialog.
     */
    private fun isActive(status: TrackerOrderStatus?): Boolean = when (status?.orderStatus) {
        null -> false
        OrderStatus.BEING_MADE -> true
        OrderStatus.IN_THE_OVEN -> true
        OrderStatus.OUT_THE_DOOR -> true
        OrderStatus.FUTURE -> true
        OrderStatus.WAITING -> true
        OrderStatus.ON_THE_RACK -> true
        else -> false
    }

    private fun navigateToTracker(data: Pair<TrackerOrderStatus, StoreProfile?>) {
        Analytics.trackEvent(Analytics.Builder("Pizza Tracker Search", "Order Selected", "Tap").build())
        val status = data.first
        // The tracker screen gets the status and the store profile, which may be null, alongside
        // the TrackerInfo built from four of the status's fields.
        val trackerInfo = TrackerInfo(
                status.orderKey,
                status.storeId,
                status.pulseOrderGuid,
                status.serviceMethod)
        startActivity(
                TrackerActivity.IntentBuilder(this@PhoneTrackerActivity, trackerInfo)
                        .putTrackerOrderStatus(status)
                        .putStoreProfile(data.second)
                        .build())
    }

    /**
     * Editing the Editable inside afterTextChanged calls this watcher again with the new text, so
     * the last pass decides the button state.
     */
    private val phoneTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(text: Editable) {
            // A lone leading "0" or "1" is rejected with a hint and cleared, since the field
            // expects a 10-digit number without a country code.
            if (text.length == 1) {
                if (text.toString() == ZERO) {
                    Snackbar
                            .make(binding.root, R.string.country_code_is_not_required, Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.got_it), View.OnClickListener { })
                            .show()
                    text.clear()
                } else if (text.toString() == ONE) {
                    Snackbar
                            .make(binding.root, R.string.starting_with_1_is_not_required_, Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.got_it), View.OnClickListener { })
                            .show()
                    text.clear()
                }
            }
            // Pasted numbers: "+15551234567" becomes "5551234567" and "15551234567" becomes
            // "5551234567". Eleven or more characters without a leading 1 only show a hint and
            // keep the text.
            if (text.length >= 10) {
                // Holds the trimmed text, so substring drops the prefix from the trimmed value,
                // not from the raw Editable.
                val number = text.toString().trim()
                // Strip a leading country code from pasted numbers
                if (text.toString().trim().startsWith("+1")) {
                    text.clear()
                    text.append(number.substring(2))
                } else if (text.toString().trim().startsWith("1")) {
                    text.clear()
                    text.append(number.substring(1))
                } else if (text.length > 10) {
                    Snackbar
                            .make(binding.root, R.string.phone_number_must_be_10_digits_, Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.got_it), View.OnClickListener { })
                            .show()
                }
            }
            // Search is possible only with exactly 10 characters in the field.
            binding.trackOrderButton.isEnabled = text.length == 10
        }
    }

    private fun setUiElements(binding: ActivityPhoneTrackerBinding, session: MobileAppSession) {
        val phoneTextView = binding.phoneEditText
        val extTextView = binding.extEditText
        // Values from the launching intent take priority; without a phone extra the view model
        // picks a stored phone number and extension using the preferences and the current
        // customer.
        if(intent.hasExtra(EXTRA_PHONE)) {
            phoneTextView.setText(intent.getStringExtra(EXTRA_PHONE))
            extTextView.setText(intent.getStringExtra(EXTRA_EXT))
        }else{
            val preferencesHelper = PreferenceProvider.getPreferencesHelper()
            val customer = CustomerAgent.getCustomer(session)
            val phoneNumberExt = phoneTrackerViewModel.getPhoneNumber(preferencesHelper,customer);

            phoneTextView.setText(phoneNumberExt.first)
            extTextView.setText(phoneNumberExt.second)
        }
        // The watcher is attached after the fields are pre-filled, so the initial value is not
        // checked or stripped.
        phoneTextView.addTextChangedListener(phoneTextWatcher)

        //Terms of Use
        val localizedTermsString = LocalizationUtil.getStringFromLocale(this@PhoneTrackerActivity,R.string.tracker_terms_and_conditions_text)
        // The localized terms text may contain HTML markup, which is rendered with legacy parsing.
        val htmlTermsString = Html.fromHtml(localizedTermsString,Html.FROM_HTML_MODE_LEGACY)
        binding.termsOfUseTextView.text = htmlTermsString
        binding.termsOfUseTextView.setOnClickListener {
            Analytics.trackEvent(Analytics.Builder("Pizza Tracker Search")
                    .eventName("Terms of Use")
                    .build())
            TextWebActivity.openActivity(this@PhoneTrackerActivity, HttpUtil.getLocalizedUrl(appConfiguration.termsUrl))
        }

        // Sets the starting state from the pre-filled text, before the watcher has run.
        binding.trackOrderButton.isEnabled = binding.phoneEditText.text.length >= 10


        binding.trackOrderButton.setOnClickListener {
            Analytics.trackEvent(Analytics.Builder("Pizza Tracker Search").eventName("Track Order").build())
            this@PhoneTrackerActivity.dismissSoftKeyBordIfAny()
            // Empties the list from a previous search so old results are not shown while the new
            // lookup runs.
            if (::phoneTrackerAdapter.isInitialized) {
                phoneTrackerAdapter.updatedOrderItems(null)
            }

            // Non-digit characters are removed, so "(555) 123-4567" is saved as "5551234567".
            val numericPhone = binding.phoneEditText.text.toString().filter(Char::isDigit).trim()
            val ext = binding.extEditText.text.toString()
            // The phone number and extension are stored in preferences only when the customer is
            // not an AuthorizedCustomer.
            if (CustomerAgent.getCustomer(session) !is AuthorizedCustomer) {
                PreferenceProvider.getPreferencesHelper().setTrackerPhoneNumberAndExtension(numericPhone, ext)
            }
            phoneTrackerViewModel.getOrderListForPhoneNumber(
                    binding.phoneEditText.text.toString().filter(Char::isDigit).trim(),
                    binding.extEditText.text.toString(),
                    session
            )
        }
    }

    private fun setObservers() {
        // Each emission pairs a loading state with its data; other states are ignored.
        phoneTrackerViewModel.ordersLiveData.observe(this@PhoneTrackerActivity, { data ->
            when (data.first) {
                LoadingDataStatus.IN_PROGRESS -> showLoading()
                LoadingDataStatus.FAILED -> {
                    hideLoading()
                    Snackbar
                            .make(binding.root, R.string.problem_retrieving_order_status, Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.got_it), View.OnClickListener { })
                            .show()
                }
                LoadingDataStatus.SUCCESS -> {
                    hideLoading()
                    val ordersEmitted = data.second
                    Analytics.trackEvent(Analytics.Builder("Pizza Tracker Search")
                            .eventName("Pizza Tracker Results")
                            .eventCategory("${ordersEmitted.size} Orders")
                            .build())


                    // The result count picks the flow: none shows the not-found dialog, one skips
                    // the list and fetches that order's status, several are listed for the user to
                    // choose.
                    when (ordersEmitted.size) {
                        0 -> {
                            AnalyticsShortcuts.trackPageView("Order Not Found", "/pizza_tracker_search/not_found")
                            generateSimpleAlertDialog(AlertType.ORDER_NOT_FOUND)
                                    .show(supportFragmentManager)
                        }

                        1 -> phoneTrackerViewModel.fetchOrderStatus(
                                ordersEmitted[0].trackerOrderInfo,
                                session,
                                ordersEmitted[0].storeProfile)

                        else -> {
                            if (::phoneTrackerAdapter.isInitialized.not()) {
                                // A tap on a listed order fetches its status, whose result comes
                                // back through trackOrderStatusLiveData below.
                                phoneTrackerAdapter = PhoneTrackerAdapter { item ->
                                    phoneTrackerViewModel.fetchOrderStatus(item.trackerOrderInfo, session, item.storeProfile)
                                }
                                // The divider and layout manager are added only once, because this
                                // block runs only while the adapter is uninitialized.
                                binding.recyclerView.apply {
                                    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                                    adapter = phoneTrackerAdapter
                                    layoutManager = LinearLayoutManager(context)
                                }
                            }
                            phoneTrackerAdapter.updatedOrderItems(ordersEmitted)
                        }
                    }
                }
                else -> Unit
            }
        })
        // Both a failure and an inactive order end in the same no-active-order dialog.
        phoneTrackerViewModel.trackOrderStatusLiveData.observe(this@PhoneTrackerActivity, { data ->
            when (data.first) {
                LoadingDataStatus.IN_PROGRESS -> showLoading()
                LoadingDataStatus.FAILED -> {
                    hideLoading()
                    generateSimpleAlertDialog(AlertType.NO_ACTIVE_ORDER)
                            .show(supportFragmentManager)
                }
                // The value returned by also is not used; only the branch inside matters.
                LoadingDataStatus.SUCCESS -> data.second.also {
                    when {
                        isActive(it?.first) -> {
                            hideLoading()
                            // The !! cannot fail here, because isActive is false for a null pair.
                            navigateToTracker(data.second!!)
                        }
                        else -> {
                            hideLoading()
                            generateSimpleAlertDialog(AlertType.NO_ACTIVE_ORDER)
                                    .show(supportFragmentManager)
                        }
                    }
                }
                else -> Unit
            }
        })
    }

    companion object {
        private const val ZERO = "0"
        private const val ONE = "1"

        private const val EXTRA_OID = "phoneTracker.oid"
        private const val EXTRA_PHONE = "phoneTracker.phone"
        private const val EXTRA_EXT = "phoneTracker.ext"

        /**
         * Without extras, the fields are filled from the stored phone number and the customer.
         */
        fun newIntent(context: Context) = Intent(context, PhoneTrackerActivity::class.java)

        fun newIntent(context: Context, phoneNumber: String?, oid: String?, extensionNumber: String?) =
                Intent(context, PhoneTrackerActivity::class.java).apply {
                    putExtra(EXTRA_OID, oid)
                    putExtra(EXTRA_PHONE, phoneNumber)
                    // A null extension is stored as an empty string, which keeps the !! read in
                    // handleExtras from failing.
                    putExtra(EXTRA_EXT, extensionNumber.orEmpty())
                }
    }
}
