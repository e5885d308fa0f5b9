/*
 * Shows the food menu's categories in a grid whose column count and adapter depend on the
 * TEST_LARGER_IMAGERY A/B test, and routes category taps. onAfterViews asks an activity-scoped
 * MenuViewModel to load A/B test data and observes its status. Once loading ends, setup builds
 * productWizardHelper, the RecyclerView and, optionally, the loyalty delegate. Taps come back
 * through the three adapter listener interfaces. Setup must run before any tap, because
 * productWizardHelper is only assigned there.
 */
package com.bralenor.product.menu.fragment

import android.content.Intent
import android.os.Bundle
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ABExperiences
import com.bralenor.config.ConfigABTestKey
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.factory.Factory
import com.bralenor.helper.DomProductHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.flavor.FlavorListActivity
import com.bralenor.product.menu.activites.MenuListActivity
import com.bralenor.product.menu.adapter.MenuNewAdapter
import com.bralenor.product.menu.adapter.MenuNewExpBAdapter
import com.bralenor.product.menu.adapter.MenuNewExpCAdapter
import com.bralenor.product.menu.viewmodel.MenuViewModel
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.alsea.AlseaAnalyticsUtils
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider

class MenuFragment : BaseFragment(),
    MenuNewAdapter.MenuListener,
    MenuNewExpBAdapter.MenuListener,
    MenuNewExpCAdapter.MenuListener {

    /**
     * Assigned only in setup(), so reading it before A/B loading finishes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var productWizardHelper: ProductWizardHelper
    private lateinit var recyclerView: RecyclerView

    /**
     * Stays null unless setup finds the user in TEST_QUICK_LINK experience C with loyalty enabled;
     * a null value simply skips the widget refresh in onHiddenChanged.
     */
    private var menuLoyaltyDelegate: MenuLoyaltyDelegate? = null

    companion object {
        /**
         * Three columns for the control experience of TEST_LARGER_IMAGERY; GRID_SPAN_COUNT_AB
         * (two) for every other experience.
         */
        private const val GRID_SPAN_COUNT = 3
        private const val GRID_SPAN_COUNT_AB = 2

        fun newInstance(): MenuFragment = MenuFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Rebuilds the loyalty widget only when the fragment becomes visible again, not when it is
        // hidden.
        menuLoyaltyDelegate?.let { if (!hidden) it.buildLoyaltyWidget() }
    }

    override fun onAfterViews() {
        // Scoping the ViewModel to the activity lets the same instance and its A/B data be shared
        // by anything else in that activity.
        val viewModel = ViewModelProvider(requireActivity())[MenuViewModel::class.java]
        viewModel.loadABTest(session)
        // Every non-IN_PROGRESS emission reaches setup, so a repeated emission recreates the
        // helper, layout manager and adapter.
        viewModel.loadABTestData.observe(this, ::onLoadingStatusChanged)
    }

    override fun onMenuCategorySelected(category: Category) {
        Analytics.trackEvent(
            Analytics.Builder("Menu", category.name, "Tap")
                .build()
        )

        // This is a substring test on the literal, so it matches any code contained in
        // "BuildYourOwn", e.g. "Build", "Own" or an empty code, not only an exact match.
        if ("BuildYourOwn".contains(category.code)) {
            onBuildYourOwnPizzaSelected()
        } else {
            val menuHelper = MenuHelper(session)
            Analytics.trackEvent(
                Analytics.Builder("Menu", category.name, "Tap")
                    .productRelatedEvent("view_item_list")
                    .custom("item_list_name", category.name)
                    .custom(
                        "items",
                        category.getProductsCodes().map { productCode ->
                            val product = menuHelper.getProductFromProductCode(productCode)
                            // The index is the 1-based position of the code within the category
                            // MenuHelper reports for it (third code gives 3; a missing code gives
                            // -1 + 1 = 0). Variant, price and quantity come from the current
                            // product line, so every item in the list gets the same values.
                            bundleOf(
                                "item_id" to productCode,
                                "item_name" to product.name,
                                "item_category" to category.name,
                                "item_list_name" to category.name,
                                "index" to menuHelper
                                    .getCategoryForProduct(productCode)
                                    .getProductsCodes()
                                    .indexOf(productCode).inc(),
                                "item_brand" to AlseaAnalyticsUtils.ITEM_BRAND_DOMINOS,
                                "item_variant" to getItemVariant(menuHelper),
                                "price" to getItemPrice(),
                                "quantity" to getItemQuantity()
                            )
                        }
                    ).build()
            )
            // The event is tracked before navigating, and the category is passed wrapped in a
            // one-element list.
            MenuListActivity.openActivity(context, arrayListOf(category))
        }
    }

    /**
     * Unit price from the wizard's current product line, else the order's first product, else 0.0;
     * e.g. price 20.0 with quantity 2 gives 10.0. Any exception thrown by the division also yields
     * 0.0.
     */
    private fun getItemPrice(): Double {
        val productLine = productWizardHelper.productLine
            ?: session.orderProducts.firstOrNull()
            ?: return 0.0
        return runCatching { productLine.price / productLine.quantity }.getOrNull()
            ?: 0.0
    }

    /**
     * Falls back to 1 when neither the wizard nor the order has a product line.
     */
    private fun getItemQuantity(): Int {
        val productLine = productWizardHelper.productLine
            ?: session.orderProducts.firstOrNull()
            ?: return 1
        return productLine.quantity
    }

    /**
     * Tries the size name for the line's variant, then the sizeCode of a product line built from
     * that variant code, then an empty string.
     */
    private fun getItemVariant(menuHelper: MenuHelper): String {
        val productLine = productWizardHelper.productLine
            ?: session.orderProducts.firstOrNull()
            ?: return ""
        return menuHelper.getSize(menuHelper.getVariant(productLine.variantCode))?.name
            ?: menuHelper.createProductLineFromVariantCode(productLine.variantCode)?.sizeCode
            ?: ""
    }

    /**
     * Any status other than IN_PROGRESS, including a failed load, hides the spinner and builds the
     * menu.
     */
    private fun onLoadingStatusChanged(status: LoadingDataStatus) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading()
        } else {
            hideLoading()
            setup()
        }
    }

    /**
     * Starts the wizard for the "S_PIZZA" menu product. The helper and partial product are reset
     * first so no earlier selection leaks in. The first screen is flavors if any exist, else
     * sizes, else the builder. If the product is missing, a not-available alert is shown instead.
     */
    private fun onBuildYourOwnPizzaSelected() {
        val product =
            DominosSDK.getManagerFactory().getMenuManager(session).getProductFromMenu("S_PIZZA")
        product?.apply {
            val domProductHelper = DomProductHelper(session)
            productWizardHelper.initialize(product)
            domProductHelper.resetCurrentPartialProduct(product)
            productWizardHelper.createdFromMenu = true

            val intent = when {
                productWizardHelper.hasFlavors() ->
                    Intent(context, FlavorListActivity::class.java)
                productWizardHelper.hasSizes() ->
                    Intent(context, SizeListActivity::class.java)
                else ->
                    Intent(context, ProductBuilderActivity::class.java)
            }
            // NEW_TASK is added to the intent before it is launched.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            startActivity(intent)
        } ?: run {
            val alertType = AlertType.PRODUCT_NOT_AVAILABLE_IN_STORE
            SimpleAlertDialog.newInstance(
                AlertHelper.createAlertInfo(alertType, requireContext()),
                alertType,
                ""
            )
                .show(activity?.supportFragmentManager)
        }
    }

    private fun setup() {
        // A fresh helper is created on each setup, replacing any previous wizard state held by
        // this fragment.
        productWizardHelper = ProductWizardHelper(session)
        recyclerView = requireView().findViewById(R.id.menu_new_recycler_view)
        recyclerView.apply {
            // Fixed size lets RecyclerView skip relayout when adapter contents change.
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(
                this@MenuFragment.context,
                when {
                    Factory.remoteConfiguration.isControlExperience(
                        session,
                        ConfigABTestKey.TEST_LARGER_IMAGERY
                    ) -> GRID_SPAN_COUNT
                    else -> GRID_SPAN_COUNT_AB
                }
            )
            val categories = DominosSDK.getManagerFactory().getMenuManager(session).foodCategory
                .categories
                // The Calzone category is not shown in the menu grid
                .filter { category -> category.code != "Calzone" }
            // Experiences B and C each get their own adapter; control and any other value fall
            // back to MenuNewAdapter. Each adapter also receives whether the new dips combo is in
            // the menu.
            adapter = when {
                Factory.remoteConfiguration.isUserOnThisTestExperience(
                    session,
                    ConfigABTestKey.TEST_LARGER_IMAGERY,
                    ABExperiences.B
                ) ->
                    MenuNewExpBAdapter(categories, this@MenuFragment, ProductUtil.isNewDipsComboInMenu(MenuHelper(session)))

                Factory.remoteConfiguration.isUserOnThisTestExperience(
                    session,
                    ConfigABTestKey.TEST_LARGER_IMAGERY,
                    ABExperiences.C
                ) ->
                    MenuNewExpCAdapter(categories, this@MenuFragment, ProductUtil.isNewDipsComboInMenu(MenuHelper(session)))
                else ->
                    MenuNewAdapter(categories, this@MenuFragment, ProductUtil.isNewDipsComboInMenu(MenuHelper(session)))
            }
        }

        // Both conditions are required to create the delegate; once created, it is never cleared
        // by a later setup.
        if (Factory.remoteConfiguration.isUserOnThisTestExperience(
                session,
                ConfigABTestKey.TEST_QUICK_LINK,
                ABExperiences.C
            ) && DominosSDK.getConfiguration().isLoyaltyEnabled) {
            menuLoyaltyDelegate = MenuLoyaltyDelegate(this, session)
        }
    }

    override fun onStart() {
        super.onStart()
        // Logged on every onStart, so returning to the fragment counts as another page view.
        AnalyticsShortcuts.trackPageView("Menu")
    }
}
