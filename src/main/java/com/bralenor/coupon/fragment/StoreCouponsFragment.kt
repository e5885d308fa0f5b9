/*
 * Shows the coupons that can be used at the customer's current store, with optional filter chips
 * and a promo-code search bar. onAfterViews takes the parent fragment's CouponsViewModel, binds
 * one of two search bars and registers observers. When AlseaUtils.isAlsea() is true, it either
 * loads personal coupons first or builds the list at once. setupRecycler merges personal coupons
 * with valid menu coupons, sorts them, drops CCA-sourced ones, reorders them around the featured
 * code and installs a CouponsAdapter. Coupon taps and typed codes both end in the view model's
 * handleCouponSelected.
 */
package com.bralenor.coupon.fragment

import android.os.Bundle
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewSwitcher
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.ConversionUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.coupon.adapter.CouponsAdapter
import com.bralenor.coupon.adapter.CouponsFiltersAdapter
import com.bralenor.coupon.viewmodel.CouponsViewModel
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.factory.Factory
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.setViewVisible
import com.bralenor.views.CouponSearchBar
import com.vallerel.R

/**
 * Fragment containing Coupons that are valid for the customers current store.
 *
 */
class StoreCouponsFragment : BaseFragment(), CouponSearchBar.OnSubmitButtonClicked {
    /**
     * Assigned in onAfterViews from the parent fragment's ViewModelProvider, so it is shared with
     * the parent; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activityViewModel: CouponsViewModel

    /**
     * Constructed directly rather than through ViewModelProvider, so it belongs to this fragment
     * instance alone.
     */
    private val targetOffersViewModel = TargetOffersViewModel()
    private val menuHelper: MenuHelper by lazy { MenuHelper(session) }

    /**
     * Built lazily on first use in setupRecycler; the callback assumes the coupon list's adapter
     * is a CouponsAdapter and casts it without a check.
     */
    private val couponsFiltersAdapter: CouponsFiltersAdapter by lazy {
        CouponsFiltersAdapter(onFilterSelected = { item ->
            //unselect other items
            requireView().findViewById<ViewGroup>(R.id.coupons_filters_list)
                .children.forEach {
                    // Clears the selected state on every row of the filter list before the filter
                    // is applied.
                    it.isSelected = false
                }
            // apply filters to coupons
            val profileSwitcher = requireView().findViewById<ViewSwitcher>(R.id.profileSwitcher)
            val storeCouponRecyclerView =
                requireView().findViewById<RecyclerView>(R.id.store_coupons_rv_coupon_list)
            storeCouponRecyclerView?.adapter?.let {
                (it as CouponsAdapter).applyFilter(item)
                //Update the viewSwitcher
                if (it.itemCount >= 1) {
                    // A filter leaving 3 coupons shows child 0, the list; one leaving 0 coupons
                    // shows child 1.
                    profileSwitcher?.displayedChild = 0
                } else {
                    profileSwitcher?.displayedChild = 1
                }
            }
        })
    }

    private val orderHelper: OrderHelper by lazy {
        OrderHelper(session)
    }
    private var mCalorieView: View? = null

    companion object {
        /**
         * Code of the coupon category that lists all coupon codes
         */
        private const val SEE_ALL_CATEGORY_CODE = "All"

        /**
         * Argument key for the DCD awareness coupon code read in getFeaturedCouponToShow.
         */
        private const val EXTRA_DCD_AWARENESS_COUPON =
            "com.bralenor.coupon.fragment.DCD_AWARENESS_COUPON"

        /**
         * Coupons whose sourceURI contains this host are removed in getStoreCouponsList.
         */
        private const val CCA_COUPONS_SOURCEURI = "cca-order.bralenor.com"

        /**
         * Create a new instance of this fragment
         */
        fun newInstance(dcdAwarenessCoupon: String?) = StoreCouponsFragment().apply {
            arguments = bundleOf(EXTRA_DCD_AWARENESS_COUPON to dcdAwarenessCoupon)
        }
    }

