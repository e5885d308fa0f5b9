/*
 * Builds the customization sections of the product builder screen and turns user edits on them
 * into changes to the view model's order product. Construction runs setUp, which observes three
 * view-model streams, appends topping, sauce, cheese, sides, cooking-instruction and variant views
 * to activity.mainLayoutToAdd, then raises warnings and posts product analytics. Section views
 * call getOrNextSectionHeaderCount when they are bound, so its results follow the order of the
 * bind calls. The listener callbacks edit orderProduct.toppingOptionList in place, run
 * validateProductLineAddDetailItem where amounts are limited, and end with onUpdateToProduct or a
 * dedicated view-model update. The fields keep the views that later callbacks must reach again.
 */
package com.bralenor.product.builder

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.ecommerce.order.models.menu.CookingInstruction
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.fragments.BottomSheetFragment
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.util.ProductActivityUtil
import com.bralenor.product.builder.view.NonPizzaToppingView
import com.bralenor.product.builder.view.NonPizzaToppingsSectionView
import com.bralenor.product.builder.view.PizzaCheeseView
import com.bralenor.product.builder.view.PizzaToppingsView
import com.bralenor.product.builder.view.SauceSelectionView
import com.bralenor.product.builder.view.SauceView
import com.bralenor.product.builder.view.SectionHeader
import com.bralenor.product.builder.view.SidesView
import com.bralenor.product.builder.view.SpecialInstructionsView
import com.bralenor.product.builder.view.StJudeVariantView
import com.bralenor.utils.AlertType
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.UpsellUtil
import com.bralenor.views.custom.TextView
import com.vallerel.R

/**
 * Implements the listener interfaces of the section views it creates and passes itself as their
 * listener, so user actions from those views and from the bottom sheet it opens come back to this
 * one instance.
 */
