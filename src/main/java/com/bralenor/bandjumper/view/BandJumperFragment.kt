/*
 * Shows a loyalty campaign panel for the signed-in customer. setUpObservers subscribes to two
 * view-model streams (the initial status load and the activation result), then starts the load
 * with getBandJumperData. Both streams render through updateUi. Before the bonus is activated,
 * updateUi shows an activate button that calls activateBandJumper. Once it is activated, updateUi
 * picks the title, partly red subtitle and icon from the number of COMPLETED display entries, and
 * getAnalyticsTag uses the same count. The surrounding container is shown in onAfterViews and
 * hidden when the status load fails.
 */
package com.bralenor.bandjumper.view

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import app.databinding.BandJumperBinding
import com.bralenor.analytics.Analytics
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.bandjumper.viewmodel.BandJumperViewModel
import com.bralenor.common.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.utils.AlertType
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class BandJumperFragment : BaseFragment() {

    companion object {
        /**
         * Compared against each display entry's status when counting completed orders.
         */
        private const val COMPLETED = "COMPLETED"
    }

    private lateinit var binding: BandJumperBinding
    private val viewModel: BandJumperViewModel by viewModels()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
            Bundle?
    ): View? {

        binding = BandJumperBinding.inflate(inflater, container)
        return binding.root
    }

    override
    fun onAfterViews(savedInstance: Bundle?) {
        (binding.root.parent as FragmentContainerView).setViewVisible()
        setUpObservers()
    }

    /**
     * Not activated, or a null customer, gives the "Activate" tag. If activated, the completed
     * count picks the tag: 1 gives "One Order", 2 gives "Campaign Complete", and 0, 3 or more, or
     * missing entries give "Activated". For example, statuses [COMPLETED, PENDING] count as 1.
     */
    private fun getAnalyticsTag(campaignCustomer: CampaignCustomer?): String {
        return when {
            campaignCustomer?.bonusActivated == true -> {

                val completedOrders = campaignCustomer.displayAttributes?.displayEntries?.filter { it.status == COMPLETED }?.size
                when (completedOrders) {
                    1 -> "Band Jumper - One Order"
                    2 -> "Band Jumper - Campaign Complete"
                    else -> "Band Jumper - Activated"
                }
            }
            else -> "Band Jumper - Activate"
        }
    }

    private fun setUpObservers() {

        // The pair's second value is a CampaignCustomer on SUCCESS and an AlertType on any other
        // status; a different type there makes the casts below throw.
        viewModel.bandJumperActivation.observe(viewLifecycleOwner) {
            when (it.first) {

                LoadingDataStatus.IN_PROGRESS -> {
                    binding.loadingProgressBar.setViewVisible()
                }
                LoadingDataStatus.SUCCESS -> {
                    binding.loadingProgressBar.setViewGone()
                    updateUi(it.second as CampaignCustomer)
                }
                else -> {
                    binding.loadingProgressBar.setViewGone()

                    val alertType = it.second as AlertType
                    val eventName = if (alertType == AlertType.BAND_JUMPER_MULTIPLE_ACTIVATION_ERROR) {
                        "Band Jumper – Activation failed multiple times"
                    } else {
                        "Band Jumper – Activation failed"
                    }

                    // With a null customer this is always tagged "Band Jumper - Activate".
                    Analytics.trackEvent(
                            Analytics.Builder(getAnalyticsTag(null))
                                    .eventName(eventName)
                                    .build()
                    )

                    showAlert(alertType, "BandJumperFragment")

                }
            }
        }

        // This observer is tied to the fragment rather than viewLifecycleOwner. It removes itself
        // after the first success, so later status emissions no longer re-render and activation
        // results arrive only through the observer above.
        viewModel.bandJumperStatus.observe(this) {
            when (it.first) {

                LoadingDataStatus.IN_PROGRESS -> {
                    binding.loadingProgressBar.setViewVisible()
                }
                LoadingDataStatus.SUCCESS -> {
                    binding.loadingProgressBar.setViewGone()
                    updateUi(it.second!!)
                    viewModel.bandJumperStatus.removeObservers(this)

                }
                else -> {
                    (binding.root.parent as FragmentContainerView).setViewGone()
                    binding.loadingProgressBar.setViewGone()
                }
            }
        }

        // The load starts only after both observers are attached. The cast assumes the session
        // holds an authorized customer and throws otherwise.
        val customer = CustomerAgent.getCustomer(mSession) as AuthorizedCustomer
        val campaignName = mSession.getApplicationConfiguration().loyaltyCampaignName
        viewModel.getBandJumperData(customer, campaignName)
    }

    private fun updateUi(campaignCustomer: CampaignCustomer) {

        if (campaignCustomer.bonusActivated == true) {

            // This must count the same way as getAnalyticsTag, so that the screen and the
            // analytics tag agree.
            val numberOfCompletedOrders = campaignCustomer.displayAttributes?.displayEntries?.filter { it.status == COMPLETED }?.size

            when (numberOfCompletedOrders) {
                1 -> {

                    binding.titleTextView.setText(R.string.band_jumper_title_active)
                    binding.subtitleTextView.apply {

                        val endAt = campaignCustomer.endAt
                        // With no end date the subtitle keeps whatever text it already had.
                        if (endAt != null) {

                            val textPart1 = getString(R.string.band_jumper_subtitle_active_one_order_1, FormatUtil.formatDateBandJumper(endAt, false))
                            val textToColor = getString(R.string.band_jumper_subtitle_active_one_order_2, campaignCustomer.pointsAvailable.toString())
                            // The red span runs from the joining space to the end. For example, if
                            // textPart1 has 10 characters and textToColor has 5, the string has 16
                            // characters and the span covers 10 to 16.
                            val span = SpannableString("$textPart1 $textToColor")

                            val redColor = ForegroundColorSpan(ContextCompat.getColor(context, R.color.dominos_red))
                            span.setSpan(redColor, textPart1.length, textPart1.length + 1 + textToColor.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                            text = span
                        }
                    }
                    binding.progressIcon.setImageResource(R.drawable.ic_band_jumper_one_order)
                }
                2 -> {

                    binding.titleTextView.setText(R.string.band_jumper_completed_title)
                    binding.subtitleTextView.apply {

                        // endAt is only checked here; neither string uses it.
                        if (campaignCustomer.endAt != null) {

                            val text = getString(R.string.band_jumper_completed_subtitle, campaignCustomer.pointsAvailable.toString())
                            val textToColor = getString(R.string.band_jumper_completed_subtitle_red, campaignCustomer.pointsAvailable.toString())
                            val span = SpannableString(text)
                            // The red string must appear inside the full subtitle; indexOf returns
                            // -1 otherwise, which makes setSpan throw. Only the first occurrence
                            // is coloured.
                            val startIndex = text.indexOf(textToColor)

                            val redColor = ForegroundColorSpan(ContextCompat.getColor(context, R.color.dominos_red))
                            span.setSpan(redColor, startIndex, startIndex + textToColor.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                            this.text = span
                        }
                    }
                    binding.progressIcon.setImageResource(R.drawable.ic_band_jumper_completed)
                }
                else -> {

                    binding.titleTextView.setText(R.string.band_jumper_title_active)
                    binding.subtitleTextView.apply {

                        val endAt = campaignCustomer.endAt
                        if (endAt != null) {

                            val textPart1 = getString(R.string.band_jumper_subtitle_active_no_orders_1, FormatUtil.formatDateBandJumper(endAt, false))
                            val textToColor = getString(R.string.band_jumper_subtitle_active_no_orders_2, campaignCustomer.pointsAvailable.toString())
                            val span = SpannableString("$textPart1 $textToColor")

                            val redColor = ForegroundColorSpan(ContextCompat.getColor(context, R.color.dominos_red))
                            span.setSpan(redColor, textPart1.length, textPart1.length + 1 + textToColor.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                            text = span
                        }
                    }
                    binding.progressIcon.setImageResource(R.drawable.ic_band_jumper_no_orders)
                }
            }

            // Once activated, the button is hidden and its listener cleared, so a stale click
            // cannot start a second activation.
            binding.progressIcon.setViewVisible()
            binding.activateButton.setViewGone()
            binding.activateButton.setOnClickListener(null)

        } else {

            binding.titleTextView.text = getString(R.string.band_jumper_title_inactive, campaignCustomer.pointsAvailable.toString())
            binding.subtitleTextView.text = getString(R.string.band_jumper_subtitle_inactive, campaignCustomer.endAt?.let { FormatUtil.formatDateBandJumper(it, false) })

            binding.activateButton.setViewVisible()
            // The tag comes from the customer captured when this listener was set. The customer is
            // read from the session again, and the outcome arrives through the
            // bandJumperActivation observer.
            binding.activateButton.setOnClickListener {
                Analytics.trackEvent(
                        Analytics.Builder(getAnalyticsTag(campaignCustomer))
                                .eventName("Band Jumper – Activation")
                                .build()
                )

                val authorizedCustomer = CustomerAgent.getCustomer(mSession) as AuthorizedCustomer
                viewModel.activateBandJumper(authorizedCustomer)
            }
        }

        // A page view is tracked on every render, including renders after activation. The same tag
        // is sent as both the page name and the loyalty_test_flag value.
        Analytics.trackPageView(Analytics.Builder(getAnalyticsTag(campaignCustomer)).custom("loyalty_test_flag", getAnalyticsTag(campaignCustomer)).build())

        binding.questionMarkButton.setViewVisible()
        binding.questionMarkButton.setOnClickListener {
            Analytics.trackEvent(
                    Analytics.Builder(getAnalyticsTag(campaignCustomer))
                            .eventName("Band Jumper – Learn More")
                            .build()
            )

            // The dialog receives the campaign snapshot from this render, not any later update.
            BandJumperDialog.show(this, parentFragmentManager, campaignCustomer)
        }
    }
}
