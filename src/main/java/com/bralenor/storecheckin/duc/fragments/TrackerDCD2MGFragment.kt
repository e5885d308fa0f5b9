package com.bralenor.storecheckin.duc.fragments

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.common.DeviceCapabilities
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.permission.CallStorePermission
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.storecheckin.duc.dialogs.Dcd2MgDetailsDialog
import com.bralenor.storecheckin.duc.dialogs.Dcd2mgPuwConfirmationDialogFragment
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.storecheckin.duc.dto.Dcd2MGState
import com.bralenor.storecheckin.duc.dto.Dcd2MgData
import com.bralenor.storecheckin.duc.geofence.DCDHelper
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

/**
 * Tracker fragment for dcd 2mg
 */

class TrackerDCD2MGFragment :
    TrackerDucBaseFragment(),
    DucDialogFragment.DucDialogListener,
    Dcd2mgPuwConfirmationDialogFragment.Dcd2mgPuwConfirmationDialogFragmentListener {

    /**
     * Both ids are read from the arguments in onAfterViews and passed unchanged to every check-in,
     * SSE and still-waiting call on the view model; either one may be null.
     */
    private var storeId: String? = null
    private var pulseOrderGuid: String? = null

    /**
     * A null status means no carside record was passed. onAfterViews treats that like
     * ORDER_PLACED, and DCDHelper.getInformationText also receives it as it stands.
     */
    private var carsideOrderStatus: CarsideOrder? = null
    /**
     * These flags stay false until a store profile is read in onAfterViews, so any event that
     * arrives before then sees isDcdgPuwGuarantee as false.
     */
    private var isAllowPickupWindowOrders: Boolean = false
    /**
     * Set only in onAfterViews, and true only when the passed status's orderPlacement equals the
     * pick_up_window_carryout string; it stays false when no status was passed.
     */
    private var isPickupWindowOrder: Boolean = false
    private var isDcdgPuwGuarantee: Boolean = false
    private var dcdAutoCheckInOptedIn: Boolean = false

    /**
     * Each lazy view is resolved once, on first access, and the same reference is reused after
     * that.
     */
    private val legalCopyContainer: LinearLayout by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_legal_copy_container) }

    private val loadingView: ProgressBar by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_pb_loading) }
    private val imHereView: View by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_view_im_here) }

    /**
     * Its image is replaced with the pickup-window checked-in drawable when the order is a
     * pickup-window one.
     */
    private val youAreCheckedInView: ImageView
        by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_iv_you_are_checked_in) }

    private val almostReadyView: ImageView
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_iv_almost_ready)
        }

    /**
     * The timer panel's visibility decides whether a timer tick is written to timerViewTimeTv or
     * whether the view-model timer is stopped instead.
     */
    private val timerView: View by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_view_timer) }
    private val timerViewTimeTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer) }
    private val timerViewStartAtTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_start_at) }
    private val timerViewEndAtTv: TextView
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_end_at)
        }

    /**
     * The here-comes group is shown on DCDG_TIMER_PAUSE; its time and stopped texts are derived
     * from the pause data, not from timer ticks.
     */
    private val timerHereComesView: View
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_iv_timer_here_comes)
        }
    private val timerHereComesTimeTv: TextView
        by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_here_comes) }
    private val timerHereComesStartAtTv: TextView
        by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_here_comes_start_at) }
    private val timerHereComesEndAtTv: TextView
        by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_here_comes_end_at) }

    private val timerHereComesStoppedTv: TextView
        by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_here_comes_stopped) }

    /**
     * The thank-you group is shown only when the here-comes panel is visible and a carryout event
     * reports COMPLETE.
     */
    private val timerThankYouView: View
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_ll_timer_thank_you)
        }
    private val timerThankYouTimerTv: TextView
        by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_thanks_you) }
    private val timerThankYouStartAtTv: TextView
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_thanks_you_start_at)
        }
    private val timerThankYouEndAtTv: TextView
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_thanks_you_end_at)
        }

    /**
     * The free-pizza group is shown on DCDG_TIMER_END; its call-to-action buttons are then
     * switched by handleCustomerStillWaitingTps and handleStillWaitingCTA.
     */
    private val freePizzaView: View by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_ll_free_pizza) }
    private val freePizzaStartAtTv: TextView
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_tv_free_pizza_start_at)
        }
    private val freePizzaEndAtTv: TextView
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_tv_free_pizza_end_at)
        }
    /**
     * Made visible only when the customer's still-waiting answer is true, and reused with
     * delivery-attempted text.
     */
    private val freePizzaCustomerExtraTv: TextView
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_tv_free_pizza_customer_extra_instruction)
        }
    private val freePizzaCallStoreTv: TextView
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_tv_free_pizza_have_issues)
        }
    /**
     * Its visibility also works as a flag: once it is visible, a later STILL_WAITING_ASK no longer
     * brings back the Yes/No pair.
     */
    private val freePizzaCallStoreCta: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_button_free_pizza_call_store) }
    private val freePizzaYesNotifyCta: Button
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_button_free_pizza_Yes)
        }
    private val freePizzaNoCta: Button
        by lazy {
            requireView().findViewById(R.id.tracker_2_mg_dcd_button_free_pizza_No)
        }

    /**
     * Runs on every resume, not only after onAfterViews, so the instruction text and the geofence
     * call are repeated each time the user comes back to the screen.
     */
    override fun onResume() {
        super.onResume()
        setAutoCheckInText()
        DCDHelper.setGeofenceIfPermissionGranted(requireContext(), session)
    }

    /**
     * Registers all view-model observers first, then chooses the initial panel, reads the store
     * profile, and wires clicks and legal text. Everything relies on the view already existing.
     */
    override fun onAfterViews() {
        val args: Bundle = requireArguments()
        // The as String? cast yields null for a missing key but throws ClassCastException if the
        // key holds a value of another type.
        storeId = args.get("STORE_ID") as String?
        pulseOrderGuid = args.get("PULSE_ORDER_GUID") as String?
        carsideOrderStatus = args.get("CHECK_IN_STATUS") as CarsideOrder?
        dcdAutoCheckInOptedIn = args.getBoolean("AUTO_CHECKIN_OPTED_IN", false)

        // For a pickup-window order without the guarantee, every event only shows the
        // pickup-window checked-in state; otherwise the state/data pair goes to onDCDGEvent.
        viewModel.sseStatusLiveData.observe(this) {
            if (!isDcdgPuwGuarantee && isPickupWindowOrder) {
                this.onPuwNotGuaranteeEvent()
            } else {
                this.onDCDGEvent(it.first, it.second)
            }
        }

        // The second SSE stream is routed exactly like the first, so both feed the same panel
        // state machine.
        viewModel.sseDCDStatusLiveData.observe(this) {
            if (!isDcdgPuwGuarantee && isPickupWindowOrder) {
                this.onPuwNotGuaranteeEvent()
            } else {
                this.onDCDGEvent(it.first, it.second)
            }
        }

        // The !! throws if a null status is ever posted to this LiveData.
        viewModel.autoCheckInLiveData.observe(this) {
            viewModel.onReceivedAutoCheckInStatus(pulseOrderGuid, it!!)
        }

        // A tick that arrives while the timer panel is hidden (for example after a pause switched
        // to the here-comes panel) stops the view-model timer rather than updating hidden text.
        viewModel.dcd2MGTimerLiveData.observe(this) {
            if (this.timerView.visibility == View.VISIBLE) {
                timerViewTimeTv.text = it
            } else {
                viewModel.stop2MgTimerIfRunning()
            }
        }

        // The end state replaces the timer panel with the free-pizza panel and starts watching
        // tracker status for the still-waiting flow.
        viewModel.dcd2MGEndStateLiveData.observe(this) {
            timerView.setViewGone()
            onFreePizzaEvent(it!!)
            handleCustomerStillWaitingTps()
        }

        viewModel.dcd2MGCheckInLiveData.observe(this) {
            this.loadingView.setViewGone()
            if (it.first) {
                if (it.second) {
                    this.youAreCheckedInView
                        .setImageResource(R.drawable.ic_2_mg_dcd_checked_in_state_puw)
                }
                this.youAreCheckedInView.setViewVisible()
                handlePuwGuarantee(it.second, isDcdgPuwGuarantee)
            } else {
                this.imHereView.setViewVisible()
                DucDialogFragment.show(
                    childFragmentManager,
                    R.string.drive_up_carryout,
                    R.string.duc_here_error_message,
                    DucDialogFragment.DucDialogType.HERE_CALL_FAILED,
                )
            }
        }

        val shouldObserveTps: Boolean

        if (carsideOrderStatus == null) {
            imHereView.setViewVisible()
            shouldObserveTps = true
        } else {
            // The comparison is against the localized string resource, so it matches only when
            // orderPlacement carries exactly that text.
            isPickupWindowOrder = carsideOrderStatus?.orderPlacement ==
                    getString(R.string.pick_up_window_carryout)
            when (carsideOrderStatus!!.status) {
                FulfillmentState.ORDER_PLACED -> {
                    imHereView.setViewVisible()
                    shouldObserveTps = true
                }

                else -> {
                    loadingView.setViewVisible()
                    viewModel.startSseConnectionIfNotAlready(pulseOrderGuid)
                    shouldObserveTps = false
                }
            }
        }

        // A profile that is already loaded is applied at once. Otherwise the observer applies it,
        // and it applies every later profile too, which re-runs showPuwButton. The !! throws if a
        // null profile is posted.
        storeProfile = trackerViewModel.storeProfileData.value
        if (storeProfile != null) {
            // The pickup-window button requires both the store's setting and the
            // DRIVE_UP_CARRYOUT_PUW_ENABLED remote feature flag.
            isAllowPickupWindowOrders = storeProfile!!.isAllowPickupWindowOrders &&
                    Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DRIVE_UP_CARRYOUT_PUW_ENABLED)
            isDcdgPuwGuarantee = storeProfile!!.isAllowDcdgPuw
            showPuwButton(isAllowPickupWindowOrders)
        } else {
            trackerViewModel.storeProfileData.observe(this) {
                storeProfile = it
                isAllowPickupWindowOrders = storeProfile!!.isAllowPickupWindowOrders &&
                        Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DRIVE_UP_CARRYOUT_PUW_ENABLED)
                isDcdgPuwGuarantee = storeProfile!!.isAllowDcdgPuw
                showPuwButton(isAllowPickupWindowOrders)
            }
        }

        handleInitDcd2Mg()
        handleLegalText()
        if (shouldObserveTps) {
            handleObservingTps()
        }
        DCDHelper.requestPermissionIfNotGranted(session, this)
        setAutoCheckInText()
    }

    /**
     * Passing false to inflate leaves attaching the view to the fragment manager.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_tracker_2_mg_dcd,
            container,
            false
        )
    }

    /**
     * onStart and onStop pair the view model's SSE handling with the fragment being started.
     */
    override fun onStart() {
        super.onStart()
        viewModel.handleSseOnStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.handleSseOnStop()
    }

    /**
     * Only HERE_CALL_FAILED is tracked, as an Arrival_Error event; Yes on any other dialog type
     * does nothing.
     */
    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        if (type == DucDialogFragment.DucDialogType.HERE_CALL_FAILED) {
            Analytics.trackEvent(
                Analytics
                    .Builder()
                    .pageName("Order Confirmation")
                    .eventName("Arrival_Error")
                    .group("Drive Up Carryout")
                    .build(),
            )
        }
    }

    override fun onOkayGotItClicked() {
        loadingView.setViewVisible()
        imHereView.setViewGone()
        viewModel.dcd2MGCheckIn(
            pulseOrderGuid,
            storeId,
            getString(R.string.pick_up_window_carryout),
        )
    }

    private fun handleInitDcd2Mg() {
        requireView().findViewById<Button>(R.id.tracker_2_mg_dcd_button_im_here).setOnClickListener {
            Analytics.trackEvent(
                Analytics
                    .Builder()
                    .pageName("Order Confirmation")
                    .eventName("Im_Here")
                    .group("Drive Up Carryout")
                    .build(),
            )
            // The spinner is shown first so the check-in result observer can hide it. Hiding
            // imHereView also makes handleObservingTps's observer remove itself on its next
            // change.
            loadingView.setViewVisible()
            imHereView.setViewGone()
            viewModel.dcd2MGCheckIn(
                pulseOrderGuid,
                storeId,
            )
        }

        requireView().findViewById<Button>(R.id.tracker_2_mg_dcd_button_thanks_you_call_store)
            .setOnClickListener {
                callStore()
            }

        requireView().findViewById<Button>(R.id.tracker_2_mg_dcd_button_timer_here_comes_call_store)
            .setOnClickListener {
                callStore()
            }

        freePizzaCallStoreCta.setOnClickListener {
            callStore()
        }
    }

    /**
     * Does nothing when storeProfile is null or the device has no telephony. The cast throws
     * ClassCastException if the host activity is not a BaseActivity, and phoneNumber comes from
     * the profile as the run receiver.
     */
    private fun callStore() {
        storeProfile?.run {
            if (DeviceCapabilities.hasTelephonyCapabilities(activity)) {
                (activity as BaseActivity).let {
                    CallStorePermission(
                        it,
                        phoneNumber,
                    ).checkPermissionAndMakeStoreCall()
                }
            }
        }
    }

    /**
     * Colors two substrings of the instruction text and makes the blue one open the details
     * dialog. Both substrings must occur in the instruction string: indexOf returns -1 otherwise,
     * and setSpan rejects a negative start.
     */
    private fun handleLegalText() {
        val tvLegal =
            requireView().findViewById<TextView>(R.id.tracker_2_mg_dcd_tv_legal)
        val legalText = getString(R.string.dcd_2_mg_instruction)
        val redText = getString(R.string.dcd_2_mg_instruction_find_free_pizza)
        val blueText = getString(R.string.dcd_2_mg_instruction_get_details)

        val legalTextSpannable = SpannableString(legalText)

        // The false argument makes the match case-sensitive, and only the first occurrence is
        // used. For example, "Tap Get details" searched for "Get details" gives start 4 and end
        // 15.
        val redTextStartIndex = legalText.indexOf(redText, 0, false)
        val redTextSize = redText.length
        val redTextEndIndex = redTextStartIndex + redTextSize
        legalTextSpannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dcd_2_mg_red)),
            redTextStartIndex,
            redTextEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        val blueTextStartIndex = legalText.indexOf(blueText, 0, false)
        val blueTextSize = blueText.length
        val blueTextEndIndex = blueTextStartIndex + blueTextSize
        legalTextSpannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dcd_2_mg_blue)),
            blueTextStartIndex,
            blueTextEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // The clickable span covers the same range as the blue color. Setting LinkMovementMethod
        // below is what lets the TextView deliver taps to a ClickableSpan.
        legalTextSpannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Dcd2MgDetailsDialog().show(childFragmentManager, "Dcd2MgDetailsDialog")
                }
            },
            blueTextStartIndex,
            blueTextEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        tvLegal.text = legalTextSpannable
        tvLegal.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun handleObservingTps() {
        trackerViewModel.trackerStatusData.observe(
            this,
            object : Observer<TrackerOrderStatus> {
                override fun onChanged(trackerOrderStatusData: TrackerOrderStatus) {
                    if (imHereView.visibility == View.VISIBLE) {
                        trackerOrderStatusData.carsideOrder?.let { carsideOrder ->
                            val isPuwOrder = carsideOrder.orderPlacement ==
                                    resources.getString(R.string.pick_up_window_carryout)
                            when (carsideOrder.status) {
                                FulfillmentState.ORDER_PLACED,
                                null,
                                -> {
                                    // Returns from onChanged only, so the observer stays
                                    // registered and waits for the next status.
                                    return
                                }

                                else -> {
                                    if (isPuwOrder) {
                                        youAreCheckedInView
                                            .setImageResource(R.drawable.ic_2_mg_dcd_checked_in_state_puw)
                                    }
                                    imHereView.setViewGone()
                                    youAreCheckedInView.setViewVisible()
                                    handlePuwGuarantee(isPuwOrder, isDcdgPuwGuarantee)
                                    trackerViewModel.trackerStatusData.removeObserver(this)
                                }
                            }
                        }
                    } else {
                        trackerViewModel.trackerStatusData.removeObserver(this)
                    }
                }
            },
        )
    }

    /**
     * Each call registers a separate observer. It is called from the end-state observer and from
     * every event that reaches the free-pizza branch, and only COMPLETE removes an observer.
     */
    private fun handleCustomerStillWaitingTps() {
        trackerViewModel.trackerStatusData.observe(
            this,
            object : Observer<TrackerOrderStatus> {
                override fun onChanged(trackerOrderStatusData: TrackerOrderStatus) {
                    trackerOrderStatusData.carsideOrder?.let { carsideOrder ->
                        when (carsideOrder.status) {
                            // Yes/No are shown only while the call-store button is hidden. Each
                            // button updates the views at once, then sends the answer to the view
                            // model.
                            FulfillmentState.STILL_WAITING_ASK -> {
                                if (freePizzaCallStoreCta.visibility != View.VISIBLE) {
                                    freePizzaYesNotifyCta.setViewVisible()
                                    freePizzaNoCta.setViewVisible()
                                    freePizzaCallStoreTv.setViewVisible()
                                    freePizzaYesNotifyCta.setOnClickListener {
                                        handleStillWaitingCTA(true)
                                        viewModel.requestCustomerStillWaiting(pulseOrderGuid, storeId, true)
                                    }
                                    freePizzaNoCta.setOnClickListener {
                                        handleStillWaitingCTA(false)
                                        viewModel.requestCustomerStillWaiting(pulseOrderGuid, storeId, false)
                                    }
                                }
                            }

                            // The server's recorded answer decides whether the extra customer
                            // instruction is shown.
                            FulfillmentState.STILL_WAITING_RESPONSE -> {
                                handleStillWaitingCTA(carsideOrder.customerStillWaiting)
                            }

                            FulfillmentState.TEAM_MEMBER_OUT -> {
                                handleStillWaitingCTA(false)
                            }

                            // handleStillWaitingCTA resets the call-store text first, so the
                            // delivery-attempted texts must be set after it or they would be
                            // overwritten.
                            FulfillmentState.DELIVERY_ATTEMPTED -> {
                                handleStillWaitingCTA(true)
                                freePizzaCustomerExtraTv.text = getString(R.string.dcd_2_mg_delivery_attempted)
                                freePizzaCallStoreTv.text =
                                    getString(R.string.dcd_2_mg_delivery_attempted_instruction)
                            }

                            // Completion is the only status that unregisters this observer.
                            FulfillmentState.COMPLETE -> {
                                handleStillWaitingCTA(false)
                                trackerViewModel.trackerStatusData.removeObserver(this)
                            }

                            else -> Unit
                        }
                    }
                }
            },
        )
    }

    /**
     * Exactly one branch applies. A non-pickup-window order, or a pickup-window order with the
     * guarantee, opens SSE after 1000 ms; a pickup-window order without the guarantee only hides
     * the legal copy. Handler() binds to the calling thread's looper.
     */
    private fun handlePuwGuarantee(isPuwOrder: Boolean, isDcdgPuwGuarantee: Boolean) {
        when {
            isPuwOrder && isDcdgPuwGuarantee || !isPuwOrder -> {
                Handler().postDelayed({
                    viewModel.startSseConnectionIfNotAlready(pulseOrderGuid)
                }, 1000L)
            }

            isPuwOrder && !isDcdgPuwGuarantee -> {
                legalCopyContainer.setViewGone()
            }
        }
    }

    /**
     * Replaces the Yes/No pair with the call-store button. The with receiver is used only by
     * setViewVisible; the other calls name their views directly.
     */
    private fun handleStillWaitingCTA(customerStillWaiting: Boolean) {
        with(freePizzaCallStoreCta) {
            setViewVisible()
            freePizzaYesNotifyCta.setViewGone()
            freePizzaNoCta.setViewGone()
            freePizzaCallStoreTv.setViewVisible()
            freePizzaCallStoreTv.setText(R.string.dcd_2_mg_have_issues)
            when (customerStillWaiting) {
                true -> freePizzaCustomerExtraTv.setViewVisible()
                false -> freePizzaCustomerExtraTv.setViewGone()
            }
        }
    }

    /**
     * The first visible panel, checked in the order loading, checked-in, almost ready, timer,
     * here-comes, thank-you and free-pizza, decides how the event is handled. For example,
     * TIMER_PAUSE while checked-in is visible hides that panel and shows almost ready, because
     * only DCDG_TIMER_START starts the timer.
     */
    private fun onDCDGEvent(dcd2MGState: Dcd2MGState?, dcd2MgData: Dcd2MgData) {
        if (loadingView.visibility == View.VISIBLE) {
            when (dcd2MGState) {
                Dcd2MGState.DRIVE_UP_CARRYOUT,
                Dcd2MGState.DRIVE_UP_CARRYOUT_STATUS,
                -> {
                    loadingView.setViewGone()
                    almostReadyView.setViewVisible()
                }

                Dcd2MGState.DCDG_TIMER_START -> {
                    loadingView.setViewGone()
                    onStartTimerEvent(dcd2MgData)
                }

                Dcd2MGState.DCDG_TIMER_PAUSE -> {
                    loadingView.setViewGone()
                    onTimerHereComesEvent(dcd2MgData)
                }

                Dcd2MGState.DCDG_TIMER_END -> {
                    loadingView.setViewGone()
                    onFreePizzaEvent(dcd2MgData)
                }

                else -> Unit
            }
        } else if (youAreCheckedInView.visibility == View.VISIBLE) {
            youAreCheckedInView.setViewGone()
            if (dcd2MGState == Dcd2MGState.DCDG_TIMER_START) {
                onStartTimerEvent(dcd2MgData)
            } else {
                almostReadyView.setViewVisible()
            }
        } else if (almostReadyView.visibility == View.VISIBLE) {
            if (dcd2MGState == Dcd2MGState.DCDG_TIMER_START) {
                almostReadyView.setViewGone()
                onStartTimerEvent(dcd2MgData)
            }
        } else if (timerView.visibility == View.VISIBLE) {
            when (dcd2MGState) {
                Dcd2MGState.DCDG_TIMER_START -> {
                    viewModel.start2MGTimerIfItsNotAlreadyRunning(dcd2MgData)
                }

                Dcd2MGState.DCDG_TIMER_PAUSE -> {
                    timerView.setViewGone()
                    onTimerHereComesEvent(dcd2MgData)
                }

                Dcd2MGState.DCDG_TIMER_END -> {
                    viewModel.switchTo2MGEndAfterTimer(dcd2MgData)
                }

                else -> Unit
            }
        } else if (timerHereComesView.visibility == View.VISIBLE) {
            if (dcd2MGState != Dcd2MGState.DRIVE_UP_CARRYOUT_STATUS && dcd2MGState != Dcd2MGState.DRIVE_UP_CARRYOUT) {
                if (dcd2MGState == Dcd2MGState.DCDG_TIMER_END) {
                    timerHereComesView.setViewGone()
                    onFreePizzaEvent(dcd2MgData)
                }
            } else if (dcd2MgData.status == FulfillmentState.COMPLETE) {
                timerHereComesView.setViewGone()
                onTimerThankYouEvent(viewModel.sseStatusLiveData.value!!.second)
            } else if (dcd2MgData.status == FulfillmentState.DELIVERY_ATTEMPTED) {
                requireView().findViewById<View>(R.id.tracker_2_mg_dcd_tv_timer_here_comes_delivery_attempted)
                    .setViewVisible()
                requireView().findViewById<TextView>(R.id.tracker_2_mg_dcd_tv_timer_here_comes_instruction).text =
                    getString(R.string.dcd_2_mg_delivery_attempted_instruction)
            }
        } else if (timerThankYouView.visibility == View.VISIBLE) {
            if (dcd2MGState == Dcd2MGState.DCDG_TIMER_END) {
                timerThankYouView.setViewGone()
                onFreePizzaEvent(dcd2MgData)
            }
        } else if (freePizzaView.visibility == View.VISIBLE) {
            handleCustomerStillWaitingTps()
        }
    }

    /**
     * Both texts are derived from guaranteeStartAt; the end text is computed from that same start
     * time by the free-pizza formatter.
     */
    private fun onFreePizzaEvent(dcd2MgData: Dcd2MgData) {
        freePizzaView.setViewVisible()
        freePizzaStartAtTv.text = getString(
            R.string.dcd_2_mg_timer_start,
            DateFormatUtil.formatDateForDcd2Mg(dcd2MgData.guaranteeStartAt),
        )
        freePizzaEndAtTv.text = getString(
            R.string.dcd_2_mg_timer_free_pizza,
            DateFormatUtil.formatDateForDcd2MgFreePizzaTime(dcd2MgData.guaranteeStartAt),
        )
    }

    private fun onPuwNotGuaranteeEvent() {
        loadingView.setViewGone()
        youAreCheckedInView.setViewVisible()
        legalCopyContainer.setViewGone()
        youAreCheckedInView.setImageResource(R.drawable.ic_2_mg_dcd_checked_in_state_puw)
    }

    /**
     * The timer panel is made visible before timerEvent, so ticks it produces pass the visibility
     * check in the timer observer instead of stopping the timer.
     */
    private fun onStartTimerEvent(dcd2MgData: Dcd2MgData) {
        timerView.setViewVisible()
        viewModel.timerEvent(dcd2MgData)
        timerViewStartAtTv.text = getString(
            R.string.dcd_2_mg_timer_start,
            DateFormatUtil.formatDateForDcd2Mg(dcd2MgData.guaranteeStartAt),
        )
        timerViewEndAtTv.text = getString(
            R.string.dcd_2_mg_timer_free_pizza,
            DateFormatUtil.formatDateForDcd2MgFreePizzaTime(dcd2MgData.guaranteeStartAt),
        )
    }

    /**
     * The shown time comes from the view model's pause calculation, and the stopped text comes
     * from guaranteePausedAt.
     */
    private fun onTimerHereComesEvent(dcd2MgData: Dcd2MgData) {
        timerHereComesView.setViewVisible()
        timerHereComesTimeTv.text = viewModel.calculatePauseAtTimeForPauseEvent(dcd2MgData)
        timerHereComesStartAtTv.text = getString(
            R.string.dcd_2_mg_timer_start,
            DateFormatUtil.formatDateForDcd2Mg(dcd2MgData.guaranteeStartAt),
        )
        timerHereComesEndAtTv.text = getString(
            R.string.dcd_2_mg_timer_free_pizza,
            DateFormatUtil.formatDateForDcd2MgFreePizzaTime(dcd2MgData.guaranteeStartAt),
        )
        timerHereComesStoppedTv.text = getString(
            R.string.dcd_2_mg_timer_stopped,
            DateFormatUtil.formatDateForDcd2Mg(dcd2MgData.guaranteePausedAt),
        )
    }

    /**
     * Uses the same pause-time calculation and start/end formatting as the here-comes panel, but
     * fills the thank-you views.
     */
    private fun onTimerThankYouEvent(dcd2MgData: Dcd2MgData) {
        timerThankYouView.setViewVisible()
        timerThankYouTimerTv.text = viewModel.calculatePauseAtTimeForPauseEvent(dcd2MgData)
        timerThankYouStartAtTv.text = getString(
            R.string.dcd_2_mg_timer_start,
            DateFormatUtil.formatDateForDcd2Mg(dcd2MgData.guaranteeStartAt),
        )
        timerThankYouEndAtTv.text = getString(
            R.string.dcd_2_mg_timer_free_pizza,
            DateFormatUtil.formatDateForDcd2MgFreePizzaTime(dcd2MgData.guaranteeStartAt),
        )
    }

    /**
     * The text depends on the carside status and the opt-in flag, and it is rebuilt both from
     * onAfterViews and on every resume.
     */
    private fun setAutoCheckInText() {
        val tvInstruction = requireView().findViewById<TextView>(R.id.tracker_2_mg_dcd_tv_instruction)
        tvInstruction.text =
            DCDHelper.getInformationText(requireContext(), carsideOrderStatus, dcdAutoCheckInOptedIn)
    }

    /**
     * A false value leaves the button as the layout defines it. Repeated calls from the profile
     * observer replace the listener, and isDcdgPuwGuarantee is read at click time.
     */
    private fun showPuwButton(isPuwAvailable: Boolean) {
        if (isPuwAvailable) {
            requireView().findViewById<Button>(R.id.tracker_2_mg_dcd_button_puw).apply {
                setViewVisible()
                setOnClickListener {
                    Dcd2mgPuwConfirmationDialogFragment.newInstance(isDcdgPuwGuarantee)
                        .show(childFragmentManager, "Dcd2mgPuwConfirmationDialogFragment")
                }
            }
        }
    }

    /**
     * The bundle keys must match those read in onAfterViews. bundleOf throws
     * IllegalArgumentException for a value type a Bundle cannot hold.
     */
    companion object {
        fun newInstance(
            pulseOrderGuid: String?,
            storeId: String?,
            carsideOrderStatus: CarsideOrder?,
            dcdAutoCheckInOptedIn: Boolean,
        ): TrackerDCD2MGFragment = TrackerDCD2MGFragment().apply {
            arguments = bundleOf(
                "PULSE_ORDER_GUID" to pulseOrderGuid,
                "STORE_ID" to storeId,
                "CHECK_IN_STATUS" to carsideOrderStatus,
                "AUTO_CHECKIN_OPTED_IN" to dcdAutoCheckInOptedIn,
            )
        }
    }
}
