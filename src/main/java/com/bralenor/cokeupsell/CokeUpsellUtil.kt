/*
 * Manages drink bundles that share one store coupon code inside the session cart. Each bundle gets
 * a hash tag, which is a timestamp string. The hash links four things: the bundle's OrderCoupon,
 * its tagged OrderProducts, its entry in session.cokeUpsellQtyMap, and a CouponProductGroup in the
 * session couponMap entry for COKE_UPSELL_COUPON_CODE. addCokeUpsellBundleToOrder creates a
 * bundle, updateCokeUpsellProducts replaces its drinks, and removeCokeUpsellCoupon tears it down.
 * Groups are matched to bundles by position, so a hash's index among the cokeUpsellQtyMap keys
 * must equal its group's index. getProductsFromCart splits loose cart drinks into a bundle portion
 * and leftovers, and createQtyMapForReorder rebuilds quantities from a past order.
 */
package com.bralenor.cokeupsell

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.CartManager
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ProductUtil

object CokeUpsellUtil {

    const val COKE_UPSELL_COUPON_CODE = "8223"

    const val KEY_COUPON_HASH = "couponHash"

    /**
     * Stores the quantities under the hash, adds one tagged cart line per variant, and returns a
     * group that lists only the variant codes and not their quantities.
     */
    private fun addOrderProducts(
        drinksQtyMap: MutableMap<String, Int>,
        session: MobileAppSession,
        menuHelper: MenuHelper,
        couponHash: String
    ): CouponProductGroup {
        session.cokeUpsellQtyMap[couponHash] = drinksQtyMap
        addProductsToSession(session, menuHelper, drinksQtyMap, couponHash)
        // The codes keep drinksQtyMap's iteration order.
        val products = ArrayList<String>(drinksQtyMap.size)
        for ((key, _) in drinksQtyMap) {
            products.add(key)
        }
        val couponProductGroup = CouponProductGroup()
        couponProductGroup.productCodes = products
        return couponProductGroup
    }

    fun addCokeUpsellBundleToOrder(
        session: MobileAppSession,
        coupon: Coupon,
        qtyMap: MutableMap<String, Int>
    ) {
        // Other coupon codes and an empty map do nothing, so a bundle is never created without
        // drinks.
        if (isCokeUpsellCoupon(coupon.code) && qtyMap.isNotEmpty()) {
            val menuHelper = MenuHelper(session)
            // The millisecond timestamp becomes the bundle's hash and ties together the coupon
            // tag, the product tags and the qty map entry.
            val couponHash = System.currentTimeMillis().toString()
            val couponProductGroup = addOrderProducts(qtyMap, session, menuHelper, couponHash)
            val cartManager = DominosSDK.getManagerFactory().getCartManager(session)
            val orderCoupon = OrderCoupon()
            orderCoupon.name = coupon.name
            orderCoupon.couponCode = COKE_UPSELL_COUPON_CODE
            orderCoupon.tags = mapOf(KEY_COUPON_HASH to couponHash)
            cartManager.addCoupon(orderCoupon)
            // The first bundle creates the session coupon with a single group and sets
            // isNoCombine. Later bundles append their group, so each group's position follows the
            // order in which bundles were created.
            if (session.couponMap.containsKey(COKE_UPSELL_COUPON_CODE)) {
                val cokeUpsellCoupon = session.couponMap[COKE_UPSELL_COUPON_CODE]!!
                val productGroups = cokeUpsellCoupon.productGroups as MutableList<CouponProductGroup>
                productGroups.add(couponProductGroup)
                cokeUpsellCoupon.productGroups = productGroups
            } else {
                session.couponMap[COKE_UPSELL_COUPON_CODE] = Coupon().apply {
                    price = coupon.price
                    name = coupon.name
                    code = COKE_UPSELL_COUPON_CODE
                    productGroups = mutableListOf(couponProductGroup)
                }
                session.isNoCombine = true
            }
        }
    }

    /**
     * Builds one cart line per variant code with its quantity. For example, {"A":2,"B":1} adds two
     * lines with quantities 2 and 1. With a hash, each line is tagged so removeCokeUpsellCoupon
     * and updateCokeUpsellProducts can find it later; a null hash adds untagged lines.
     */
    fun addProductsToSession(
        session: MobileAppSession,
        menuHelper: MenuHelper,
        qtyMap: MutableMap<String, Int>,
        couponHash: String?
    ) {
        for ((vc, qty) in qtyMap) {
            val product = menuHelper.createProductLineFromVariantCode(vc)
            product.quantity = qty
            if (couponHash != null) {
                // A new line can have null tags, so the map is created before the hash is written.
                if (product.tags == null) {
                    product.tags = HashMap()
                }
                product.tags[KEY_COUPON_HASH] = couponHash
            }
            session.orderProducts.add(product)
        }
    }

