/*
 * Lets the user pair a second pizza with the one passed in through intent extras, then returns the
 * pair to the caller. onAfterViews sets the layout, fills the left half from the extras, builds a
 * product grid from four menu categories (narrowed further when coming from a coupon), and wires
 * the confirm button. Picking a product looks up its variant for the wizard's flavor and size, or
 * for the largest numeric size, and fills the right half. Confirming merges both variants'
 * toppings with a side for each, stores them on the session's order product, sets the result and
 * closes the screen.
 */
package com.bralenor.halfhalf.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.dialogs.ProductDetailsPopUp
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.ecommerce.order.models.order.WeightDistribution
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.product.common.ProductBaseActivity
import com.bralenor.product.menu.adapter.ProductListAdapter
import com.bralenor.utils.AlertType
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.setViewGone
import com.vallerel.R

class CreateHalfHalfPizzaActivity : ProductBaseActivity(), ProductListAdapter.ProductListAdapterListener {

    /**
     * Menu categories backing the grid; setupPizzaList assigns the list and
     * setupCategoriesForCoupons may narrow it in place.
     */
    private lateinit var categories: MutableList<Category>
    /**
     * When this intent extra is true, the product grid is hidden.
     */
    private val keyIsMixAndMatchCoupon =
        "com.bralenor.product.menu.activites.KEY_IS_MIX_AND_MATCH_COUPON"
    private val leftPizzaIcon by lazy { findViewById<ImageView>(R.id.left_pizza_icon) }
    private val rightPizzaIcon by lazy { findViewById<ImageView>(R.id.right_pizza_icon) }
    private val leftPizzaName by lazy { findViewById<TextView>(R.id.left_pizza_name) }
    private val rightPizzaName by lazy { findViewById<TextView>(R.id.right_pizza_name) }
    private val btnHalfHalf by lazy { findViewById<Button>(R.id.btn_half_half) }
    /**
     * Each of these is read once from the launching intent and is null if the extra is absent.
     */
    private val originalPizzaName: String? by lazy { intent.getStringExtra(PIZZA_NAME) }
    private val originalPizzaImageCode: String? by lazy { intent.getStringExtra(PIZZA_IMAGE_CODE) }
    private val originalPizzaCode: String? by lazy { intent.getStringExtra(PIZZA_PRODUCT_CODE) }

    /**
     * Assigned only when a product is selected, so it is unset until then.
     */
    private lateinit var pizzaSizeCode: String
    /**
     * Starts as the original pizza's code; rightPizzaCode stays null until a matching variant is
     * found.
     */
    private var leftPizzaCode: String? = null
    private var rightPizzaCode: String? = null
    private var popUp: ProductDetailsPopUp? = null
    private lateinit var leftToppingOptionsList: MutableList<ToppingOption>
    private lateinit var rightToppingOptionsList: MutableList<ToppingOption>

    private fun initBtn() {
        btnHalfHalf.setOnClickListener {
            // Each half's toppings come from the product line built for that half's variant code.
            leftToppingOptionsList = menuHelper.createProductLineFromVariantCode(leftPizzaCode).toppingOptionList
            rightToppingOptionsList = menuHelper.createProductLineFromVariantCode(rightPizzaCode).toppingOptionList

            // Assign the correct side list to each pizza
            leftToppingOptionsList.forEach { leftToppingOption ->
                val removeIndex = rightToppingOptionsList.indexOfFirst {
                    // Toppings are matched by code alone.
                    leftToppingOption.code == it.code
                }
                // Example: left has cheese and pepperoni, right has cheese and ham; cheese becomes
                // WHOLE and is removed from the right, pepperoni becomes LEFT, and ham later
                // becomes RIGHT.
                if (removeIndex != -1) {
                    // Removing the shared topping here keeps it from appearing twice once the
                    // lists are merged.
                    rightToppingOptionsList.removeAt(removeIndex)
                    leftToppingOption.weightDistribution = listOf(WeightDistribution(
                            ToppingSide.WHOLE, 1.0f))
                } else {
                    leftToppingOption.weightDistribution = listOf(WeightDistribution(ToppingSide.LEFT, 1.0f))
                }
            }
            rightToppingOptionsList.forEach { rightToppingOption ->
                rightToppingOption.weightDistribution = listOf(WeightDistribution(ToppingSide.RIGHT, 1.0f))
            }
            // Result for the example above is [cheese WHOLE, pepperoni LEFT, ham RIGHT], with
            // left-list order kept first.
            leftToppingOptionsList.addAll(rightToppingOptionsList)

            session.orderProduct.toppingOptionList = leftToppingOptionsList

            Intent().apply {
                // Only add codes and names if they are actually different
                if (leftPizzaCode != originalPizzaCode || rightPizzaCode != originalPizzaCode) {
                    // Both values are slash-joined in left/right order, e.g. "A/B".
                    putExtra(HALF_HALF_CODES, "$leftPizzaCode/$rightPizzaCode")
                    putExtra(HALF_HALF_NAMES, "${leftPizzaName.text}/${rightPizzaName.text}")
                }
                // The result is set before onBackPressed finishes the activity, so the caller
                // receives it.
                setResult(Activity.RESULT_OK, this)
            }
            onBackPressed()
        }
    }

