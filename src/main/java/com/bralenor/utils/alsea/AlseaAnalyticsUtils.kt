/*
 * Builds analytics payloads for cart, promotion, coupon and app events and sends each one through
 * Analytics.trackEvent. Order products and coupons are turned into lists of Bundles, and their
 * item fields (category, category code, variant, list name and 1-based index) are looked up
 * through MenuHelper from a variant code. These lists go into the "items" custom field of an
 * Analytics.Builder event, next to login status from CustomerUtil.isCustomerRemembered and a
 * delivery type mapped by getDelivery. The OrderProduct extensions keep a per-product list prefix
 * in the product's tags map, and setTagsInOrderProduct writes it for the whole cart.
 */
package com.bralenor.utils.alsea

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bralenor.FlavorConsts
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsEvent
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.CustomerUtil
import com.bralenor.wow_plus.ProfileWowFragment
import java.text.DecimalFormat
import java.util.ArrayList
import kotlin.Pair

// Extensions for entities, only for Alsea
fun OrderProduct.getItemListPrefix(): String {
    // Falls back to "plp" when there is no tags map or no prefix entry in it.
    return this.tags?.get("item_list_view_prefix") ?: "plp"
}

fun OrderProduct.setAnalyticsTags(prefix: String) {
    // An existing map is updated in place, so its other entries are kept.
    if (this.tags != null) {
        this.tags["item_list_view_prefix"] = prefix
    } else {
        // The new map holds only the prefix entry, and later tags are added to it.
        this.tags = mutableMapOf(Pair("item_list_view_prefix", prefix))
    }
}

fun getLoginMethod(): String {
    // Produces the same login_status text that the events below build inline.
    return if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
}

class AlseaAnalyticsUtils {

