/*
 * Runs the product builder screen. After the base class calls onAfterViews, it reads the line
 * being built from productWizardHelper, fills a ProductBuilderViewModel from menu lookups, and
 * passes this activity to delegate objects that set up the UI. The bottom button, the cheese
 * upsell callbacks and the no-cheese-no-sauce callback all send the product through
 * AddProductToOrderDelegate. The half-and-half editor is started through an activity-result
 * launcher. On success, the layout is cleared, the view model is filled again with the returned
 * half codes, and the UI delegate builds the screen again. The lazy properties resolve on first
 * read, so mainLayoutToAdd must not be read before setContentView.
 */
package com.bralenor.product.builder

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import com.bralenor.activities.CartActivity
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.factory.Factory
import com.bralenor.halfhalf.activity.CreateHalfHalfPizzaActivity
import com.bralenor.product.builder.dialog.CheeseUpsellDialog
import com.bralenor.product.builder.dialog.NoCheeseNoSauceDialogFragment
import com.bralenor.product.builder.viewmodel.ProductBuilderViewModel
import com.bralenor.product.common.ProductBaseActivity
import com.bralenor.quicklinks.QuickLinkActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.setHalfAndHalfCode
import com.bralenor.utils.setHalfAndHalfName
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class ProductBuilderActivity : ProductBaseActivity(), CheeseUpsellDialog.CheeseUpsellListener,
    NoCheeseNoSauceDialogFragment.NoCheeseNoSauceListener {

    /**
     * Assigned in onAfterViews. The bottom button and cheese callbacks use it, so they must not
     * fire before that.
     */
    private lateinit var addProductToOrderDelegate: AddProductToOrderDelegate

    lateinit var dipsTwistsComboDelegate: DipsTwistsComboDelegate

    /**
     * Copied from productWizardHelper in setUpToolBarAndBottomAction and stays false until then.
     */
    var isEditMode: Boolean = false

    val viewModel: ProductBuilderViewModel by lazy {
        createViewModel()
    }

    val mainLayoutToAdd: LinearLayout by lazy {
        createMainLayout()
    }

    val pageName: String by lazy {
        createPageName()
    }

    /**
     * Registered while the activity is constructed, since the result API needs launchers
     * registered before the activity starts. Results from the half-and-half editor arrive in
     * onProductResult.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onProductResult(result)
    }

    private fun bottomActionClicked(view: View) {
        // Clears the session's line-in-edit before the add, so the delegate no longer sees a line
        // being edited.
        session.productLineInEdit = null
        addProductToOrderDelegate.addProductToOrder(false)
    }

    /**
     * Resolves product, flavor and size from the current line's variant code, then fills the
     * activity-scoped view model. ViewModelProvider returns the same instance across configuration
     * changes, so it is filled again each time a new activity instance first reads viewModel.
     */
    private fun createViewModel(): ProductBuilderViewModel {
        val pl = productWizardHelper.productLine
        val p: Product = menuHelper.getProductFromVariantCode(pl.variantCode)
        val f = menuHelper.getFlavor(pl.variantCode)
        val s = menuHelper.getSizeFromVariantCode(pl.variantCode, p.productType)

        val viewModel = ViewModelProvider(this)[ProductBuilderViewModel::class.java]
        viewModel.initializeViewModelWithData(
            orderProduct = pl,
            product = p,
            flavor = f,
            size = s)

        return viewModel
    }

    // Keeps the visible content in place when the header's height changes
    private fun observeHeaderLayout(headerLayout: LinearLayout, builderNsvMain: NestedScrollView) {
        // The baseline is taken in the posted call, after the first layout, so it is a real
        // measured height.
        var headerHeight = headerLayout.measuredHeight
        headerLayout.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val height = view.measuredHeight - headerHeight
            if (height != 0) {
                builderNsvMain.scrollBy(0, height)
                headerHeight = view.measuredHeight
            }
        }
    }

    private fun createMainLayout(): LinearLayout {
        return findViewById<LinearLayout>(R.id.product_builder_ll_main)
    }

    private fun createPageName(): String {
        return AnalyticsUtil.getDetailsPageName(viewModel.orderProduct, viewModel.product)
    }
    private fun showExtraToppingsToast(toppingToastCode: String?) {
        // Shows only for this one code, and only in the isAlseaMexico market. The text is parsed
        // as legacy HTML so the toast shows the font styling.
        if (toppingToastCode == "MORE_TOPPINGS_EXTRA_COST_CODE" && AlseaUtils.isAlseaMexico()) {
            val openingHtmlTag = "<font face='sans-serif-condensed'> <big>"
            val closingHtmlTag = "</big></font>"
            val htmlString = Html.fromHtml(
                openingHtmlTag +
                    getString(R.string.extra_toppings_extra_cost) +
                    closingHtmlTag, Html.FROM_HTML_MODE_LEGACY
            )
            Toast.makeText(this, htmlString, Toast.LENGTH_LONG).show()
        }
    }

    private fun initAlsea() {
        // Observed with the activity as lifecycle owner, so toasts stop once the activity is
        // destroyed.
        viewModel.showToastPizzaTopping.observe(this) {
            showExtraToppingsToast(it)
        }

        // Build-your-own pizzas never get the half-and-half option. setupHalfHalf adds its own
        // pizza and restriction checks.
        if (!ProductUtil.isBuildYourOwnPizza(productWizardHelper.product)) {
            setupHalfHalf()
        }

        if (AlseaUtils.shouldDisableModifications(menuHelper, viewModel.orderProduct.variantCode)) {
            generateSimpleAlertDialog(
                alertType = AlertType.PRODUCT_SWAP_MESSAGE,
                infoExtra = getString(R.string.disable_modifications),
                title = getString(R.string.common_heads_up_title)
            ).show(supportFragmentManager)
        }
    }

    private fun onProductResult(result: ActivityResult) {
        // Any other result, such as the user backing out, leaves the screen as it was.
        if (result.resultCode == RESULT_OK) {
            mainLayoutToAdd.removeAllViews()
            val pl = productWizardHelper.productLine
            val p = menuHelper.getProductFromVariantCode(pl.variantCode)
            val f = menuHelper.getFlavor(pl.variantCode)
            val s = menuHelper.getSizeFromVariantCode(pl.variantCode, p.productType)

            val halfHalfCode = result.data?.getStringExtra("half_half_code")
            // A missing extra leaves the line's existing half code or name in place.
            if (halfHalfCode != null) {
                pl.setHalfAndHalfCode(halfHalfCode)
            }
            val halfHalfName = result.data?.getStringExtra("half_half_name")
            if (halfHalfName != null) {
                pl.setHalfAndHalfName(halfHalfName)
            }
            // The same half code also goes in as productHalfs, so the view model receives it along
            // with the updated line.
            viewModel.initializeViewModelWithData(
                orderProduct = pl,
                product = p,
                flavor = f,
                size = s,
                productHalfs = result.data?.getStringExtra("half_half_code")
            )

            // Built the same way as in onAfterViews, against the refilled view model, and the
            // instance is not kept.
            ProductBuilderUIInitDelegate(this)
        }
    }

    private fun setUpToolBarAndBottomAction() {
        setUpToolBar(R.drawable.ic_back_arrow_white)

        // Edit mode takes precedence. A line edited from the coupon wizard still shows Save.
        val addButtonRes: Int =
            when {
                productWizardHelper.isEditMode() -> R.string.save
                productWizardHelper.isFromCouponWizard() -> R.string.product_detail_add_to_coupon_caps
                else -> R.string.product_detail_add_to_order_caps
            }

        isEditMode = productWizardHelper.isEditMode()

        val addToOrderButton = findViewById<Button>(R.id.product_builder_button_add_to_order)
        addToOrderButton.setText(addButtonRes)
        addToOrderButton.setOnClickListener {
            bottomActionClicked(it)
        }
    }

    private fun setupHalfHalf() {
        // Shown only for pizzas whose code is not in the session's half-and-half restriction list.
        if (ProductUtil.isPizza(viewModel.product) &&
            AlseaUtils.getRestrictionHalfAndHalf(session).contains(viewModel.product.code).not()
        ) {
            val half = findViewById<View>(R.id.half_half_layout)
            half.setViewVisible()

            findViewById<Button>(R.id.btn_half_half).setOnClickListener(::launchHalfHalfEditor)
        }
    }

    /**
     * Sends the pizza name, image code and variant code to the editor. Its result comes back
     * through resultLauncher to onProductResult.
     */
    private fun launchHalfHalfEditor(view: View) {
        val intent = Intent(this, CreateHalfHalfPizzaActivity::class.java)
        intent.putExtra("pizza_name", viewModel.product.name)
        intent.putExtra("image_code", viewModel.product.imageCode)
        intent.putExtra("pizza_code", viewModel.orderProduct.variantCode)

        resultLauncher.launch(intent)

        overridePendingTransition(
            R.anim.half_half_screen_slide_up,
            R.anim.half_half_screen_no_animation
        )
    }

    fun navigateToCartWithResult() {
        // The control group of the quick-link test goes to the cart with CLEAR_TOP. Every other
        // group opens the quick-link screen. In both cases this activity then finishes.
        if (Factory.getRemoteConfiguration().isControlExperience(session, ConfigABTestKey.TEST_QUICK_LINK)) {
            val intent = Intent(this, CartActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        } else {
            QuickLinkActivity.openActivityWithClearTop(this)
        }
        finish()
    }

    override fun onAfterViews() {
        // Every menu lookup keys on the variant code, so without one the screen closes before
        // inflating anything.
        if (productWizardHelper.productLine.variantCode == null) {
            finish()
            return
        }

        setContentView(R.layout.activity_product_builder)

        setUpToolBarAndBottomAction()

        // Reading pageName here creates the lazy view model first.
        Analytics.trackPageView(Analytics.Builder(pageName).build())

        // TopInfoBannerDelegate and ProductBuilderUIInitDelegate are created for their side
        // effects and are not stored. Both delegates that are stored exist before the UI delegate
        // is created.
        TopInfoBannerDelegate(this)
        addProductToOrderDelegate = AddProductToOrderDelegate(this)
        dipsTwistsComboDelegate = DipsTwistsComboDelegate(this)
        ProductBuilderUIInitDelegate(this)

        val builderNsvMain = findViewById<NestedScrollView>(R.id.product_builder_nsv_main)
        val headerLayout = findViewById<LinearLayout>(R.id.product_builder_ll_header)
        // Posting waits for the first layout pass, so observeHeaderLayout reads a measured height
        // instead of zero.
        headerLayout.post {
            observeHeaderLayout(headerLayout, builderNsvMain)
        }

        AnalyticsUtil.postProductDetails(
            menuHelper.getFoodCategory(viewModel.product.productType),
            viewModel.product.name, viewModel.product.code, viewModel.orderProduct.variantCode
        )

        displayGeneralCalorieInformationListView(findViewById<View>(R.id.product_builder_ll_main))

        initAlsea()
    }

    override fun onBackPressed() {
        // Clears the chosen size. Any exception is ignored, so the back navigation below still
        // runs.
        try {
            productWizardHelper.size = null
        } catch (e: Exception) {
        }

        super.onBackPressed()
    }

    override fun onCheeseAdded() {
        // Marks extra cheese on the wizard line before adding, so the added product includes it.
        productWizardHelper.setExtraCheese()
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    override fun onCheeseDismissed() {
        // Nothing
    }

    override fun onCheeseRejected() {
        // Records the rejection in the session's upsell status, then adds the product without the
        // cheese.
        session.upsellStatus.setUserRejectedExtraCheese(true)
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    override fun onNoCheeseSauceAddProductClicked() {
        // Sends the view model's line straight to addProductRequest.
        addProductToOrderDelegate.addProductRequest(viewModel.orderProduct)
    }
    override fun onHomeButtonClicked() {
        val orderProduct = this.productWizardHelper.productLine
        // The Home tap is tracked only when a line with a variant code exists. The base handler
        // runs in every case.
        if (orderProduct != null) {
            val variantCode = orderProduct.variantCode
            if (variantCode != null) {
                val pageName = AnalyticsUtil.getDetailsPageName(
                    orderProduct, this.menuHelper.getProductFromVariantCode(variantCode)
                )
                Analytics.trackEvent(
                    Analytics.Builder(pageName).eventName("Home").eventAction("Tap").build()
                )
            }
        }
        super.onHomeButtonClicked()
    }
}
