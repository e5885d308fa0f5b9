/*
 * Shows a list of national coupons handed in through the arguments that newInstance builds, and
 * routes every selection to a CouponsViewModel shared with the parent fragment. Coupon taps go
 * through onCouponClick, which logs analytics and may block the selection. Codes typed into the
 * optional search bar arrive in onSubmitClicked. The local-coupons button only posts an empty
 * FRAGMENT_RESULT on the parent fragment manager, so the parent decides what happens next. The
 * fragment must sit inside a parent fragment and carry these arguments, or the
 * requireParentFragment and requireArguments calls throw.
 */
package com.bralenor.coupon.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.config.ConfigKey
import com.bralenor.coupon.adapter.CouponsAdapter
import com.bralenor.coupon.viewmodel.CouponsViewModel
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.factory.Factory
import com.bralenor.utils.AlertType
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.CouponSearchBar
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider
import java.io.Serializable
import java.util.Locale

class NationalCouponsFragment : BaseFragment(), CouponSearchBar.OnSubmitButtonClicked {
    /**
     * Resolved lazily on first use and scoped to the parent fragment, so sibling fragments under
     * the same parent get the same instance.
     */
    private val activityViewModel: CouponsViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(CouponsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_national_coupons, container, false)
    }

    override fun onAfterViews() {
        // The search bar is only made visible here: the feature flag must be on, and the user must
        // be either a non-profiled eligible customer or a profiled user flagged as eligible in the
        // session; with the flag off it stays hidden.
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_APP50) &&
            ((!CustomerUtil.isProfiledCustomer(session) && CustomerUtil.isCustomerEligibleApp50()) || session.isApp50EligibleProfiledUser)) {
            val couponSearchBar = requireView().findViewById<CouponSearchBar>(R.id.national_coupons_search_bar_top)
            couponSearchBar.visibility = View.VISIBLE
            // Registers this fragment as the submit listener, so typed codes reach
            // onSubmitClicked.
            couponSearchBar.bind(this@NationalCouponsFragment)
        }

        val couponsRV = requireView().findViewById<RecyclerView>(R.id.national_coupon_rv_coupon_list).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // Nested scrolling is off, so the list does not dispatch nested scroll events to an
            // enclosing scrolling parent.
            isNestedScrollingEnabled = false
        }
        // Defaults to false when the argument is absent.
        val showInactiveDcdTile = requireArguments().getBoolean(EXTRA_SHOW_INACTIVE_DCD_AWARENESS_TILE, false)
        @Suppress("UNCHECKED_CAST")
        val national_coupons_list = (requireArguments().getSerializable(EXTRA_NATIONAL_COUPONS) as List<Coupon>).toMutableList()
        var awareness_coupon_code: String? = null
        // The awareness code is passed to the adapter only when the inactive-tile flag is set;
        // otherwise the adapter gets null.
        if (showInactiveDcdTile) {
            awareness_coupon_code = session.applicationConfiguration.featuredDcdAwarnessCoupon
        }
        couponsRV.adapter = CouponsAdapter(
            national_coupons_list,
            isNationalCouponsUi = true,
            dcdAwarenessCouponCode = awareness_coupon_code,
            flashDealsEnabled = session.applicationConfiguration.flashDealsEnabled(),
            timezoneCode = session.storeProfile.timeZoneCode,
            clickListener = { coupon -> onCouponClick(coupon, showInactiveDcdTile) }
        )
        requireView().findViewById<Button>(R.id.national_coupons_btn_local_coupons).setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Coupons",
                    "See Local Coupons",
                    "Tap"
                ).build()
            )
            // The empty Bundle is only a signal; a listener registered under FRAGMENT_RESULT on
            // the same manager receives it.
            parentFragmentManager.setFragmentResult(FRAGMENT_RESULT, Bundle())
        }
    }

    /**
     * Always logs "Coupon Added", then adds code-specific events. All paths end in
     * handleCouponSelected except the blocked awareness coupon, which returns after showing an
     * alert.
     */
    private fun onCouponClick(coupon: Coupon, showInactiveDcdTile: Boolean) {
        val nationalCouponsBuilder = Analytics.Builder(
            "Coupons",
            "Coupon Added", "Tap"
        ).eventLabel("National Coupons")
        Analytics.trackEvent(nationalCouponsBuilder.build())
        when {
            // This branch is checked first, so a configured awareness code that equals a later
            // literal only takes this branch.
            coupon.code == session.applicationConfiguration.featuredDcdAwarnessCoupon -> {
                if (showInactiveDcdTile) {
                    Analytics.trackEvent(Analytics.Builder("Coupons")
                        .eventName("49off_National_outside")
                        .eventLabel("National Coupons")
                        .build())
                    Analytics.trackEvent(Analytics.Builder("Coupons")
                        .eventName("49off_DCD_time_error")
                        .eventLabel("National Coupons")
                        .build())
                    generateSimpleAlertDialog(AlertType.DCD_COUPON_INACTIVE).apply {
                        setNeutralButtonListener {
                            Analytics.trackEvent(
                                Analytics.Builder(
                                    "Coupons",
                                    "Got it Thanks",
                                    "Tap"
                                )
                                    .eventLabel("National Coupons")
                                    .build()
                            )
                            dismiss()
                        }
                    }.show(parentFragmentManager)
                    // Returning here means an inactive awareness coupon is never passed to the
                    // view model.
                    return
                } else {
                    // With the tile flag off, the awareness coupon is only tracked and then
                    // selected like any other coupon.
                    Analytics.trackEvent(Analytics.Builder("Coupons")
                        .eventName("49off_DCD_National")
                        .eventLabel("National Coupons")
                        .build())
                }
            }
            // Codes that match no branch log nothing beyond the generic event.
            coupon.code == "MBRBOGO" -> {
                Analytics.trackEvent(Analytics.Builder("Coupons")
                    .eventName("HE BOGO")
                    .eventLabel("National Coupons")
                    .build())
            }
            coupon.code == "MBR50" -> {
                Analytics.trackEvent(Analytics.Builder("Coupons")
                    .eventName("HE 50 OFF")
                    .eventLabel("National Coupons")
                    .build())
            }
        }
        activityViewModel.handleCouponSelected(session, coupon.code)
    }

    override fun onSubmitClicked(formatPromoCode: String) {
        // The code is uppercased with Locale.ROOT so the result does not depend on the device
        // locale, e.g. "mbr50" becomes "MBR50". Unlike coupon taps, this call also passes true.
        activityViewModel.handleCouponSelected(
            session,
            formatPromoCode.uppercase(Locale.ROOT),
            true
        )
    }

    companion object {
        /**
         * The keys are fully qualified to avoid collisions with other entries in the arguments
         * bundle.
         */
        private const val EXTRA_NATIONAL_COUPONS = "com.bralenor.coupon.fragment.EXTRA_NATIONAL_COUPONS"
        private const val EXTRA_SHOW_INACTIVE_DCD_AWARENESS_TILE = "com.bralenor.coupon.fragment.EXTRA_SHOW_INACTIVE_DCD_AWARENESS_TILE"
        /**
         * Public so the parent can register a result listener under this key.
         */
        const val FRAGMENT_RESULT = "FRAGMENT_RESULT"

        /**
         * The list must really be Serializable at runtime, or the cast throws before the fragment
         * is created.
         */
        fun newInstance(nationalCouponsList: List<Coupon>, showInactiveDCDAwarenessTile: Boolean) =
            NationalCouponsFragment().apply {
                arguments = bundleOf(
                    EXTRA_NATIONAL_COUPONS to nationalCouponsList as Serializable,
                    EXTRA_SHOW_INACTIVE_DCD_AWARENESS_TILE to showInactiveDCDAwarenessTile
                )
            }
    }
}
