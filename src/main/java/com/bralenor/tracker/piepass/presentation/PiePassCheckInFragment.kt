/*
 * Shows the pie pass check-in panel inside the tracker screen and keeps it in step with the order
 * and the store. onViewCreated binds the views, and onAfterViews, which uses them, must run after
 * it. onAfterViews forwards each tracker status change to the shared check-in repository. It reads
 * the first store profile to choose lobby-closed texts. It renders two streams from
 * PiePassCheckInViewModel: check-in states pick a ViewFlipper page and the panel visibility, and
 * view events open a dialog or a popup.
 */
package com.bralenor.tracker.piepass.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.factory.Factory
import com.bralenor.tracker.piepass.utils.setButtonColor
import com.bralenor.tracker.piepass.utils.showPiePassDialog
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.showInformationPopupWindow
import com.vallerel.R

class PiePassCheckInFragment : BaseFragment() {

    /**
     * Each index is a position among the ViewFlipper's children, so it must match the order of the
     * pages in the layout.
     */
    companion object {
        const val CHECK_IN_VIEW_INDEX = 0
        const val PROGRESS_VIEW_INDEX = 1
        const val NOT_READY_FOR_PICKUP_VIEW_INDEX = 2
        const val READY_FOR_PICKUP_VIEW_INDEX = 3
        const val NOT_PAID_VIEW_INDEX = 4
    }

