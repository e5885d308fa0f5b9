/*
 * Shows a dialog in which the user chooses between ordering now and ordering later, then picks one
 * of the ordering options listed for the service method. The companion's show overloads pack the
 * caller's values into the fragment arguments, and onCreate copies them into fields. The base
 * class's onAfterViews hook then builds one option row per view-model option, wires the two timing
 * radios and sets up the header for the service method. The field orderTime is shared: the radio
 * listeners write it, and the inner option listener reads it to pick the host callback before
 * updating the session order data.
 */
package com.bralenor.futureorder

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.databinding.OrderTimingDialogSlBinding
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

class OrderTimingDialogFragmentSL : BaseDialogFragment() {

    companion object {
        private const val ORDER_TIME_LATER = "LATER"
        private const val ORDER_TIME_NOW = "NOW"

        /**
         * These keys are used only inside this class. Each one is written by the show overloads
         * and read back in onCreate, so a new argument needs a key, a write and a read.
         */
        private const val BUNDLE_KEY_ALERT_ADDRESS =
                "dominos/dialogs/bundle_key_alert/address"

        private const val BUNDLE_KEY_ALERT_ADDRESS_STORE =
                "dominos/dialogs/bundle_key_alert/addressstore"

        private const val BUNDLE_KEY_ALERT_MESSAGE =
                "dominos/dialogs/bundle_key_alert/message"

        private const val BUNDLE_KEY_ALERT_DUC =
                "dominos/dialogs/bundle_key_alert/duc"

        private const val BUNDLE_KEY_ALERT_PUW =
                "dominos/dialogs/bundle_key_alert/puw"

        private const val BUNDLE_KEY_FUTURE_ALLOWED =
                "dominos/dialogs/bundle_key_alert/future"

        fun show(activity: FragmentActivity, address: String?, serviceMethod: String?,
                 isAllowDuc: Boolean, isAllowPuw: Boolean, isFutureAllowed: Boolean) {
            show(activity.supportFragmentManager, address, serviceMethod, isAllowDuc, isAllowPuw, isFutureAllowed)
        }

        /**
         * This overload relies on the defaults of the manager overload: drive-up and pick-up
         * window options off, future ordering allowed.
         */
        fun show(activity: FragmentActivity, address: String?, serviceMethod: String?) {
            show(activity.supportFragmentManager, address, serviceMethod)
        }

        /**
         * This overload writes no store address key, so addressstore stays null and showOrderView
         * leaves the store rows hidden. The values travel in the arguments bundle, so they are
         * read again in onCreate when the fragment is recreated.
         */
        fun show(manager: FragmentManager, address: String?, serviceMethod: String?,
                 isAllowDuc: Boolean = false, isAllowPuw: Boolean = false, isFutureAllowed: Boolean = true) {
            OrderTimingDialogFragmentSL().apply {
                arguments = bundleOf(
                        BUNDLE_KEY_ALERT_ADDRESS to address,
                        BUNDLE_KEY_ALERT_MESSAGE to serviceMethod,
                        BUNDLE_KEY_FUTURE_ALLOWED to isFutureAllowed,
                        BUNDLE_KEY_ALERT_DUC to isAllowDuc,
                        BUNDLE_KEY_ALERT_PUW to isAllowPuw,
                )
                show(manager, "OrderTimingDialogFragmentSL")
            }
        }

        fun show(activity: FragmentActivity, address: String?, addressstore: String?, serviceMethod: String?) {
            show(activity.supportFragmentManager, address, addressstore, serviceMethod)
        }

        /**
         * Same as the overload above, but a non-empty addressstore makes showOrderView reveal the
         * store title, text, image and divider.
         */
        fun show(manager: FragmentManager, address: String?, addressstore: String?, serviceMethod: String?,
                 isAllowDuc: Boolean = false, isAllowPuw: Boolean = false, isFutureAllowed: Boolean = true) {
            OrderTimingDialogFragmentSL().apply {
                arguments = bundleOf(
                        BUNDLE_KEY_ALERT_ADDRESS to address,
                        BUNDLE_KEY_ALERT_ADDRESS_STORE to addressstore,
                        BUNDLE_KEY_ALERT_MESSAGE to serviceMethod,
                        BUNDLE_KEY_FUTURE_ALLOWED to isFutureAllowed,
                        BUNDLE_KEY_ALERT_DUC to isAllowDuc,
                        BUNDLE_KEY_ALERT_PUW to isAllowPuw,
                )
                show(manager, "OrderTimingDialogFragmentSL")
            }
        }
    }

