/*
 * Shows a promo offer screen whose redeem button opens a claim URL in the browser. newInstance
 * packs the promo, an order guid and a source flag into arguments, and onAfterViews reads them,
 * logs a shown event, sets up the title and links, and starts observing. Both view models come
 * from the activity's ViewModelProvider, so they outlive this fragment's view. When the promo is
 * disabled, the button stays disabled until the tracker view model reports a COMPLETE order. A
 * redeem click opens the cached URL or asks PizzaAndMovieViewModel for one, and the later SUCCESS
 * status opens it.
 */
package com.bralenor.tracker.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.models.order.EpixPromo
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.tracker.viewmodel.PizzaAndMovieViewModel
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.makeLink
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.views.custom.FontUtil
import com.bralenor.views.custom.TextView
import com.vallerel.R

class PizzaAndMovieFragment : BaseFragment() {

    /**
     * Holds the URL from the latest SUCCESS; once set, a redeem click opens it directly instead of
     * requesting it again.
     */
    private var pamClaimUrl: String? = null
    /**
     * Set only by a redeem click that started a fetch, so a SUCCESS delivered without a click
     * (such as LiveData handing a new observer its latest value) caches the URL but does not open
     * a browser.
     */
    private var isAwaitingUrl = false
    private var orderStatus: OrderStatus? = null
    private lateinit var pamData: EpixPromo
    private lateinit var pulseOrderGuid: String
    private val freeAccessText by lazy { getString(R.string.pizza_and_movie_free_access) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_pizza_and_movie, container, false)

    override fun onAfterViews() = with(requireArguments()) {
        // Analytics source label: a true flag (isFromPlaceOrder in newInstance) gives "Order
        // Confirmation", otherwise "Pizza Tracker".
        val extra = if (getBoolean(ARG_EXTRA_IS_FROM)) "Order Confirmation" else "Pizza Tracker"
        // The !! throws if the argument is absent; newInstance always sets it.
        pulseOrderGuid = getString(ARG_EXTRA_PULSE_ORDER_GUID)!!
        pamData = getSerializable(ARG_EXTRA_PAM_STATUS) as EpixPromo
        Analytics.Builder(extra).let { eventBuilder ->
            Analytics.trackEvent(
                eventBuilder.eventName(if (pamData.isEnabled) "PAM_offer_shown_Enabled" else "PAM_offer_shown_disabled")
                    .build()
            )
        }
        val viewModel = ViewModelProvider(requireActivity()).get(PizzaAndMovieViewModel::class.java).apply {
            // Observing starts before any click, so a value the activity-scoped LiveData already
            // holds arrives at once and only fills pamClaimUrl.
            getPamUrlLiveData.observe(this@PizzaAndMovieFragment, Observer(::onLoadingStatusChanged))
        }

        if (pamData.isEnabled) {
            enableRedeemButton()
        } else {
            setUpDisabledUser()
        }

        with(requireView().findViewById<android.widget.TextView>(R.id.pizzaAndMovieTitle)) {
            // Returning users get a different title; the highlight below then applies to whichever
            // text is showing.
            if (pamData.isReturning) {
                this.text = getString(R.string.pizza_and_movie_title_returning)
            }

            // Highlight the free-access phrase inside the title
            val start = this.text.indexOf(freeAccessText)
            // The highlighted span runs from start to start plus the phrase length, sized as 16
            // scaled pixels converted to pixels, e.g. 32 px when scaledDensity is 2.0.
            this.text = FontUtil.applyFontToWord(
                text.toString(),
                Typeface.createFromAsset(requireContext().assets, "fonts/OneDotCd-Bold.ttf"),
                16 * requireContext().resources.displayMetrics.scaledDensity,
                start,
                start + freeAccessText.length, ContextCompat.getColor(requireContext(), R.color.pam_yellow)
            )
        }

        // The listener captures extra and viewModel so clicks reuse the same analytics label and
        // activity-scoped view model.
        requireView().findViewById<Button>(R.id.pizzaAndMovieRedeem).setOnClickListener(onRedeemClicked(extra, viewModel))
        requireView().findViewById<android.widget.TextView>(R.id.pizzaAndMovieLegal).makeLink(
            EPIX_LEGAL,
            onEpixLegalClicked(extra),
            false,
            -1
        )
    }