    companion object {

        /**
         * Builds one bundle per cart line, in cart order, and shares one MenuHelper for the
         * category, size, list-name and index lookups.
         */
        fun getItemsBundle(session: MobileAppSession): ArrayList<Bundle> {
            val items = arrayListOf<Bundle>()
            val menuHelper = MenuHelper(session)

            for (orderProduct in session.orderProducts) {
                items.add(createBundleFromOrderProduct(menuHelper, session, orderProduct))
            }

            return items
        }

        /**
         * Builds the promotion items for a coupon. A coupon without product groups yields a list
         * with one placeholder bundle.
         */
        private fun getItemsBundle(coupon: Coupon): ArrayList<Bundle> {
            val items = arrayListOf<Bundle>()
            if (coupon.productGroups != null) {
                // One bundle per product group of the coupon
                for ((index, productGroup) in coupon.productGroups.withIndex()) {
                    items.add(
                        createBundleFromCoupon(
                            productGroup,
                            index,
                            coupon.tags.basePrice ?: "",
                            coupon.productGroups.size
                        )
                    )
                }
            } else {
                items.add(createGenericBundleFromCoupon())
            }
            return items
        }

        /**
         * Returns a one-item list in the same shape as the cart list, used for a single line's
         * quantity change.
         */
        fun getItemsBundle(
            session: MobileAppSession,
            orderProduct: OrderProduct
        ): ArrayList<Bundle> {
            val items = arrayListOf<Bundle>()
            val menuHelper = MenuHelper(session)
            items.add(createBundleFromOrderProduct(menuHelper, session, orderProduct))
            return items
        }

        private fun createBundleFromCoupon(
            couponGroup: CouponProductGroup,
            index: Int,
            price: String,
            size: Int
        ): Bundle {
            // The base price is set only when the coupon has exactly one group. With two or more
            // groups, each item carries an empty price string.
            val priceForCoupon = if (size == 1) {
                Pair("price", price)
            } else {
                Pair("price", "")
            }

            // item_name is a single space, not an empty string. quantity is the group's
            // requiredQty and index is the group's position, starting at 0.
            return bundleOf(
                Pair("item_id", couponGroup.targetProductCode ?: ""),
                Pair("item_name", " "),
                Pair("item_category", couponGroup.defaultItem.categoryCode ?: ""),
                Pair("quantity", couponGroup.requiredQty),
                priceForCoupon,
                Pair("index", index)
            )
        }

        private fun createBundleFromOrderProduct(
            menuHelper: MenuHelper,
            session: MobileAppSession,
            orderProduct: OrderProduct
        ): Bundle {
            // price is orderProduct.price divided by quantity, so 300 and 2 give 150. quantity and
            // index are stored as Long values.
            val bundle = bundleOf(
                Pair("item_id", orderProduct.variantCode),
                Pair("item_category", getItemCategory(menuHelper, orderProduct.variantCode)),
                Pair("item_category2", getItemCategory2(menuHelper, orderProduct.variantCode)),
                Pair("item_variant", getSizeName(menuHelper, orderProduct.variantCode)),
                Pair("quantity", orderProduct.quantity.toLong()),
                Pair("price", orderProduct.price / orderProduct.quantity),
                Pair("item_list_name", getItemListName(menuHelper, orderProduct.variantCode)),
                Pair("index", getIndex(menuHelper, orderProduct.variantCode).toLong()),
                Pair("item_brand", ITEM_BRAND_DOMINOS)
            )

            val halfAndHalfName = halfAndHalfNames(session, orderProduct.variantCode)

            // item_name is added only when a name is found. Half-and-half codes get
            // "first/second", and other codes get the getItemName result, which may be null and
            // then leaves the key out.
            if (halfAndHalfName != null) {
                bundle.putString("item_name", halfAndHalfName)
            }
            return bundle
        }

        private fun createGenericBundleFromCoupon(): Bundle {
            return bundleOf(
                Pair("item_id", " "),
                Pair("item_name", " ")
            )
        }

        /**
         * Returns null when the product has no category. "Feast" products use the product name,
         * and others use the flavor name, which may also be null.
         */
        private fun getItemNameForFood(menuHelper: MenuHelper, variantCode: String): String? {
            val categoryForProduct =
                menuHelper.getCategoryForProduct(menuHelper.getProductFromVariantCode(variantCode).code)
                    ?: return null
            if (categoryForProduct.code == "Feast") {
                return menuHelper.getProductFromVariantCode(variantCode).name
            }
            return menuHelper.getFlavor(variantCode)?.name
        }

        private fun getValueForReorder(orderProducts: List<OrderProduct>): Double {
            // Sums price × quantity over the lines, so 120.0 × 2 plus 80.0 × 1 gives 320.0. An
            // empty list gives 0.0.
            var totalValue = 0.00

            for (orderProduct in orderProducts)
                totalValue += (orderProduct.price * orderProduct.quantity)
            return totalValue
        }

        private fun halfAndHalfNames(session: MobileAppSession, variantcod: String): String? {
            // A "/" in the code marks a half-and-half item. The first name comes from looking up
            // the full code and the second from the text after the first "/". For example, "A/B"
            // looks up "A/B" and "B".
            val isHalfAndHalf = variantcod.contains("/")
            if (isHalfAndHalf) {
                val secondItem = variantcod.substringAfter('/')
                val menuHelper = MenuHelper(session)
                val firstPizzaName =
                    menuHelper.getProductFromVariantCode(variantcod).name
                val secondPizzaName =
                    menuHelper.getProductFromVariantCode(secondItem).name
                return "$firstPizzaName/$secondPizzaName"
            } else {
                return getItemName(session, variantcod)
            }
        }

        private fun getMaxCharacters(name: String): String {
            // Keeps at most the first 99 characters, and shorter names pass unchanged.
            return name.take(99)
        }

        internal fun getDelivery(delivery: String?): String {
            // Any value other than exactly "Delivery", including null, maps to "Recoger".
            return if (delivery == "Delivery")
                "Entrega"
            else
                "Recoger"
        }

        /**
         * Copies into bundle only the eventData entries whose keys are in listOfKeys, choosing the
         * put method by runtime type. Double and Long values keep their numeric type through a
         * round trip via text, and an ArrayList is cast and stored as a Parcelable list of
         * Bundles. Any other non-null value, such as an Int 3, is stored as its text "3". Null
         * values are skipped.
         */
        fun getEventBundle(bundle: Bundle, event: AnalyticsEvent, listOfKeys: List<String>) {
            for (type in event.eventData.keys) {
                // Inserting Into bundle all necessary Parameter
                if (listOfKeys.contains(type)) {
                    when (event.eventData[type]) {
                        is Double -> bundle.putDouble(
                            type, event.eventData[type].toString()
                                .toDouble()
                        )
                        is Long -> bundle.putLong(
                            type, event.eventData[type].toString()
                                .toLong()
                        )
                        is ArrayList<*> -> bundle.putParcelableArrayList(
                            type,
                            event.eventData[type] as ArrayList<Bundle>
                        )
                        else -> event.eventData[type]?.let {
                            bundle.putString(
                                type,
                                it.toString()
                            )
                        }
                    }
                }
            }
        }

        /**
         * Tries the size name of the variant first, then the size code of a product line built
         * from the code, and finally returns "".
         */
        fun getSizeName(menuHelper: MenuHelper, variantCode: String) =
            menuHelper.getSize(menuHelper.getVariant(variantCode))?.name
                ?: menuHelper.createProductLineFromVariantCode(variantCode)?.sizeCode
                ?: ""

        /**
         * Returns the category's parent code. It looks first by the product's code, then by the
         * variant code itself, and gives null when neither has a category.
         */
        fun getItemCategory(menuHelper: MenuHelper, variantCode: String) =
            menuHelper.getCategoryForProduct(menuHelper.getProductFromVariantCode(variantCode)?.code)?.parentCode
                ?: menuHelper.getCategoryForProduct(variantCode)?.parentCode

        /**
         * Uses the same two-step lookup as getItemCategory but returns the category's own code.
         */
        fun getItemCategory2(menuHelper: MenuHelper, variantCode: String) =
            menuHelper.getCategoryForProduct(menuHelper.getProductFromVariantCode(variantCode)?.code)?.code
                ?: menuHelper.getCategoryForProduct(variantCode)?.code

        /**
         * Drinks use the product name. Any other product type goes through getItemNameForFood, so
         * the result may be null.
         */
        fun getItemName(session: MobileAppSession, variantCode: String) =
            MenuHelper(session).run {
                if (getProductFromVariantCode(variantCode).productType == "Drinks") {
                    getProductFromVariantCode(variantCode).name
                } else {
                    getItemNameForFood(this, variantCode)
                }
            }

        /**
         * Uses the same two-step category lookup but returns the category name, which is sent as
         * item_list_name.
         */
        fun getItemListName(menuHelper: MenuHelper, variantCode: String) =
            menuHelper.getCategoryForProduct(menuHelper.getProductFromVariantCode(variantCode)?.code)?.name
                ?: menuHelper.getCategoryForProduct(variantCode)?.name

        fun getIndex(menuHelper: MenuHelper, variantCode: String): Int {
            // 1 Based index for data analytics
            val productCode = menuHelper.getProductFromVariantCode(variantCode).code
            val categoryForProduct =
                menuHelper.getCategoryForProduct(productCode)
            // Returns the product's position in its category's product codes, starting at 1. It
            // gives 0 both when there is no category and when the code is missing from the list,
            // because indexOf returns -1.
            return (if (categoryForProduct != null) {
                categoryForProduct.productsCodes.indexOf(productCode) + 1
            } else {
                0
            })
        }

        /**
         * Divides the available balance by 0.5 and formats the result with two decimals, so a
         * balance of 12.3 gives "24.60". The decimal separator follows the default locale.
         */
        fun getWowPoints(session: MobileAppSession) =
            DecimalFormat("0.00").format(session.wowProfile.availableBalance.toDouble() / 0.5).toString()

        /**
         * Sent as item_brand on each order-product bundle.
         */
        val ITEM_BRAND_DOMINOS: String = "Dominos"

        /**
         * Sends at most one cart event for a line's quantity change. A decrease reports the
         * removed amount, and an increase from 1 or more reports the added amount. A change from 0
         * reports a newly added product, even from 0 to 0 with quantity 0. Equal non-zero
         * quantities, or a negative old quantity, send nothing.
         */
        fun postQuantityChange(
            session: MobileAppSession,
            oldQuantity: Int,
            newQuantity: Int,
            productLine: OrderProduct
        ) {
            val menuHelper = MenuHelper(session)
            // The code goes through AlseaUtils.variantcodeHalfandHalf before the product line and
            // product are built from it.
            val variantCode = AlseaUtils.variantcodeHalfandHalf(productLine.variantCode)
            val product = menuHelper.createProductLineFromVariantCode(variantCode)
            val product1 = menuHelper.getProductFromVariantCode(variantCode)
            // The built line's quantity is the size of the change, so 2 → 5 and 5 → 2 both give 3.
            // When the old quantity is not between 1 and new − 1, it is the new quantity.
            product.quantity = when {
                oldQuantity > newQuantity -> {
                    (oldQuantity - newQuantity)
                }
                oldQuantity in 1 until newQuantity -> {
                    (newQuantity - oldQuantity)
                }
                else -> newQuantity
            }
            // price × quantity is stored back as price, so the items bundle, which divides price
            // by quantity, reports the original price: 100 × 3 = 300, then 300 / 3 = 100.
            val subtotal = product.price * product.quantity
            product.price = subtotal
            val items = getItemsBundle(session, product)

            // The removal event names the product through getItemName of the original code. It
            // carries no order timing, delivery type or add method, unlike the two added events.
            if (oldQuantity > newQuantity) {
                // Quantity decreased
                Analytics.Builder(
                    "Cart",
                    "Product Removed",
                    "Remove",
                    "None",
                    "Standard"
                )
                    .productName(getItemName(session, productLine.variantCode))
                    .productRelatedEvent("product_decremented")
                    .productQuantity((oldQuantity - newQuantity).toString())
                    .productSku(productLine.variantCode)
                    .productItemId(product1.code)
                    .productCategory(product1.productType)
                    .orderSubtotal(subtotal.toString())
                    .custom(
                        "item_list_name",
                        getItemListName(MenuHelper(session), product.variantCode ?: "")
                    )
                    .custom("items", items)
                    .custom(
                        "login_status"
                        , if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
                    ).build().also {
                        Analytics.trackEvent(it)
                    }
            } else {
                // add_method depends only on isBuildFromEasyOrder ("favorites" or "reorder"), and
                // delivery_type reads the first service-method name.
                if (oldQuantity in 1 until newQuantity) {
                    // Quantity increased
                    Analytics.Builder(
                        "Cart",
                        "Product Added",
                        "Load",
                        "None",
                        "Standard"
                    )
                        .productName(productLine.name)
                        .productRelatedEvent("product_incremented")
                        .productQuantity((newQuantity - oldQuantity).toString())
                        .productSku(productLine.variantCode)
                        .productItemId(product1.code)
                        .productCategory(product1.productType)
                        .orderTiming(
                            if (StringUtil.isNotEmpty(session.orderData.futureOrderTime)) "Later" else "Now"
                        )
                        .orderSubtotal(subtotal.toString())
                        .custom(
                            "item_list_name",
                            getItemListName(MenuHelper(session), product.variantCode ?: "")
                        )
                        .custom("items", items)
                        .custom(
                            "login_status"
                            , if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
                        )
                        .custom(
                            "delivery_type",
                            getDelivery(session.orderData.serviceMethod.names[0])
                        )
                        .custom(
                            "add_method",
                            if (session.orderData.isBuildFromEasyOrder) "favorites" else "reorder"
                        )
                        .build().also {
                            Analytics.trackEvent(it)
                        }
                } else if (oldQuantity == 0) {

                    // Product newly added
                    Analytics.Builder(
                        "Cart",
                        "Product Added",
                        "Load",
                        "None",
                        "Standard"
                    )
                        .productName(productLine.name)
                        .productRelatedEvent("Product Added")
                        .productQuantity(newQuantity.toString())
                        .productSku(productLine.variantCode)
                        .productItemId(product1.code)
                        .productCategory(product1.productType)
                        .orderTiming(
                            if (StringUtil.isNotEmpty(session.orderData.futureOrderTime)) "Later" else "Now"
                        )
                        .orderSubtotal(subtotal.toString())
                        .custom(
                            "item_list_name",
                            getItemListName(MenuHelper(session), product.variantCode ?: "")
                        )
                        .custom("items", items)
                        .custom(
                            "login_status"
                            , if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
                        )
                        .custom(
                            "delivery_type",
                            getDelivery(session.orderData.serviceMethod.names[0])
                        )
                        .custom(
                            "add_method",
                            if (session.orderData.isBuildFromEasyOrder) "favorites" else "reorder"
                        )
                        .build().also {
                            Analytics.trackEvent(it)
                        }
                }
            }
        }

        fun postReorder(session: MobileAppSession) {
            // Sends one Product Added event for the whole cart with every line as an item.
            // getValueForReorder runs twice, once as text for orderSubtotal and once as a number
            // for value.
            Analytics.Builder(
                "Cart",
                "Product Added",
                "Load",
                "None",
                "Standard"
            )
                .productRelatedEvent("Product Added")
                .orderSubtotal(getValueForReorder(session.orderProducts).toString())
                .custom("items", getItemsBundle(session))
                .custom(
                    "add_method",
                    if (session.orderData.isBuildFromEasyOrder) "favorites" else "reorder"
                )
                .custom(
                    "delivery_type", getDelivery(session.orderData.serviceMethod.names[0])
                )
                .custom(
                    "order_timing",
                    if (StringUtil.isNotEmpty(session.orderData.futureOrderTime)) "Later" else "Now"
                )
                .custom("store_number", session.storeProfile.storeId)
                .custom("currency", FlavorConsts.CURRENCY)
                .custom("value", getValueForReorder(session.orderProducts))
                .custom(
                    "login_status"
                    , if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
                ).build().also {
                    Analytics.trackEvent(it)
                }
        }

        fun getIsLoyalty(session: MobileAppSession) =
            (if (session.wowProfile?.status == ProfileWowFragment.USER_ENROLLED) "true" else "false")

        fun getIsLoyaltyCustomer(session: MobileAppSession) =
            (if (DominosSDK.getManagerFactory().getCustomerManager(session).isCustomerEnrolledInLoyalty || session.wowProfile?.status == ProfileWowFragment.USER_ENROLLED) "true" else "false")

        fun setTagsInOrderProduct(mSession: MobileAppSession, tag: String) {
            // Overwrites the list prefix on every cart line and keeps their other tags.
            for (orderProduct in mSession.orderProducts) {
                orderProduct.setAnalyticsTags(tag)
            }
        }

        //region Alsea Event Tracking
        fun trackAppOpened() {
            // This event sends only a name, with no category and no login status.
            Analytics.Builder()
                .eventName("app_opened")
                .build()
                .also {
                    Analytics.trackEvent(it)
                }
        }

        fun trackAppInstalled() {
            Analytics.Builder()
                .eventName("app_installed")
                .build()
                .also {
                    Analytics.trackEvent(it)
                }
        }

        fun trackCouponManuallyAdded(
            couponCode: String,
            addLocation: String,
            manual: Boolean,
            isLocal: Boolean?
        ) {
            // add_method is "Manual" or "Automatic" from the flag. coupon_type is "Local" only
            // when isLocal is true, so a null value counts as "National".
            Analytics.Builder()
                .eventName("add_coupon")
                .eventCategory("Custom Ecommerce")
                .custom("coupon", couponCode)
                .custom(
                    "add_method",
                    if (manual) "Manual" else "Automatic"
                )
                .custom(
                    "add_location",
                    addLocation
                )
                .custom(
                    "login_status"
                    , if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
                )
                .custom(
                    "coupon_type",
                    if (isLocal == true) "Local" else "National"
                )
                .build()
                .also {
                    Analytics.trackEvent(it)
                }
        }

        fun trackClickOrderType(deliveryType: String) {
            // delivery_type is sent exactly as given, whereas the cart events map the service
            // method through getDelivery.
            Analytics.Builder()
                .eventName("click_order_type")
                .eventCategory("User Navigation")
                .custom(
                    "delivery_type",
                    deliveryType
                )
                .custom(
                    "login_status"
                    , if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
                )
                .build()
                .also {
                    Analytics.trackEvent(it)
                }
        }

        fun trackSelectPromotion(coupon: Coupon, index: Int) {
            // creative_name appends ".jpg" to the image code, creative_slot sends the index as
            // text, and the promotion name is cut to 99 characters.
            Analytics.Builder()
                .eventName("select_promotion")
                .eventCategory("Ecommerce")
                .custom("promotion_id", coupon.code)
                .custom("promotion_name", getMaxCharacters(coupon.name))
                .custom("items", getItemsBundle(coupon))
                .custom("creative_name", coupon.imageCode + ".jpg")
                .custom("creative_slot", index.toString())
                .custom(
                    "login_status"
                    , if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
                )
                .build()
                .also {
                    Analytics.trackEvent(it)
                }
        }

        fun trackViewPromotion(coupon: Coupon, index: Int) {
            // Sends the same payload as select_promotion under the view_promotion event name.
            Analytics.Builder()
                .eventName("view_promotion")
                .eventCategory("Ecommerce")
                .custom("promotion_id", coupon.code)
                .custom("promotion_name", getMaxCharacters(coupon.name))
                .custom("items", getItemsBundle(coupon))
                .custom("creative_name", coupon.imageCode + ".jpg")
                .custom("creative_slot", index.toString())
                .custom(
                    "login_status"
                    , if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
                )
                .build()
                .also {
                    Analytics.trackEvent(it)
                }
        }
    }
}