    /**
     * These defaults apply only when arguments are null. isFutureAllowed defaults to false here,
     * while show defaults it to true, so a fragment created without arguments hides the timing
     * controls.
     */
    private var address: String? = null
    private var addressstore: String? = null
    private var serviceMethod: String? = null
    private var isAllowDuc: Boolean = false
    private var isAllowPuw: Boolean = false
    private var isFutureAllowed: Boolean = false
    /**
     * Holds either ORDER_TIME_NOW or ORDER_TIME_LATER. onAfterViews sets it to NOW, the radio
     * clicks change it, and the analytics calls and onButtonClicked read it.
     */
    private var orderTime: String? = null

    private var _binding: OrderTimingDialogSlBinding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView; reading it outside that
     * window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: OrderTimingViewModel by viewModels()

    /**
     * Stays null when the host activity does not implement the interface. In that case
     * onButtonClicked skips both the host callback and the analytics event.
     */
    private var listener: OrderTimingDialogListener? = null

    interface OrderTimingDialogListener {
        fun onLaterTimeSelected()
        fun onNowSelected()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OrderTimingDialogListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString returns null and getBoolean returns false for a key that is not present, so a
        // missing flag reads as false.
        arguments?.let {
            address = it.getString(BUNDLE_KEY_ALERT_ADDRESS)
            addressstore = it.getString(BUNDLE_KEY_ALERT_ADDRESS_STORE)
            serviceMethod = it.getString(BUNDLE_KEY_ALERT_MESSAGE)
            isAllowDuc = it.getBoolean(BUNDLE_KEY_ALERT_DUC)
            isAllowPuw = it.getBoolean(BUNDLE_KEY_ALERT_PUW)
            isFutureAllowed = it.getBoolean(BUNDLE_KEY_FUTURE_ALLOWED)
        }
    }

