/*
 * Collects a drive-up customer's order placement and vehicle color, make and model, then sends a
 * check-in through a view model shared at activity scope. When the view is ready, the fragment
 * observes the hosting activity's store profile. Each profile emission binds the input views,
 * builds a fresh arrival DTO from the fragment arguments, picks the form or the hazard message
 * from the order's fulfillment state, wires the button and starts observing the check-in result.
 * Input listeners write into that DTO. The button validates it, shows a progress bar and calls
 * checkIn, and the result switches the screen again.
 */
package com.bralenor.storecheckin.duc.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.databinding.CustomerTrackerVehicleInputBindingBase
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.contactless.isDucContactless
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState
import com.bralenor.fragments.checkout.DominosFormValidationResult
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView
import com.bralenor.storecheckin.duc.views.CustomerVehicleField
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewInvisible
import com.bralenor.utils.setViewVisible
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider
import org.apache.commons.lang3.StringUtils

class CustomerTrackerVehicleInputFragment : BaseFragment(), DucDialogFragment.DucDialogListener {
    companion object {
        private const val PULSE_ORDER_GUID = "PULSE_ORDER_GUID"
        private const val STORE_ID = "STORE_ID"
        private const val CHECK_IN_STATUS = "CHECK_IN_STATUS"

        /**
         * bundleOf accepts only types a Bundle can hold, so the CarsideOrder value must be one of
         * them. Null arguments are stored as null and become empty strings or a null order when
         * read back.
         */
        fun newInstance(
            pulseOrderGuid: String?,
            storeId: String?,
            carsideOrderStatus: CarsideOrder?
        ) = CustomerTrackerVehicleInputFragment().apply {
            arguments = bundleOf(
                PULSE_ORDER_GUID to pulseOrderGuid,
                STORE_ID to storeId,
                CHECK_IN_STATUS to carsideOrderStatus
            )
        }
    }

    /**
     * Assigned only in onStoreProfileChanged. Reading it before the first profile arrives throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ducImpromptuArrivedAlertDto : DucImpromptuArrivedAlertDto
    /**
     * Scoped to the activity through ViewModelProvider, so other fragments in the same activity
     * get the same instance. It is created on first access.
     */
    private val viewModel : TrackerDucViewModel by lazy { createTrackerViewModel() }
    private var storeProfile : StoreProfile? = null
    /**
     * Valid only between onCreateView and onDestroyView. Every helper dereferences it with !!, so
     * they must run only while the view exists.
     */
    private var binding : CustomerTrackerVehicleInputBindingBase? = null
    private var carsideOrderStatus: CarsideOrder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CustomerTrackerVehicleInputBindingBase.inflate(inflater, container)

        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before the super call so views are not held after the view is destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onAfterViews() {
        // This is the activity itself cast to TrackerActivity, so hosting the fragment in any
        // other activity throws ClassCastException.
        val sharedViewModel = activity as TrackerActivity
        sharedViewModel
            .trackerViewModel.storeProfileData
            .observe(viewLifecycleOwner, ::onStoreProfileChanged)
    }