    private fun getAllCategoryCoupons(): List<String> {
        // Yields the product codes of the first category coded "All", or an empty list when no
        // such category exists or its productsCodes is null.
        return menuHelper.couponCategoryList.firstOrNull { it.code == SEE_ALL_CATEGORY_CODE }?.productsCodes
            ?: listOf()
    }


    /**
     * Returns valid coupons from [StoreCouponsFragment.getAllCategoryCoupons].
     * If the category does not exist the coupons are taken from
     * [CouponWizardHelper.getCouponsFromMenu]
     */
    private fun getAllValidCoupons(featuredCouponCode: String?): List<Coupon> {
        val allCategoryCoupons = getAllCategoryCoupons()
        // With no "All" codes, the wizard helper's list is returned as is, without the DCD
        // substitution or the MBRBOGO, MBR50 and 5OFF additions below.
        if (allCategoryCoupons.isEmpty()) {
            return CouponWizardHelper(session).getCouponsFromMenu(orderHelper)
        }
        // The DCD coupon is used only when the pair's second value is true.
        val dcdAwarenessCoupon =
            CouponUtil.getDCDAwarenessForStoreList(session, orderHelper)
                ?.takeIf { it.second }?.first
        val allValidCoupons = mutableListOf<Coupon>()
        allCategoryCoupons.forEach { couponCode ->
            if (dcdAwarenessCoupon != null && couponCode == dcdAwarenessCoupon.code) {
                allValidCoupons.add(dcdAwarenessCoupon)
            } else {
                val c = menuHelper.getCoupon(couponCode)
                // Only the featured code is checked with the featured flag set, so it can pass
                // where other coupons would not.
                val isFeaturedCoupon = couponCode == featuredCouponCode
                if (CouponUtil.isCouponValid(c, orderHelper, session, isFeaturedCoupon)) {
                    allValidCoupons.add(c)
                }
            }
        }
        // add 5OFF MBRBOGO and MBR50 to local coupons if valid
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.HIGH_ENGAGEMENT_BOGO_COUPON)) {
            // MBRBOGO is considered only when the remote flag is on; MBR50 and 5OFF are checked
            // every time.
            menuHelper.getCoupon("MBRBOGO")?.apply {
                if (CouponUtil.isCouponValid(this, orderHelper, session, false)) {
                    allValidCoupons.add(this)
                }
            }
        }
        menuHelper.getCoupon("MBR50")?.apply {
            if (CouponUtil.isCouponValid(this, orderHelper, session, false)) {
                allValidCoupons.add(this)
            }
        }
        menuHelper.getCoupon("5OFF")?.apply {
            if (CouponUtil.isCouponValid(this, orderHelper, session, false)) {
                allValidCoupons.add(this)
            }
        }
        return allValidCoupons
    }

    /**
     * The DCD awareness coupon passed in the arguments has precedence over any other coupon.
     * Otherwise return the MBR50 coupon if valid,
     * else the first featured coupon that is valid
     */
    private fun getFeaturedCouponToShow(): String? {
        val dcdAwarenessCoupon = requireArguments().getString(EXTRA_DCD_AWARENESS_COUPON)
        // A non-blank argument wins over every other source.
        if (dcdAwarenessCoupon.isNullOrBlank().not()) {
            return dcdAwarenessCoupon
        }
        //show MBR50 coupon if valid
        val heCoupon = menuHelper.getCoupon("MBR50")
        // MBR50 comes next, but only if it exists and passes the validity check.
        heCoupon?.apply {
            if (CouponUtil.isCouponValid(this, orderHelper, session, false)) {
                return code
            }
        }
        // Otherwise the first configured featured code whose coupon exists and is valid as a
        // featured coupon; null when none qualifies.
        return ConfigUtil.getFeaturedCoupons(appConfiguration)?.firstOrNull {
            menuHelper.getCoupon(it)?.let { coupon ->
                CouponUtil.isCouponValid(coupon, orderHelper, session, true)
            } == true
        }

    }

    /**
     * @return pair containing (Sorted Personal coupons + all valid coupons from store menu, featured coupon code)
     */
    private fun getStoreCouponsList(): Pair<List<Coupon>, String?> {
        // Computed first because getAllValidCoupons needs the featured code for its validity
        // checks.
        val featuredCouponCode = getFeaturedCouponToShow()

        val coupons = getAllValidCoupons(featuredCouponCode)
        // Personal coupons go in front of the menu coupons before sorting.
        val sortList = (session.personalCoupons.orEmpty()).toMutableList()
        sortList.addAll(coupons)
        if (sortList.size > 1) {
            // Sorts by couponOrder with the highest first; nulls sort last. For example, orders 3,
            // null and 7 become 7, 3, null. The sort is stable, so ties keep their merged order.
            sortList.sortByDescending { it.tags.couponOrder?.toInt() }
        }
        // drop coupons coming from the CCA ordering site
        sortList.removeAll { coupon ->
            if (coupon.tags.sourceURI != null) {
                // sourceURI may be a single string or an array, so it is converted to a list
                // before the host lookup.
                ConversionUtil.convertStringOrArrayToList(coupon.tags.sourceURI)
                    .contains(CCA_COUPONS_SOURCEURI)
            } else false
        }
        // Skipped when the list is empty.
        if (sortList.isNotEmpty()) {
            CouponUtil.reorderCoupons(sortList, featuredCouponCode)
        }
        return sortList to featuredCouponCode
    }

    private fun initObservers() {
        // Both observers are registered only when AlseaUtils.isAlsea() is true.
        if (AlseaUtils.isAlsea()) {
            // set filters to rv
            activityViewModel.couponFilters.observe(viewLifecycleOwner) {
                couponsFiltersAdapter.updateData(it)
            }

            targetOffersViewModel.personalCouponsLoading.observe(viewLifecycleOwner) {
                // IN_PROGRESS shows the loader; any other status hides it and builds the list, so
                // the list is built after a failed load as well as a successful one.
                val isHideCheese = it == LoadingDataStatus.IN_PROGRESS
                if (isHideCheese) {
                    showLoading()
                } else {
                    hideLoading()
                    setupRecycler()
                }
            }
        }
    }

    /**
     * Sends the generic tap event first, then any extra events for the DCD, MBRBOGO and MBR50
     * codes, and finally passes the code to the view model.
     */
    private fun onCouponClick(coupon: Coupon, isFeaturedCoupon: Boolean) {
        //Track local coupon tap
        Analytics.trackEvent(
            Analytics.Builder(
                "Coupons",
                if (isFeaturedCoupon) {
                    "Featured Coupon Selected"
                } else {
                    "Coupon Added"
                },
                "Tap"
            ).eventLabel("Local Coupons").build()
        )

        // Fires only when the tapped coupon is the featured one and also equals the configured DCD
        // awareness code.
        if (isFeaturedCoupon && coupon.code == session.applicationConfiguration.featuredDcdAwarnessCoupon) {
            Analytics.trackEvent(
                Analytics.Builder("Coupons").eventName("49off_DCD_local")
                    .eventLabel("Local Coupons").build()
            )
        }

        if (coupon.code == "MBRBOGO") {
            Analytics.trackEvent(
                Analytics.Builder("Coupons").eventName("HE BOGO")
                    .eventLabel("Local Coupons").build()
            )
        }

        if (coupon.code == "MBR50") {
            Analytics.trackEvent(
                Analytics.Builder("Coupons").eventName("HE 50 OFF")
                    .eventLabel("Local Coupons").build()
            )
        }

        activityViewModel.handleCouponSelected(
            session, coupon.code
        )
    }


    private fun setupRecycler() {
        hideLoading()
        val (storeCouponList, featuredCoupon) = getStoreCouponsList()
        val recyclerView: RecyclerView =
            requireView().findViewById(R.id.store_coupons_rv_coupon_list)
        // The adapter is rebuilt only when the new list is unequal to the current one; with no
        // adapter the right side is null, so the first call always builds it.
        if (storeCouponList != (recyclerView.adapter as? CouponsAdapter)?.couponsList) {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                setHasFixedSize(true)
                // Keeps repeated rebuilds from stacking extra dividers.
                if (itemDecorationCount == 0) {
                    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                }
                ViewCompat.requestApplyInsets(this)
                adapter = CouponsAdapter(
                    storeCouponList.toMutableList(),
                    isNationalCouponsUi = false,
                    featuredCouponCode = featuredCoupon,
                    flashDealsEnabled = session.applicationConfiguration.flashDealsEnabled(),
                    timezoneCode = session.storeProfile.timeZoneCode,
                    finishTimerListener = { dealCode ->
                        recyclerView.adapter?.notifyItemRemoved(dealCode)
                    },
                    clickListener = { coupon ->
                        session.couponIndex = storeCouponList.indexOf(coupon)
                        onCouponClick(coupon, coupon.code == featuredCoupon)
                    }
                )
            }
        }

        mCalorieView = requireView().findViewById(R.id.include_calorie_guidelineline)
        // The calorie guideline is shown only when the parent is a CouponsFragment;
        // requireParentFragment throws if there is no parent.
        if (requireParentFragment() is CouponsFragment) {
            mCalorieView?.setViewVisible()
        }
        if (AlseaUtils.isAlsea()) {
            requireView().findViewById<RecyclerView>(R.id.coupons_filters_list).apply {
                // initialize coupons filter adapter
                adapter = couponsFiltersAdapter
                layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            }
        }

        // Filters are requested on every call, and the resulting couponFilters update goes to the
        // filter adapter.
        activityViewModel.loadCouponFilters(
            session,
            getString(R.string.targeted_offer_tag_label)
        )
    }

    override fun onAfterViews() {
        activityViewModel = ViewModelProvider(requireParentFragment()).get()
        val isApp50Enabled = Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_APP50)
        // && binds tighter than ||, so this reads as flag && ((not profiled && App50 eligible) ||
        // profiled App50 eligible user). A profiled user who is not App50 eligible gives false.
        val isApp50 = isApp50Enabled &&
                (!CustomerUtil.isProfiledCustomer(session) && CustomerUtil.isCustomerEligibleApp50()
                        || session.isApp50EligibleProfiledUser())
        if (isApp50) {
            Analytics.trackEvent(
                Analytics.Builder("Coupons").eventName("Coupon code field at the top").build()
            )
            // The top bar is shown and bound while the bottom bar is hidden.
            requireView().findViewById<CouponSearchBar>(R.id.store_coupons_search_bar_top).apply {
                visibility = View.VISIBLE
                bind(this@StoreCouponsFragment)
            }

            requireView().findViewById<CouponSearchBar>(R.id.store_coupons_search_bar).apply {
                visibility = View.GONE
            }
        } else {
            // The bottom-bar event is tracked only when the flag is on but the customer does not
            // qualify.
            if (isApp50Enabled) {
                AnalyticsShortcuts.trackTap("Coupons", "Coupon code field at the bottom")
            }
            requireView().findViewById<CouponSearchBar>(R.id.store_coupons_search_bar)
                .bind(this)
        }

        initObservers()

        if (AlseaUtils.isAlsea()) {
            // With no personal coupons cached, they are loaded first and the
            // personalCouponsLoading observer builds the list once loading ends; otherwise the
            // list is built straight away.
            if (session.personalCoupons.isNullOrEmpty()) {
                targetOffersViewModel.loadPersonalCoupons(
                    session,
                    Factory.appManager.androidId
                )
            } else {
                setupRecycler()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_store_coupons, container, false)

    /**
     * Typed codes are uppercased before they reach the view model, and true is passed as the third
     * argument.
     */
    override fun onSubmitClicked(formatPromoCode: String) {
        activityViewModel.handleCouponSelected(
            session,
            formatPromoCode.uppercase(),
            true
        )
    }
}