    private fun initOriginalImageAndName() {
        leftPizzaCode = originalPizzaCode
        // Names are uppercased only when the AlseaUtils check returns true.
        leftPizzaName.text = if (AlseaUtils.isAlseaMexico()) originalPizzaName?.uppercase() else originalPizzaName
        ImageManagerCDN.addMenuImage(leftPizzaIcon, originalPizzaImageCode)
        // The right name keeps its layout text until a product is chosen, with the same
        // uppercasing rule.
        rightPizzaName.text = if (AlseaUtils.isAlseaMexico()) rightPizzaName.text.toString().uppercase() else rightPizzaName.text.toString()
    }

    /**
     * False when no pop-up has been created yet.
     */
    private fun popUpIsShowing(): Boolean = popUp?.isShowing ?: false

    /**
     *  Picks the variant of the selected product for the right half and shows it.
     *  @param product - It's the selected Product .
     */
    private fun processAndNavigateToCorrectProductCustomizationScreen(
        product: Product
    ) {
        // Starts from the wizard's chosen size and replaces it only when that size has no variant
        // for the wizard's flavor.
        pizzaSizeCode = productWizardHelper.sizeCode
        // Get size availability base on the item's variants
        val variants = product.variants.map { menuHelper.getVariant(it) }
        val flavorVariants = variants.filter { it.flavorCode == productWizardHelper.flavorCode }
        val flavorSizes = flavorVariants.map { it.sizeCode }
        val isDesiredSizeAvailable = flavorSizes.contains(productWizardHelper.sizeCode)
        if (!isDesiredSizeAvailable) {
            // Get largest size
            pizzaSizeCode = "0"
            // Keeps the largest numeric size. Example: sizes ["10", "14", "12"] go 0→10→14, and 12
            // is skipped, so "14" wins. Non-numeric codes are ignored, and if none parse, the code
            // stays "0".
            flavorSizes.forEach {
                try {
                    val isGreaterThan = pizzaSizeCode.toInt() < it.toInt()
                    if (isGreaterThan) pizzaSizeCode = it
                } catch (_: NumberFormatException) {}
            }
        }

        val useExactSize = pizzaSizeCode == productWizardHelper.sizeCode
        val variant = flavorVariants.firstOrNull { it.flavorCode == productWizardHelper.flavorCode && it.sizeCode == pizzaSizeCode }

        // If no variant matches, the right half and button state are left as they were.
        variant?.let { item ->
            btnHalfHalf.isEnabled = true
            rightPizzaCode = item.code
            rightPizzaName.text = if (AlseaUtils.isAlseaMexico()) product.name.uppercase() else product.name
            ImageManagerCDN.addMenuImage(rightPizzaIcon, product.imageCode)
        }
    }

    private fun setupCategoriesForCoupons() {
        val isSingleAxisMixedCoupon = productWizardHelper.isFromCouponWizard
        // Only the coupon-wizard flow narrows the categories; otherwise the list from
        // setupPizzaList is used as is.
        if (!isSingleAxisMixedCoupon) return

        val hashMap = hashMapOf<String, Product>()
        val couponWizardHelper = CouponWizardHelper(session)
        val coupon = couponWizardHelper.coupon
        // Only the coupon's first product group feeds the map of allowed products.
        val couponProductGroup = coupon.productGroups[0]
        couponProductGroup?.let {
            val productGroupMap = couponWizardHelper.createProductGroupMap(couponProductGroup)
            hashMap.putAll(productGroupMap)
        }

        // A wrapper category holds a copy of the current categories so that filterCategory can
        // work on it, after which its children replace the list.
        val category = Category().apply {
            code = "Pizza"
            categories = mutableListOf<Category>().apply {
                addAll(this@CreateHalfHalfPizzaActivity.categories)
            }
        }
        couponWizardHelper.filterCategory(category, hashMap)
        // Clearing and refilling keeps the same list object instead of assigning a new one.
        this@CreateHalfHalfPizzaActivity.categories.apply {
            clear()
            addAll(category.categories)
        }
    }

