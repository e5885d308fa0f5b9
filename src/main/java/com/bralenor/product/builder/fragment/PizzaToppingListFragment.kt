/*
 * Builds a vertical list of pizza topping rows from a topping list passed in the fragment
 * arguments. Each ToppingOption becomes one PizzaToppingView, with dividers between rows, and a
 * trailing notice may follow depending on the meat flag. Each row reports user actions back
 * through the PizzaToppingView.Listener callbacks. These change the shared view model's
 * orderProduct, ask it to validate and recompute the product, and then refresh the row's controls.
 * The fragment must be created through newInstance and hosted by a ProductBuilderActivity.
 */
package com.bralenor.product.builder.fragment

import android.os.Bundle
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.builder.util.ProductActivityUtil
import com.bralenor.product.builder.view.PizzaToppingView
import com.bralenor.product.builder.view.ToppingNotAvailableView
import com.bralenor.product.builder.viewmodel.ProductBuilderViewModel
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.ToppingUtil
import com.bralenor.views.DividerView
import com.vallerel.R

class PizzaToppingListFragment : BaseFragment(), PizzaToppingView.Listener {

    private lateinit var menuHelper: MenuHelper
    private lateinit var toppingList: ArrayList<ToppingOption>
    /**
     * Scoped to the activity, so this fragment edits the same orderProduct and product as anything
     * else that gets ProductBuilderViewModel from that activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(ProductBuilderViewModel::class.java)
    }

    override fun onAfterViews() {
        // The cast throws ClassCastException under any other host; the menuHelper used by every
        // row and callback comes from it.
        val activity = activity as ProductBuilderActivity
        menuHelper = activity.menuHelper
        // Unchecked cast; the list must have been stored under EXTRA_TOPPING_LIST, as newInstance
        // does, or the cast fails.
        toppingList = requireArguments().getSerializable(EXTRA_TOPPING_LIST) as ArrayList<ToppingOption>
        val toppingsViewContainer = requireView().findViewById<LinearLayout>(R.id.pizza_toppings_list_ll)
        for (i in toppingList.indices) {
            val toppingOption = toppingList[i]
            val topping = menuHelper.getToppingFromAvailableToppingList(
                toppingOption.code,
                viewModel.orderProduct.variantCode
            )

            // Alsea Colombia offers at most four weight options per topping
            if (AlseaUtils.isAlseaColombia() && topping.optionWeightAvailability.size > 4) {
                // Trims from the end, so a topping with six weight options keeps its first four
                // and loses the last two.
                while (topping.optionWeightAvailability.size > 4)
                    topping.optionWeightAvailability.removeAt(topping.optionWeightAvailability.size - 1)
            }

            // A row is built only while the fragment has a context; inside apply, `this` is that
            // Context, so the listener is passed as this@PizzaToppingListFragment.
            context?.apply {
                val pizzaToppingView = PizzaToppingView(this)
                pizzaToppingView.bind(
                    toppingOption,
                    topping,
                    viewModel.orderProduct,
                    ProductActivityUtil.isToppingAdded(viewModel.orderProduct, toppingOption),
                    this@PizzaToppingListFragment,
                    menuHelper
                )
                toppingsViewContainer.addView(pizzaToppingView)
            }
            // Dividers go only between rows, so three options give two dividers and none after the
            // last.
            if (i != toppingList.lastIndex) toppingsViewContainer.addView(DividerView(context))
        }

        // The meat flag picks which notice is checked, ham for meats and mushrooms otherwise; at
        // most one of the two is added.
        if (requireArguments().getBoolean(EXTRA_IS_MEAT)) addMeatsMissingToppingIfNecessary(
            toppingsViewContainer
        ) else addNonMeatsMissingToppingIfNecessary(toppingsViewContainer)
    }

    private fun addMeatsMissingToppingIfNecessary(listLayout: LinearLayout) {
        if (ProductActivityUtil.isShowHamMissingMessage(toppingList, viewModel.product)) {
            // The leading divider separates the notice from the last topping row.
            listLayout.addView(DividerView(context))
            val toppingNotAvailableView = ToppingNotAvailableView(context)
            toppingNotAvailableView.bind(getString(R.string.missing_ham))
            listLayout.addView(toppingNotAvailableView)
        }
    }

    private fun addNonMeatsMissingToppingIfNecessary(listLayout: LinearLayout) {
        if (ProductActivityUtil.isShowMushroomsMissingMessage(menuHelper.menu, viewModel.product)) {
            // Same layout as the ham notice: a divider, then a ToppingNotAvailableView with the
            // mushroom message.
            listLayout.addView(DividerView(context))
            val toppingNotAvailableView = ToppingNotAvailableView(context)
            toppingNotAvailableView.bind(getString(R.string.looking_for_mushrooms))
            listLayout.addView(toppingNotAvailableView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_pizza_toppings_list, container, false)
        return rootView
    }

    override fun onPizzaToppingAdded(toppingOption: ToppingOption, amountIndex: Int, pizzaToppingView: PizzaToppingView) {
        toppingAddAnalytic()
        val orderProduct = viewModel.orderProduct

        // A fresh option carrying only the code is validated, not the row's own option, so no
        // weight state from the row is carried into validation.
        val existingToppingOption = ToppingOption()
        existingToppingOption.code = toppingOption.code
        // The row's previous option is dropped from the order list before validation; remove
        // compares by equals and does nothing if the option is absent.
        orderProduct.toppingOptionList.remove(toppingOption)
        val validated: Boolean = viewModel.validatePizzaToppingAndAdd(existingToppingOption, amountIndex, 0, true, menuHelper)
        // On success the product is recomputed. On failure the new option's weight distribution is
        // cleared, so the row is refreshed with no weights.
        if (validated) {
            viewModel.showPizzaExtraToppingViewIfNecessary()
            viewModel.onUpdateToProduct()
        } else
            existingToppingOption.weightDistribution.clear()

        // The row switches to the new option object, so later callbacks from this row pass
        // existingToppingOption.
        pizzaToppingView.setToppingAdded(existingToppingOption, validated)
        viewModel.showPanPizzaWarningIfNecessary()
    }

    override fun onPizzaToppingPartChanged() {
        viewModel.onUpdateToProduct()
    }

    override fun onPizzaToppingRemoved(toppingOption: ToppingOption, pizzaToppingView: PizzaToppingView) {
        toppingRemoveAnalytic()
        // The option leaves the order list and the product is recomputed before the option itself
        // is reset. The reset empties its weights and sets the whole-pizza quantity to 0, so the
        // row's controls redraw as unselected.
        viewModel.orderProduct.toppingOptionList.remove(toppingOption)
        viewModel.onUpdateToProduct()
        toppingOption.weightDistribution = ArrayList()
        ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, 0f)
        pizzaToppingView.togglePizzaToppingControls(toppingOption)
    }

    override fun onPizzaToppingWeightUpdate(
        toppingOption: ToppingOption,
        weightIndex: Int,
        pizzaToppingView: PizzaToppingView,
        originalAmountIndex: Int
    ) {
        toppingWeightUpdateAnalytic(toppingOption, weightIndex)
        // Unlike adding, this validates the row's existing option in place and passes
        // originalAmountIndex. The row's controls and the pan pizza warning are refreshed whether
        // or not validation passes.
        val validated: Boolean =
            viewModel.validatePizzaToppingAndAdd(toppingOption, weightIndex, originalAmountIndex, false, menuHelper)
        if (validated) viewModel.onUpdateToProduct()

        pizzaToppingView.togglePizzaToppingControls(toppingOption)
        viewModel.showPanPizzaWarningIfNecessary()
    }

    override fun onSelectPartError(quantityStatusCode: String) {
        // Only forwards the status code; the view model decides what error to show.
        viewModel.showErrorForPizzaTopping(quantityStatusCode)
    }

    private fun toppingAddAnalytic() {
        AnalyticsShortcuts.trackTap(
            "Pizza Builder Details",
            "Topping Added"
        )
    }

    private fun toppingRemoveAnalytic() {
        AnalyticsShortcuts.trackTap(
            "Pizza Builder Details",
            "Topping Removed"
        )
    }

    private fun toppingWeightUpdateAnalytic(
        toppingOption: ToppingOption,
        weightIndex: Int
    ) {
        val topping: Topping = menuHelper.getToppingFromAvailableToppingList(
            toppingOption.code,
            viewModel.orderProduct.variantCode
        )
        // weightIndex indexes the topping's optionWeightAvailability. For example, index 1 reads
        // the second weight, converts it to Float and turns it into a localized name for the event
        // label.
        val weightName: String =
            ToppingUtil.getWeightName(context, topping.optionWeightAvailability[weightIndex].toFloat())
        Analytics.trackEvent(
            Analytics.Builder("Pizza Builder Details")
                .eventName("Topping weight updated to $weightName")
                .build()
        )
    }

    companion object {

        /**
         * Argument keys are prefixed with the package path so they stay distinct within the
         * Bundle.
         */
        private const val EXTRA_TOPPING_LIST = "com.bralenor.product.builder.fragment.EXTRA_TOPPING_LIST"
        private const val EXTRA_IS_MEAT = "com.bralenor.product.builder.fragment.EXTRA_IS_MEAT"

        /**
         * The intended way to build this fragment, since onAfterViews reads both keys from the
         * arguments and fails without them.
         */
        fun newInstance(toppingList: ArrayList<ToppingOption>, isMeat: Boolean): PizzaToppingListFragment{
            val fragment = PizzaToppingListFragment()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_TOPPING_LIST, toppingList)
            bundle.putBoolean(EXTRA_IS_MEAT, isMeat)
            fragment.arguments = bundle
            return fragment
        }
    }

}
