/*
 * Shows cross-sell product suggestions for menu categories that the current order does not already
 * contain. refresh() reads the session's cross-sell setup, menu product map, order products and
 * food categories, and hides the view if any of them is empty. Otherwise setupAdapter() filters
 * and trims the categories through adjustCategories(), adjustProducts() and shouldShowCategory(),
 * then binds what remains to a CrossSellAdapter. The filtered list is kept in categories. Assign
 * onItemClickListener before calling refresh(), because the adapter receives its value at that
 * moment.
 */
package com.bralenor.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.factory.Factory
import com.bralenor.model.CrossSellCategory
import com.bralenor.model.CrossSellItem
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import databinding.CrossSellViewBinding

class CrossSellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as parent attaches the inflated layout's views directly to this
     * ConstraintLayout.
     */
    private val binding: CrossSellViewBinding = CrossSellViewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Holds the result of the last filtering pass in setupAdapter, even when that result is empty.
     * It is null until setupAdapter first runs, and an early return in refresh() leaves the
     * previous value in place.
     */
    var categories: List<CrossSellCategory>? = null
        private set

    /**
     * The adapter receives the value this property has when setupAdapter runs, so reassigning it
     * later does not reach an adapter that is already bound. It defaults to a no-op.
     */
    var onItemClickListener: (CrossSellItem) -> Unit = {}

    private fun adjustCategories(
        crossSellCategories: List<CrossSellCategory>,
        inCartCategoryCodes: Set<String>,
        productMap: Map<String, Product>,
        categoryList: List<Category>
    ): List<CrossSellCategory> {
        // Categories whose code is already in the cart are removed first. Each remaining category
        // gets its trimmed product list, and mapNotNull drops it when shouldShowCategory rejects
        // it, so the returned copies carry only trimmed products.
        return crossSellCategories
            .filter {
                !inCartCategoryCodes.contains(it.code)
            }
            .mapNotNull {
                val adjustedProducts = adjustProducts(it, productMap)
                if (shouldShowCategory(adjustedProducts, it, categoryList)) {
                    it.copy(products = adjustedProducts)
                } else {
                    null
                }
            }
    }

    private fun adjustProducts(
        crossSellCategory: CrossSellCategory,
        productMap: Map<String, Product>
    ): List<CrossSellItem>? {
        // A missing maxProductCount becomes 0. That makes toDrop equal to the whole list size and
        // leaves an empty list, so the category is later hidden.
        val maxProducts = crossSellCategory.maxProductCount?.toInt() ?: 0
        // Only items whose productCode exists in the menu's productMap survive. sortedBy places
        // items with a null priority before all numbered ones.
        val adjustedProducts = crossSellCategory.products
            ?.filter { productMap.containsKey(it.productCode) }
            ?.sortedBy { it.priority?.toInt() }

        // Trimming removes items from the front of the sorted list, so the last maxProducts items
        // remain. For example, with priorities 1,2,3,4,5 and a maximum of 3, toDrop is 2 and the
        // items with priorities 3,4,5 are kept.
        val toDrop = if (adjustedProducts != null &&
            adjustedProducts.size > maxProducts
        ) {
            adjustedProducts.size - maxProducts
        } else {
            0
        }

        // A null product list stays null here, and shouldShowCategory then rejects the category.
        return adjustedProducts?.drop(toDrop)
    }

    private fun setupAdapter(
        categories: List<CrossSellCategory>,
        inCartCategoryCodes: Set<String>,
        productMap: Map<String, Product>,
        categoryList: List<Category>
    ) {
        this.categories = adjustCategories(
            categories,
            inCartCategoryCodes,
            productMap,
            categoryList
        )

        // An empty result hides the whole view instead of showing an empty list, and this check is
        // what makes the !! below hold.
        if (this.categories.isNullOrEmpty()) {
            setViewGone()
        } else {
            binding.recyclerView.adapter = CrossSellAdapter(
                context = context,
                items = this.categories!!,
                productMap = productMap,
                onItemClickListener = onItemClickListener
            )

            setViewVisible()
        }
    }

    private fun shouldShowCategory(
        adjustedProducts: List<CrossSellItem>?,
        crossSellCategory: CrossSellCategory,
        categoryList: List<Category>
    ): Boolean {
        // A category whose product list is null or empty after trimming is never shown.
        if (adjustedProducts.isNullOrEmpty()) {
            return false
        }

        // The cross-sell category must also exist among the menu manager's food categories.
        val codes = categoryList.map { it.code }

        return codes.contains(
            crossSellCategory.code
        )
    }

    fun refresh() {
        val mobileAppSession = Factory.getAppManager().session
        val crossSell = mobileAppSession.crossSell
        val menu = mobileAppSession.menu
        val productMap = menu.productMap
        val orderProducts = mobileAppSession.orderProducts
        // These are the category codes already present in the cart; they are excluded from
        // suggestions.
        val inCartCategoryCodes = orderProducts
            .map { it.categoryCode }
            .toSet()

        val categoriesList = DominosSDK.getManagerFactory()
            .getMenuManager(mobileAppSession)
            .foodCategory
            .categories

        // Each empty input hides the view. An empty cart in particular suggests nothing, because
        // this check returns before setupAdapter is reached.
        when {
            crossSell.isNullOrEmpty() -> setViewGone()
            inCartCategoryCodes.isEmpty() -> setViewGone()
            productMap.isNullOrEmpty() -> setViewGone()
            categoriesList.isNullOrEmpty() -> setViewGone()
            else -> setupAdapter(
                crossSell,
                inCartCategoryCodes,
                productMap,
                categoriesList
            )
        }
    }
}