class ProductBuilderUIInitDelegate(private val activity: ProductBuilderActivity) :
    SidesView.Listener,
    SpecialInstructionsView.Listener,
    BottomSheetFragment.Listener,
    SauceView.OnSauceAsWholeClickListener,
    PizzaCheeseView.Listener,
    NonPizzaToppingsSectionView.Listener,
    StJudeVariantView.StJudeProductViewListener,
    SauceSelectionView.SauceSelectedListener {
    /**
     * Set only by setupAndDisplaySidesList. The dipping-cup upsell SidesView built in
     * displayDippingCupUpsell stays local and is not stored here. Stays null when the product has
     * no available sides.
     */
    private var sidesView: SidesView? = null
    /**
     * Set by handleCookingInstruction, and only after all three of its early exits pass.
     * onBottomSheetItemSelected dereferences it with !!, so a bottom-sheet selection must arrive
     * only after this view exists.
     */
    private var specialInstructionsView: SpecialInstructionsView? = null
    /**
     * Created eagerly so both topping paths can bind it, but it is attached to the layout only
     * when addViewMainLayout is called. Its position among the sections therefore depends on when
     * that call happens, not on construction.
     */
    private val sauceSelectionView = SauceSelectionView(activity)
    /**
     * Collects every variant view added by setUpStJudeProduct, so onStJudeRadioButtonSelected can
     * uncheck all but the chosen one. This gives single-choice behavior across views that are
     * added to the layout one by one.
     */
    private val stJudeVariantViews = ArrayList<StJudeVariantView>()

    /**
     * Compares the flavor code with "NPAN", ignoring case. A null flavor or code makes the
     * nullable equals return false, so no dialog appears. This is the last of the warnings raised
     * in setUp.
     */
    private fun checkPanPizzaWarning() {
        if (activity.viewModel.productFlavor?.code.equals("NPAN", ignoreCase = true)) {
            val simpleAlertDialog = activity.generateSimpleAlertDialog(AlertType.PAN_PIZZA)
            simpleAlertDialog.show(activity.supportFragmentManager)
        }
    }

    /**
     * Leaves the cheese view as it was bound unless shouldDisableModifications reports true for
     * the current menu and variant. Nothing is re-enabled here.
     */
    private fun disableModifications(pizzaCheeseView: PizzaCheeseView) {
        val menuHelper = activity.menuHelper
        val variantCode = activity.viewModel.orderProduct.variantCode
        val disableModifications = AlseaUtils.shouldDisableModifications(menuHelper, variantCode)
        if (disableModifications) {
            pizzaCheeseView.disableModifications()
        }
    }

    /**
     * Shows the cheese section only when both the cheese Topping and viewModel.cheeseToppingOption
     * are present. Otherwise no view is added and getOrNextSectionHeaderCount is not called. The
     * !! in the bind call relies on that same check. Modifications are disabled after binding.
     */
    private fun displayCheeseOptionsForPizza(activity: ProductBuilderActivity, cheeseTopping: Topping?) {
        if (cheeseTopping != null && activity.viewModel.cheeseToppingOption != null) {
            val pizzaCheeseView = PizzaCheeseView(activity)
            pizzaCheeseView.bindSectionHeader(activity.viewModel.getOrNextSectionHeaderCount())
            pizzaCheeseView.bindCheese(activity.viewModel.cheeseToppingOption!!, cheeseTopping, this)
            disableModifications(pizzaCheeseView)
            activity.mainLayoutToAdd.addView(pizzaCheeseView)
        }
    }

    /**
     * An empty upsell list returns before getOrNextSectionHeaderCount is called, so no section is
     * added for it.
     */
    private fun displayDippingCupUpsell(activity: ProductBuilderActivity) {
        val dippingCups = activity.upsellHelper.dippingCupUpsellOrderProductList
        if (dippingCups.isEmpty()) {
            return
        }
        val sidesView = SidesView(activity)
        sidesView.bindSectionHeader(activity.viewModel.getOrNextSectionHeaderCount())
        sidesView.bindDippingCups(dippingCups, activity.menuHelper, this)
        activity.mainLayoutToAdd.addView(sidesView)
    }

    /**
     * setUp calls this for every product kind. It parses the line's stored cookingInstructions
     * string into a list, and only a non-empty result is pushed to the view model. The same list,
     * empty or not, becomes the preselected set in handleCookingInstruction.
     */
    private fun displaySpecialInstructionsForPizza(activity: ProductBuilderActivity, productLine: OrderProduct) {
        val cookingInstructionsList =
            activity.menuHelper.getCookingInstructionsListForProduct(productLine.cookingInstructions)
        if (cookingInstructionsList.isNotEmpty()) {
            activity.viewModel.updateInstruction(productLine)
        }
        handleCookingInstruction(activity, productLine, cookingInstructionsList)
    }

    /**
     * Uses the two-list section only when both lists have entries. Otherwise it passes on
     * whichever list is non-empty. When both are empty, the non-meat list is passed and
     * displayToppingsAsSingleList returns without adding anything. Example: 3 meat options and 0
     * non-meat options give a single list of those 3 meat options.
     */
    private fun displayToppingsAsMultipleList(
        meatToppingList: List<ToppingOption>,
        nonMeatToppingList: List<ToppingOption>,
        product: OrderProduct
    ) {
        if (meatToppingList.isNotEmpty() && nonMeatToppingList.isNotEmpty()) {
            val nonPizzaToppingsSectionView =
                NonPizzaToppingsSectionView(activity)
            nonPizzaToppingsSectionView.bindToppingsMultiList(
                meatToppingList,
                nonMeatToppingList,
                activity.viewModel.getOrNextSectionHeaderCount(),
                activity.menuHelper,
                product,
                activity.viewModel.product,
                this
            )
            activity.mainLayoutToAdd.addView(nonPizzaToppingsSectionView)
        } else {
            val tempList = if (meatToppingList.isEmpty()) {
                nonMeatToppingList
            } else {
                meatToppingList
            }
            displayToppingsAsSingleList(tempList, product)
        }
    }

    /**
     * Returns before getOrNextSectionHeaderCount is called when there is nothing to show. Both the
     * order line and viewModel.product are handed to the section view, with this class as its
     * listener.
     */
    private fun displayToppingsAsSingleList(availableToppingList: List<ToppingOption>, product: OrderProduct) {
        if (availableToppingList.isEmpty()) {
            return
        }
        val nonPizzaToppingsSectionView = NonPizzaToppingsSectionView(activity)
        nonPizzaToppingsSectionView.bindToppingsSingleList(
            availableToppingList,
            activity.viewModel.getOrNextSectionHeaderCount(),
            activity.menuHelper,
            product,
            activity.viewModel.product,
            this
        )
        activity.mainLayoutToAdd.addView(nonPizzaToppingsSectionView)
    }

    /**
     * Triggered by the showErrorPizzaTopping observer. Whatever code arrives is turned into an
     * alert type by getAddProductToOrderAlertType, the same mapping
     * validateProductLineAddDetailItem uses for a failed quantity check.
     */
    private fun displayToppingsErrorDialog(errorStatusCode: String) {
        val panPizzaAlert = getAddProductToOrderAlertType(errorStatusCode)
        activity.generateSimpleAlertDialog(panPizzaAlert).show(activity.supportFragmentManager)
    }

    /**
     * Unlike the non-pizza sections, the pizza view receives the fragment manager and is given no
     * listener from this class.
     */
    private fun displayToppingsForPizza(
        meatToppingList: ArrayList<ToppingOption>,
        nonMeatToppingList: ArrayList<ToppingOption>,
        orderProduct: OrderProduct
    ) {
        val pizzaToppingsView = PizzaToppingsView(activity)
        pizzaToppingsView.bindSectionHeader(activity.viewModel.getOrNextSectionHeaderCount())
        pizzaToppingsView.bind(meatToppingList, nonMeatToppingList, orderProduct, activity.supportFragmentManager)
        activity.mainLayoutToAdd.addView(pizzaToppingsView)
    }

    /**
     * Builds the sides sub-header text, or returns null for no sub-header. Pasta returns null
     * before any lookup. Otherwise the dipping-cup count comes from the variant's default sides. A
     * zero count is checked before every category test below, so it gives the no-sides message for
     * any category. Wings, bread and desserts include a size name; salads do not; any other
     * category gets null.
     */
    private fun getSectionTitle(activity: ProductBuilderActivity, variantCode: String, product: Product): String? {
        if (ProductUtil.isPasta(product)) {
            return null
        }
        val maxDippingCups =
            ProductUtil.getMaxDippingCups(activity.menuHelper.getDefaultSidesForVariant(variantCode))
        return when {
            maxDippingCups == 0 -> {
                activity.getString(
                    R.string.no_sides_section_message,
                    activity.getString(R.string.included_dipping_cups_plural)
                )
            }
            // Example: a wings variant whose default sides give 2 cups uses the plural cup string,
            // and one giving 1 cup uses the singular string.
            ProductUtil.isWings(product) || ProductUtil.isBread(product) -> {
                // The size name is looked up from the variant of
                // activity.productWizardHelper.productLine, while the cup count comes from the
                // variantCode parameter.
                activity.getString(
                    R.string.sides_wings_sub_header,
                    activity.menuHelper.getSize(activity.menuHelper.getVariant(activity.productWizardHelper.productLine.variantCode)).name,
                    maxDippingCups,
                    activity.getString(
                        if (maxDippingCups > 1) R.string.included_dipping_cups_plural
                        else R.string.included_dipping_cup
                    )
                )
            }
            // Salads word the count as sides rather than cups and include no size name.
            ProductUtil.isSalad(product) -> {
                activity.getString(
                    R.string.sides_salad_sub_header,
                    maxDippingCups,
                    activity.getString(
                        if (maxDippingCups > 1) R.string.included_sides_plural
                        else R.string.included_side
                    )
                )
            }
            ProductUtil.isDessert(product) -> {
                activity.getString(
                    R.string.sides_desert_sub_header,
                    activity.menuHelper.getSize(activity.menuHelper.getVariant(activity.productWizardHelper.productLine.variantCode)).name,
                    maxDippingCups,
                    activity.getString(
                        if (maxDippingCups > 1) R.string.included_sides_plural
                        else R.string.included_side
                    )
                )
            }
            else -> {
                null
            }
        }
    }

    /**
     * Shows the cooking-instruction section. It has three early exits, in order: the configuration
     * flag is off, no instruction group has entries, or the variant allows no instructions. The
     * grouped map and the default list are written to the view model before the last check, so
     * they stay set even when no view is shown. onInstructionSelected and
     * onBottomSheetItemSelected later read both with !!.
     */
    private fun handleCookingInstruction(
        activity: ProductBuilderActivity,
        productLine: OrderProduct,
        selectedCookingInstructions: List<CookingInstruction>
    ) {
        if (!activity.session.applicationConfiguration.isCookingInstructionsEnabled) {
            return
        }
        val variant = activity.menuHelper.getVariant(productLine.variantCode)
        // Groups with empty lists are dropped, so only groups with at least one instruction reach
        // the view.
        activity.viewModel.specialInstructionsMap =
            activity.menuHelper.getCookingInstructionGroupList(variant, activity.applicationContext)
                .filter { it.value.isNotEmpty() }
        val specialInstructionsMap = activity.viewModel.specialInstructionsMap
        // The map was just assigned from the filter result, so the !! does not fail here. An empty
        // map means no group is left to offer.
        if (specialInstructionsMap!!.isEmpty()) {
            return
        }
        // Defaults are parsed from the variant's default string. onInstructionSelected treats
        // picking one of these as clearing its group.
        activity.viewModel.defaultCookingInstructions =
            activity.menuHelper.getCookingInstructionsListForVariant(variant.defaultCookingInstructionsString)
        // The allowed list serves only as a gate. The view is bound with the grouped map, not with
        // this list.
        val allowedCookingInstructions =
            activity.menuHelper.getCookingInstructionsListForVariant(variant.allowedCookingInstructionsString)
        if (allowedCookingInstructions.isEmpty()) {
            return
        }
        val specialInstructionsView = SpecialInstructionsView(activity)
        specialInstructionsView.bindSectionHeader(activity.viewModel.getOrNextSectionHeaderCount())
        specialInstructionsView.bindInstructions(
            activity.viewModel.specialInstructionsMap!!,
            selectedCookingInstructions,
            activity.viewModel.defaultCookingInstructions!!,
            this
        )
        // Kept so onBottomSheetItemSelected can update the shown choice later.
        this.specialInstructionsView = specialInstructionsView

        activity.mainLayoutToAdd.addView(specialInstructionsView)
    }

    // Builds a single topping list; sauces are shown separately in the sauce selection view.
    private fun handleDisplaySingleToppingList() {
        // Bind order on this path is: sauce section (only when sauces exist), then the topping
        // list, then sides. getOrNextSectionHeaderCount is called in that same order.
        val orderProduct = activity.viewModel.orderProduct
        val product = activity.viewModel.product
        val singleToppingListReadOnly = ArrayList<ToppingOption>()
        val availableWholeToppingList = activity.menuHelper.getAvailableToppingList(
            orderProduct.variantCode
        )
        val sauceToppingList = ArrayList<Topping>()
        val sauceToppingOptionList = ArrayList<ToppingOption>()

        // Both helpers receive singleToppingListReadOnly and their return values are not used, so
        // the list is filled through the argument. The second call adds the product's default
        // toppings from the default map.
        ProductActivityUtil.singleToppingListReadOnly(
            singleToppingListReadOnly,
            availableWholeToppingList
        )
        val defaultToppingList = activity.menuHelper.getDefaultToppingMapForProduct(product.code)
        ProductActivityUtil.addMissingDefaultToppings(orderProduct, availableWholeToppingList, singleToppingListReadOnly, defaultToppingList)
        //SAUCE has special view panel. Filter into a separate List.
        for (topping in availableWholeToppingList) {
            if (topping.tags.isSauce) {
                sauceToppingList.add(topping)
            }
        }
        // Each sauce Topping is matched by code to the first option in singleToppingListReadOnly.
        // Sauces without a matching option are skipped. Matched options are copied into
        // sauceToppingOptionList and also remain in the single list that is displayed below.
        if (sauceToppingList.isNotEmpty()) {
            for (topping in sauceToppingList) {
                singleToppingListReadOnly.firstOrNull { toppingOption: ToppingOption -> toppingOption.code == topping.code }
                    ?.let {
                        sauceToppingOptionList.add(it)
                    }
            }
            // Bound only when at least one sauce is available. It calls
            // getOrNextSectionHeaderCount before the topping list does.
            sauceSelectionView.bindSauceSingleToppingList(
                activity.viewModel.getOrNextSectionHeaderCount(),
                product,
                this,
                orderProduct,
                activity.menuHelper,
                sauceToppingOptionList
            )
        }

        displayToppingsAsSingleList(
            singleToppingListReadOnly,
            orderProduct
        )

        // Runs before setupAndDisplaySidesList, which later hands this same delegate the sides
        // view through setSideView.
        activity.dipsTwistsComboDelegate.setup()

        setupAndDisplaySidesList(
            activity,
            product,
            orderProduct
        )
    }

    /**
     * Builds the multi-list topping UI. productHalfs is read as variant codes separated by "/". A
     * null or blank value, or one with no "/", falls back to the line's own variant. When there
     * are more than two parts, only the first two are used.
     */
    private fun handleDisplayingMultipleToppingList(activity: ProductBuilderActivity) {
        val multiListMeatWholeToppingsReadOnly = ArrayList<ToppingOption>()
        val multiListNonMeatWholeToppingsReadOnly = ArrayList<ToppingOption>()
        val sauceToppingOptionList = ArrayList<ToppingOption>()
        val orderProduct = activity.viewModel.orderProduct
        val product = activity.viewModel.product
        val productHalvesList = activity.viewModel.productHalfs
        var availableToppingList = when {
            productHalvesList.isNullOrBlank() || productHalvesList.split("/").size < 2 -> {
                activity.menuHelper.getAvailableToppingList(orderProduct.variantCode)
            }
            else -> {
                // Combine the toppings available on both halves
                val halfList = productHalvesList.split("/")
                val availableToppings = ArrayList<Topping>()
                val availableToppingsTemp = ArrayList<Topping>()

                val halfOneVariant = halfList[0]
                // Example: for halves "A/B" where both offer code X, A's list is added first, so
                // A's Topping for X is kept. The result lists A's toppings followed by B's extras.
                availableToppingsTemp.addAll(activity.menuHelper.getAvailableToppingList(halfOneVariant))
                val halfTwoVariant = halfList[1]
                availableToppingsTemp.addAll(activity.menuHelper.getAvailableToppingList(halfTwoVariant))

                //Remove Duplicate
                val uniqueSet = HashSet<String>()
                val availableToppingListForTwoHalves = ArrayList<Topping>()
                for (topping in availableToppingsTemp) {
                    // HashSet.add returns true only for a code's first occurrence, so later
                    // duplicates are dropped and the first-seen order is kept.
                    if (uniqueSet.add(topping.code)!!) {
                        availableToppingListForTwoHalves.add(topping)
                    }
                }

                // Copied into availableToppings, which becomes the value of the when expression.
                availableToppings.addAll(availableToppingListForTwoHalves)
                availableToppings
            }
        }

        // hideOption comes from the line's own variant, even when the toppings were combined from
        // two halves.
        val hideOption = activity.menuHelper.getVariant(orderProduct.variantCode).tags.hideOption
        var cheeseTopping: Topping? = null
        // Receives the three empty lists declared above (meat, non-meat and sauce options) as
        // outputs. It may return a pair whose first is the cheese Topping and whose second is the
        // cheese ToppingOption, or null.
        val filterAvailableToppingList = ProductActivityUtil.filterAvailableToppingList(
            orderProduct,
            multiListMeatWholeToppingsReadOnly,
            multiListNonMeatWholeToppingsReadOnly,
            sauceToppingOptionList,
            product,
            availableToppingList,
            hideOption,
            activity.menuHelper.isPanPizza(orderProduct.variantCode)
        )
        // Bound on this path for every product kind, pizza or not. It gets the unfiltered topping
        // list plus the sauce options produced by the filter. Unlike the single-list path, it
        // receives the view model rather than a section number.
        sauceSelectionView.bindSauceMultipleToppingList(
            availableToppingList,
            hideOption,
            product,
            this,
            orderProduct,
            activity.menuHelper,
            sauceToppingOptionList,
            activity.viewModel
        )

        // A null result leaves cheeseTopping null, so displayCheeseOptionsForPizza adds nothing.
        // It also leaves viewModel.cheeseToppingOption with whatever value it already had.
        if (filterAvailableToppingList != null) {
            cheeseTopping = filterAvailableToppingList.first
            activity.viewModel.cheeseToppingOption = filterAvailableToppingList.second
        }
        // Pizzas get cheese, pizza toppings and the dipping-cup upsell but no sides list.
        // Build-your-own pasta gets the multi list plus sides. Any other product gets only the
        // multi list.
        if (ProductUtil.isPizza(product)) {
            displayCheeseOptionsForPizza(activity, cheeseTopping)
            displayToppingsForPizza(
                multiListMeatWholeToppingsReadOnly,
                multiListNonMeatWholeToppingsReadOnly,
                orderProduct
            )
            displayDippingCupUpsell(activity)
        } else if (ProductUtil.isBuildYourOwnPasta(product)) {
            displayToppingsAsMultipleList(
                multiListMeatWholeToppingsReadOnly,
                multiListNonMeatWholeToppingsReadOnly,
                orderProduct
            )
            setupAndDisplaySidesList(
                activity, product, orderProduct
            )
        } else {
            displayToppingsAsMultipleList(
                multiListMeatWholeToppingsReadOnly,
                multiListNonMeatWholeToppingsReadOnly,
                orderProduct
            )
        }
    }

    /**
     * Leaves at most one instruction from the chosen group. The line's current instructions are
     * reparsed, any entry from that group is removed, and the choice is added only when it is not
     * a default. Example: with [C] stored for a group, picking the default D leaves [] and picking
     * the non-default E leaves [E]. The list is written back into the line's instruction string
     * before the view model is told.
     */
    private fun onInstructionSelected(activity: ProductBuilderActivity, instruction: CookingInstruction) {
        val orderProduct = activity.viewModel.orderProduct
        val cookingInstructionsList =
            activity.menuHelper.getCookingInstructionsListForProduct(orderProduct.cookingInstructions)
        cookingInstructionsList.removeIf { it.group == instruction.group }
        val defaultCookingInstructions = activity.viewModel.defaultCookingInstructions
        // defaultCookingInstructions must have been set by handleCookingInstruction before any
        // selection arrives.
        if (!defaultCookingInstructions!!.contains(instruction)) {
            cookingInstructionsList.add(instruction)
        }
        ProductUtil.updateCookingInstructionString(cookingInstructionsList, orderProduct)
        activity.viewModel.updateInstruction(orderProduct)
    }

    /**
     * Runs once, from init. The first block resets the wizard's currentInstructionList to a new
     * empty list when a line is being edited and that line's variant flavor has the same code as
     * the current flavor. With no line in edit, no current flavor, or a different flavor, the list
     * is left alone.
     */
    private fun setUp() {
        val currentFlavor = activity.viewModel.productFlavor
        val instructionList = activity.productWizardHelper.productLineInEdit
        if ((instructionList != null) && (currentFlavor != null)) {
            val flavor = activity.menuHelper.getFlavor(instructionList.variantCode)
            if (flavor != null && flavor.code == currentFlavor.code) {
                activity.productWizardHelper.currentInstructionList = ArrayList()
            }
        }

        // The observers are tied to the activity's lifecycle. The error observer dereferences the
        // emitted code with !!, so that stream must not emit null. The pan observer reuses
        // showPanPizzaWarningIfNecessary, whose session flag still limits it to one dialog.
        activity.viewModel.showErrorPizzaTopping.observe(activity) { displayToppingsErrorDialog(it!!) }
        activity.viewModel.showPanPizzaWarningIfNecessary.observe(activity) { showPanPizzaWarningIfNecessary() }
        activity.viewModel.showExtraToppingIfNecessary.observe(activity) { showExtraToppingView() }

        ServingOptionsDelegate(activity)

        // The on-screen section order follows these calls: toppings, then cooking instructions,
        // then the variant choices.
        setUpAndDisplayToppings()

        displaySpecialInstructionsForPizza(activity, activity.viewModel.orderProduct)

        setUpStJudeProduct(activity)

        // Each warning tests its own condition, so several dialogs and the bread-bowl notice can
        // appear in one setup.
        showPanPizzaWarningIfNecessary()
        showGlutenWarning()
        showBreadBowlWarning()
        checkPanPizzaWarning()
        val orderProduct = activity.viewModel.orderProduct
        // Analytics takes the name and category from the product resolved through the line's
        // variant, but takes the code from the wizard's product.
        val product = activity.menuHelper.getProductFromVariantCode(orderProduct.variantCode)
        val productType = activity.menuHelper.getFoodCategory(product.productType)
        AnalyticsUtil.postProductDetails(productType, product.name, activity.productWizardHelper.product.code, activity.viewModel.orderProduct.variantCode)
    }

    /**
     * isSingleToppingListProduct chooses between the single-list path and the multi-list path;
     * exactly one of them runs.
     */
    private fun setUpAndDisplayToppings() {
        if (ProductActivityUtil.isSingleToppingListProduct(activity.viewModel.product)) {
            handleDisplaySingleToppingList()
        } else {
            handleDisplayingMultipleToppingList(activity)
        }
    }

    /**
     * Runs only for products UpsellUtil recognizes by code. It adds a header and one selectable
     * view per variant priced above 0. The view whose code equals the line's variant starts
     * checked.
     */
    private fun setUpStJudeProduct(activity: ProductBuilderActivity) {
        if (UpsellUtil.isStJudeProduct(
                activity.viewModel.product
                    .code
            )
        ) {
            val sectionHeader = SectionHeader(activity)
            sectionHeader.bind(null, activity.getString(R.string.st_jude_product_details_title))
            activity.mainLayoutToAdd.addView(sectionHeader)
            // The margin is set after addView because the parent assigns layoutParams when the
            // view is added. The cast requires the parent layout to hand out MarginLayoutParams.
            val marginLayoutParams = sectionHeader.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(0, sectionHeader.resources.getDimensionPixelSize(
                R.dimen.product_builder_item_margin), 0, 0)
            for (variantCode in activity.viewModel.product
                .variants) {
                val variant = activity.menuHelper.getVariant(variantCode)
                // Variants priced 0 or less get no view, so they cannot be chosen here.
                if (variant.price.toDouble() > 0) {
                    val stJudeProductView = StJudeVariantView(activity)
                    val isChecked = activity.viewModel.orderProduct
                        .variantCode == variantCode
                    stJudeProductView.bind(variant, isChecked, this)
                    activity.mainLayoutToAdd.addView(stJudeProductView)
                    stJudeVariantViews.add(stJudeProductView)
                }
            }
        }
    }

    /**
     * Shows the sides section only when the menu lists sides for the product. On an empty list,
     * sidesView keeps its previous value and dipsTwistsComboDelegate receives no view. For the
     * header, salads use the dressing string, pasta the extras string, and all others the
     * dipping-cups string. getSectionTitle gives a null sub-header for pasta.
     */
    private fun setupAndDisplaySidesList(activity: ProductBuilderActivity, product: Product, productLine: OrderProduct) {
        val readOnlyAvailableSidesList = activity.menuHelper.getAvailableSidesForProduct(product.code)
        if (readOnlyAvailableSidesList.isEmpty()) {
            return
        }
        val sidesView = SidesView(activity)
        val sectionTitleRes = when {
            ProductUtil.isSalad(product) -> R.string.select_dressing
            ProductUtil.isPasta(product) -> R.string.select_extras_caps
            else -> R.string.dipping_cups_caps
        }

        sidesView.bindSectionHeader(activity.viewModel.getOrNextSectionHeaderCount(), activity.getString(sectionTitleRes))
        sidesView.bindSubHeader(getSectionTitle(activity, productLine.variantCode, product))
        sidesView.bindSides(readOnlyAvailableSidesList, productLine, activity.menuHelper, this)
        activity.mainLayoutToAdd.addView(sidesView)
        // Stored here and shared with dipsTwistsComboDelegate after binding, so both refer to the
        // same bound view.
        this.sidesView = sidesView
        activity.dipsTwistsComboDelegate.setSideView(sidesView)
    }

    /**
     * Reveals a TextView already present in the activity layout instead of adding a section.
     * Tapping it shows the unavailable alert and logs a tap event.
     */
    private fun showBreadBowlWarning() {
        if (activity.menuHelper.showBreadBowlNotAvailableWarning()) {
            val bbwarning = activity.findViewById<TextView>(R.id.product_builder_tv_bread_bowl_unavailable)
            bbwarning.visibility = View.VISIBLE
            bbwarning.setOnClickListener {
                activity.generateSimpleAlertDialog(AlertType.BREAD_BOWL_UNAVAILABLE)
                    .show(activity.supportFragmentManager)
                Analytics.trackEvent(
                    AnalyticsUtil.postAdobeData(
                        "Pasta Details",
                        "Looking for breadbowl?",
                        "Button",
                        "Tap",
                        "None"
                    )
                )
            }
        }
    }

    /**
     * Called from the LiveData observer and from onCheeseStatusChanged, but shows only when the
     * view model's showExtraToppingsMessage flag is true. The title range is bold, and the body
     * range is normal at 0.8 relative size. Example: a 7-character title and a 20-character body
     * give bold over 0 to 7 and the smaller style over 7 to 27.
     */
    private fun showExtraToppingView() {
        if (activity.viewModel.showExtraToppingsMessage) {
            val toppingsText = activity.getString(R.string.extra_toppings_title)
            val extraToppingsText = activity.getString(R.string.extra_toppings)
            val message = toppingsText + extraToppingsText
            val messageSpannable = SpannableString(message)
            messageSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, toppingsText.length, 0)
            messageSpannable.setSpan(StyleSpan(Typeface.NORMAL), toppingsText.length, message.length, 0)
            messageSpannable.setSpan(RelativeSizeSpan(0.8f), toppingsText.length, message.length, 0)
            val tvExtraToppings = activity.findViewById<android.widget.TextView>(R.id.product_builder_tv_toppings_extra)
            val rlExtraToppingsContainer = activity.findViewById<View>(R.id.product_builder_rl_extra_topping_container)
            tvExtraToppings.setText(messageSpannable, android.widget.TextView.BufferType.SPANNABLE)
            // The container is made visible; nothing in this class hides it again.
            rlExtraToppingsContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Compares the flavor code with "GLUTENF", ignoring case; a null flavor means no dialog.
     * Dismissing the dialog clears toppingsErrorCode on the current partial product, if there is
     * one.
     */
    private fun showGlutenWarning() {
        if (activity.viewModel.productFlavor?.code.equals("GLUTENF", ignoreCase = true)) {
            activity.generateSimpleAlertDialog(AlertType.GLUTEN_FREE_CRUST)
                .setDismissListener {
                    activity.domProductHelper.currentPartialProduct?.toppingsErrorCode = null
                }
                .show(activity.supportFragmentManager)
        }
    }

    /**
     * Looks up the toppings for the product type and passes them with 5.0 to isPanQtyLimitReached.
     * The dialog shows only while session.isPanWarning is false. The flag is set before showing,
     * so a second qualifying call on the same session, such as one from the LiveData observer,
     * shows nothing. A missing map entry skips the check.
     */
    private fun showPanPizzaWarningIfNecessary() {
        val availableToppingList = activity.menuHelper.menu.toppingMap[activity.viewModel.product.productType]
        if (availableToppingList != null && activity.menuHelper.isPanQtyLimitReached(
                activity.viewModel
                    .orderProduct, 5.0, availableToppingList
            ) && !activity.session.isPanWarning
        ) {
            activity.session.isPanWarning = true
            activity.generateSimpleAlertDialog(AlertType.TOO_MANY_TOPPINGS_PAN_PIZZA)
                .show(activity.supportFragmentManager)
        }
    }

    /**
     * Applies a new amount to one option and rolls it back if the product then fails the quantity
     * check. toppingOption is the index of the old amount in optionWeightAvailability, and
     * updatedAmountIndex is the index of the new one; both must fall inside that list. Add callers
     * pass 0 and true. Weight updates pass the old amount's index and false. Returns true when the
     * check passes.
     */
    private fun validateProductLineAddDetailItem(
        updatedToppingOptionToJustRemovedNonPizza: ToppingOption,
        updatedAmountIndex: Int,
        toppingOption: Int,
        isActionAdd: Boolean,
        menu: MenuHelper
    ): Boolean {
        val toppingFromAvailableToppingList = menu.getToppingFromAvailableToppingList(
            updatedToppingOptionToJustRemovedNonPizza.code,
            activity.viewModel.orderProduct.variantCode
        )
        val oldAmountForTopping = toppingFromAvailableToppingList.optionWeightAvailability[toppingOption]
        val oldSide = ToppingUtil.getPartWithQuantity(updatedToppingOptionToJustRemovedNonPizza)
        // The new amount is written to whichever part getPartWithQuantity returns for the option.
        ToppingUtil.setQuantityForPart(updatedToppingOptionToJustRemovedNonPizza, oldSide,
            toppingFromAvailableToppingList.optionWeightAvailability[updatedAmountIndex])
        val toMutableList = activity.viewModel.orderProduct.toppingOptionList
        // An add whose old amount is 0.5 or less appends the option; add callers remove entries
        // with the same code first. Example with allowed amounts [0.0, 1.0, 2.0]: an add with
        // updatedAmountIndex 1 reads 0.0 as the old amount, sets 1.0 and appends. If validation
        // fails, the amount returns to 0.0 and the option is removed again.
        if (oldAmountForTopping <= 0.5f && isActionAdd) {
            toMutableList.add(updatedToppingOptionToJustRemovedNonPizza)
        }

        val sideToppingAllowed = ToppingUtil.getPartWithQuantity(updatedToppingOptionToJustRemovedNonPizza)
        // The check returns the string VALID_TOPPINGS_QUANTITY_CODE on success. Any other value is
        // treated as an error code and mapped to an alert by getAddProductToOrderAlertType.
        val validateSidesOptionsQuantity = menu.validateSidesOptionsQuantity(
            activity.viewModel.orderProduct, sideToppingAllowed
        )
        // If validation fails, the part's previous amount is restored and an alert is shown. An
        // option appended above, or whose previous amount was 0 or less, was not on the product
        // before, so it is taken out again.
        if (validateSidesOptionsQuantity != "VALID_TOPPINGS_QUANTITY_CODE") {
            ToppingUtil.setQuantityForPart(updatedToppingOptionToJustRemovedNonPizza, sideToppingAllowed, oldAmountForTopping)
            if (oldAmountForTopping <= 0 || (oldAmountForTopping <= 0.5f && isActionAdd)) {
                toMutableList.remove(updatedToppingOptionToJustRemovedNonPizza)
            }
            val simpleAlertDialog = activity.generateSimpleAlertDialog(getAddProductToOrderAlertType(validateSidesOptionsQuantity))
            simpleAlertDialog.show(activity.supportFragmentManager)
            return false
        }
        return true
    }

    /**
     * Attaches sauceSelectionView when called back. It lands after whatever sections are already
     * in the layout at that moment.
     */
    override fun addViewMainLayout() {
        activity.mainLayoutToAdd.addView(sauceSelectionView)
    }

    /**
     * Logs the choice, updates the instruction view, then finds the CookingInstruction by name
     * within the chosen group. The name must exist in that group, because the first match is taken
     * with index 0.
     */
    override fun onBottomSheetItemSelected(instructionType: String, instruction: String) {
        Analytics.trackEvent(
            Analytics.Builder(activity.pageName)
                .eventName(String.format("special instruction %s selected", instruction))
                .build()
        )
        specialInstructionsView!!.updateInstructionInView(activity.viewModel.specialInstructionsMap!!, instructionType, instruction)
        val specialInstruction = activity.viewModel.specialInstructionsMap!![instructionType]!!.filter { it.name == instruction }[0]
        onInstructionSelected(activity, specialInstruction)
    }

    /**
     * An exact whole quantity of 1.5 triggers the extra-toppings message, which still shows only
     * if the view model flag allows it. The option is then stored on the view model before the
     * refresh.
     */
    override fun onCheeseStatusChanged(cheeseToppingOption: ToppingOption) {
        if (ToppingUtil.getQuantityForPart(cheeseToppingOption, ToppingSide.WHOLE) == 1.5f) {
            showExtraToppingView()
        }

        activity.viewModel.cheeseToppingOption = cheeseToppingOption
        activity.viewModel.onUpdateToProduct()
    }

    /**
     * A fresh ToppingOption carrying only the code replaces every existing entry whose code,
     * looked up in the product type's topping map, matches. Entries whose codes are missing from
     * that map are kept. The new option is then validated as an add from index 0. On success the
     * view shows the new option; on failure the view is reset.
     */
    override fun onNonPizzaToppingAdded(toppingOption: ToppingOption, amountIndex: Int, nonPizzaToppingView: NonPizzaToppingView) {
        Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName("Topping Added").build())
        val updatedToppingOptionToJustRemovedNonPizza = ToppingOption()
        updatedToppingOptionToJustRemovedNonPizza.code = toppingOption.code
        val menu = activity.menuHelper
        var iterator = activity.viewModel.orderProduct.toppingOptionList.iterator()
        while (iterator.hasNext()) {
            val availableToppingList = menu.menu.toppingMap[activity.viewModel.product.productType]
            val topping = availableToppingList?.get(iterator.next().code)
            if (topping?.code == toppingOption.code) {
                iterator.remove()
            }
        }
        if (validateProductLineAddDetailItem(
                updatedToppingOptionToJustRemovedNonPizza,
                amountIndex,
                0,
                true,
                activity.menuHelper
            )
        ) {
            activity.viewModel.onUpdateToProduct()
            nonPizzaToppingView.updateToppingOption(updatedToppingOptionToJustRemovedNonPizza)
        } else {
            nonPizzaToppingView.resetTopping()
        }
    }

    /**
     * A default topping is set to 0 on the whole part instead of being removed from the list.
     * Other toppings are removed from the line by code, using the same map lookup as the add path.
     * The view model is refreshed in both cases.
     */
    override fun onNonPizzaToppingRemoved(toppingOption: ToppingOption) {
        Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName("Topping Removed").build())
        if (activity.menuHelper.isDefaultTopping(activity.viewModel.orderProduct, toppingOption)) {
            ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, 0f)
        } else {
            val menu = activity.menuHelper
            var iterator = activity.viewModel.orderProduct.toppingOptionList.iterator()
            while (iterator.hasNext()) {
                val availableToppingList = menu.menu.toppingMap[activity.viewModel.product.productType]
                val topping = availableToppingList?.get(iterator.next().code)
                if (topping?.code == toppingOption.code) {
                    iterator.remove()
                }
            }
        }
        activity.viewModel.onUpdateToProduct()
    }

    /**
     * Changes the amount of a topping already on the line. The old amount's index is found in the
     * allowed amounts. Analytics records the requested weight, then the distribution is cleared
     * and the new amount is set on the whole part. Validation runs with isActionAdd false, so
     * nothing is appended and a failure restores the old amount.
     */
    override fun onNonPizzaToppingWeightUpdate(
        toppingOption: ToppingOption,
        weightIndex: Int,
        nonPizzaToppingView: NonPizzaToppingView
    ) {
        val oldAmount = ToppingUtil.getQuantityForPart(toppingOption, ToppingUtil.getPartWithQuantity(toppingOption))
        val toppingFromAvailableToppingList = activity.menuHelper.getToppingFromAvailableToppingList(
            toppingOption.code,
            activity.viewModel.orderProduct.variantCode
        )
        val oldIndex = toppingFromAvailableToppingList.optionWeightAvailability.indexOf(oldAmount)
        Analytics.trackEvent(
            Analytics.Builder(activity.pageName).eventName(
                String.format("Topping weight updated to %s",
                    ToppingUtil.getWeightName(activity.baseContext, toppingFromAvailableToppingList.optionWeightAvailability[weightIndex]))
            ).build()
        )
        toppingOption.weightDistribution.clear()
        ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, toppingFromAvailableToppingList.optionWeightAvailability[weightIndex])
        if (validateProductLineAddDetailItem(
                toppingOption,
                weightIndex,
                oldIndex,
                false,
                activity.menuHelper
            )
        ) {
            activity.viewModel.onUpdateToProduct()
            nonPizzaToppingView.updateToppingOption(toppingOption)
        } else {
            nonPizzaToppingView.resetTopping()
        }
    }

    /**
     * Sets the new amount on every entry with the sauce's code and logs one event per match. This
     * path runs no quantity validation. The view model is refreshed even when no entry matched.
     */
    override fun onSauceQuantityUpdate(sauce: ToppingOption, weightIndex: Int) {
        for (toppingOption in activity.viewModel.orderProduct.toppingOptionList) {
            if (toppingOption.code == sauce.code) {
                val toppingFromAvailableToppingList = activity.menuHelper.getToppingFromAvailableToppingList(
                    toppingOption.code,
                    activity.viewModel.orderProduct.variantCode
                )
                Analytics.trackEvent(
                    Analytics.Builder(activity.pageName).eventName(
                        String.format("Sauce weight updated to %s",
                            ToppingUtil.getWeightName(activity, toppingFromAvailableToppingList.optionWeightAvailability[weightIndex]))
                    ).build()
                )
                ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, toppingFromAvailableToppingList.optionWeightAvailability[weightIndex])
            }
        }
        activity.viewModel.onUpdateToProduct()
    }

    /**
     * A chosen sauce with a whole quantity of 0 is given 1.0. Every sauce-tagged entry is removed
     * from the list, and the new sauce is then added through productWizardHelper.addTopping.
     * Choosing no sauce sets the current one to 0 instead of removing it. With both arguments
     * null, only the refresh runs.
     */
    override fun onSauceSelected(currentSauce: ToppingOption?, newSauce: ToppingOption?) {
        if (newSauce != null) {
            Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName("Sauce Added").build())
            if (ToppingUtil.getQuantityForPart(newSauce, ToppingSide.WHOLE) == 0f) {
                ToppingUtil.setQuantityForPart(newSauce, ToppingSide.WHOLE, 1.0f)
            }
            val iterator = activity.viewModel.orderProduct.toppingOptionList.iterator()
            while (iterator.hasNext()) {
                val topping = (activity.menuHelper.menu.toppingMap[activity.viewModel.product.productType])?.get(iterator.next().code)
                if (topping?.tags?.isSauce == true) {
                    iterator.remove()
                }
            }
            activity.productWizardHelper.addTopping(newSauce)
        } else {
            if (currentSauce != null) {
                ToppingUtil.setQuantityForPart(currentSauce, ToppingSide.WHOLE, 0f)
            }
        }

        activity.viewModel.onUpdateToProduct()
    }

    /**
     * The options list is cast to ArrayList, so callers must pass an ArrayList or the cast throws.
     * The activity's class name is used as the fragment tag, and the selection comes back through
     * onBottomSheetItemSelected.
     */
    override fun onSpecialInstructionsTapped(instructionType: String, instructionsList: List<String>) {
        BottomSheetFragment.newInstance(
			instructionType, instructionsList as ArrayList<String>, this
		).show(activity.supportFragmentManager, activity.javaClass.simpleName)
    }

    /**
     * Writes the chosen code straight into the line and unchecks every other variant view. The
     * chosen view's own state is not changed here.
     */
    override fun onStJudeRadioButtonSelected(variant: Variant) {
        activity.viewModel.orderProduct.variantCode = variant.code
        stJudeVariantViews.filter { it.variantCode != variant.code }.forEach { it.setChecked(false) }
    }

    /**
     * Follows the same replace-then-validate steps as onNonPizzaToppingAdded, for a whole sauce.
     * The sauce view is marked as added and the view model refreshed only when validation passes.
     */
    override fun onWholeSauceToppingAdded(toppingOption: ToppingOption, amountIndex: Int, sauceView: SauceView) {
        Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName("Sauce Added").build())
        val updatedToppingOptionToJustRemovedNonPizza = ToppingOption()
        updatedToppingOptionToJustRemovedNonPizza.code = toppingOption.code
        val menu = activity.menuHelper
        var iterator = activity.viewModel.orderProduct.toppingOptionList.iterator()
        while (iterator.hasNext()) {
            val availableToppingList = menu.menu.toppingMap[activity.viewModel.product.productType]
            val topping = availableToppingList?.get(iterator.next().code)
            if (topping?.code == toppingOption.code) {
                iterator.remove()
            }
        }
        if (validateProductLineAddDetailItem(
                updatedToppingOptionToJustRemovedNonPizza,
                amountIndex,
                0,
                true,
                activity.menuHelper
            )
        ) {
            sauceView.setToppingAdded(true, updatedToppingOptionToJustRemovedNonPizza)
            activity.viewModel.onUpdateToProduct()
        }
    }

    /**
     * Mirrors onNonPizzaToppingRemoved, except that default status is checked against
     * productWizardHelper.productLine rather than viewModel.orderProduct.
     */
    override fun onWholeSauceToppingRemoved(toppingOption: ToppingOption) {
        Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName("Sauce Removed").build())
        if (activity.menuHelper.isDefaultTopping(activity.productWizardHelper.productLine, toppingOption)) {
            ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, 0f)
        } else {
            val menu = activity.menuHelper
            var iterator = activity.viewModel.orderProduct.toppingOptionList.iterator()
            while (iterator.hasNext()) {
                val availableToppingList = menu.menu.toppingMap[activity.viewModel.product.productType]
                val topping = availableToppingList?.get(iterator.next().code)
                if (topping?.code == toppingOption.code) {
                    iterator.remove()
                }
            }
        }
        activity.viewModel.onUpdateToProduct()
    }

    /**
     * Follows the same steps as onNonPizzaToppingWeightUpdate. The view model refresh waits for a
     * passed check, but toggleWholeToppingControls runs either way with the option's final amount,
     * whether new or restored.
     */
    override fun onWholeSauceToppingWeightUpdate(
		toppingOption: ToppingOption,
		weightIndex: Int,
		view: SauceView
	) {
        val oldAmount = ToppingUtil.getQuantityForPart(toppingOption, ToppingUtil.getPartWithQuantity(toppingOption))
        val toppingFromAvailableToppingList =
			activity.menuHelper.getToppingFromAvailableToppingList(
				toppingOption.code, activity.viewModel.orderProduct.variantCode
			)
        val oldIndex = toppingFromAvailableToppingList.optionWeightAvailability.indexOf(oldAmount)
        Analytics.trackEvent(
			Analytics.Builder(activity.pageName).eventName(
				String.format(
					"Sauce weight updated to %s",
					ToppingUtil.getWeightName(activity.baseContext,
						toppingFromAvailableToppingList.optionWeightAvailability[weightIndex]
					)
				)
			).build()
		)
        toppingOption.weightDistribution.clear()
        ToppingUtil.setQuantityForPart(
			toppingOption, ToppingSide.WHOLE,
			toppingFromAvailableToppingList.optionWeightAvailability[weightIndex]
		)
        if (validateProductLineAddDetailItem(
				toppingOption, weightIndex, oldIndex, false, activity.menuHelper
			)
		) {
            activity.viewModel.onUpdateToProduct()
        }
        view.toggleWholeToppingControls(toppingOption)
    }

    /**
     * Logs the event with the side's product name and leaves the quantity change itself to the
     * view model.
     */
    override fun updateDippingCupQuantity(orderProduct: OrderProduct, quantityIncreased: Boolean) {
        Analytics.trackEvent(
			Analytics.Builder(activity.pageName)
				.eventName(if (quantityIncreased) "Dipping Cup Added" else "Dipping Cup Removed")
				.productName(orderProduct.name)
				.build()
		)
        activity.viewModel.updateDippingCupQuantity(orderProduct)
    }

    /**
     * Writes the quantity into the passed option and into the line. A code not yet on the line
     * gets a new option holding only the code and the whole amount; otherwise every entry with
     * that code is updated. filter builds a new list holding the same option objects, so the
     * updates reach the line. A quantity of 0 keeps the entry at 0 rather than removing it.
     */
    override fun updateSideQuantity(sideOption: ToppingOption, quantity: Int, quantityIncreased: Boolean, sideName: String) {
        Analytics.trackEvent(
			Analytics.Builder(activity.pageName).eventName(
				if (quantityIncreased) {
					String.format("%s Added", sideName)
				} else {
					String.format("%s Removed", sideName)
				}
			).eventAction("Tap").build()
		)
        val availableSidesList = activity.viewModel.orderProduct
        ToppingUtil.setQuantityForPart(sideOption, ToppingSide.WHOLE, quantity.toFloat())
        if (null == ToppingUtil.getToppingOptionFromProductLine(sideOption.code, availableSidesList)) {
            val toppingOptionNew = ToppingOption()
            toppingOptionNew.code = sideOption.code
            ToppingUtil.setQuantityForPart(toppingOptionNew, ToppingSide.WHOLE, quantity.toFloat())
            availableSidesList.toppingOptionList.add(toppingOptionNew)
        } else {
            val iterator = availableSidesList.toppingOptionList.filter {
                it.code == sideOption.code
            }.listIterator()
            while (iterator.hasNext()) {
                ToppingUtil.setQuantityForPart(iterator.next(), ToppingSide.WHOLE, quantity.toFloat())
            }
        }
        activity.viewModel.updateSideQuantity(sideOption, quantity)
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. Placing this block last
     * ensures sauceSelectionView and stJudeVariantViews exist before setUp uses them, so the whole
     * UI is built as soon as the delegate is constructed.
     */
    init {
        setUp()
    }
}
