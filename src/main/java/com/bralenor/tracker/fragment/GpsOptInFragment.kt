/*
 * Offers SMS updates on the order tracker. It prefills a phone number, checks it as it is typed,
 * and on the notify button builds an OptInGpsPushSmsRequest from the order passed in the arguments
 * and sends it through GpsOptInViewModel. The view model's optedInStatus then drives a loading
 * state, a retry snackbar on failure, or the switch to the enabled view. A TrackerViewModel
 * observer removes the fragment once the delivery or order status makes opting in moot. The
 * binding is set in onCreateView, and everything in onAfterViews reads it.
 */
package com.bralenor.tracker.fragment

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.FragmentTrackerOptInPushSmsBinding
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.dismissSoftKeyBordIfAny
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.tracker.DeliveryStatus
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.tracker.viewmodel.GpsOptInViewModel
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.vallerel.R
import com.google.android.material.snackbar.Snackbar

class GpsOptInFragment : BaseFragment() {

    // Rejects a leading country code digit and enables the button only for a 10-digit number
    private val phoneTextWatcher = object : TextWatcher {
        // Typing "0" or "1" as the first character shows a snackbar and clears the field. Clearing
        // fires this watcher again with empty text, so the button ends up disabled. Any other
        // input only toggles the button: nine characters leave it disabled, and a tenth enables
        // it.
        override fun afterTextChanged(s: Editable) {
            if (s.length == 1) {
                if (s.toString() == ZERO) {
                    Snackbar.make(activity!!.findViewById(R.id.tracker_root_cl),
                        R.string.country_code_is_not_required,
                    Snackbar.LENGTH_LONG).apply {
                        setAction(getString(R.string.got_it)) {}
                        show()
                    }
                    s.clear()
                } else if (s.toString() == ONE) {
                    Snackbar.make(activity!!.findViewById(R.id.tracker_root_cl),
                        R.string.starting_with_1_is_not_required_,
                    Snackbar.LENGTH_LONG).apply {
                        setAction(getString(R.string.got_it)) {}
                        show()
                    }
                    s.clear()
                }
            }
            // This counts characters, not digits, so any text of exactly 10 characters enables the
            // button.
            binding.notifyMeButton.isEnabled = s.length == 10
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    private var orderDTO: OrderDTO? = null
    private lateinit var gpsOptInViewModel: GpsOptInViewModel
    lateinit var binding: FragmentTrackerOptInPushSmsBinding
    private lateinit var trackerViewModel: TrackerViewModel

    companion object {
        private const val ARG_EXTRA_ORDER_DTO = "placeOrderInfo"
        private const val ZERO = "0"
        private const val ONE = "1"

        fun newInstance(orderDTO: OrderDTO): GpsOptInFragment {
            val args = Bundle()
            args.putSerializable(ARG_EXTRA_ORDER_DTO, orderDTO)
            val fragment = GpsOptInFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAfterViews() {
        // The cast throws if the arguments were not built by newInstance, so orderDTO is non-null
        // from here on.
        orderDTO = arguments!!.getSerializable(ARG_EXTRA_ORDER_DTO) as OrderDTO
        gpsOptInViewModel = ViewModelProvider(activity!!).get(GpsOptInViewModel::class.java)
        trackerViewModel = ViewModelProvider(activity!!).get(TrackerViewModel::class.java)
        // Removes this fragment when the tracker reaches a stage where opting in no longer applies
        trackerViewModel.trackerStatusData.observe(this) {
            // && binds tighter than ||, so LEFT_STORE removes the fragment in every case. COMPLETE
            // and DRIVER_IN remove it only while gpsOptDisablePush is visible, that is, before
            // switchToEnable hides it.
            if (binding.gpsOptDisablePush.isVisible &&
                (it.deliveryStatus == DeliveryStatus.COMPLETE || it.deliveryStatus == DeliveryStatus.DRIVER_IN)
            || it.deliveryStatus == DeliveryStatus.LEFT_STORE) {
                activity!!.supportFragmentManager.beginTransaction().apply {
                    remove(this@GpsOptInFragment)
                    commit()
                }
            }

            // A cancelled order removes the fragment whatever its delivery status is.
            if (it.orderStatus == OrderStatus.CANCELLED) {
                activity!!.supportFragmentManager.beginTransaction().apply {
                    remove(this@GpsOptInFragment)
                    commit()
                }
            }
        }

        // IN_PROGRESS shows loading. FAILED offers a retry that rebuilds the request from the
        // current phone text. SUCCESS hides loading and shows the enabled view. Any other state
        // changes nothing.
        gpsOptInViewModel.optedInStatus.observe(this) {
            it.let {
                when (it) {
                    LoadingDataStatus.IN_PROGRESS -> showLoading()
                    LoadingDataStatus.FAILED -> {
                        Snackbar.make(activity!!.findViewById(R.id.tracker_root_cl),
                            R.string.pie_pass_checked_in_failure_title,
                        Snackbar.LENGTH_LONG).apply {
                            setAction(getString(R.string.try_again)) {
                                registerToGpsOptIn()
                            }
                            show()
                        }
                        hideLoading()
                    }
                    LoadingDataStatus.SUCCESS -> {
                        hideLoading()
                        switchToEnable()
                    }
                    else -> {

                    }
                }
            }
        }

        // setupSms has to run after orderDTO and trackerViewModel are assigned above, because it
        // reads both to find the phone number.
        setupSms()
        setupUi()
    }

    private fun setupUi() {
        // This seeds the shared minute with the configured default, so the notify button's
        // analytics category has a value even if no minute was picked in the bottom sheet.
        gpsOptInViewModel.saveMinute(appConfiguration.gpsOptInMinutesDefault.toString())
        binding.legalText.text = Html.fromHtml(resources.getString(R.string.tracker_sms_legal))
        binding.legalText.setOnClickListener {
            val builder = Analytics.Builder("Order Confirmation")
                .eventName("Terms & Conditions")
            // If no tracker status has arrived yet, the label reads "Current tracker stage null".
            Analytics.trackEvent(
                builder.eventLabel("Current tracker stage ${trackerViewModel.trackerStatusData.value?.orderStatus?.name}")
                    .build()
            )
            // The alert info built for GPS_OPT_IN_SMS_TERMS is passed as this into the dialog
            // factory.
            AlertHelper.createAlertInfo(AlertType.GPS_OPT_IN_SMS_TERMS, requireContext()).apply {
                SimpleAlertDialog.newInstance(this, AlertType.GPS_OPT_IN_SMS_TERMS, null)
                    .show(parentFragmentManager.beginTransaction(), "SimpleAlertDialog")
            }
        }


        binding.notifyMeButton.setOnClickListener {
            Analytics.Builder("Order Confirmation")
                .eventName(binding.notifyMeButton.text.toString())
                .eventCategory(gpsOptInViewModel.minutes.value)
                .eventLabel("Current tracker stage ${trackerViewModel.trackerStatusData.value?.orderStatus?.name}")
                .apply {
                    Analytics.trackEvent(this.build())
                }

            dismissSoftKeyBordIfAny(activity!!)
            registerToGpsOptIn()
        }
    }

    private fun setupSms() {
        binding.pushTitle.setText(R.string.tracker_sms_push_title)
        binding.notifyMeButton.setText(R.string.tracker_sms_notify_me)
        // The order's phone takes precedence, and the tracker status phone is only a fallback. It
        // is read once, so a status that arrives later does not fill the field. setText runs
        // before the watcher is attached, so a prefilled number is neither cleared for starting
        // with 0 or 1 nor used to update the button.
        var phone: String? = orderDTO?.phone
        if (phone == null) {
            val status = trackerViewModel.trackerStatusData.value
            phone = status?.phone
        }
        binding.fragmentOptEtPhone.setText(phone)
        binding.fragmentOptEtPhone.addTextChangedListener(phoneTextWatcher)

        binding.infoTitle.setText(R.string.tracker_sms_info_title)
        binding.enableTitle.setText(R.string.tracker_sms_opt_push_enable_title)
        binding.legalText.visibility = View.VISIBLE
    }

    private fun registerToGpsOptIn() {
        val notifications = OptInGpsPushSmsRequest.OptInGpsPushSmsNotifications().apply {
            setOptIn(true)
            setSmsPhoneNumber(
                if (binding.fragmentOptEtPhone.isVisible) {
                    binding.fragmentOptEtPhone.text.toString()
                } else {
                    ""
                }
            )
        }

        OptInGpsPushSmsRequest().apply {
            // These !! dereferences rely on onAfterViews having already stored a non-null
            // orderDTO.
            setCustomerId(orderDTO!!.customerId)
            setNotifications(notifications)
            setOrderId(orderDTO!!.orderId)
            setPulseOrderGuid(orderDTO!!.pulseOrderGUID)
            setStoreId(orderDTO!!.storeId)
            setStoreOrderId(orderDTO!!.storeOrderID)
            setLanguage(orderDTO!!.languageCode)
        }.let {
            // The outcome comes back through optedInStatus, which is observed in onAfterViews.
            gpsOptInViewModel.registerGpsOptIn(it, session)
        }
    }

    /**
     * Hiding gpsOptDisablePush also stops COMPLETE and DRIVER_IN from removing the fragment in the
     * tracker observer. After this, only LEFT_STORE or a cancellation still removes it.
     */
    private fun switchToEnable() {
        binding.fragmentOptEtPhone.visibility = View.GONE
        binding.gpsOptDisablePush.visibility = View.GONE
        binding.enabledView.visibility = View.VISIBLE
        binding.legalText.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tracker_opt_in_push_sms, container, false)
        return binding.root
    }

}
