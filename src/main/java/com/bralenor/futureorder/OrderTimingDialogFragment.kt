/*
 * Shows a dialog where the user picks when to order (now or later) and which ordering option to
 * use, then reports that choice. The companion show functions pack the arguments, and onCreate
 * reads them back into fields. The onAfterViews hook builds one option row per type from the view
 * model, fills the header or an error state, defaults to now and observes whether several options
 * exist. The radio listeners keep orderTime in step and enable or disable the rows. Tapping a
 * row's button dismisses the dialog, logs analytics, calls the host's listener with now or later
 * and writes carryout flags into the shared session.
 */
package com.bralenor.futureorder

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.core.view.forEach
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.databinding.OrderTimingDialogBinding
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.StoreUtil
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.contactless.ContactlessType
import com.bralenor.contactless.DynamicDialog
import com.bralenor.contactless.checkConditionAndGetContactlessData
import com.bralenor.contactless.dto.DialogData
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class OrderTimingDialogFragment : BaseDialogFragment() {

    private val viewModel: OrderTimingViewModel by viewModels()
    /**
     * The host activity only if it implements the interface, otherwise null; with null, a choice
     * still updates the session but neither logs analytics nor notifies anyone.
     */
    private var listener: OrderTimingDialogListener? = null

    private var address: String? = null
    private var serviceMethod: String? = null
    /**
     * Holds ORDER_TIME_NOW or ORDER_TIME_LATER once the views are set up; it is read when an
     * option button is tapped, not when a radio changes.
     */
    private var orderTime: String? = null
    private var isFutureAllowed: Boolean = false
    private var isAllowDuc = false
    private var isAllowPuw = false

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on being
     * called inside that window.
     */
    private var binding: OrderTimingDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the strings stay null and all three flags stay false, which sends the
        // dialog to the error view.
        arguments?.apply {
            address = getString(BUNDLE_KEY_ALERT_ADDRESS)
            serviceMethod = getString(BUNDLE_KEY_ALERT_MESSAGE)
            isAllowDuc = getBoolean(BUNDLE_KEY_ALERT_DUC)
            isAllowPuw = getBoolean(BUNDLE_KEY_ALERT_PUW)
            isFutureAllowed = getBoolean(BUNDLE_KEY_FUTURE_ALLOWED)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A safe cast, so a host that does not implement the listener is tolerated rather than
        // crashing.
        listener = context as? OrderTimingDialogListener
    }

    override fun onDetach() {
        // Cleared before super so no option callback can reach an activity that is being detached.
        listener = null

        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before content is set, which is why this happens here
        // and not in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only outside touches are blocked here; the user must pick an option to leave through the
        // normal path.
        dialog.setCanceledOnTouchOutside(false)
        // A transparent window background lets the layout's own background and shape show.
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OrderTimingDialogBinding.inflate(inflater, container)

        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        publishAnalytics("Page Load")
        // Applied after super.onStart so the dialog window exists and this full-width, wrap-height
        // size replaces the default dialog width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAfterViews() {
        setOptionsButtons()
        setOnClickListeners()

        // Both comparisons are case-sensitive (ignoreCase is false), so "Delivery" matches neither
        // branch and the header keeps its layout defaults; only a null or blank value shows the
        // error view.
        when {
            serviceMethod.isNullOrBlank() -> showErrorView()
            serviceMethod.equals("CARRYOUT", false) -> showOrderView(R.string.carryout_from)
            serviceMethod.equals("DELIVERY", false) -> showOrderView(R.string.pizza_tracker_delivery_section_label)
        }

        // Now is the default, and orderTime is set to match so continuing without touching a radio
        // reports now.
        binding!!.nowRadio.setChecked(true)
        orderTime = ORDER_TIME_NOW

        // When later is not allowed, the whole timing block is hidden and the order stays at now.
        if (!isFutureAllowed) {
            hideTimingViews()
        }

        viewModel.run {
            // Observed with the view lifecycle owner so the observer is removed in onDestroyView,
            // before binding is nulled.
            shouldShowMultipleOptionsLiveData.observe(getViewLifecycleOwner()) {
                if (it == true) {
                    // With several options the header icon is cleared and hidden, and the divider
                    // appears only when the timing block is shown as well.
                    if (isFutureAllowed) setViewVisible(binding!!.optionsDivider)
                    binding!!.serviceMethodImage.setImageDrawable(null)
                    setViewGone(binding!!.serviceMethodImage)
                } else {
                    // With a single option, or a false or null value, the header shows that
                    // default option's icon; a null default leaves the icon unchanged.
                    getDefaultOption()?.also { option ->
                        binding!!.serviceMethodImage.setImageResource(option.iconId)
                    }
                }
            }
        }
    }

    private fun hideTimingViews() {
        binding!!.run {
            setViewGone(alarmImage)
            setViewGone(placeOrderText)
            setViewGone(timingGroup)
            setViewGone(nowText)
            setViewGone(laterText)
        }
    }

    private fun setOnClickListeners() {
        binding!!.apply {
            // Eligibility for future orders is checked against the current session on every tap,
            // not once when the dialog opens.
            laterRadio.setOnClickListener { view ->
                val canFutureOrder =
                    StoreUtil.shouldShowOrderTimingForNgssStoreAcceptingFutureOrders(
                        Factory.appManager.session,
                        requireContext()
                    )

                if (canFutureOrder) {
                    orderTime = ORDER_TIME_LATER
                    publishAnalytics("Radio Button LATER")

                    nowRadio.setChecked(false)

                    // The cast holds only while setOptionsButtons is the only code adding
                    // children; each row stays enabled only if it supports future ordering.
                    optionsLayout.forEach { (it as OrderTimingDialogOptionsLayout).setEnabled(it.isFutureOrderingAvailable()) }
                } else {
                    // Show the "future ordering disabled" message in place of the later label and fall back to now
                    val isBlockedOrderLaterMsgVisible = futureDisabledMessage.isGone

                    futureDisabledMessage.apply {
                        if (isBlockedOrderLaterMsgVisible) {
                            setViewGone(laterText)
                            setViewVisible(this)
                        }
                    }.also {
                        laterRadio.setChecked(false)
                        nowRadio.setChecked(true)
                        // The swap is visual only, so the message text is announced for
                        // screen-reader users.
                        view.announceForAccessibility(it.text)
                    }
                }
            }

            nowRadio.setOnClickListener {
                orderTime = ORDER_TIME_NOW
                publishAnalytics("Radio Button NOW")

                laterRadio.setChecked(false)

                // Choosing now re-enables every row that was disabled by a previous later
                // selection.
                optionsLayout.forEach { (it as OrderTimingDialogOptionsLayout).setEnabled(true) }
            }
        }
    }

    /**
     * A null service method adds no rows, and the function then returns null instead of Unit; each
     * row gets its own listener instance bound to this fragment.
     */
    private fun setOptionsButtons() = serviceMethod?.let {
        viewModel.getAllOrderTimingOptions(it, isAllowDuc, isAllowPuw).forEach { orderingType ->
            binding!!.optionsLayout.addView(
                OrderTimingDialogOptionsLayout(context).apply {
                    bind(OrderTimingDialogOptionsListener(), orderingType)
                    setupContactless(this)
                }
            )
        }
    }

    /**
     * Contactless details are attached only for the exact, case-sensitive value DELIVERY; any
     * other service method returns at once.
     */
    private fun setupContactless(orderTimingDialogOptionsLayout: OrderTimingDialogOptionsLayout) {
        if ("DELIVERY" != serviceMethod) {
            return
        }

        // The pair holds the contactless type and its texts and dialog data; a null pair or an
        // unmatched type leaves the row unchanged.
        val contactlessData = checkConditionAndGetContactlessData()
        if (contactlessData != null) {
            if (contactlessData.first === ContactlessType.AVAILABLE) {
                // Each type binds only when its settings text is non-blank and its matching dialog
                // data is present; otherwise the row gets no contactless details.
                if (!contactlessData.second.orderSettingsTextAvailable.isNullOrBlank()
                    && contactlessData.second.dialogAvailableData != null
                ) {
                    orderTimingDialogOptionsLayout.bindContactless(
                        OrderTimingDialogOptionsListener(),
                        contactlessData.second.dialogAvailableData!!,
                        contactlessData.second.orderSettingsTextAvailable!!
                    )
                }
            } else if (contactlessData.first === ContactlessType.REQUIRED) {
                if (!contactlessData.second.orderSettingsTextRequired.isNullOrBlank()
                    && contactlessData.second.dialogRequiredData != null
                ) {
                    orderTimingDialogOptionsLayout.bindContactless(
                        OrderTimingDialogOptionsListener(),
                        contactlessData.second.dialogRequiredData!!,
                        contactlessData.second.orderSettingsTextRequired!!
                    )
                }
            } else if (contactlessData.first === ContactlessType.REQUIRED_CASHLESS) {
                // The cashless case reuses the required settings text but shows the cashless
                // dialog data.
                if (!contactlessData.second.orderSettingsTextRequired.isNullOrBlank()
                    && contactlessData.second.dialogRequiredCashlessData != null
                ) {
                    orderTimingDialogOptionsLayout.bindContactless(
                        OrderTimingDialogOptionsListener(),
                        contactlessData.second.dialogRequiredCashlessData!!,
                        contactlessData.second.orderSettingsTextRequired!!
                    )
                }
            }
        }
    }

    /**
     * Used when no service method was passed: it hides the header rows, shows the error texts and
     * switches both titles to the order-timing check wording.
     */
    private fun showErrorView() {
        binding!!.run {
            setViewGone(serviceMethodImage)
            setViewGone(serviceMethodTitle)
            setViewGone(serviceMethodAddress)
            setViewVisible(errorDescription)
            setViewVisible(errorTitle)
            placeOrderText.text = getString(R.string.set_order_time)
            title.text = getString(R.string.order_timing_check)
        }
    }

    /**
     * Fills the header with the passed address and the label for the matched service method.
     */
    private fun showOrderView(serviceMethodId: Int) {
        binding!!.apply {
            serviceMethodAddress.text = address
            serviceMethodTitle.text = getString(serviceMethodId)
            title.text = getString(R.string.your_order_settings)
        }
    }

    /**
     * The blank service-method check picks between two naming schemes, one for the error check
     * page and one for the order settings page; an identifier that matches no branch logs nothing.
     */
    private fun publishAnalytics(identifier: String) {
        if (serviceMethod.isNullOrBlank()) {
            when (identifier) {
                "Page Load" -> Analytics.trackPageView(
                    Analytics.Builder("Order Timing Check", "/order_timing_check").build()
                )

                "Radio Button NOW" -> Analytics.trackEvent(
                    Analytics.Builder()
                        .pageName("Order Timing Check")
                        .eventName("Now")
                        .eventCategory("Radio Button")
                        .eventAction("Tap")
                        .eventLabel("None")
                        .build()
                )

                "Radio Button LATER" -> Analytics.trackEvent(
                    Analytics.Builder()
                        .pageName("Order Timing Check")
                        .eventName("Later")
                        .eventCategory("Radio Button")
                        .eventAction("Tap")
                        .eventLabel("None")
                        .build()
                )

                "Continue Button" -> Analytics.trackEvent(
                    Analytics.Builder("Order Timing Check", "Continue", "Tap")
                        .orderTiming(orderTime)
                        .build()
                )

                "Drive_Up_Carryout" -> Analytics.trackEvent(
                    Analytics.Builder("Order Timing Check", "Continue", "Tap")
                        .group("Drive Up Carryout")
                        .orderTiming(orderTime)
                        .build()
                )
            }
        } else {
            when (identifier) {
                "Page Load" -> Analytics.trackPageView(
                    Analytics.Builder("Your Order Settings", "/your_order_settings")
                        .group("Future Order")
                        .build()
                )

                "Radio Button NOW" -> Analytics.trackEvent(
                    Analytics.Builder("Your Order Settings", "Now", "Radio Button", "Tap", "None")
                        .group("Future Order")
                        .build()
                )

                "Radio Button LATER" -> Analytics.trackEvent(
                    Analytics.Builder("Your Order Settings", "Later", "Radio Button", "Tap", "None")
                        .group("Future Order")
                        .build()
                )

                "Continue Button" -> {
                    // The service method comes from the session, not from this fragment's
                    // argument; a delivery-address type is sent only for DELIVERY, and every other
                    // method sends an empty string.
                    val orderServiceMethod: ServiceMethod = Factory.appManager.session.orderData.serviceMethod
                    val addressTypeAnalytics = if (orderServiceMethod == ServiceMethod.DELIVERY) {
                        Factory.appManager.session.currentDeliveryAddress.addressType
                    } else {
                        ""
                    }

                    // Because onButtonClicked logs before updating the session, a drive-up tap
                    // reaches a different branch, while every other tap logs the service method
                    // the session held before it.
                    Analytics.trackEvent(
                        Analytics.Builder("Your Order Settings", "Continue", "Tap")
                            .group("Future Order")
                            .orderTiming(orderTime)
                            .addressType(addressTypeAnalytics)
                            .serviceMethod(orderServiceMethod.name)
                            .storeId(Factory.appManager.session.storeProfile.storeId)
                            .build()
                    )
                }

                "Drive_Up_Carryout" -> Analytics.trackEvent(
                    Analytics.Builder("Your Order Settings", "Drive_Up_Carryout", "Tap")
                        .group("Drive Up Carryout")
                        .orderTiming(orderTime)
                        .build()
                )
            }
        }
    }

    /**
     * Implemented by the host activity to learn which timing the user confirmed.
     */
    interface OrderTimingDialogListener {
        fun onNowSelected()
        fun onLaterTimeSelected()
    }

    private inner class OrderTimingDialogOptionsListener : OrderTimingDialogOptionsLayout.OrderTimingDialogOptionsListener {

        override fun onButtonClicked(type: OrderingType) {
            // Dismissed first, so the dialog closes even when there is no listener to notify.
            dismiss()

            listener?.also {
                publishAnalytics(
                    when (type) {
                        OrderingType.DRIVE_UP_CARRYOUT -> "Drive_Up_Carryout"
                        else -> "Continue Button"
                    }
                )

                // Only the exact value NOW counts as now; anything else, including null, is
                // reported as later.
                if (orderTime.equals(ORDER_TIME_NOW, false)) {
                    it.onNowSelected()
                } else {
                    it.onLaterTimeSelected()
                }
            }

            Factory.appManager.session.run {
                // The drive-through flag is reset on every tap, so only a pick-up-window choice
                // leaves it true, and only drive-up changes the service method, to CARSIDE.
                orderData.isDriveThruCarryoutOrder = false

                when (type) {
                    OrderingType.DRIVE_UP_CARRYOUT -> orderData.serviceMethod = ServiceMethod.CARSIDE
                    OrderingType.PICK_UP_WINDOW_CARRYOUT -> orderData.isDriveThruCarryoutOrder = true
                    else -> {}
                }
            }
        }

        override fun onInfoClicked(type: OrderingType) {
        }

        override fun onLearnMoreClicked(type: DialogData) {
            // Shown through the parent manager, the same one that holds this dialog, and under the
            // same tag.
            DynamicDialog
                .newInstance(type).also { dialog ->
                    dialog.show(
                        parentFragmentManager,
                        "OrderTimingDialogFragment"
                    )
                }
        }
    }

    companion object {
        /**
         * Defaults allow future ordering but hide the drive-up and pick-up-window options unless
         * the caller enables them.
         */
        fun show(
            manager: FragmentManager,
            address: String?,
            serviceMethod: String?,
            isAllowDuc: Boolean = false,
            isAllowPuw: Boolean = false,
            isFutureAllowed: Boolean = true,
        ) {
            OrderTimingDialogFragment().also {
                it.arguments = bundleOf(
                    BUNDLE_KEY_ALERT_ADDRESS to address,
                    BUNDLE_KEY_ALERT_MESSAGE to serviceMethod,
                    BUNDLE_KEY_FUTURE_ALLOWED to isFutureAllowed,
                    BUNDLE_KEY_ALERT_DUC to isAllowDuc,
                    BUNDLE_KEY_ALERT_PUW to isAllowPuw
                )
                it.show(manager, "OrderTimingDialogFragment")
            }
        }

        fun show(
            activity: FragmentActivity,
            address: String?,
            serviceMethod: String?,
            isAllowDuc: Boolean,
            isAllowPuw: Boolean,
            isFutureAllowed: Boolean
        ) {
            // Forwards every flag unchanged to the FragmentManager overload.
            show(
                activity.supportFragmentManager, address, serviceMethod, isAllowDuc, isAllowPuw,
                isFutureAllowed
            )
        }

        fun show(
            activity: FragmentActivity,
            address: String?,
            serviceMethod: String?
        ) {
            // Relies on the defaults: future ordering allowed, drive-up and pick-up-window options
            // off.
            show(activity.supportFragmentManager, address, serviceMethod)
        }

        private const val ORDER_TIME_NOW = "NOW"
        private const val ORDER_TIME_LATER = "LATER"

        /**
         * The service method travels under the message key; the DUC and PUW keys carry the flags
         * passed on to the view model when the option rows are built.
         */
        private const val BUNDLE_KEY_ALERT_ADDRESS = "dominos/dialogs/bundle_key_alert/address"
        private const val BUNDLE_KEY_ALERT_MESSAGE = "dominos/dialogs/bundle_key_alert/message"
        private const val BUNDLE_KEY_FUTURE_ALLOWED = "dominos/dialogs/bundle_key_alert/future"
        private const val BUNDLE_KEY_ALERT_DUC = "dominos/dialogs/bundle_key_alert/duc"
        private const val BUNDLE_KEY_ALERT_PUW = "dominos/dialogs/bundle_key_alert/puw"
    }
}
