/*
 * Shows the delivery insurance panel on the order tracker: it fills the button and message text
 * from the cached app configuration and then keeps the claim button's colour and tag in step with
 * the latest order status. The status arrives first from the fragment arguments and then from a
 * TrackerViewModel scoped to the activity, and every update goes through updateTrackerOrderStatus.
 * The button's Boolean tag records whether the claim was enabled and is used only as an analytics
 * label. A click opens the claim page in a browser either way. configuration must be assigned at
 * the start of onAfterViews, because the status updates read it.
 */
package com.bralenor.tracker.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bralenor.activities.TextWebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.tracker.TrackerUtil
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.vallerel.R
import app.databinding.DeliveryInsuranceBindingBase
import androidx.lifecycle.ViewModelProvider
import java.util.Date
import java.util.Locale

class DeliveryInsuranceFragment : BaseFragment() {
    /**
     * Holds the last status that passed the checks in updateTrackerOrderStatus, or the status from
     * the arguments until a valid update arrives.
     */
    private var trackerOrderStatus: TrackerOrderStatus? = null
    private lateinit var configuration: ApplicationConfiguration
    private var pulseOrderGuid: String? = null
    private lateinit var binding: DeliveryInsuranceBindingBase
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_delivery_insurance,
                container,
                false,
            )
        return binding.root
    }

    /**
     * Measures the milliseconds elapsed since routeTime and compares them with the configured
     * dispatch time in minutes. For example, a setting of 15 gives 15 * 60 * 1000 = 900000 ms.
     * When the setting is zero or negative, the fixed TEN_MINUTES (600000 ms) is used instead.
     */
    private fun isRouteTimeGoodToEnableButton(routeTime: Date): Boolean {
        val timeRemaining = Date().time - routeTime.time
        return if (configuration.deliveryInsuranceDispatchTime > 0) {
            timeRemaining >= configuration.deliveryInsuranceDispatchTime * 60 * 1000
        } else timeRemaining >= TEN_MINUTES
    }

    private fun openBrowserToClaim() {
        // The order GUID is taken from the current status first, then from the argument GUID, and
        // finally falls back to an empty string.
        val orderGuid = trackerOrderStatus?.pulseOrderGuid ?: pulseOrderGuid ?: ""
        // The URL is a plain concatenation of the site root, the localized claim path and the
        // GUID, with no separators added. Locale.US only fixes how the format call itself is
        // applied.
        val url = String.format(
            Locale.US,
            "%s%s%s",
            TrackerUtil.getRootURLForDominosWebSite(),
            HttpUtil.getLocalizedUrl(configuration.deliveryInsuranceUrl),
            orderGuid,
        )
        openOnlyBrowserImplicitIntent(activity!!, url)
    }

    private fun updateTrackerOrderStatus(status: TrackerOrderStatus) {
        val routeTime = status.routeTime
        // An incomplete status is ignored completely, so the button keeps its previous look and
        // trackerOrderStatus keeps its previous value.
        if (routeTime == null || status.orderStatus == null ||
            status.pulseOrderGuid.isNullOrEmpty()
        ) {
            return
        }
        val isRouteTimeGoodToEnableButton = isRouteTimeGoodToEnableButton(routeTime)
        // The button turns grey with tag false only when too little time has passed and the order
        // is not COMPLETE. A COMPLETE order, or one that has waited long enough, turns it red with
        // tag true.
        if (!isRouteTimeGoodToEnableButton && status.orderStatus != OrderStatus.COMPLETE) {
            binding.apply {
                insuranceButton.setBackgroundColor(
                    ContextCompat.getColor(context!!, R.color.menu_grey),
                )
                insuranceButton.setTag(false)
            }
        } else {
            binding.apply {
                insuranceButton.setBackgroundColor(
                    ContextCompat.getColor(context!!, R.color.dominos_red),
                )
                insuranceButton.tag = true
            }
        }
        trackerOrderStatus = status
    }

    override fun onAfterViews() {
        // This has to run before any status update, because isRouteTimeGoodToEnableButton reads
        // the lateinit configuration.
        configuration = ConfigProvider.getCachedConfiguration()!!
        configuration.let { config ->
            config.deliveryInsuranceCTA?.let {
                binding.apply {
                    insuranceButton.text = ConfigUtil.getLangSpecificString(config.deliveryInsuranceCTA)
                }
            }
            config.deliveryInsuranceMessage?.let {
                binding.apply {
                    insuranceMessage.text = ConfigUtil.getLangSpecificString(config.deliveryInsuranceMessage)
                }
            }
        }
        trackerOrderStatus = arguments!!.getSerializable(ARG_EXTRA_TRACKER_STATUS) as TrackerOrderStatus?
        pulseOrderGuid = arguments!!.getString(ARG_EXTRA_PULSE_ORDER_GUID)
        trackerOrderStatus?.run {
            updateTrackerOrderStatus(this)
        }

        binding.apply {
            // A tag is needed before the click handler casts it to Boolean. It stays null when no
            // valid argument status set it.
            if (insuranceButton.tag == null) insuranceButton.tag = false
            insuranceButton.setOnClickListener { view ->
                Analytics.trackEvent(
                    Analytics.Builder("Order Confirmation")
                        .eventName("Make a Claim")
                        .eventLabel(if (view.tag as Boolean) "Button Enabled" else "Button Disabled")
                        .build(),
                )
                openBrowserToClaim()
            }
            insuranceTerms.paintFlags = insuranceTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // A missing or empty terms URL makes the link do nothing, and no event is logged.
            insuranceTerms.setOnClickListener {
                if (configuration.deliveryInsuranceTermsUrl.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                Analytics.trackEvent(
                    Analytics.Builder("Order Confirmation")
                        .eventName("Delivery Insurance Terms & Conditions")
                        .build(),
                )
                TextWebActivity.openActivity(
                    activity,
                    HttpUtil.getLocalizedUrl(configuration.deliveryInsuranceTermsUrl),
                )
            }
        }
        Analytics.trackEvent(
            Analytics.Builder("Order Confirmation")
                .eventName("Delivery Insurance Displayed")
                .build(),
        )

        // The view model is scoped to the activity, so status changes published by other parts of
        // the tracker reach this fragment. The observer is tied to this fragment's lifecycle.
        ViewModelProvider(activity!!).get(TrackerViewModel::class.java)
            .getTrackerStatusData().observe(this) { status -> updateTrackerOrderStatus(status!!) }
    }

    companion object {
        const val VIEW_ON_BOTTOM: String = "BOTTOM"
        const val VIEW_ON_TOP: String = "TOP"
        private const val ARG_EXTRA_TRACKER_STATUS = "ARG_EXTRA_TRACKER_STATUS"
        private const val ARG_EXTRA_PULSE_ORDER_GUID = "ARG_EXTRA_PULSE_ORDER_GUID"
        /**
         * The value is in milliseconds: 10 * 60 * 1000 = 600000.
         */
        private const val TEN_MINUTES = 10 * 60 * 1000

        fun newInstance(trackerOrderStatus: TrackerOrderStatus?, pulseOrderGuid: String?): DeliveryInsuranceFragment =
            DeliveryInsuranceFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        ARG_EXTRA_TRACKER_STATUS,
                        trackerOrderStatus,
                    )
                    putString(ARG_EXTRA_PULSE_ORDER_GUID, pulseOrderGuid)
                }
            }
    }
}