    /**
     * Resets only the two flags; coupons, products and the qty map are left as they are.
     */
    fun clear(session: MobileAppSession) {
        session.isNoCombine = false
        session.cokeUpsellReorder = false
    }

    /**
     * Acts only if the past order holds a coupon with the upsell code. Each tagged product's
     * quantity is then added into cokeUpsellQtyMap under its hash, and untagged products are
     * skipped.
     */
    fun createQtyMapForReorder(session: MobileAppSession, order: HistoricalOrder) {
        val containsCokeCoupon = order.coupons.any {
            isCokeUpsellCoupon(it.couponCode)
        }
        if (containsCokeCoupon) {
            session.cokeUpsellReorder = true
            session.isCokeUpsellDialogShown = true //Do not show the dialog for this case
            session.isNoCombine = true
            order.products.forEach { product ->
                val tags = product.tags
                if (tags != null) {
                    val couponHash = tags.get(KEY_COUPON_HASH)
                    if (couponHash != null) {
                        //Got a coke upsell coupon product
                        val qtyMap = session.cokeUpsellQtyMap[couponHash] ?: HashMap()
                        // Works on a copy and then stores it back. For example, an existing
                        // {"A":1} plus another A line with quantity 2 becomes {"A":3}.
                        val map = qtyMap.toMutableMap()
                        map[product.variantCode] = (map[product.variantCode] ?: 0) + product.quantity
                        session.cokeUpsellQtyMap[couponHash] = map
                    }
                }
            }
        }
    }

