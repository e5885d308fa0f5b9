/*
 * Builds the sauce section of a product builder: a numbered header, then one SauceView per sauce
 * with dividers between rows. One of the two bind methods must run before any callback, because
 * they set the lateinit listener, order product, menu helper and product that every other method
 * reads. bindSauceMultipleToppingList chooses between a selector built from the menu's sauce list,
 * with the current sauce preselected by getCurrentSauce, and a plain list of given sauce options;
 * bindSauceSingleToppingList always uses the plain list. Child SauceViews call back through the
 * two implemented interfaces, and each event is forwarded to SauceSelectedListener, while the view
 * holding the selected sauce is tracked so it can be reset when another is chosen.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.LinearLayout
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.util.ProductActivityUtil
import com.bralenor.product.builder.viewmodel.ProductBuilderViewModel
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil
import com.bralenor.views.DividerView
import com.vallerel.R

class SauceSelectionView(context: Context) : BaseLinearLayout(context), SauceView.OnUpdateSauce, SauceView.OnSauceAsWholeClickListener {

    /**
     * These lateinit fields are assigned only by the bind methods; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: SauceSelectedListener

    /**
     * Row holding the selected sauce: set in bindSauce when a row's code matches the current
     * sauce, and replaced on every onAddSauce.
     */
    private var currentSauceView: SauceView? = null

    /**
     * Written by getCurrentSauce as either the order's own sauce option or a synthesized default,
     * and then handed to every row in bindSauce.
     */
    private var currentToppingSauce: ToppingOption? = null

    private lateinit var menuHelper: MenuHelper

    private lateinit var orderProduct: OrderProduct

    private lateinit var product: Product

    /**
     * Filled by bindSauce; bindSauceList looks up the same container id again instead of using
     * this field.
     */
    private lateinit var sauceLn: LinearLayout

    override fun getLayoutId(): Int = R.layout.view_sause_selection

    override fun onAfterViews() {
        sauceLn = findViewById(R.id.sauce_selection_ll_main)
    }

    fun bindSauceMultipleToppingList(
            availableToppingList: List<Topping>,
            hideOption: String?,
            product: Product,
            listener: SauceSelectedListener,
            orderProduct: OrderProduct,
            menuHelper: MenuHelper,
            saucesToppingList: ArrayList<ToppingOption>,
            viewModel: ProductBuilderViewModel
    ) {

        this.listener = listener
        this.orderProduct = orderProduct
        this.menuHelper = menuHelper
        this.product = product
        val containsSauceSelector = ProductActivityUtil.containsSauceSelector(availableToppingList, hideOption, product)

        // The branches are exclusive: a selector takes precedence, and the option list appears
        // only without a selector and with at least one option. With neither, nothing is bound and
        // addViewMainLayout is not called.
        if (containsSauceSelector) {
            // The header number is requested only in the branch that actually builds the section.
            bindSectionHeader(viewModel.getOrNextSectionHeaderCount())
            bindSauce()
            listener.addViewMainLayout()
        }

        if (saucesToppingList.isNotEmpty() && !containsSauceSelector) {
            bindSectionHeader(viewModel.getOrNextSectionHeaderCount())
            bindSauceList(saucesToppingList)
            listener.addViewMainLayout()
        }
    }

    fun bindSauceSingleToppingList(
            number: Int?,
            product: Product,
            listener: SauceSelectedListener,
            orderProduct: OrderProduct,
            menuHelper: MenuHelper,
            saucesToppingList: ArrayList<ToppingOption>
    ) {
        this.listener = listener
        this.orderProduct = orderProduct
        this.menuHelper = menuHelper
        this.product = product
        // number may be null and is passed to the header unchanged.
        bindSectionHeader(number)
        bindSauceList(saucesToppingList)
        listener.addViewMainLayout()
    }

    private fun bindSauceList(saucesToppingList: java.util.ArrayList<ToppingOption>) {
        val mainLL = findViewById<LinearLayout>(R.id.sauce_selection_ll_main)
        // Each option is matched to its menu topping by code and the order's variant, and marked
        // added per isToppingAdded; dividers go only between rows, so 3 options give 3 rows and 2
        // dividers.
        saucesToppingList.forEachIndexed { index, toppingOption ->
            val sauceAsWhole = SauceView(context)
            val topping = menuHelper.getToppingFromAvailableToppingList(toppingOption.code, orderProduct.variantCode)
            sauceAsWhole.bindSauceAsWhole(toppingOption, topping, ProductActivityUtil.isToppingAdded(orderProduct, toppingOption), this)
            mainLL.addView(sauceAsWhole)
            if (index != saucesToppingList.lastIndex) {
                mainLL.addView(DividerView(context))
            }
        }
    }

    private fun bindSauce() {
        val toppingList: List<Topping> = ProductActivityUtil.getSauceList(orderProduct, product, menuHelper)
        val toppingOptionList = orderProduct.toppingOptionList
        // This call must precede the loop because it sets currentToppingSauce, which the bind
        // calls below read.
        val currentSauce: Topping? = getCurrentSauce(toppingOptionList, product, orderProduct, menuHelper)
        toppingList.forEachIndexed { index, topping ->
            val saucelayout = SauceView(context)
            // With a current sauce, every row receives currentToppingSauce and the row with the
            // matching code becomes currentSauceView; otherwise rows get null and currentSauceView
            // is left as it was.
            if (currentSauce != null) {
                saucelayout.bind(topping, this, ProductUtil.isBuildYourOwnPasta(product), currentToppingSauce) // Sets the sauce which is currently in the pizza
                if (currentSauce.code == toppingList[index].code) {
                    currentSauceView = saucelayout
                }
            } else {
                saucelayout.bind(topping, this, ProductUtil.isBuildYourOwnPasta(product), null) // If no sauce data exist for the product
            }

            // Applied per row after binding, and only when shouldDisableModifications holds for
            // the order's variant.
            disableModifications(saucelayout)
            sauceLn.addView(saucelayout)
            if (index != toppingList.lastIndex) {
                sauceLn.addView(DividerView(context))
            }
        }
    }

    private fun bindSectionHeader(number: Int? = null) {
        val sectionHeader = findViewById<SectionHeader>(R.id.sauce_selection_cv_header)
        sectionHeader.bind(number, getString(R.string.sauce))
    }

    private fun disableModifications(sauceView: SauceView) {
        if (AlseaUtils.shouldDisableModifications(menuHelper, orderProduct.variantCode)) {
            sauceView.disableModifications()
        }
    }

    /**
     * Iterate on all the topping options in the order product's option list and retrieve the sauce topping
     */
    private fun getCurrentSauce(
            toppingOptions: List<ToppingOption>,
            product: Product,
            orderProduct: OrderProduct,
            menuHelper: MenuHelper
    ): Topping? {
        var currentSauce: Topping? = null
        for (toppingOption in toppingOptions) {
            // Options with zero whole weight are never treated as the current sauce.
            if (ToppingUtil.isToppingWholeWheightZero(toppingOption)) {
                continue
            }
            val topping = menuHelper.getToppingFromAvailableToppingList(toppingOption.code, orderProduct.variantCode)
            // Known non-sauce toppings are skipped, but a code with no menu topping falls through
            // to the default-sauce branch below.
            if (topping != null && !topping.tags.isSauce) {
                continue
            }
            // The first sauce option with a nonzero WHOLE quantity wins, and the loop stops.
            if (topping != null && topping.tags.isSauce && ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.WHOLE) != 0f) {
                currentToppingSauce = toppingOption
                currentSauce = topping
                break
            } else if (StringUtil.isNotBlank(product.code)) {
                currentSauce = menuHelper.getDefaultSauce(product.code)
                // A missing default ends the search with null and leaves currentToppingSauce
                // untouched.
                if (currentSauce == null) {
                    break
                }

                // A default that is not tagged as a sauce is discarded, and scanning continues
                // with the next option.
                if (!currentSauce.tags.isSauce) {
                    currentSauce = null
                    continue
                }
                // A synthetic option is built carrying the default's code and defaultWeight on the
                // WHOLE side, so the rows can preselect it as if it were ordered.
                val defaultSauceOption = ToppingOption()

                defaultSauceOption.code = currentSauce.code
                ToppingUtil.setQuantityForPart(defaultSauceOption, ToppingSide.WHOLE, currentSauce.defaultWeight)
                currentToppingSauce = defaultSauceOption
                break
            } else {
                // With a blank product code there is no default to look up, so the result is
                // cleared and the scan continues.
                currentSauce = null
            }
        }
        // An empty option list returns null without changing currentToppingSauce.
        return currentSauce
    }

    override fun onAddSauce(view: SauceView) {
        // The previous row is reset only when a different row is chosen; reselecting the same row
        // leaves it alone.
        if (currentSauceView != null && view != currentSauceView) {
            currentSauceView?.resetSauce()
        }
        // The listener receives the previous row's option, or null if none, read after the reset,
        // and the new option; currentSauceView is replaced only afterwards.
        listener.onSauceSelected(currentSauceView?.currentSauceOption, view.currentSauceOption)
        currentSauceView = view
    }

    /**
     * This and the three overrides below pass events straight through to the listener.
     */
    override fun onUpdateSauceWeight(toppingOption: ToppingOption, weightIndex: Int) {
        listener.onSauceQuantityUpdate(toppingOption, weightIndex)
    }

    override fun onWholeSauceToppingAdded(toppingOption: ToppingOption, amountIndex: Int, sauceView: SauceView) {
        listener.onWholeSauceToppingAdded(toppingOption, amountIndex, sauceView)
    }

    override fun onWholeSauceToppingRemoved(toppingOption: ToppingOption) {
        listener.onWholeSauceToppingRemoved(toppingOption)
    }

    override fun onWholeSauceToppingWeightUpdate(toppingOption: ToppingOption, weightIndex: Int, sauceView: SauceView) {
        listener.onWholeSauceToppingWeightUpdate(toppingOption, weightIndex, sauceView)
    }

    /**
     * Callbacks for sauce selection and sauce amount changes.
     */
    interface SauceSelectedListener {
        /**
         * currentSauce is null when no row was selected before.
         */
        fun onSauceSelected(currentSauce: ToppingOption?, newSauce: ToppingOption?)
        fun onSauceQuantityUpdate(sauce: ToppingOption, weightIndex: Int)
        fun onWholeSauceToppingAdded(toppingOption: ToppingOption, amountIndex: Int, sauceView: SauceView)
        fun onWholeSauceToppingRemoved(toppingOption: ToppingOption)
        fun onWholeSauceToppingWeightUpdate(toppingOption: ToppingOption, weightIndex: Int, sauceView: SauceView)
        /**
         * Called at most once per bind, after the header and rows have been added.
         */
        fun addViewMainLayout()
    }
}
