/*
 * Holds the state of one product being configured in a builder screen and publishes each change
 * through LiveData that the screen observes. One of the initializeViewModelWithData overloads must
 * run first, since orderProduct and product are lateinit and most methods read them. Dipping cups
 * and side options are kept in lists where the latest change moves to the front and zero-quantity
 * entries drop out, and each change emits the list again. degradeToBread and upgradeToTwistsCombo
 * swap the product line through ProductWizardHelper, carry the quantity over, re-initialise and
 * then signal an update, while pizza topping edits go through validatePizzaToppingAndAdd.
 */
package com.bralenor.product.builder.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.common.BaseViewModel
import com.bralenor.ecommerce.order.models.menu.CookingInstruction
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Size
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil

class ProductBuilderViewModel : BaseViewModel() {

    /**
     * Never reassigned, so every emission on _onSideLiveData hands observers this same mutable
     * list instance.
     */
    private val sideOrderProductList = ArrayList<ToppingOption>()
    lateinit var orderProduct: OrderProduct
    lateinit var product: Product
    var productHalfs: String? = null
    var productFlavor: Flavor? = null
    var productSize: Size? = null
    /**
     * Stays null for non-pizza products and starts at 0 for pizzas, which is what
     * getOrNextSectionHeaderCount tests.
     */
    private var pizzaItemCount: Int? = null
    var dippingOrderProductList = ArrayList<OrderProduct>()
    /**
     * degradeToBread replaces dippingOrderProductList with a new list, but upgradeToTwistsCombo
     * assigns this list by reference, so later dipping edits after an upgrade mutate this list
     * too.
     */
    private val twistDippingCups = ArrayList<OrderProduct>()
    var cheeseToppingOption: ToppingOption? = null
    var specialInstructionsMap: Map<String, List<CookingInstruction>>? = null
    var defaultCookingInstructions: List<CookingInstruction>? = null

    /**
     * productHalfs is left untouched here, and for a non-pizza product pizzaItemCount keeps
     * whatever value it already had.
     */
    fun initializeViewModelWithData(orderProduct: OrderProduct, product: Product, flavor: Flavor?, size: Size?) {
        this.orderProduct = orderProduct
        this.product = product
        productFlavor = flavor
        productSize = size

        if (ProductUtil.isPizza(product)) {
            pizzaItemCount = 0
        }
    }

    /**
     * Same as the four-argument overload but also overwrites productHalfs, including with null.
     */
    fun initializeViewModelWithData(
        orderProduct: OrderProduct,
        product: Product,
        flavor: Flavor?,
        size: Size?,
        productHalfs: String?
    ) {
        this.orderProduct = orderProduct
        this.product = product
        productFlavor = flavor
        productSize = size
        this.productHalfs = productHalfs
        if (ProductUtil.isPizza(product)) {
            pizzaItemCount = 0
        }
    }

    fun degradeToBread(
        productWizardHelper: ProductWizardHelper,
        oldOrderProduct: OrderProduct,
        oldProduct: Product,
        oldProductFlavor: Flavor?
    ) {
        // Replace product line and product in wizard
        productWizardHelper.replaceProductLine(oldOrderProduct)
        // The quantity must be read from the current line before the next call replaces
        // orderProduct with oldOrderProduct.
        oldOrderProduct.quantity = orderProduct!!.quantity
        initializeViewModelWithData(oldOrderProduct, oldProduct, oldProductFlavor, productSize)

        // Clear dipping cup list
        dippingOrderProductList = ArrayList<OrderProduct>()

        // Update
        _onDippingCupLiveData.setValue(dippingOrderProductList!!)
        // The side list is emitted unchanged so observers redraw it against the replaced product.
        _onSideLiveData.setValue(sideOrderProductList)
        onUpdateToProduct()
    }

    var showExtraToppingsMessage = false

    private val _onDippingCupLiveData = MutableLiveData<ArrayList<OrderProduct>>()
    val onDippingCupLiveData: LiveData<ArrayList<OrderProduct>>
        get() = _onDippingCupLiveData

    private val _onSideLiveData = MutableLiveData<ArrayList<ToppingOption>>()
    val onSideLiveData: LiveData<ArrayList<ToppingOption>>
        get() = _onSideLiveData

    private val _onUpdateInstructions = MutableLiveData<OrderProduct>()
    val onUpdateInstructions: LiveData<OrderProduct>
        get() = _onUpdateInstructions

    private val _onUpdateProductLiveData = MutableLiveData<Boolean>()
    val onUpdateProductData: LiveData<Boolean>
        get() = _onUpdateProductLiveData

    /**
     * Each call has a side effect: it adds one to pizzaItemCount and returns the
     * new value, so after a pizza is initialised the first read gives 1 and the second gives 2.
     * For a non-pizza product that never set the counter it stays null.
     */
    fun getOrNextSectionHeaderCount(): Int? {
            if (pizzaItemCount != null) {
                pizzaItemCount = pizzaItemCount!! + 1
            }
            return pizzaItemCount
        }

    private val _showErrorForPizzaTopping = MutableLiveData<String>()
    val showErrorPizzaTopping: LiveData<String>
        get() = _showErrorForPizzaTopping

    private val _showToastForPizzaTopping = MutableLiveData<String>()
    val showToastPizzaTopping: LiveData<String>
        get() = _showToastForPizzaTopping

    private val _showPanPizzaWarningIfNecessary = MutableLiveData<Boolean>()
    val showPanPizzaWarningIfNecessary: LiveData<Boolean>
        get() = _showPanPizzaWarningIfNecessary

