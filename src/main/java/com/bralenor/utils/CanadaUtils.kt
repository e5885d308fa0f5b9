/*
 * Works out the upsell price for moving one ordered product to a larger size. getUpsizeVariant
 * picks the first variant with the same flavour and a larger numeric size, using only the numeric
 * sizes that getVariantsFromStore keeps. The session order is then priced as it stands and again
 * with the product switched to that variant, and the difference is reported. setCityIfEmpty is a
 * separate helper that fills a blank city on the session's delivery address.
 */
package com.bralenor.utils

import android.text.TextUtils
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.MenuHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.math.roundToInt

/**
 * Helper class to handle multiple flows that are not fixed for different canadian stores.
 */
class CanadaUtils {
    companion object {
        /**
         * These are the keys of the map returned by the upsell price method; the values are the
         * variant code, the size name (which may be null) and the formatted price.
         */
        const val UPSIZE_CODE = "upsize_code"

        const val UPSIZE_TEXT = "upsize_text"

        const val UPSIZE_PRICE = "upsize_price"

        /**
         * Blocks the calling thread while both pricing calls run on the IO dispatcher. Returns an
         * empty map when no upsize variant exists or when either pricing has no food-and-beverage
         * amount.
         */
        fun getUpsellPriceFromDoublePriceOrderForSizeUpsell(session: MobileAppSession, orderProduct: OrderProduct): Map<String, Any?> = runBlocking(Dispatchers.IO) {
            val originalVariantCode = orderProduct.variantCode
            val menuHelper = MenuHelper(session)
            val upsizeVariant = getUpsizeVariant(menuHelper, orderProduct) ?: return@runBlocking emptyMap<String, Any?>()
            val size = menuHelper.getSize(upsizeVariant)
            var dto = OrderUtil.createOrderFromSessionForPricing(session)
            var priceOrder = DataProvider.getPowerDataSource().priceOrder(session.market, session.locale, dto, DPZSource.PRICE_ORDER, null)
            val originalFoodAndBeverageAmount = priceOrder?.order?.amountsBreakdown?.foodAndBeverage ?: return@runBlocking emptyMap<String, Any?>()
            // The product carries the upsize code only for the second pricing; the finally block
            // restores the original code even if building or pricing throws.
            orderProduct.variantCode = upsizeVariant.code
            val upsizeFoodAndBeverageAmount = (try {
                dto = OrderUtil.createOrderFromSessionForPricing(session)
                priceOrder = DataProvider.getPowerDataSource().priceOrder(session.market, session.locale, dto, DPZSource.PRICE_ORDER, null)
                priceOrder?.order?.amountsBreakdown?.foodAndBeverage
            } finally {
                orderProduct.variantCode = originalVariantCode
            }) ?: return@runBlocking emptyMap<String, Any?>()
            // Example: totals of 18.40 and then 21.15 give 2.75, which roundToInt turns into 3
            // before formatting, so the reported price is a whole amount.
            val upsizePrice = upsizeFoodAndBeverageAmount - originalFoodAndBeverageAmount
            orderProduct.variantCode = originalVariantCode
            return@runBlocking mapOf(
                UPSIZE_CODE to upsizeVariant.code,
                UPSIZE_TEXT to size?.name,
                UPSIZE_PRICE to FormatUtil.formatPrice(upsizePrice.roundToInt().toDouble())
            )
        }

        /**
         * Returns the first candidate, in the product's variant order, that passes both checks,
         * which is not necessarily the next size up: with an original size of 12 and candidates
         * 10, 16, 14, the 10 is rejected and 16 is returned. When the original size code is not
         * all digits, only the flavour check applies.
         */
        fun getUpsizeVariant(mMenuHelper: MenuHelper, orderProduct: OrderProduct): Variant? {
            val orderItemProduct = mMenuHelper.getProductFromVariantCode(orderProduct.variantCode)
            val originalVariant = mMenuHelper.getVariant(orderProduct.variantCode)
            val variantFlavorCode = originalVariant.flavorCode
            val variantSizeCode = originalVariant.sizeCode
            val variants = getVariantsFromStore(orderItemProduct, mMenuHelper)
            for (variant in variants) {
                var isVariantValidForSwap = true
                // An empty flavour code on the original lets a variant of any flavour through.
                if (StringUtil.isNotEmpty(variantFlavorCode)) {
                    if (!StringUtil.equalsIgnoreCase(variantFlavorCode, variant.flavorCode)) {
                        isVariantValidForSwap = false
                    }
                }
                if (StringUtil.isNotEmpty(variantSizeCode)) {
                    if (TextUtils.isDigitsOnly(variantSizeCode) && StringUtil.isNotEmpty(variant.sizeCode) && TextUtils.isDigitsOnly(variant.sizeCode)) {
                        if (variantSizeCode.toInt() >= variant.sizeCode.toInt()) {
                            isVariantValidForSwap = false
                        }
                    }
                }
                if (isVariantValidForSwap) {
                    return variant
                }
            }
            return null
        }

        /**
         * Returns an empty list for a null product. Keeping only digit-only size codes lets
         * getUpsizeVariant compare sizes with toInt.
         */
        private fun getVariantsFromStore(product: Product?, menuHelper: MenuHelper): List<Variant> {
            val variants = ArrayList<Variant>()
            if (product == null) {
                return variants
            }
            for (variantCode in product.variants) {
                val variant = menuHelper.getVariant(variantCode)
                val sizeCode = variant.sizeCode

                // we want only digit sizes from the product
                if (TextUtils.isDigitsOnly(sizeCode)) {
                    variants.add(variant)
                }
            }
            return variants
        }

        /**
         * Check if our city is already set. If not, set the city info.
         */
        fun setCityIfEmpty(mSession: MobileAppSession, deliveryAddress: CustomerAddress?) {
            // Replaces the city only when it is present but empty and the new city is non-null; a
            // null city on the session address is left unchanged.
            if (mSession.currentDeliveryAddress != null && mSession.currentDeliveryAddress?.city != null &&
                mSession.currentDeliveryAddress?.city?.isEmpty() == true && deliveryAddress?.city != null
            ) {
                mSession.currentDeliveryAddress?.city = deliveryAddress.city
            }
        }
    }
}