    private fun setupPizzaList() {
        val gridView = findViewById<GridView>(R.id.menu_lv_products).apply {
            numColumns = 2
            if (intent.getBooleanExtra(keyIsMixAndMatchCoupon, false)) {
                setViewGone()
            }
        }

        val products = ProductListAdapter(this,
                session,
                session.applicationConfiguration.isShowProductRemovedAlertInMenu,
                this)
        // Keeps only categories whose code is one of the four constants; the cast works because
        // filter builds an ArrayList.
        val categories = DominosSDK.getManagerFactory().getMenuManager(session).foodCategory.categories.filter {
            it.code.equals(FAVORITAS) || it.code.equals(PREMIUM) || it.code.equals(DOMINISIMAS) || it.code.equals(ARTISAN)
        } as MutableList<Category>
        this.categories = categories
        // Must run after this.categories is assigned and before the adapter receives it.
        setupCategoriesForCoupons()
        products.categories = this.categories
        this.categories.forEach {
            gridView.adapter = products
        }
    }

    private fun showPopUpDetails(product: Product?) {
        // Any pop-up already on screen is dismissed before a new one replaces the reference.
        if (popUpIsShowing()) {
            popUp?.dismiss()
        }
        popUp = ProductDetailsPopUp(this,
                session,
                product,
                "",
                productWizardHelper,
                null).apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Dims the screen behind the pop-up to 70%, with a transparent window background.
                attributes.dimAmount = 0.70f
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        popUp?.show()
    }

    /**
     * The layout must be set first because the lazy view fields look up views in it. The left half
     * is filled before the list, and the button is wired last.
     */
    override fun onAfterViews() {
        setContentView(R.layout.activity_create_half_half_pizza)
        setUpToolBar(R.drawable.ic_close_white)
        initOriginalImageAndName()
        setupPizzaList()
        initBtn()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applies this screen's closing animation pair after the back handling.
        overridePendingTransition(R.anim.half_half_screen_no_animation,
                R.anim.half_half_screen_slide_down)
    }

    /**
     * These discontinued-product callbacks from the adapter are left as no-ops here.
     */
    override fun onInvokeBreadSticksDiscontinuedAlert() {}

    override fun onInvokeCinnaStixsDiscontinuedAlert() {}

    override fun onProductItemSelected(product: Product?, productType: String?) {
        val screenName = AnalyticsUtil.getPageName(productType)
        // The product must be non-null; the !! throws otherwise.
        Analytics.trackProductSelected(screenName, product!!.name)
        val drink = AlseaUtils.getRestrictionHalfAndHalf(session)
        // Products whose codes are in the half-and-half restriction list show an alert instead of
        // being selected.
        if (drink.contains(product.code)) {
            generateSimpleAlertDialog(AlertType.PRODUCT_SWAP_MESSAGE, getString(R.string.disable_half_and_half), getString(R.string.common_heads_up_title)).show(supportFragmentManager)
        } else
            processAndNavigateToCorrectProductCustomizationScreen(product)
    }

    override fun onImageProductClick(product: Product?, productType: String?) {
        showPopUpDetails(product)
    }

    companion object {
        /**
         * Extra keys shared with callers, both for launching this screen and for reading its
         * result.
         */
        const val HALF_HALF_CODES = "half_half_code"
        const val HALF_HALF_NAMES = "half_half_name"
        const val PIZZA_NAME = "pizza_name"
        const val PIZZA_IMAGE_CODE = "image_code"
        const val PIZZA_PRODUCT_CODE = "pizza_code"

        /**
         * Category codes compared against the menu's food categories in setupPizzaList.
         */
        private const val FAVORITAS = "Feast"
        private const val DOMINISIMAS = "Legend"
        private const val PREMIUM = "Premium"
        private const val ARTISAN = "Artisan"
    }
}