    /**
     * Pulls untagged cart drinks whose code is in the coupon's first group, sums them per variant,
     * and keeps only the first requiredQty units in cart order. Any surplus goes back into
     * orderProducts as new lines. Example with requiredQty 3 and a cart of A×2, B×2: all of A is
     * taken, leaving 1 needed; B keeps 1 and B×1 is re-added; the result is {A:2, B:1}. If the
     * cart holds fewer drinks than required, everything is kept.
     */
    fun getProductsFromCart(
        menuHelper: MenuHelper,
        orderProducts: ArrayList<OrderProduct>,
        coupon: Coupon
    ): HashMap<String, Int> {
        // LinkedHashMap keeps first-seen order, so units are allocated in cart order.
        val productQtyMap = LinkedHashMap<String, Int>()
        // Needs at least one product group; only the first one is used.
        var qtyToIgnore = coupon.productGroups[0].requiredQty
        val products = ArrayList<OrderProduct>()
        orderProducts.forEach { product ->
            if (coupon.productGroups[0].productCodes.contains(product.variantCode)) {
                //Ignore any item which already has a coke upsell coupon assigned
                val couponHash = product.tags?.get(KEY_COUPON_HASH)
                if (couponHash == null) {
                    products.add(product)
                }
            }
        }
        // Lines are removed only after collection ends, so orderProducts is not changed while the
        // first loop iterates over it.
        products.forEach { product ->
            productQtyMap[product.variantCode] = (productQtyMap[product.variantCode] ?: 0) + product.quantity
            orderProducts.remove(product)
        }
        val iterator = productQtyMap.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val variantCode = item.key
            val qty = item.value
            when {
                // The required count is already filled, so the whole variant goes back to the cart
                // and leaves the map.
                qtyToIgnore == 0 -> {
                    val product = menuHelper.createProductLineFromVariantCode(variantCode)
                    product.quantity = qty
                    orderProducts.add(product)
                    iterator.remove() //All the drinks of this variant code can be used, no need to subtract
                }
                // This variant completes the count: it keeps exactly what is still needed and
                // returns the rest.
                qty >= qtyToIgnore -> {
                    val remainingQty = qty - qtyToIgnore
                    productQtyMap[variantCode] = qtyToIgnore
                    if (remainingQty != 0) {
                        val product = menuHelper.createProductLineFromVariantCode(variantCode)
                        product.quantity = remainingQty
                        orderProducts.add(product)
                    }
                    qtyToIgnore = 0
                }
                else -> {
                    // The whole variant is used and more units are still needed.
                    qtyToIgnore -= qty
                }
            }
        }
        return productQtyMap
    }

    fun isCokeUpsellCoupon(couponCode: String?): Boolean {
        return couponCode == "8223"
    }

    /**
     * True only for a drink whose hash tag is a key in cokeUpsellQtyMap.
     */
    fun isCokeUpsellProduct(session: MobileAppSession, orderProduct: OrderProduct): Boolean {
        if (ProductUtil.isDrink(orderProduct) &&
            session.cokeUpsellQtyMap.containsKey(orderProduct.tags?.get(KEY_COUPON_HASH))) {
            return true
        }
        return false
    }

    /**
     * Removes the cart coupon with this hash. With removeDrinks, the tagged drinks are deleted;
     * otherwise their tag is stripped and they stay as ordinary items.
     */
    fun removeCokeUpsellCoupon(session: MobileAppSession, hash: String, removeDrinks: Boolean = false) {
        for (orderCoupon in session.orderCoupons) {
            if (orderCoupon.couponCode == COKE_UPSELL_COUPON_CODE && orderCoupon.tags[KEY_COUPON_HASH] == hash) {
                session.orderCoupons.remove(orderCoupon)
                // Stops right after removing, because continuing to iterate the list after
                // changing it would fail.
                break
            }
        }
        if(removeDrinks) {
            session.orderProducts.removeAll { it.tags?.get(KEY_COUPON_HASH) == hash }
        } else {
            session.orderProducts.filter { it.tags?.get(KEY_COUPON_HASH) == hash }.forEach { product ->
                product.tags.remove(KEY_COUPON_HASH)
            }
        }

        // The index must be taken before the hash leaves the qty map, because groups are matched
        // by position. An absent hash gives -1, and then no group is removed.
        val groupIndex = session.cokeUpsellQtyMap.keys.indexOf(hash)
        val groups = session.couponMap[COKE_UPSELL_COUPON_CODE]?.productGroups
        if (groups != null && groupIndex >= 0 && groupIndex < groups.size) {
            groups.removeAt(groupIndex)
        }
        session.cokeUpsellQtyMap.remove(hash)
        // Once the last bundle is gone, the session coupon is dropped and combining is allowed
        // again.
        if (session.cokeUpsellQtyMap.isEmpty()) {
            session.couponMap.remove(COKE_UPSELL_COUPON_CODE)
            session.isNoCombine = false
        }
    }

    fun removeCokeUpsellCoupons(session: MobileAppSession) {
        val mixMatchCoupon = CouponUtil.getMixMatchCoupon(session.orderCoupons)
        // Keeps the bundles when a mix-match coupon is in the cart; otherwise every upsell cart
        // coupon is removed and its drinks stay untagged.
        if (mixMatchCoupon != null && session.couponMap.containsKey(COKE_UPSELL_COUPON_CODE)) {
            //No need to remove coke up sell coupon because we are using the mix match coupon
        }
        else if (session.couponMap.containsKey(COKE_UPSELL_COUPON_CODE)) {
            // filter builds a separate list, so removeCokeUpsellCoupon can remove from
            // orderCoupons during the loop. Each such coupon must carry a hash tag.
            session.orderCoupons.filter { it.couponCode == COKE_UPSELL_COUPON_CODE }.forEach { couponToDelete ->
                removeCokeUpsellCoupon(session, couponToDelete.tags[KEY_COUPON_HASH]!!)
            }
        }
    }

    /**
     * Replaces a bundle's drinks. The old tagged lines are removed, addOrderProducts adds the new
     * lines and overwrites the qty entry, and then the group at the hash's position is replaced.
     */
    fun updateCokeUpsellProducts(
        session: MobileAppSession,
        menuHelper: MenuHelper,
        hash: String,
        drinksQtyMap: MutableMap<String, Int>
    ) {
        //Remove the previous products with this coupon hash from cart
        val productsToDelete = session.orderProducts.filter {
            it.tags?.get(KEY_COUPON_HASH) == hash
        }
        session.orderProducts.removeAll(productsToDelete)
        val couponProductGroup = addOrderProducts(drinksQtyMap, session, menuHelper, hash)
        // Finds the hash's position among the qty map entries, using the same position rule as
        // removeCokeUpsellCoupon.
        val iterator = session.cokeUpsellQtyMap.entries.iterator().withIndex()
        var index = 0
        while(iterator.hasNext()) {
            val (i, entry) = iterator.next()
            if(entry.key == hash) {
                index = i
                break
            }
        }
        val productGroups = session.couponMap[COKE_UPSELL_COUPON_CODE]?.productGroups
        if(productGroups != null) {
            // If no group exists yet at that position, the new one is appended.
            if (index >= productGroups.size) {
                productGroups.add(couponProductGroup)
            } else {
                productGroups[index] = couponProductGroup
            }
        }
    }
}
