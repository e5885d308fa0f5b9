/*
 * Holds the state behind a menu screen that offers an authorized customer's previously ordered
 * products ("POI") that the session's menu can still make. It also tracks a go-to-cart flag, an
 * A/B test load status and a product count. isCustomerEligibleForPreviouslyOrderedItems must run
 * first: it clears and refills availableProductMap from the customer's history, keeping only
 * products whose variant and topping or side codes the menu knows. getPOIProductsWithCategory then
 * reads that map into a flat list of category headings, each followed by its products. Quantity
 * changes go through onPOIProductQuantityUpdated, which edits both the session's order list and a
 * local list that getPoiCount sums.
 */
package com.bralenor.product.menu.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.menu.Menu
import com.bralenor.ecommerce.order.models.menu.MenuItem
import com.bralenor.ecommerce.order.models.menu.Side
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.HistoricalProducts
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.factory.Factory

import kotlinx.coroutines.launch

class MenuViewModel : BaseViewModel() {
    companion object {
        private const val BYO_PIZZA = "BuildYourOwn"
        private const val SPECIALTY = "Specialty"
    }

    /**
     * Keyed by historical product key; refilled by isCustomerEligibleForPreviouslyOrderedItems,
     * and its size is what pOIProductCounts reports.
     */
    private val availableProductMap: MutableMap<String, OrderProduct> = mutableMapOf()
    private val _productCountLiveData = MutableLiveData<Int>()
    private val _goTOCartLiveData = MutableLiveData<Boolean>()
    internal val _loadABTestLiveData = MutableLiveData<LoadingDataStatus>()

    private fun getPOIProductsBasedOnFrequency(session: Session): List<OrderProduct> {
        val listPoiProduct: MutableList<OrderProduct> = arrayListOf()
        // The `as` cast throws ClassCastException for any other customer type, so call this only
        // after the eligibility check has returned true.
        val authorizedCustomer = CustomerAgent.getCustomer(session) as AuthorizedCustomer

        // Output follows the order of productFrequencies; frequency keys with no entry in
        // availableProductMap are skipped.
        authorizedCustomer.historicalProducts.productFrequencies.forEach {
            val orderProduct = availableProductMap[it.productKey]
            orderProduct?.let { product ->
                product.quantity = 0
                listPoiProduct.add(OrderProduct(product))
            }
        }
        return listPoiProduct
    }

    private fun iaToppingAndIsAvailable(
        toppingsMap: Map<String, Topping>?,
        toppingSideOption: ToppingOption
    ): Boolean {
        // Codes match map keys case-insensitively; a null or empty map gives false.
        if (!toppingsMap.isNullOrEmpty()) {
            toppingsMap.entries.forEach {
                if (toppingSideOption.code.equals(it.key, true)) {
                    return true
                }
            }
        }
        return false
    }

    private fun isSideAndIsAvailable(
        sidesMap: Map<String, Side>?,
        toppingSideOption: ToppingOption
    ): Boolean {
        if (!sidesMap.isNullOrEmpty()) {
            sidesMap.entries.forEach {
                if (toppingSideOption.code.equals(it.key, true)) {
                    return true
                }
            }
        }
        return false
    }

    private fun isToppingsSidesMissingInStoreMenu(menu: Menu, orderProduct: OrderProduct): Boolean {
        val toppingsMap = menu.toppingMap[orderProduct.categoryCode]
        val sidesMap = menu.sideMap[orderProduct.categoryCode]

        // Returns true at the first option code found in neither the topping map nor the side map
        // of the product's category. For example, options [A, B] where A is a topping and B is in
        // neither map give true. An empty option list gives false.
        orderProduct.toppingOptionList.forEach {
            if (!iaToppingAndIsAvailable(toppingsMap, it) && !isSideAndIsAvailable(sidesMap, it)) {
                return true
            }
        }

        return false
    }

    /**
     * availableProductMap is only added to here; isCustomerEligibleForPreviouslyOrderedItems clears
     * it before calling this.
     */
    private fun loadEligiblePOIIfAny(menu: Menu, historicalProducts: HistoricalProducts) {
        val historicalProductMap: MutableMap<String, OrderProduct>? = historicalProducts.products
        if (historicalProductMap.isNullOrEmpty()) {
            return
        }

        // With no frequencies, getPOIProductsBasedOnFrequency would return nothing, so no product
        // is kept as eligible.
        if (historicalProducts.productFrequencies.isNullOrEmpty()) {
            return
        }

        historicalProductMap.entries.forEach {
            // Products whose variant code is absent from the menu's variantMap are dropped.
            if (menu.variantMap[it.value.variantCode] == null) {
                return@forEach
            }

            if (it.value.toppingOptionList.isNullOrEmpty()) {
                availableProductMap[it.key] = it.value
            } else {
                if (!isToppingsSidesMissingInStoreMenu(menu, it.value)) {
                    availableProductMap[it.key] = it.value
                }
            }
        }
    }

    /**
     * Holds the POI products the user has set to a quantity above zero; it is separate from
     * availableProductMap and is emptied only by resetPoiList.
     */
    private val listPoiProduct: MutableList<OrderProduct> = arrayListOf()

