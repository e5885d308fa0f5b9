/*
 * Fills the product builder's top banner with the product title, image, toppings summary, sides or
 * dipping cups and cooking instructions, and keeps these current. Construction runs setUp, which
 * reads coupon-wizard state, subscribes the update methods to the view model's LiveData streams
 * with the activity as lifecycle owner, and then draws the banner once. setProductTitleToBanner
 * picks the pizza or non-pizza toppings layout. On its first run only, it also sets up
 * header-height tracking for the main scroll view. Sides and dipping cups both write to tvSides,
 * so whichever stream emits last decides what it shows.
 */
package com.bralenor.product.builder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.product.builder.view.HeaderPizzaToppingsView
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class TopInfoBannerDelegate(private val activity: ProductBuilderActivity) {

    /**
     * Shared by updateDippingCupsInBanner and updateSidesInBanner, and assigned in setUp before
     * any observer is registered.
     */
    private lateinit var tvSides: TextView

    /**
     * Makes sure only one layout-change listener is ever attached to the header, however often the
     * title is refreshed.
     */
    private var isHeaderScrollListenerAdded = false

    private val productCookingInstructions: TextView by lazy {
        activity.findViewById<TextView>(R.id.product_builder_tv_cooking_instructions)
    }

    init {
        setUp()
    }

    /**
     * Bolds the first substring.length characters of whole, so the right text is bold only when
     * whole starts with substring; both callers build their text starting with that label.
     * Example: for "Sides: Ranch" with "Sides:", the first 6 characters are bold.
     */
    private fun boldSubstring(whole: String, substring: String): SpannableString {
        val str = SpannableString(whole)
        str.setSpan(StyleSpan(Typeface.BOLD), 0, substring.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return str
    }

    /**
     * The message view is changed only when the flow came from the coupon wizard, the product is
     * wings and the configured message is non-blank; otherwise the view keeps its layout state.
     */
    private fun handleWingsMessage(isFromCouponWizard: Boolean) {
        if (isFromCouponWizard && ProductUtil.isWings(activity.session.product)) {
            val extraChargeMessage = ConfigUtil.getCouponExtraChargeMessage(activity.session)

            if (!extraChargeMessage.isNullOrBlank()) {
                val tvWingsMessage = activity.findViewById<TextView>(R.id.product_builder_tv_wings_message)
                tvWingsMessage.visibility = View.VISIBLE
                tvWingsMessage.text = extraChargeMessage
            }
        }
    }

    /**
     * Title order is size (skipped for bread dips combos), then flavor, then the product name
     * unless the title already contains it or the product is a combo. Example: size "Large",
     * flavor "Thin", name "Pizza" and quantity 2 give "Large Thin Pizza (2)".
     */
    fun setProductTitleToBanner() {
        val orderProduct = activity.viewModel.orderProduct
        val product = activity.viewModel.product

        val title = StringBuilder()

        activity.viewModel.productSize?.takeIf { ProductUtil.isBreadDipsCombo(product).not() }?.let {
            title.append(it.name)
            title.append(" ")
        }
        activity.viewModel.productFlavor?.let {
            title.append(it.name)
            title.append(" ")
        }
        if (title.contains(product.name).not() && ProductUtil.isBreadDipsCombo(product).not()) title.append(product.name)

        if (activity.viewModel.orderProduct.quantity > 1) {
            title.append(" (" + orderProduct.quantity + ")")
        }
        activity.findViewById<TextView>(R.id.product_builder_tv_banner_title).text = title.toString()
        if (ProductUtil.isPizza(product)) updatePizzaToppingsHeader() else updateNonPizzaToppingsHeader()

        ImageManagerCDN.addMenuImage(activity.findViewById<ImageView>(R.id.full_pizza_image_view), product.imageCode)
        val llHeader = activity.findViewById<LinearLayout>(R.id.product_builder_ll_header)
        // Posting delays the read of the header's measured height until the queued message runs,
        // so the baseline comes from the laid-out header.
        if (!isHeaderScrollListenerAdded) {
            isHeaderScrollListenerAdded = true
            llHeader.post { scrollMainByHeightChange(llHeader) }
        }
    }

    private fun setUp() {
        // "9193" is the mix and match coupon
        val isFromCouponWizard = activity.productWizardHelper.isFromCouponWizard && !activity.productWizardHelper.isEditMode && "9193" == activity.session.couponLine.couponCode
        tvSides = activity.findViewById(R.id.product_builder_tv_sides)
        // Only build-your-own pizzas reached through the mix and match coupon wizard, outside edit
        // mode, get the extra toppings message.
        activity.viewModel.showExtraToppingsMessage = isFromCouponWizard && ProductUtil.isBuildYourOwnPizza(activity.session.product)

        // The `!!` in these observers means a null emission throws instead of clearing the banner.
        activity.viewModel.onUpdateProductData.observe(activity) { setProductTitleToBanner() }
        activity.viewModel.onUpdateInstructions.observe(activity) { updateSpecialInstructionsTitleLine(it!!) }
        activity.viewModel.onDippingCupLiveData.observe(activity) { updateDippingCupsInBanner(it!!) }
        activity.viewModel.onSideLiveData.observe(activity) { updateSidesInBanner(it!!) }
        handleWingsMessage(isFromCouponWizard)
        setProductTitleToBanner()
    }

    // Keeps the main scroll position steady when the header's height changes
    private fun scrollMainByHeightChange(llHeader: LinearLayout) = with(llHeader) {
        // lastHeight changes only when the height does. Example: if the header grows from 200 to
        // 260 px, the main view scrolls down by 60, so content under the header stays put on
        // screen.
        var lastHeight = measuredHeight
        addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val heightChange = view.measuredHeight - lastHeight
            if (heightChange != 0) {
                activity.findViewById<NestedScrollView>(R.id.product_builder_nsv_main).scrollBy(0, heightChange)
                lastHeight = view.measuredHeight
            }
        }
    }

    private fun updatePizzaToppingsHeader(): Unit = with(activity) {
        val optionDescription = menuHelper.getOptionDescription(
                this.baseContext, viewModel.orderProduct,
                menuHelper.getProductFromVariantCode(viewModel.orderProduct.variantCode).productType)!!

        // If neither the left nor the right label appears, every topping is whole. The plain list
        // is shown with the whole label removed (case-insensitive) and trimmed. Otherwise the
        // split view parses the full description.
        if (!optionDescription.contains(getString(R.string.left_colon), ignoreCase = true) &&
                !optionDescription.contains(getString(R.string.right_colon), ignoreCase = true)) {
            val headerpizzaToppings = findViewById<View>(R.id.product_builder_tv_pizza_toppings)
            headerpizzaToppings.setViewGone()
            val wholeToppingList = findViewById<com.bralenor.views.custom.TextView>(R.id.product_builder_tv_toppings_list)
            wholeToppingList.visibility = View.VISIBLE
            wholeToppingList.text = optionDescription.replace(wholeToppingList.resources.getString(R.string.whole_colon), "", true).trim()
        } else {
            val headerpizzaToppings = findViewById<HeaderPizzaToppingsView>(R.id.product_builder_tv_pizza_toppings)
            val wholeToppingList = findViewById<View>(R.id.product_builder_tv_toppings_list)
            wholeToppingList.setViewGone()
            headerpizzaToppings.visibility = View.VISIBLE
            headerpizzaToppings.bindHeader(optionDescription)
        }
    }

    /**
     * Builds "Sides: " followed by comma-separated names, adding a count when quantity is above
     * zero. Example: Ranch with quantity 2 and Garlic with quantity 0 give "Sides: Ranch(2),
     * Garlic". An empty list clears and hides the shared view.
     */
    fun updateDippingCupsInBanner(productList: List<OrderProduct>) = if (productList.isNotEmpty()) {
        val sides = activity.getString(R.string.sides_colon)
        val builder = StringBuilder(sides)
        builder.append(" ")

        productList.forEachIndexed { index, orderProduct ->
            builder.append(orderProduct.name)
            if (orderProduct.quantity > 0) {
                builder.append("(" + orderProduct.quantity + ")")
            }

            if (index != productList.lastIndex) {
                builder.append(", ")
            }
        }

        tvSides.text = boldSubstring(builder.toString(), sides)
        tvSides.setViewVisible()
    } else {
        tvSides.text = ""
        tvSides.setViewGone()
    }

    fun updateSpecialInstructionsTitleLine(productLine: OrderProduct) {
        // A null list from the menu helper throws here. An empty list hides the line.
        val instructions = activity.menuHelper.getCookingInstructionsListForProduct(productLine.cookingInstructions)!!

        if (instructions.isNotEmpty()) {
            val toBold = activity.getString(R.string.special_label)
            val instructionString = ProductUtil.getCookingInstructionDescription(instructions, toBold)

            // getCookingInstructionDescription receives the special label, and boldSubstring
            // relies on the returned text starting with it.
            productCookingInstructions.text = boldSubstring(instructionString!!, toBold)

            productCookingInstructions.setViewVisible()
        } else {
            productCookingInstructions.text = ""
            productCookingInstructions.setViewGone()
        }
    }

    fun updateSidesInBanner(sideOptions: ArrayList<ToppingOption>) {
        val sides = activity.getString(R.string.sides_colon)
        // Side names come from the menu's side map for this product type. With no map for the
        // type, the line is hidden even when options exist.
        val menuItemMap = activity.session.menu.sideMap[activity.viewModel.product.productType]
        if (sideOptions.isEmpty() || menuItemMap == null) {
            tvSides.text = ""
            tvSides.setViewGone()
        } else {
            val builder = StringBuilder(sides)
            builder.append(" ")

            sideOptions.forEachIndexed { index, toppingOption ->
                val item = menuItemMap[toppingOption.code]
                // A code missing from the map adds nothing, not even its name.
                if (item == null) return@forEachIndexed

                // Only the whole-side quantity counts here. It shows when above 1 and is cut to an
                // integer, so 2.0 shows as "(2)".
                val quantity = ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.WHOLE)
                builder.append(item.name)
                if (quantity > 1) {
                    builder.append("(" + quantity.toInt() + ")")
                }

                // The comma check uses the option's position in sideOptions, not the count of
                // names already written.
                if (index != sideOptions.lastIndex) {
                    builder.append(", ")
                }
            }

            tvSides.text = boldSubstring(builder.toString(), sides)
            tvSides.setViewVisible()
        }
    }

    private fun updateNonPizzaToppingsHeader() {
        val orderProductDescription = activity.menuHelper.getOptionDescription(activity.baseContext, activity.viewModel.orderProduct, activity.menuHelper.getProductFromVariantCode(activity.viewModel.orderProduct.variantCode).productType)!!
        val updatedDescription = StringBuilder()
        // Every description line that mentions the sides label (case-insensitive) is dropped,
        // because sides appear on tvSides instead. The kept lines are appended one after another.
        orderProductDescription.lines().forEach {
            if (it.contains(activity.resources.getString(R.string.sides_colon), ignoreCase = true).not()) {
                updatedDescription.append(it)
            }
        }
        val toppingsListTextView = activity.findViewById<com.bralenor.views.custom.TextView>(R.id.product_builder_tv_toppings_list)
        // A blank result, such as a description with only a sides line, hides the list view.
        if (updatedDescription.isBlank()) toppingsListTextView.setViewGone() else {
            toppingsListTextView.text = updatedDescription
            toppingsListTextView.setViewVisible()
        }
    }
}
