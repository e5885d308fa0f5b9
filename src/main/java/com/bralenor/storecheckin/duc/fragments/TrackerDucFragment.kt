package com.bralenor.storecheckin.duc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.bralenor.analytics.Analytics
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.storecheckin.duc.dialogs.picker.AppPickerDialogFragment
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInStatusDto
import com.bralenor.storecheckin.duc.geofence.DCDHelper
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewInvisible
import com.bralenor.utils.setViewVisible
import com.vallerel.R
import app.databinding.TrackerDucBinding
import android.text.TextUtils

class TrackerDucFragment : TrackerDucBaseFragment(), AppPickerDialogFragment.AppPickerListener,
    DucDialogFragment.DucDialogListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; the !! accesses assume the view exists
     * when they run.
     */
    private var binding: TrackerDucBinding? = null

    private var storeId: String? = null
    /**
     * Starts from the arguments and can be filled later from a tracker status update if it was
     * null.
     */
    private var pulseOrderGuid: String? = null
    private var dcdAutoCheckInOptedIn = false
    /**
     * Records which button started the current check-in so showHazardMessage can choose pick-up
     * window wording when the result arrives.
     */
    private var isPUWCheckIn = false
    /**
     * Comes only from the arguments; tracker status updates are read in the observer but never
     * stored here.
     */
    private var carsideOrderStatus: CarsideOrder? = null
    private var orderDto: OrderDTO? = null

    private fun handleDcd() {
        if (carsideOrderStatus != null && carsideOrderStatus!!.status != FulfillmentState.ORDER_PLACED) { // DCD is already checked-in (on/off)
            showHazardMessage()
        } else { // DCD is a possible pick-up method. Depending on if the store allows PUW orders and the PUW feature is enabled
            if (storeProfile!!.isAllowPickupWindowOrders && Factory.getRemoteConfiguration().isFeatureEnabled(
                    ConfigKey.DRIVE_UP_CARRYOUT_PUW_ENABLED
                )
            ) {
                showPUW()
            } else {
                showHereButton()
            }
            // Registered only when the order is not yet past ORDER_PLACED, with the fragment as
            // owner rather than the view lifecycle, and removed explicitly by the two branches
            // below.
            trackerViewModel.trackerStatusData.observe(
                this,
                object : Observer<TrackerOrderStatus> {
                    override fun onChanged(it: TrackerOrderStatus) {
                        // an order placed through the payment gateway comes without its pulse GUID; the status has it
                        pulseOrderGuid = pulseOrderGuid ?: it.pulseOrderGuid
                        // Stop observing once the here button is no longer shown
                        if (binding?.ducHereButton?.visibility != View.VISIBLE) {
                            trackerViewModel.trackerStatusData.removeObserver(this)
                        } else if (it.carsideOrder?.status?.let { status ->
                                status != FulfillmentState.ORDER_PLACED
                            } == true
                        ) {
                            showHazardMessage()
                            trackerViewModel.trackerStatusData.removeObserver(this)
                        }
                    }
                })
        }
        binding!!.ducDirectionsTextView.setOnClickListener { view: View ->
            openNavigationApps(view)
        }
        binding!!.ducPUWTextView.setOnClickListener { view: View ->
            checkInPickUpWindow(
                view
            )
        }
        binding!!.ducHereButton.setOnClickListener { view: View ->
            trackImHere(
                view
            )
        }

        // Both of these observers use the view lifecycle, so they stop when the view is destroyed
        // and are added again on the next call.
        viewModel.checkedInLiveData.observe(
            viewLifecycleOwner
        ) { aBoolean -> handleHazardStatus(aBoolean) }
        viewModel.autoCheckInLiveData.observe(
            viewLifecycleOwner
        ) { dto -> handleAutoCheckInStatus(dto) }
    }

    /**
     * Does nothing once the binding is null, so onResume can call it safely before the view is set
     * up.
     */
    private fun setAutoCheckInMessage() {
        binding?.let {
            it.ducInformationTextView?.let { textView ->
                textView.text = DCDHelper.getInformationText(
                    requireContext(), carsideOrderStatus, dcdAutoCheckInOptedIn
                )
            }
            it.ducHereButton?.let { button ->
                val layoutParams = button.layoutParams
                // The button gets WRAP_CONTENT width when the server reports auto check-in or the
                // user opted in; otherwise its width is set to 0. Its visibility flag stays the
                // same, so the visibility check in the tracker observer does not change.
                layoutParams.width =
                    if ((carsideOrderStatus?.autoCheckInEnabled == true) || dcdAutoCheckInOptedIn) {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        0
                    }
                button.layoutParams = layoutParams
            }
        }
    }

    private fun showCarsideParkingInstructions() {
        binding!!.apply {
            // Without language translations the method returns before touching either parking
            // view.
            val languageTranslations = storeProfile?.languageTranslations ?: return
            val carsideParkingInstruction = languageTranslations.en?.carsideParkingInstruction
            // A null or empty English instruction hides only the text view; the title keeps
            // whatever visibility it already had.
            if (TextUtils.isEmpty(carsideParkingInstruction)) {
                ducParkingInstructionsTextView.setViewGone()
                return
            }
            ducParkingInstructionsTextView.text =
                carsideParkingInstruction
            ducParkingInstructionsTitleTextView.setViewVisible()
            ducParkingInstructionsTextView.setViewVisible()
        }
    }

    /**
     * Show view for DCD hazard state
     */
    private fun showHazardMessage() {
        binding!!.apply {
            ducInformationTextView.setViewGone()
            ducInformationImageView.setViewGone()

            ducCheckedInTextView.setViewVisible()
            ducHereButton.setViewInvisible()
            ducDirectionsTextView.setViewGone()
            ducPreferTextView.setViewGone()
            ducPUWTextView.setViewGone()
            ducHazardLightsTextView.setViewVisible()

            // The branch picks the string resource and also sets the help text's visibility as a
            // side effect. Pick-up window wording applies when this session started a pick-up
            // window check-in, or when the order's placement equals the same string that
            // checkInPickUpWindow sends.
            ducHazardLightsTextView.text =
                getString(
                    if (isPUWCheckIn || carsideOrderStatus?.orderPlacement == getString(R.string.pick_up_window_carryout)) {
                        ducHelpFindYouTextView.setViewGone()
                        R.string.duc_puw_hazard_lights
                    } else {
                        ducHelpFindYouTextView.setViewVisible()
                        R.string.duc_hazard_lights
                    }
                )

            ducProgressBar.setViewInvisible()
            // An auto check-in, whether the view model knows it for this GUID or the order status
            // reports it, replaces the checked-in text set by the layout.
            if (viewModel.isAutoCheckedIn(pulseOrderGuid) || carsideOrderStatus?.autoCheckedIn == true) {
                ducCheckedInTextView.setText(R.string.duc_auto_checked_in)
            }
        }
    }

    private fun showHereButton() {
        binding!!.apply {
            ducInformationTextView.setViewVisible()
            ducInformationImageView.setViewVisible()

            ducCheckedInTextView.setViewInvisible()
            ducHereButton.setViewVisible()
            ducDirectionsTextView.setViewVisible()
            ducPreferTextView.setViewGone()
            ducPUWTextView.setViewGone()
            ducHazardLightsTextView.setViewInvisible()
            ducHelpFindYouTextView.setViewInvisible()

            ducProgressBar.setViewInvisible()
            // Only this state and onResume refresh the auto check-in text and button width;
            // showPUW leaves them as they were.
            setAutoCheckInMessage()
            showCarsideParkingInstructions()
        }
    }

    private fun showPUW() {
        binding!!.apply {
            ducInformationTextView.setViewVisible()
            ducInformationImageView.setViewVisible()

            ducCheckedInTextView.setViewInvisible()
            ducHereButton.setViewVisible()
            ducDirectionsTextView.setViewGone()
            ducPreferTextView.setViewVisible()
            ducPUWTextView.setViewVisible()
            ducHazardLightsTextView.setViewInvisible()
            ducHelpFindYouTextView.setViewInvisible()

            ducProgressBar.setViewInvisible()
            showCarsideParkingInstructions()
        }
    }

    /**
     * Hides every input and the parking instructions while a request runs; the hazard and help
     * views keep their current state.
     */
    private fun showProgressBar() {
        binding!!.apply {
            ducInformationTextView.setViewGone()
            ducInformationImageView.setViewGone()

            ducCheckedInTextView.setViewInvisible()
            ducHereButton.setViewInvisible()
            ducDirectionsTextView.setViewGone()
            ducPreferTextView.setViewInvisible()
            ducPUWTextView.setViewInvisible()

            ducProgressBar.setViewVisible()
            ducParkingInstructionsTitleTextView.setViewGone()
            ducParkingInstructionsTextView.setViewGone()
        }
    }

    override fun onAfterViews() {
        // Progress is shown first so no button can be tapped before a state is chosen from the
        // store profile.
        showProgressBar()
        val bundle = requireArguments()
        // These keys must match the ones written by newInstance.
        storeId = bundle.get("STORE_ID") as String?
        pulseOrderGuid = bundle.get("PULSE_ORDER_GUID") as String?
        carsideOrderStatus = bundle.get("CHECK_IN_STATUS") as CarsideOrder?
        dcdAutoCheckInOptedIn = bundle.getBoolean("AUTO_CHECKIN_OPTED_IN")
        orderDto = bundle.get(ORDER_DTO) as OrderDTO?
        if (trackerViewModel.storeProfileData.value.also { storeProfile = it } != null) {
            handleDcd()
        } else {
            trackerViewModel.storeProfileData
                .observe(this) { profile ->
                    storeProfile = profile
                    handleDcd()
                }
        }
        DCDHelper.requestPermissionIfNotGranted(session, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = TrackerDucBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        if (type == DucDialogFragment.DucDialogType.HERE_CALL_FAILED) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Order Confirmation")
                    .eventName("Arrival_Error")
                    .group("Drive Up Carryout")
                    .build()
            )
        }
    }

    override fun onPackageClicked(packageName: String) {
        // The event is logged even when no navigation intent can be built for the chosen package.
        Analytics.trackEvent(
            Analytics.Builder()
                .pageName("Order Confirmation")
                .eventName("Need_directions")
                .group("Drive Up Carryout")
                .build()
        )
        // The activity starts only when both the store profile and the intent for that package are
        // non-null.
        storeProfile?.let {
            val navigationIntent = it.getNavigationIntent(packageName)
            navigationIntent?.let { name ->
                startActivity(name)
            }
        }
    }

    private fun openNavigationApps(view: View) {
        val appDialog = AppPickerDialogFragment()
        // Copied into an ArrayList so it can be stored in the dialog's argument Bundle.
        val appList = ArrayList(getMapAppData())
        if (appList.isEmpty()) {
            Toast.makeText(
                context,
                R.string.duc_no_navigation_app,
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // With MIN_APP_DATA_SIZE at 2, a single installed map app opens directly, while two or
        // more open the picker dialog.
        if (appList.size < MIN_APP_DATA_SIZE) {
            val packageName = appList.first().packageName
            this.onPackageClicked(packageName)
            return
        }
        appDialog.arguments = bundleOf(KEY_DIALOG_APP_LIST to appList)
        appDialog.show(childFragmentManager, "AppPickerDialogFragment")
    }

    private fun checkInPickUpWindow(view: View) {
        showProgressBar()
        // Set before the request so the hazard text chosen on success uses pick-up window wording.
        isPUWCheckIn = true
        viewModel.checkIn(pulseOrderGuid, storeId, getString(R.string.pick_up_window_carryout))
    }

    private fun trackImHere(view: View) {
        Analytics.trackEvent(
            Analytics.Builder()
                .pageName("Order Confirmation")
                .eventName("Im_Here")
                .group("Drive Up Carryout")
                .build()
        )

        showProgressBar()
        // Cleared so an earlier pick-up window attempt does not change the wording of this
        // check-in.
        isPUWCheckIn = false
        viewModel.checkIn(pulseOrderGuid, storeId)
    }

    /**
     * The false path re-enables a choice. In pick-up window mode only the options come back, while
     * in button mode an error dialog appears, and its Yes press is logged by
     * onDucDialogYesPressed.
     */
    private fun handleHazardStatus(isCheckedIn: Boolean) {
        if (isCheckedIn) {
            showHazardMessage()
        } else {
            if (storeProfile!!.isAllowPickupWindowOrders && Factory.getRemoteConfiguration().isFeatureEnabled(
                    ConfigKey.DRIVE_UP_CARRYOUT_PUW_ENABLED
                )
            ) {
                showPUW()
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
    }

    private fun handleAutoCheckInStatus(dto: DucGeofenceCheckInStatusDto?) {
        // Expects a non-null status; the !! throws if the LiveData delivers null.
        viewModel.onReceivedAutoCheckInStatus(pulseOrderGuid, dto!!)
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on each resume, and the geofence is set only if location permission has
        // already been granted.
        setAutoCheckInMessage()
        DCDHelper.setGeofenceIfPermissionGranted(requireContext(), session)
    }

    companion object {
        /**
         * Carries the auto check-in opt-in flag but no order DTO.
         */
        fun newInstance(
            pulseOrderGuid: String?,
            storeId: String?,
            carsideOrderStatus: CarsideOrder?,
            dcdAutoCheckInOptedIn: Boolean,
        ): TrackerDucFragment {
            val fragment = TrackerDucFragment()
            val bundle = bundleOf(
                "PULSE_ORDER_GUID" to pulseOrderGuid,
                "STORE_ID" to storeId,
                "CHECK_IN_STATUS" to carsideOrderStatus,
                "AUTO_CHECKIN_OPTED_IN" to dcdAutoCheckInOptedIn
            )
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Carries an order DTO but no opt-in flag, so onAfterViews reads the opt-in as false.
         */
        fun newInstance(
            pulseOrderGuid: String?,
            storeId: String?,
            carsideOrderStatus: CarsideOrder?,
            orderDto: OrderDTO?
        ): TrackerDucFragment {
            val fragment = TrackerDucFragment()
            val bundle = bundleOf(
                "PULSE_ORDER_GUID" to pulseOrderGuid,
                "STORE_ID" to storeId,
                "CHECK_IN_STATUS" to carsideOrderStatus,
                ORDER_DTO to orderDto
            )
            fragment.arguments = bundle
            return fragment
        }

        const val KEY_DIALOG_APP_LIST: String = "KEY_DIALOG_APP_LIST"
        const val ORDER_DTO: String = "ORDER_DTO"
        /**
         * Threshold for showing the picker; below it the single app is used directly.
         */
        private const val MIN_APP_DATA_SIZE = 2
    }
}