    /**
     * This method is to attend and ignore old data if cart clicks is received
     * */

    fun cartSelectedAttended() {
        _goTOCartLiveData.value = false
    }

    fun getGoTOCartData(): LiveData<Boolean> {
        return _goTOCartLiveData
    }

    val loadABTestData: LiveData<LoadingDataStatus> get() = _loadABTestLiveData

    val pOIProductCounts: Int get() = availableProductMap.size

    // Gets poi product list, adds the category name and then products, ex : Wings, OnePointFiveWings
    fun getPOIProductsWithCategory(session: MobileAppSession): MutableList<Any> {
        val list = mutableListOf<Any>()

        val products = getPOIProductsBasedOnFrequency(session)
        val localeAgent = DominosSDK.getManagerFactory().getMenuManager(session)
        val itemList: List<MenuItem> = localeAgent.foodCategory.categories
        val categoryCodeNameMap: MutableMap<String, String> = mutableMapOf()

        itemList.forEach {
            categoryCodeNameMap[it.code] = it.name
        }

        val sortedList: MutableList<String> = mutableListOf()

        // Both pizza entries in the configured order collapse into one "Pizza" code, matched
        // case-insensitively. For example, ["BuildYourOwn", "Specialty", "Wings"] becomes
        // ["Pizza", "Pizza", "Wings"], and distinct() leaves ["Pizza", "Wings"].
        session.applicationConfiguration.menuCategoryOrder.forEach {
            if (it.equals(BYO_PIZZA, true) || it.equals(SPECIALTY, true)) {
                sortedList.add("Pizza")
            } else {
                sortedList.add(it)
            }
        }

        // Products whose category code is not in the configured order never appear. A category
        // with no products gets no heading.
        sortedList.distinct().forEach { categoryCode ->
            if (!categoryCode.isNullOrBlank()) {
                val orderProducts: MutableList<OrderProduct> = mutableListOf()
                products.forEach {
                    if (categoryCode.equals(it.categoryCode, true)) {
                        orderProducts.add(it)
                    }
                }
                if (orderProducts.isNotEmpty()) {
                    // Uses the menu's category name when one exists; otherwise the raw code is the
                    // heading.
                    if (categoryCodeNameMap.containsKey(categoryCode)) {
                        val name = categoryCodeNameMap[categoryCode]!!
                        list.add(name)
                    } else {
                        list.add(categoryCode)
                    }
                    list.addAll(orderProducts)
                }
            }
        }

        return list
    }

    fun loadABTest(session: MobileAppSession) {
        // postValue lets this be called off the main thread. IN_PROGRESS is posted before the
        // background fetch, and SUCCESS once fetchTargetLocation returns.
        _loadABTestLiveData.postValue(LoadingDataStatus.IN_PROGRESS)
        bgViewModelScope.launch {
            Factory.getRemoteConfiguration().fetchTargetLocation(ConfigABTestKey.TEST_LARGER_IMAGERY, session)
            _loadABTestLiveData.postValue(LoadingDataStatus.SUCCESS)
        }
    }

    /**
     * Sums quantities, for example 2 and 1 give 3; an empty list gives 0.
     */
    fun getPoiCount(): Int {
        if (listPoiProduct.isNotEmpty()) {
            var quantity = 0
            listPoiProduct.forEach {
                quantity += it.quantity
            }
            return quantity
        }
        return 0
    }

    val productCountData: LiveData<Int> get() = _productCountLiveData

    fun isCustomerEligibleForPreviouslyOrderedItems(session: Session): Boolean {
        // Cleared first so that a non-authorized customer or null history leaves the map empty and
        // the method returns false.
        availableProductMap.clear()
        val customer = CustomerAgent.getCustomer(session)
        if (customer is AuthorizedCustomer) {
            if (customer.historicalProducts != null) {
                loadEligiblePOIIfAny(session.menu, customer.historicalProducts)
            }
        }

        return availableProductMap.isNotEmpty()
    }

    fun onGoToCartSelected() {
        // setValue must run on the main thread.
        _goTOCartLiveData.value = true
    }

    fun onPOIProductQuantityUpdated(orderProduct: OrderProduct, session: Session) {
        val orderProductList = session.orderProducts
        // Removing and then re-adding at index 0 moves the product to the front of the session's
        // order list. A quantity of 0 or less leaves it removed from both lists.
        orderProductList.remove(orderProduct)
        listPoiProduct.remove(orderProduct)
        if (orderProduct.quantity > 0) {
            orderProductList.add(0, orderProduct)
            listPoiProduct.add(orderProduct)
        }
        // The count is recomputed from the whole session order list, not only from POI products.
        showProductCount(orderProductList)
    }

    fun resetPoiList() {
        listPoiProduct.clear()
    }

    fun showProductCount(orderProducts: List<OrderProduct>) {
        // Uses setValue, so this must be called on the main thread; the quantity total is narrowed
        // with toInt().
        _productCountLiveData.value = OrderUtil.getAddedProductQuantity(orderProducts).toInt()
    }
}