    private fun enableRedeemButton() {
        requireView().findViewById<Button>(R.id.pizzaAndMovieRedeem).isEnabled = true
        requireView().findViewById<TextView>(R.id.pizzaAndMoviePayLater).visibility = View.INVISIBLE
    }

    /**
     * Disabled users keep the button off until onOrderStatusChanged sees COMPLETE; the pay-later
     * text stays as laid out.
     */
    private fun setUpDisabledUser() {
        requireView().findViewById<Button>(R.id.pizzaAndMovieRedeem).isEnabled = false
        ViewModelProvider(requireActivity()).get(TrackerViewModel::class.java).trackerStatusData.observe(
            this@PizzaAndMovieFragment, Observer(::onOrderStatusChanged)
        )
    }

    fun onOrderStatusChanged(status: TrackerOrderStatus) {
        orderStatus = status.orderStatus
        // Only COMPLETE enables redemption; any other status only updates orderStatus and never
        // disables the button again.
        if (status.orderStatus == OrderStatus.COMPLETE) {
            enableRedeemButton()
        }
    }

    private fun onRedeemClicked(extra: String, viewModel: PizzaAndMovieViewModel) =
        View.OnClickListener {
            Analytics.trackEvent(Analytics.Builder(extra).eventName("Redeem").build())
            // With a cached URL the browser opens at once; otherwise the result arrives through
            // onLoadingStatusChanged.
            pamClaimUrl?.also {
                openOnlyBrowserImplicitIntent(requireContext(), it)
            } ?: run {
                isAwaitingUrl = true
                viewModel.getEpixPromoUrl(pulseOrderGuid)
            }
        }

    /**
     * Receives the load status paired with the URL, which the SUCCESS branch expects to be
     * non-null.
     */
    fun onLoadingStatusChanged(response: Pair<LoadingDataStatus, String?>) =
        when (response.first) {
            LoadingDataStatus.IN_PROGRESS -> {
                showLoading()
            }
            LoadingDataStatus.FAILED -> {
                // A failure leaves isAwaitingUrl true, so a later SUCCESS still opens the browser.
                hideLoading(); SimpleAlertDialog.newInstance(
                    AlertHelper.createAlertInfo(
                        AlertType.ORDER_GENERIC_PULSE_ERROR, requireContext()
                    ),
                    AlertType.ORDER_GENERIC_PULSE_ERROR,
                    null
                ).show(parentFragmentManager.beginTransaction(), "SimpleAlertDialog")
            }
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                pamClaimUrl = response.second!!
                // The flag is cleared before opening, so each click opens the browser at most once
                // per response; else Unit keeps the when an expression of type Unit.
                if (isAwaitingUrl) {
                    isAwaitingUrl = false
                    openOnlyBrowserImplicitIntent(requireContext(), response.second!!)
                } else Unit
            }
            else -> Unit
        }

    private fun onEpixLegalClicked(extra: String): View.OnClickListener =
        View.OnClickListener {
            Analytics.trackEvent(
                Analytics.Builder(extra).eventName("EPIX_TC_link").build()
            )
            // Logs the terms tap with the same source label, then opens the fixed terms URL.
            openOnlyBrowserImplicitIntent(requireContext(), EPIX_LEGAL_LINK)
        }

    companion object {

        private const val EPIX_LEGAL_LINK = "https://epixnow.com/offer/dominos"
        private const val EPIX_LEGAL = "epixnow.com/offer/dominos"
        private const val ARG_EXTRA_PAM_STATUS = "ARG_EXTRA_PAM_STATUS"
        private const val ARG_EXTRA_PULSE_ORDER_GUID = "ARG_EXTRA_PULSE_ORDER_GUID"
        private const val ARG_EXTRA_IS_FROM = "ARG_EXTRA_IS_FROM_TRACKER"

        /**
         * The boolean is stored under ARG_EXTRA_IS_FROM and is what onAfterViews turns into the
         * analytics label.
         */
        fun newInstance(epixPromo: EpixPromo, pulseOrderGuid: String, isFromPlaceOrder: Boolean) =
            PizzaAndMovieFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_EXTRA_PAM_STATUS, epixPromo)
                    putString(ARG_EXTRA_PULSE_ORDER_GUID, pulseOrderGuid)
                    putBoolean(ARG_EXTRA_IS_FROM, isFromPlaceOrder)
                }
            }
    }
}
