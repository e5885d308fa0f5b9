/*
 * Collects drive-up vehicle details (color, make, model and where to place the order) and an
 * optional SMS phone number during checkout. Each edit is written into the public ducOrder as it
 * happens. onAfterViews wires the views once: the dropdowns report through
 * CustomerVehicleAutoCompleteListener, the model and phone fields through text watchers, and the
 * checkboxes and buttons call back into the host through CustomerVehicleInputListener. The host
 * reads validationResult to get one message per missing or malformed field. The remote flag
 * hideSmsOptIn removes the phone section and also turns off phone prefill and phone validation.
 */
package com.bralenor.storecheckin.duc.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.databinding.CustomerCheckoutVehicleInputBinding
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.DucOrder
import com.bralenor.ecommerce.order.models.order.Vehicle
import com.bralenor.factory.Factory
import com.bralenor.fragments.checkout.DominosFormValidationResult
import com.bralenor.storecheckin.duc.geofence.DCDHelper
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView
import com.bralenor.storecheckin.duc.views.CustomerVehicleField
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class CustomerCheckoutVehicleInputFragment : BaseFragment() {
    /**
     * Must be implemented by the host context, because onAttach casts the context to this type.
     * Each method is fired by a view in this fragment.
     */
    interface CustomerVehicleInputListener {
        fun onYesToSwitchToCarSideOption()
        fun onNoToSwitchToCarSideOption()
        fun onCustomerVehicleInfoButtonClicked()
        fun onCellPhoneLegalInfoButtonClicked()
        fun onDcdAutoCheckInOptIn(optedInd: Boolean)
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! access, including
     * those in setPhoneNumber and setVehicleInfo, must happen in that window.
     */
    private var binding: CustomerCheckoutVehicleInputBinding? = null

    private var listener: CustomerVehicleInputListener? = null

    private var hideSmsOptIn: Boolean = false
    /**
     * Set by the phone field's focus listener. Once it is true, setPhoneNumber leaves both the
     * field and ducOrder.optInPhoneNumber alone.
     */
    private var isManuallyEdited = false

    /**
     * Live order data that the host reads. Its fields are filled by the watchers and listeners
     * wired in onAfterViews, not by a single read of the views.
     */
    val ducOrder = DucOrder()

    /**
     * Read only in onAfterViews to choose the order-placement list. onContactlessOrderSelected
     * must therefore run before the views are set up; later calls do not rebuild the list.
     */
    private var isContactless = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CustomerCheckoutVehicleInputBinding.inflate(inflater, container)

        return binding!!.root
    }

    override fun onAfterViews() {
        val session = Factory.appManager.session
        val isProfiledCustomer = CustomerUtil.isProfiledCustomer(session)

        // Read before setPhoneNumber below, because setPhoneNumber checks this flag to skip
        // prefilling a hidden field.
        hideSmsOptIn = Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_HIDE_SMS_OPT_IN)

        // Prefills the phone field from the newInstance argument; a null argument skips the call.
        arguments?.getString(PHONE_NUMBER)?.let { setPhoneNumber(it) }

        binding!!.run {
            // A contactless order is not handed over, so it leaves out the last place, "Hand it to me".
            val orderPlacementItems = if (isContactless) {
                resources.getStringArray(R.array.duc_order_placement).toList().dropLast(1).toTypedArray()
            } else resources.getStringArray(R.array.duc_order_placement)

            // Calls the member bind directly because its items are computed above. The other
            // dropdowns use the private bind extension, which loads the items from an array
            // resource id.
            ducOrderPlacementAutoCompleteTextView.bind(
                CustomerVehicleAutoCompleteListener(),
                R.string.duc_order_placement,
                orderPlacementItems,
                CustomerVehicleField.ORDER_PLACEMENT,
                false
            )
            ducVehicleColorAutoCompleteTextView.bind(
                R.string.duc_vehicle_color,
                R.array.duc_vehicle_colors,
                CustomerVehicleField.COLOR,
                false
            )
            ducVehicleMakeAutoCompleteTextView.bind(
                R.string.duc_vehicle_make,
                R.array.duc_vehicle_make,
                CustomerVehicleField.MAKE,
                false
            )

            // The model is free text, so a plain watcher tracks it instead of the autocomplete
            // listener. It is added before setVehicleInfo below, so a prefilled saved model also
            // reaches ducOrder.model.
            ducVehicleModelTextInputEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    ducOrder.model = s?.toString()
                }
            })

            ducVehicleInformationButton.setOnClickListener {
                listener?.onCustomerVehicleInfoButtonClicked()
            }

            // Only the true case changes anything. When false, the radio group and the requirement
            // container stay as the layout declares them.
            arguments?.getBoolean(IS_SWITCH)!!.let { isSwitch ->
                if (isSwitch) {
                    ducRadioGroup.setViewVisible()

                    // Stays hidden until the user taps Yes, and is hidden again on No.
                    ducRequirementContainer.setViewGone()

                    ducSwitchNo.setOnClickListener { view ->
                        listener?.onNoToSwitchToCarSideOption()
                        ducRequirementContainer.setViewGone()
                    }
                    ducSwitchYes.setOnClickListener {view->
                        listener?.onYesToSwitchToCarSideOption()
                        ducRequirementContainer.setViewVisible()
                    }
                }
            }

            // The checkbox listener forwards every change, whether checked or unchecked, to both
            // the host and analytics.
            if (DCDHelper.isAutoCheckInAllowed()) {
                ducAutoCheckInCheckbox.setViewVisible()
                ducAutoCheckInCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    listener?.onDcdAutoCheckInOptIn(isChecked)
                    handleAnalyticsAutoCheckInCheckBox(isChecked)
                }
            } else {
                ducAutoCheckInCheckbox.setViewGone()
            }

            if (isProfiledCustomer) {
                ducSaveVehicleInfoTextView.setViewVisible()

                // Profiled customers get their vehicle saved by default; guests leave
                // saveVehicleInfo at its DucOrder default.
                ducOrder.saveVehicleInfo = true

                // Prefills the fields from the saved vehicle, but only if the session holds one.
                CustomerUtil.getVehicle(session)?.let { setVehicleInfo(it) }

            }

            // Hiding the SMS section also disables setPhoneNumber prefill and phone validation,
            // since both check this same flag.
            if (hideSmsOptIn) {
                ducCellPhoneAgreementCheckbox.setViewGone()
                ducMoreInformationButton.setViewGone()
                ducCellPhoneInfoTextView.setViewGone()
                ducCellPhoneTextInputLayout.setViewGone()
            } else {
                // Only checking the box is tracked; unchecking it sends no event.
                ducCellPhoneAgreementCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        Analytics.trackEvent(
                            Analytics.Builder()
                                .pageName("Checkout")
                                .eventName("Sms_Acknowledgement")
                                .eventCategory("Checkbox")
                                .eventAction("Tap")
                                .group("Drive Up Carryout")
                                .build()
                        )
                    }
                }
                // Toggles the explanation text, using its current visibility as the state and
                // swapping the button label to match.
                ducMoreInformationButton.setOnClickListener {
                    if (ducCellPhoneInfoTextView.isVisible) {
                        ducCellPhoneInfoTextView.setViewGone()
                        ducMoreInformationButton.setText(R.string.more_information)
                    } else {
                        ducCellPhoneInfoTextView.setViewVisible()
                        ducMoreInformationButton.setText(R.string.less_information)
                    }
                }
                // Once the user focuses the field or it holds text, stop overwriting it from setPhoneNumber.
                ducCellPhoneTextInputEditText.setOnFocusChangeListener { _, hasFocus ->
                    isManuallyEdited = hasFocus || !ducCellPhoneTextInputEditText.text.isNullOrBlank()
                }
                // Each phone edit overwrites ducOrder.optInPhoneNumber with the value the watcher
                // passes in.
                ducCellPhoneTextInputEditText.addPhoneTextWatcher {
                    ducOrder.optInPhoneNumber = it
                }
            }
        }
    }

    /**
     * Public so the host can push a number after creation. It is ignored once the user has touched
     * the field or when the SMS section is hidden. It needs the view to exist, because binding is
     * dereferenced.
     */
    fun setPhoneNumber(phoneNumber: String) {
        binding!!.run {
            if (!isManuallyEdited && !hideSmsOptIn) {
                // Detaches the watcher so the programmatic setText does not go through it. The
                // number is then stored directly, and the watcher is put back for later user
                // edits.
                ducCellPhoneTextInputEditText.removePhoneTextWatcher()
                ducCellPhoneTextInputEditText.setText(phoneNumber)
                ducOrder.optInPhoneNumber = phoneNumber
                ducCellPhoneTextInputEditText.addPhoneTextWatcher {
                    ducOrder.optInPhoneNumber = it
                }
            }
        }
    }

    fun onContactlessOrderSelected(isContactless: Boolean) {
        this.isContactless = isContactless
    }

    /**
     * Sends a distinct event name for the checked and unchecked states.
     */
    private fun handleAnalyticsAutoCheckInCheckBox(isChecked: Boolean) {
        if (isChecked) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Checkout")
                    .eventName("Auto_Check_In_Checkbox_Checked")
                    .group("Drive Up Carryout")
                    .build()
            )
        } else {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Checkout")
                    .eventName("Auto_Check_In_Checkbox_Unchecked")
                    .group("Drive Up Carryout")
                    .build()
            )
        }
    }

    /**
     * Throws ClassCastException unless the host context implements CustomerVehicleInputListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = context as CustomerVehicleInputListener
    }

    override fun onDetach() {
        // Cleared so that callbacks fired after detach are dropped by the listener?. calls.
        listener = null

        super.onDetach()
    }

    /**
     * Null or whitespace-only input counts as too short. With MIN_INPUT_LENGTH_REQUIRED = 1, "  "
     * trims to length 0 and 0 < 1 is true, while "a" gives 1 < 1, which is false.
     */
    private fun isTooShort(input: String?): Boolean {
        return (input?.trim()?.length ?: 0) < MIN_INPUT_LENGTH_REQUIRED
    }

    /**
     * Writes the saved vehicle into the four views and returns the same vehicle. The model text
     * also reaches ducOrder.model through the watcher added earlier in onAfterViews.
     */
    private fun setVehicleInfo(vehicle: Vehicle): Vehicle {
        binding!!.run {
            ducVehicleColorAutoCompleteTextView.setText(vehicle.getColor())
            ducVehicleMakeAutoCompleteTextView.setText(vehicle.getMake())
            ducVehicleModelTextInputEditText.setText(vehicle.getModel())
            ducOrderPlacementAutoCompleteTextView.setText(vehicle.getPreferredLocation())
        }
        return vehicle
    }

    /**
     * A new instance is created for each bound dropdown. Each callback logs an analytics event
     * named for the field, then stores the value, which may be null, in the matching ducOrder
     * property.
     */
    private inner class CustomerVehicleAutoCompleteListener : CustomerVehicleAutoCompleteView.CustomerVehicleAutoCompleteListener {
        override fun onValueChanged(field: CustomerVehicleField, value: String?) {
            when (field) {
                CustomerVehicleField.COLOR -> {
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Checkout")
                            .eventName("Vehicle_Color")
                            .group("Drive Up Carryout")
                            .build()
                    )
                    ducOrder.color = value
                }
                CustomerVehicleField.MAKE -> {
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Checkout")
                            .eventName("Vehicle_Make")
                            .group("Drive Up Carryout")
                            .build()
                    )
                    ducOrder.make = value
                }
                CustomerVehicleField.MODEL -> {
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Checkout")
                            .eventName("Vehicle_Model")
                            .group("Drive Up Carryout")
                            .build()
                    )
                    ducOrder.model = value
                }
                CustomerVehicleField.ORDER_PLACEMENT -> {
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Checkout")
                            .eventName("Order_Placement")
                            .group("Drive Up Carryout")
                            .build()
                    )
                    ducOrder.orderPlacement = value
                }
            }
        }
    }

    /**
     * Dropping the binding releases the view hierarchy. Any later binding!! use throws until
     * onCreateView runs again.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Recomputed on each read from ducOrder, not from the views. It collects every failing message
     * rather than stopping at the first. It needs an attached fragment because of requireContext.
     */
    val validationResult: DominosFormValidationResult
        get() {
            val result = DominosFormValidationResult()
            with(ducOrder) {
                if (isTooShort(color)) {
                    result.appendMessage(requireContext().getString(R.string.duc_vehicle_color_required))
                }

                if (isTooShort(make)) {
                    result.appendMessage(requireContext().getString(R.string.duc_vehicle_make_required))
                }

                if (isTooShort(model)) {
                    result.appendMessage(requireContext().getString(R.string.duc_vehicle_model_required))
                }
                if (isTooShort(orderPlacement)) {
                    result.appendMessage(requireContext().getString(R.string.duc_order_placement_required))
                }
            }

            // Phone checks run only when the SMS section is shown.
            if (!hideSmsOptIn) {
                // Both ends are trimmed of spaces and control characters. A blank number gets the
                // required message. Otherwise the trimmed length must be exactly 10, so a
                // 9-character value gets the 10-digit message instead.
                if (isTooShort(ducOrder.optInPhoneNumber?.trim { it <= ' ' })) {
                    result.appendMessage(getString(R.string.phone_number_is_required_))
                } else if (ducOrder.optInPhoneNumber?.trim { it <= ' ' }?.length != MIN_PHONE_NUMBER_LENGTH_REQUIRED) {
                    result.appendMessage(getString(R.string.phone_number_must_be_10_digits_))
                }
            }

            return result
        }

    /**
     * Shorthand for bind that loads the item list from an array resource and attaches a new
     * CustomerVehicleAutoCompleteListener. allowKeyboard defaults to true, though both calls in
     * onAfterViews pass false.
     */
    private fun CustomerVehicleAutoCompleteView.bind(
        @StringRes labelResourceId: Int,
        @ArrayRes itemsArrayResourceId: Int,
        field: CustomerVehicleField,
        allowKeyboard: Boolean = true
    ) {
        bind(
            CustomerVehicleAutoCompleteListener(),
            labelResourceId,
            resources.getStringArray(itemsArrayResourceId),
            field,
            allowKeyboard
        )
    }

    companion object {
        /**
         * Argument keys written by newInstance and read back in onAfterViews.
         */
        private const val IS_SWITCH = "SWITCH"
        private const val PHONE_NUMBER = "PHONE_NUMBER"
        private const val MIN_PHONE_NUMBER_LENGTH_REQUIRED = 10

        const val MIN_INPUT_LENGTH_REQUIRED = 1

        /**
         * The phone number may be null, in which case no prefill happens. The switch flag decides
         * whether the Yes/No car-side radio group is shown and the requirement container starts
         * hidden.
         */
        fun newInstance(initialPhoneNumber: String? = null, showSwitchToCarSideOption: Boolean) =
            CustomerCheckoutVehicleInputFragment().apply {
                arguments = bundleOf(
                    PHONE_NUMBER to initialPhoneNumber,
                    IS_SWITCH to showSwitchToCarSideOption
                )
            }
    }
}