    /**
     * Only HERE_CALL_FAILED has a reaction, which is an analytics event. Every other dialog type
     * is ignored.
     */
    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        when (type) {
            DucDialogFragment.DucDialogType.HERE_CALL_FAILED -> {
                Analytics.trackEvent(
                    Analytics
                        .Builder()
                        .pageName("Tracker")
                        .eventName("Arrival_Error")
                        .group("Drive Up Carryout")
                        .build()
                )
            }
            else -> {
            }
        }
    }

    /**
     * Wires the three auto-complete views to a listener that fills the DTO and attaches a watcher
     * that copies the model text. For contactless stores, toSet() keeps the first occurrence of
     * each entry in its original order, so ["A","B","A"] becomes ["A","B"]. The final false
     * disables the keyboard for order placement.
     */
    private fun bind(isContactless: Boolean) : TextWatcher {
        val binding = binding!!
        binding.orderPlacementView.bind(CustomerVehicleAutoCompleteListener(),
            R.string.duc_order_placement,
            if (isContactless)
                resources.getStringArray(R.array.duc_order_placement)
                    .toSet().toTypedArray()
            else
                resources.getStringArray(R.array.duc_order_placement),
            CustomerVehicleField.ORDER_PLACEMENT,
            false)
        binding.colorView.bind(R.string.duc_vehicle_color, R.array.duc_vehicle_colors, CustomerVehicleField.COLOR)
        binding.makeView.bind(R.string.duc_vehicle_make, R.array.duc_vehicle_make, CustomerVehicleField.MAKE)
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The model value reaches the DTO through this watcher on every edit.
                ducImpromptuArrivedAlertDto.customerVehicle.model = s.toString()
            }
        }.also(binding.modelEditText::addTextChangedListener)
    }

    /**
     * Resolves the array resource and uses the keyboard by default, which is the setting color and
     * make rely on.
     */
    private fun CustomerVehicleAutoCompleteView.bind(
        labelId: Int, arrayId: Int, field: CustomerVehicleField, allowKeyboard: Boolean = true) =
        bind(CustomerVehicleAutoCompleteListener(),
            labelId,
            resources.getStringArray(arrayId),
            field,
            allowKeyboard)

    private fun createTrackerViewModel() =
        ViewModelProvider(requireActivity())
            .get(TrackerDucViewModel::class.java)

    /**
     * All four values must contain at least one non-whitespace character.
     */
    private fun isAllFieldsFilled() =
        !(isTooShort(ducImpromptuArrivedAlertDto.orderPlacement)
                || isTooShort(ducImpromptuArrivedAlertDto.customerVehicle.color)
                || isTooShort(ducImpromptuArrivedAlertDto.customerVehicle.make)
                || isTooShort(ducImpromptuArrivedAlertDto.customerVehicle.model))

    /**
     * Null counts as too short. "  " trims to length 0 and fails, while " a " trims to "a" and
     * passes.
     */
    private fun isTooShort(value: String?) = (value?.trim()?.length ?: 0) < 1

    private fun observeCheckIn() =
        viewModel.checkedInLiveData.observe(viewLifecycleOwner, ::onCheckInChanged)

    /**
     * A true result shows the hazard message. A false result restores the form and opens an error
     * dialog whose yes button is handled by onDucDialogYesPressed.
     */
    private fun onCheckInChanged(isCheckedIn: Boolean) {
        if (isCheckedIn) {
            showHazardMessage()
        } else {
            showHereButton()
            DucDialogFragment.show(
                childFragmentManager,
                R.string.drive_up_carryout,
                R.string.duc_here_error_message,
                DucDialogFragment.DucDialogType.HERE_CALL_FAILED
            )
        }
    }

    /**
     * The unused View parameter lets this function match setOnClickListener as a method reference.
     */
    private fun onImHereClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (isAllFieldsFilled()) {
            Analytics.trackEvent(
                Analytics
                    .Builder()
                    .pageName("Tracker")
                    .eventName("Im_Here")
                    .group("Drive Up Carryout")
                    .build()
            )
            // The form stays hidden behind the progress bar until checkedInLiveData emits and
            // onCheckInChanged swaps the view state.
            showProgressBar()
            viewModel.checkIn(ducImpromptuArrivedAlertDto)
        } else {
            onMissingFields()
        }
    }

    /**
     * Adds one line per empty field, in the order color, make, model, then placement. For example,
     * if only make is blank, the alert shows only the make-required message.
     */
    private fun onMissingFields() =
        AlertType.MISSING_CHECKOUT_FIELDS
            .let { type ->
                generateSimpleAlertDialog(
                    type,
                    DominosFormValidationResult().apply {
                        ducImpromptuArrivedAlertDto.customerVehicle.apply {
                            if (isTooShort(color))
                                appendMessage(requireContext().getString(R.string.duc_vehicle_color_required))
                            if (isTooShort(make))
                                appendMessage(requireContext().getString(R.string.duc_vehicle_make_required))
                            if (isTooShort(model))
                                appendMessage(requireContext().getString(R.string.duc_vehicle_model_required))
                        }
                        if (isTooShort(ducImpromptuArrivedAlertDto.orderPlacement))
                            appendMessage(requireContext().getString(R.string.duc_order_placement_required))
                    }.message
                )
            }
            .show(childFragmentManager)

    private fun onStoreProfileChanged(storeProfile: StoreProfile?) {
        this.storeProfile = storeProfile
        // The profile must be non-null here. Its contactless flag decides whether the order
        // placement list is deduplicated.
        bind(storeProfile!!.isDucContactless())
        requireArguments().also {
            // The DTO is rebuilt on every profile emission, so values entered earlier are dropped
            // from it. Missing arguments become empty strings.
            ducImpromptuArrivedAlertDto = DucImpromptuArrivedAlertDto(
                it.getString(PULSE_ORDER_GUID).orEmpty(),
                it.getString(STORE_ID).orEmpty()
            )
            carsideOrderStatus = it.get(CHECK_IN_STATUS) as CarsideOrder?
        }.also {
            // Only a DUC_ELIGIBLE order shows the input form. Any other state, or a null order,
            // shows the hazard message.
            if (carsideOrderStatus?.status == FulfillmentState.DUC_ELIGIBLE){
                showHereButton()
            } else {
                showHazardMessage()
            }
        }

        binding!!.hereButton
            .setOnClickListener(::onImHereClick)
        // Observation starts only after the DTO exists, so a check-in result can never be handled
        // before it is created.
        observeCheckIn()
    }

    /**
     * Parking instructions come from the English translation only. If that text is blank, this
     * method changes nothing, and the title and text keep the visibility they already had.
     */
    private fun showCarsideParkingInstructions() =
        binding!!.run {
            storeProfile?.run {
                val carsideParkingInstruction =
                    languageTranslations?.en?.carsideParkingInstruction
                if (StringUtils.isBlank(carsideParkingInstruction)){
                    parkingInstructionsText
                } else {
                    carsideParkingInstruction.also(parkingInstructionsText::setText)
                    parkingInstructionsTitle.setViewVisible()
                    parkingInstructionsText.setViewVisible()
                }
            }
        }

    /**
     * Hazard, form and progress are mutually exclusive view states, each set by one of these three
     * helpers.
     */
    private fun showHazardMessage() =
        binding!!.run{
                contentLayout.setViewGone()
                hazardContainer.setViewVisible()
                progressBar.setViewInvisible()
                parkingInstructionsTitle.setViewGone()
                parkingInstructionsText.setViewGone()
        }

    /**
     * Unlike the other two states, this one can show the parking instructions, through
     * showCarsideParkingInstructions.
     */
    private fun showHereButton() =
        binding!!.run {
            contentLayout.setViewVisible()
            hazardContainer.setViewGone()
            progressBar.setViewInvisible()
            showCarsideParkingInstructions()
        }

    private fun showProgressBar() =
        binding!!.run {
            contentLayout.setViewGone()
            // INVISIBLE rather than GONE, so the hazard container keeps its layout space while the
            // progress bar shows.
            hazardContainer.setViewInvisible()
            progressBar.setViewVisible()
            parkingInstructionsTitle.setViewGone()
            parkingInstructionsText.setViewGone()
        }

    /**
     * Routes each field's new value into the arrival DTO and logs one analytics event per field.
     */
    private inner class CustomerVehicleAutoCompleteListener : CustomerVehicleAutoCompleteView.CustomerVehicleAutoCompleteListener {
        override fun onValueChanged(field: CustomerVehicleField, value: String?) {
            ducImpromptuArrivedAlertDto.customerVehicle.apply {
                when (field) {
                    CustomerVehicleField.ORDER_PLACEMENT -> {
                        Analytics.trackEvent(
                            Analytics
                                .Builder()
                                .pageName("Tracker")
                                .eventName("Order_Placement")
                                .group("Drive Up Carryout")
                                .build()
                        )
                        // Order placement lives on the DTO itself rather than on customerVehicle,
                        // so it needs the explicit qualifier inside this apply block.
                        ducImpromptuArrivedAlertDto.orderPlacement = value.orEmpty()
                    }
                    CustomerVehicleField.COLOR -> {
                        Analytics.trackEvent(
                            Analytics
                                .Builder()
                                .pageName("Tracker")
                                .eventName("Vehicle_Color")
                                .group("Drive Up Carryout")
                                .build()
                        )
                        // A null selection is stored as an empty string, which isTooShort then
                        // treats as missing.
                        color = value.orEmpty()
                    }
                    CustomerVehicleField.MAKE -> {
                        Analytics.trackEvent(
                            Analytics
                                .Builder()
                                .pageName("Tracker")
                                .eventName("Vehicle_Make")
                                .group("Drive Up Carryout")
                                .build()
                        )
                        make = value.orEmpty()
                    }
                    CustomerVehicleField.MODEL -> {
                        Analytics.trackEvent(
                            Analytics
                                .Builder()
                                .pageName("Tracker")
                                .eventName("Vehicle_Model")
                                .group("Drive Up Carryout")
                                .build()
                        )
                        model = value.orEmpty()
                    }
                }
            }
        }
    }
}