    /**
     * The dialog has no title bar and is not dismissed by a touch outside it. Its window
     * background is transparent, so only the inflated layout's own background shows.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        OrderTimingDialogSlBinding.inflate(inflater, container, false).apply {
            _binding = this
        }

        return binding.root
    }

    /**
     * The Page Load event fires on every onStart, so a dialog that is stopped and started again
     * logs it again. The window size is set here so the dialog fills the width and wraps its
     * content height.
     */
    override fun onStart() {
        super.onStart()

        publishAnalytics("Page Load")
        dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * The option rows are built before the click listeners run, so the radios can iterate them.
     * Service method matching is case-sensitive: "carryout" or any value other than the exact
     * "CARRYOUT" or "DELIVERY" leaves the header as the layout defines it.
     */
    override fun onAfterViews() {
        setOptionsButtons()
        setOnClickListeners()

        if (serviceMethod.isNullOrBlank()) {
            showErrorView()
        } else if (serviceMethod.equals("CARRYOUT", ignoreCase = false)) {
            showOrderView(R.string.carryout_from)
        } else if (serviceMethod.equals("DELIVERY", ignoreCase = false)) {
            showOrderView(R.string.pizza_tracker_delivery_section_label)
        }

        // Setting isChecked in code does not fire the click listener, so the default NOW selection
        // sends no radio analytics event.
        binding.nowRadio.isChecked = true
        orderTime = ORDER_TIME_NOW

        // With future ordering disallowed, the radios are hidden and orderTime stays NOW for the
        // rest of the dialog's life.
        if (!isFutureAllowed) {
            hideTimingViews()
        }

        // With several options, the single service-method icon is removed. With one option, the
        // default option's icon is shown; a null option or null iconId leaves the image untouched.
        viewModel.shouldShowMultipleOptionsLiveData.observe(viewLifecycleOwner) {
            if (it == true) {
                if (isFutureAllowed) {
                    binding.optionsDivider.setViewVisible()
                }
                binding.serviceMethodImage.setImageDrawable(null)
                binding.serviceMethodImage.setViewGone()
            } else {
                viewModel.getDefaultOption()?.iconId?.let { iconId ->
                    binding.serviceMethodImage.setImageResource(iconId)
                }
            }
        }
    }

    /**
     * Each radio listener unchecks the other radio itself, so one timing is checked at a time.
     */
    private fun setOnClickListeners() {
        binding.nowRadio.setOnClickListener {
            orderTime = ORDER_TIME_NOW
            publishAnalytics("Radio Button NOW")
            binding.laterRadio.isChecked = false
            // This cast relies on setOptionsButtons adding only OrderTimingDialogOptionsLayout
            // rows. Any other child view added to optionsLayout would throw a ClassCastException
            // here and in the LATER listener.
            binding.optionsLayout.children.forEach {
                (it as OrderTimingDialogOptionsLayout).isEnabled = true
            }
        }

        binding.laterRadio.setOnClickListener {
            // The store and session check decides whether LATER can be selected at all.
            val shouldShowOrderTiming = StoreUtil.shouldShowOrderTimingForNgssStoreAcceptingFutureOrders(Factory.appManager.session, requireContext())
            if (shouldShowOrderTiming) {
                orderTime = ORDER_TIME_LATER
                publishAnalytics("Radio Button LATER")
                binding.nowRadio.isChecked = false
                // In LATER mode, each row is enabled only if it reports that future ordering is
                // available.
                binding.optionsLayout.children.forEach {
                    val layout = it as OrderTimingDialogOptionsLayout
                    layout.isEnabled = layout.isFutureOrderingAvailable()
                }
            } else {
                // Future ordering is not possible: explain why and keep "now" selected
                val isFutureDisabledTextGone = binding.futureDisabledText.visibility == View.GONE
                binding.futureDisabledText.apply {
                    if (isFutureDisabledTextGone) {
                        binding.laterText.setViewGone()
                        setViewVisible()
                    }
                }
                binding.laterRadio.isChecked = false
                binding.nowRadio.isChecked = true
                // The explanation is announced so screen-reader users learn why the LATER
                // selection did not stick.
                it.announceForAccessibility(binding.futureDisabledText.text)
            }
        }
    }

    /**
     * There are two analytics vocabularies. A null or blank serviceMethod, the same case that
     * shows the error view, uses "Order Timing Check"; any other value uses "Your Order Settings"
     * with the group "Future Order". An unmatched identifier sends nothing.
     */
    private fun publishAnalytics(identifier: String) {
        if (serviceMethod.isNullOrBlank()) {
            when (identifier) {
                "Page Load" -> Analytics.trackPageView(Analytics.Builder("Order Timing Check", "/order_timing_check").build())
                "Radio Button NOW" -> Analytics.trackEvent(
                        Analytics.Builder()
                                .pageName("Order Timing Check")
                                .eventName("Now")
                                .eventCategory("Radio Button")
                                .eventAction("Tap")
                                .eventLabel("None")
                                .build())

                "Radio Button LATER" -> Analytics.trackEvent(
                        Analytics.Builder()
                                .pageName("Order Timing Check")
                                .eventName("Later")
                                .eventCategory("Radio Button")
                                .eventAction("Tap")
                                .eventLabel("None")
                                .build())

                "Continue Button" -> Analytics.trackEvent(
                        Analytics.Builder("Order Timing Check", "Continue", "Tap")
                                .orderTiming(orderTime)
                                .build())

                "Drive_Up_Carryout" -> Analytics.trackEvent(
                        Analytics.Builder("Order Timing Check", "Continue", "Tap")
                                .group("Drive Up Carryout")
                                .orderTiming(orderTime)
                                .build())
            }
        } else {
            when (identifier) {
                "Page Load" -> Analytics.trackPageView(Analytics.Builder("Your Order Settings", "/your_order_settings")
                        .group("Future Order")
                        .build())

                "Radio Button NOW" -> Analytics.trackEvent(
                        Analytics.Builder("Your Order Settings", "Now", "Radio Button", "Tap", "None")
                                .group("Future Order")
                                .build())

                "Radio Button LATER" -> Analytics.trackEvent(
                        Analytics.Builder("Your Order Settings", "Later", "Radio Button", "Tap", "None")
                                .group("Future Order")
                                .build())

                "Continue Button" -> {
                    // This local shadows the serviceMethod field and holds the session's
                    // ServiceMethod enum, not the dialog argument. For example, CARRYOUT gives an
                    // empty addressType, while DELIVERY sends the current delivery address's type.
                    val serviceMethod = Factory.appManager.session.orderData.serviceMethod
                    val addressType = if (serviceMethod == ServiceMethod.DELIVERY) {
                        Factory.appManager.session.currentDeliveryAddress.addressType
                    } else {
                        ""
                    }
                    Analytics.trackEvent(
                            Analytics.Builder("Your Order Settings", "Continue", "Tap")
                                    .group("Future Order")
                                    .orderTiming(orderTime)
                                    .addressType(addressType)
                                    .serviceMethod(serviceMethod.name)
                                    .storeId(Factory.appManager.session.storeProfile.storeId)
                                    .build())
                }


                "Drive_Up_Carryout" -> Analytics.trackEvent(
                        Analytics.Builder("Your Order Settings", "Drive_Up_Carryout", "Tap")
                                .group("Drive Up Carryout")
                                .orderTiming(orderTime)
                                .build())
            }
        }
    }

    /**
     * Used when no service method was passed. It hides the service header and address and shows
     * the error title and description in their place.
     */
    private fun showErrorView() = binding.run {
        serviceMethodImage.setViewGone()
        serviceMethodTitle.setViewGone()
        addressText.setViewGone()
        errorDescription.setViewVisible()
        errorTitle.setViewVisible()
        placeOrderText.text = getString(R.string.set_order_time)
        placeOrderText.changeFont(3)
        placeOrderText.setTypeface(null, Typeface.BOLD)

        binding.futureTimeText.text = getString(R.string.order_timing_check)
    }

    /**
     * Contactless details are attached only when serviceMethod is exactly "DELIVERY" and the check
     * returns a pair. AVAILABLE uses its own text and dialog. REQUIRED and REQUIRED_CASHLESS share
     * the required text but use different dialog data. A blank text or null dialog data leaves the
     * row unbound, and any other type does nothing.
     */
    private fun setupContactless(orderTimingDialogOptionsLayout: OrderTimingDialogOptionsLayout) {
        if ("DELIVERY" != serviceMethod)
            return

        val pair = checkConditionAndGetContactlessData() ?: return
        val contactless = pair.second
        val parentButtonText = contactless.orderSettingsTextAvailable

        if (pair.first == ContactlessType.AVAILABLE) {
            val dialogData = contactless.dialogAvailableData
            if (parentButtonText.isNullOrBlank() || dialogData == null)
                return

            orderTimingDialogOptionsLayout.bindContactless(OrderTimingDialogOptionsListener(), dialogData, parentButtonText)
        } else if (pair.first == ContactlessType.REQUIRED) {
            val parentButtonTextRequired = contactless.orderSettingsTextRequired
            val dialogData = contactless.dialogRequiredData

            if (parentButtonTextRequired.isNullOrBlank() || dialogData == null)
                return

            orderTimingDialogOptionsLayout.bindContactless(OrderTimingDialogOptionsListener(), dialogData, parentButtonTextRequired)
        } else if (pair.first == ContactlessType.REQUIRED_CASHLESS) {
            val parentButtonTextRequired = contactless.orderSettingsTextRequired
            val dialogData = contactless.dialogRequiredCashlessData

            if (parentButtonTextRequired.isNullOrBlank() || dialogData == null)
                return

            orderTimingDialogOptionsLayout.bindContactless(OrderTimingDialogOptionsListener(), dialogData, parentButtonTextRequired)
        }
    }

    /**
     * A blank but non-null serviceMethod still reaches the view model. The !! follows the null
     * check above because Kotlin does not smart-cast a mutable property.
     */
    private fun setOptionsButtons() {
        if (serviceMethod == null)
            return

        val options = viewModel.getAllOrderTimingOptions(serviceMethod!!, isAllowDuc, isAllowPuw);

        // Each row gets its own listener instance, but every instance acts on this fragment.
        // setupContactless runs for every row, so each delivery row gets the same contactless
        // binding when data exists.
        options.forEach {
            binding.optionsLayout.apply {
                addView(OrderTimingDialogOptionsLayout(context).apply {
                    bind(OrderTimingDialogOptionsListener(), it)
                    setupContactless(this)
                })
            }
        }
    }

    /**
     * Fills the header for CARRYOUT or DELIVERY. The store rows become visible only when
     * addressstore is non-empty. scheduleText only dismisses, without calling the host or touching
     * the session.
     */
    private fun showOrderView(serviceMethodId: Int) =
            binding.run {
                addressText.text = address
                addressText.changeFont(3)
                serviceMethodTitle.text = getString(serviceMethodId)
                serviceMethodTitle.changeFont(3)
                serviceMethodTitle.setTypeface(null, Typeface.BOLD)
                futureTimeText.text = getString(R.string.order_settings_title)
                nowText.changeFont(3)
                nowText.setTypeface(null, Typeface.NORMAL)
                laterText.changeFont(3)
                laterText.setTypeface(null, Typeface.NORMAL)

                orderTimingServiceMethodTitleStoreTextView.text = getString(R.string.order_timing_title_your_store_text)
                orderTimingServiceMethodTitleStoreTextView.changeFont(3)
                orderTimingServiceMethodTitleStoreTextView.setTypeface(null, Typeface.BOLD)

                if (!addressstore.isNullOrEmpty()) {
                    orderTimingServiceMethodStoreTextView.text = addressstore
                    orderTimingServiceMethodStoreTextView.changeFont(3)
                    orderTimingServiceMethodStoreTextView.setTypeface(null, Typeface.NORMAL)
                    orderTimingDividerView2.visibility = View.VISIBLE
                    orderTimingServiceMethodStoreTextView.visibility = View.VISIBLE
                    orderTimingServiceMethodTitleStoreTextView.visibility = View.VISIBLE
                    orderTimingServiceMethodImageViewStore.visibility = View.VISIBLE
                }

                scheduleText.changeFont(3)
                scheduleText.setTypeface(null, Typeface.BOLD)
                scheduleText.setOnClickListener { dismiss() }
            }


    /**
     * Hides the whole timing section: the alarm icon, the heading, the radio group and both
     * labels.
     */
    private fun hideTimingViews() = binding.run {
        alarmImage.setViewGone()
        placeOrderText.setViewGone()
        timingGroup.setViewGone()
        nowText.setViewGone()
        laterText.setViewGone()
    }

    /**
     * This class is inner so it can reach dismiss, the listener, orderTime and publishAnalytics of
     * the enclosing fragment.
     */
    private inner class OrderTimingDialogOptionsListener : OrderTimingDialogOptionsLayout.OrderTimingDialogOptionsListener {
        /**
         * The host callback and the analytics event run before the session is updated below. A
         * host that reads orderData inside onNowSelected or onLaterTimeSelected sees the previous
         * values, and the Continue event reports the old service method. Any orderTime other than
         * NOW leads to onLaterTimeSelected.
         */
        override fun onButtonClicked(type: OrderingType) {
            dismiss()
            listener?.apply {
                var s = ""
                when (type) {
                    OrderingType.DRIVE_UP_CARRYOUT -> s = "Drive_Up_Carryout"

                    else -> s = "Continue Button"
                }
                publishAnalytics(s)
                if (orderTime.equals(ORDER_TIME_NOW, ignoreCase = false)) {
                    onNowSelected()
                } else {
                    onLaterTimeSelected()
                }
            }
            val currentSession = Factory.appManager.session
            // The drive-thru flag is cleared first, so only a pick-up window choice leaves it
            // true. Drive-up switches the service method to CARSIDE, and other types keep the
            // service method as it was.
            currentSession.orderData.isDriveThruCarryoutOrder = false
            when (type) {
                OrderingType.DRIVE_UP_CARRYOUT -> currentSession.orderData.serviceMethod = ServiceMethod.CARSIDE
                OrderingType.PICK_UP_WINDOW_CARRYOUT -> {
                    currentSession.orderData.isDriveThruCarryoutOrder = true
                }
                else -> {}
            }
        }

        /**
         * Info taps are ignored in this dialog.
         */
        override fun onInfoClicked(type: OrderingType) {
        }

        /**
         * The learn-more dialog is shown through the parent fragment manager, under the same tag
         * as this dialog.
         */
        override fun onLearnMoreClicked(type: DialogData) {
            DynamicDialog.newInstance(type)
                    .show(parentFragmentManager, "OrderTimingDialogFragmentSL")
        }
    }
}