    private val _showExtraToppingIfNecessary = MutableLiveData<Boolean>()
    val showExtraToppingIfNecessary: LiveData<Boolean>
        get() = _showExtraToppingIfNecessary


    /**
     * LiveData setValue dispatches on every call even when the value is already true, so each call
     * reaches active observers, and it must run on the main thread.
     */
    fun onUpdateToProduct() {
        _onUpdateProductLiveData.value = true
    }

    fun showErrorForPizzaTopping(status: String) {
        _showErrorForPizzaTopping.value = status
    }

    fun showPanPizzaWarningIfNecessary() {
        _showPanPizzaWarningIfNecessary.value = true
    }

    fun showPizzaExtraToppingViewIfNecessary() {
        _showExtraToppingIfNecessary.value = true
    }

    /**
     * remove relies on OrderProduct equality; with list [A, B], updating B to quantity 2 gives [B,
     * A], and updating B to 0 gives [A].
     */
    fun updateDippingCupQuantity(orderProduct: OrderProduct) {
        dippingOrderProductList!!.remove(orderProduct)
        if (orderProduct.quantity > 0) dippingOrderProductList!!.add(0, orderProduct)
        _onDippingCupLiveData.setValue(dippingOrderProductList!!)
    }

    fun updateInstruction(productLine: OrderProduct) {
        _onUpdateInstructions.value = productLine
    }

    /**
     * Writes the quantity straight onto the current line, then signals observers of the product.
     */
    fun updateQuantity(quantity: Int) {
        orderProduct.quantity = quantity
        onUpdateToProduct()
    }

    /**
     * Unlike the dipping version, the quantity comes from the argument and is not written onto
     * sideOption; it only decides whether the option is put back at index 0.
     */
    fun updateSideQuantity(sideOption: ToppingOption, quantity: Int) {
        sideOrderProductList.remove(sideOption)
        if (quantity > 0) sideOrderProductList.add(0, sideOption)
        _onSideLiveData.setValue(sideOrderProductList)
    }

    fun upgradeToTwistsCombo(
        orderProduct: OrderProduct,
        product: Product,
        flavor: Flavor?,
        productWizardHelper: ProductWizardHelper
    ) {
        // Replace product line and product in wizard
        productWizardHelper.replaceProductLine(orderProduct)
        // Read before the next line reassigns this.orderProduct, otherwise the new line would copy
        // its own quantity.
        orderProduct.quantity = this.orderProduct!!.quantity
        initializeViewModelWithData(orderProduct, product, flavor, productSize)

        // Replace dippings with twist dippings
        dippingOrderProductList = twistDippingCups
        // Dipping cups are emitted only when the list is non-empty, so with an empty list
        // observers keep the previous value.
        _onSideLiveData.setValue(sideOrderProductList)

        // Fire update for dipping cups
        if (!dippingOrderProductList!!.isEmpty()) _onDippingCupLiveData.value = dippingOrderProductList!!
        onUpdateToProduct()
    }

    /**
     * This method is used to add/remove the topping to selected pizza product
     * and check the allowed topping limit
     */
    fun validatePizzaToppingAndAdd(
        toppingToAdd: ToppingOption,
        amountIndex: Int,
        originalAmountIndex: Int,
        isToppingToAdd: Boolean,
        menuHelper: MenuHelper
    ): Boolean {
        val orderProduct: OrderProduct? = this.orderProduct
        // The topping is looked up for the current line's variant, and its
        // optionWeightAvailability array maps amount indexes to weights.
        val topping: Topping = menuHelper.getToppingFromAvailableToppingList(toppingToAdd.code, orderProduct!!.variantCode)
        // The weight before this edit, used both to decide whether to append and to roll back on
        // rejection.
        val previousQuantity: Float = topping.optionWeightAvailability[originalAmountIndex]
        val toppingPart: ToppingSide = ToppingUtil.getPartWithQuantity(toppingToAdd)
        // The part reported by the option is passed through AlseaUtils.getSide with the menu and
        // line before the new weight is set on it.
        val side: ToppingSide? = AlseaUtils.getSide(menuHelper, orderProduct, toppingPart)
        //Setting requested quantity for topping
        ToppingUtil.setQuantityForPart(toppingToAdd, side, topping.optionWeightAvailability[amountIndex])
        val list = orderProduct.toppingOptionList
        //Adding topping to the product's topping list
        if (previousQuantity <= 0.5f && isToppingToAdd) {
            list!!.add(toppingToAdd)
        }
        // Validation runs after the new weight and any append are applied, so it sees the line as
        // it would be after the change.
        val message: String = menuHelper.validateSidesOptionsQuantity(orderProduct, side)
        if (message == "VALID_TOPPINGS_QUANTITY_CODE") {
            return true
        } else if (message == "MORE_TOPPINGS_EXTRA_COST_CODE") {
            _showToastForPizzaTopping.value = message
            return true
        } else {
            //Resetting quantity for ToppingOption
            val key = ToppingUtil.getPartWithQuantity(toppingToAdd)
            // Rejected changes roll the part quantity back to previousQuantity, and an option that
            // had no weight before, or was appended above, is taken out of the list again.
            ToppingUtil.setQuantityForPart(toppingToAdd, key, previousQuantity)
            if (previousQuantity <= 0 || (previousQuantity <= 0.5f && isToppingToAdd)) list!!.remove(toppingToAdd)
            // Any other code is published to the error LiveData and false tells the caller the
            // change was undone.
            _showErrorForPizzaTopping.value = message
            return false
        }
    }

}