    /**
     * Looked up in the hosting activity on first use and then cached, including a null result when
     * there is no activity or no such view.
     */
    private val piePassFragmentContainer by lazy {
        activity?.findViewById<FrameLayout>(R.id.tracker_fl_store_check_in)
    }
    private lateinit var piePassCheckInRootLayout: ConstraintLayout
    private lateinit var piePassRootLayout: ConstraintLayout
    private lateinit var piePassCheckInViewFlipper: ViewFlipper
    private lateinit var piePassHeaderImageView: ImageView
    private lateinit var piePassCheckInButton: AppCompatButton
    private lateinit var piePassInfoImageView: AppCompatImageButton
    private lateinit var piePassTitleTextView: TextView
    private lateinit var piePassInfoTextView: TextView
    /**
     * Stays false until the first store profile arrives. After that it chooses the lobby-closed
     * wording for both dialogs and the info popup.
     */
    private var isLobbyClosed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pie_pass_checkin, container, false)
    }

    /**
     * The four check-in widgets are looked up inside the check-in page, not the whole root view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        piePassRootLayout = view.findViewById(R.id.piePassRootLayout)
        piePassHeaderImageView = view.findViewById(R.id.piePassHeaderImageView)
        piePassCheckInViewFlipper = view.findViewById(R.id.piePassCheckInViewFlipper)
        piePassCheckInRootLayout = view.findViewById(R.id.layout_piepass_checkin)
        piePassCheckInButton =
            piePassCheckInRootLayout.findViewById(R.id.piePassCheckInButton)
        piePassInfoImageView =
            piePassCheckInRootLayout.findViewById(R.id.piePassInfoImageView)
        piePassTitleTextView =
            piePassCheckInRootLayout.findViewById(R.id.piePassTitleTextView)
        piePassInfoTextView =
            piePassCheckInRootLayout.findViewById(R.id.piePassInfoTextView)
    }

    override fun onAfterViews() {
        val trackerViewModel = ViewModelProvider(requireActivity()).get(TrackerViewModel::class.java)
        // Each status is handed to the same repository that supplies the check-in state observed
        // below.
        trackerViewModel.trackerStatusChangedData.observe(this) {
            Factory.piePassCheckInRepository.onOrderStatusChanged(it)
        }
        trackerViewModel.storeProfileData.observe(
            this,
            object : Observer<StoreProfile> {
                override fun onChanged(storeProfile: StoreProfile) {
                    // When the lobby is open, nothing is rewritten and the layout's own texts
                    // stay.
                    if (!storeProfile.isLobbyAccess) setupLobbyClosed()
                    isLobbyClosed = storeProfile.isLobbyAccess.not()
                    // Only the first store profile is needed
                    trackerViewModel.storeProfileData.removeObserver(this)
                }
            }
        )
        // The ViewModel is scoped to this fragment, but its checkInStateLiveData is the
        // repository's own LiveData.
        val checkInViewModel = ViewModelProvider(this).get(PiePassCheckInViewModel::class.java)
        // The header is made visible on every state, including the ones that hide the root layout.
        // A null state throws here.
        checkInViewModel.checkInStateLiveData.observe(viewLifecycleOwner) { state ->
            piePassHeaderImageView.visibility = View.VISIBLE
            handleCheckInState(state!!)
        }
        checkInViewModel.piePassViewLiveData.observe(viewLifecycleOwner) { viewState ->
            handlePiPassView(viewState!!)
        }
        // Passes the session through; the ViewModel decides between the early check-in dialog and
        // a real request.
        piePassCheckInButton.setOnClickListener {
            checkInViewModel.onCheckInButtonClicked(session)
        }
        piePassInfoImageView.setOnClickListener { checkInViewModel.onInformationButtonClicked() }
    }

    /**
     * Swaps the default wording for lobby-closed wording on the check-in page and on the
     * almost-ready and ready pages. The lookups go through requireView(), so this must only run
     * while the view exists.
     */
    private fun setupLobbyClosed() {
        piePassTitleTextView.text =
            getString(R.string.pie_pass_title_text_lobby_closed)
        piePassCheckInButton.text =
            getString(R.string.pie_pass_checkin_lobby_closed)
        piePassInfoTextView.text =
            getString(R.string.pie_pass_checkin_message_lobby_closed)
        requireView().findViewById<TextView>(R.id.piePassCheckInAlmostReadyInfoTextView).text =
            getString(R.string.pie_pass_checked_in_almost_ready_message_lobby_closed)
        requireView().findViewById<TextView>(R.id.piePassCheckedInAlmostReadyTextView).text =
            getString(R.string.pie_pass_checked_in_almost_ready_title_lobby_closed)
        requireView().findViewById<TextView>(R.id.piePassCheckInReadyMessageView).text =
            getString(R.string.pie_pass_checked_in_ready_message_lobby_closed)
        requireView().findViewById<TextView>(R.id.piePassCheckedInReadyTitleView).text =
            getString(R.string.pie_pass_checked_in_ready_title_lobby_closed)
    }

    /**
     * The outer when yields the root layout's visibility. Example: LOADING sets it to GONE and
     * touches neither the flipper nor the tracker container. READY_FOR_PICKUP flips to page 3 and
     * makes both the container and the root visible.
     */
    private fun handleCheckInState(state: PiePassCheckInState) {
        piePassRootLayout.visibility = when (state) {
            PiePassCheckInState.NOT_ELIGIBLE,
            PiePassCheckInState.CHECK_IN_TIME_EXPIRED,
            PiePassCheckInState.LOADING -> View.GONE
            else -> {
                when (state) {
                    // Disabled and enabled both show the check-in page; only the button color
                    // tells them apart.
                    PiePassCheckInState.CHECK_IN_DISABLED -> {
                        piePassCheckInViewFlipper.displayedChild = CHECK_IN_VIEW_INDEX
                        piePassCheckInButton.setButtonColor(R.color.dominos_red_state_disabled)
                    }
                    PiePassCheckInState.CHECK_IN_ENABLED -> {
                        piePassCheckInViewFlipper.displayedChild = CHECK_IN_VIEW_INDEX
                        piePassCheckInButton.setButtonColor(R.color.dominos_red)
                    }
                    PiePassCheckInState.NOT_READY_FOR_PICKUP -> {
                        piePassCheckInViewFlipper.displayedChild =
                            NOT_READY_FOR_PICKUP_VIEW_INDEX
                    }
                    PiePassCheckInState.READY_FOR_PICKUP -> {
                        piePassCheckInViewFlipper.displayedChild =
                            READY_FOR_PICKUP_VIEW_INDEX
                    }
                    // Both the outgoing request and the wait for confirmation show the progress
                    // page.
                    PiePassCheckInState.SENDING_CHECK_IN_REQUEST,
                    PiePassCheckInState.WAITING_CONFIRMATION -> {
                        piePassCheckInViewFlipper.displayedChild =
                            PROGRESS_VIEW_INDEX
                    }
                    // A failure returns to the check-in page so the button can be used again, then
                    // opens the failure dialog.
                    PiePassCheckInState.CHECK_IN_FAILED -> {
                        piePassCheckInViewFlipper.displayedChild = CHECK_IN_VIEW_INDEX
                        childFragmentManager.showPiePassDialog(
                            PiePassDialogType.CHECK_IN_FAILED,
                            isLobbyClosed = isLobbyClosed
                        )
                    }
                    PiePassCheckInState.NOT_PRE_PAID -> {
                        piePassCheckInViewFlipper.displayedChild =
                            NOT_PAID_VIEW_INDEX
                    }
                    else -> {
                    }
                }
                // The tracker's check-in container is shown together with the pie pass layout
                piePassFragmentContainer?.visibility = View.VISIBLE
                View.VISIBLE
            }
        }
    }

    /**
     * INACTIVE_DIALOG comes from a tap while check-in is not enabled, and shows the early check-in
     * dialog.
     */
    private fun handlePiPassView(viewState: PiePassViewState) {
        when (viewState) {
            PiePassViewState.INACTIVE_DIALOG ->
                childFragmentManager.showPiePassDialog(
                    PiePassDialogType.EARLY_CHECK_IN,
                    isLobbyClosed = isLobbyClosed
                )
            // The popup is anchored to the check-in page, and its text depends on the lobby flag.
            PiePassViewState.INFORMATIVE_POPUP -> {
                val infoMessage = if (isLobbyClosed) {
                    getString(R.string.pie_pass_checkin_info_message_lobby_closed)
                } else {
                    getString(R.string.pie_pass_checkin_info_message)
                }
                piePassCheckInRootLayout.showInformationPopupWindow(infoMessage)
            }
        }
    }
}
