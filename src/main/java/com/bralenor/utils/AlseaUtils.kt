package com.bralenor.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import com.bralenor.FlavorConsts
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.SharedPreferencesHelper
import com.bralenor.newstorelocator.NewOrderTimingActivity
import com.bralenor.utils.alsea.SurveyUrlBuilder
import com.bralenor.utils.alsea.UrlData
import com.vallerel.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.utils.alsea.AlseaAddressUtils
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.IllegalFormatException
import java.util.Locale
import java.util.function.Consumer

private const val FILE_NAME_ARG = "FileName"
private const val VIEW_TYPE_ARG = "ViewType"

fun OrderProduct.setHalfAndHalfCode(code: String) {
    setTags("half_half_code", code)
}

fun OrderProduct.setTags(key: String, value: String) {
    // An existing tag map is updated in place; only a missing map is replaced by a new one-entry
    // map, which later tags are added to.
    tags?.let {
        it[key] = value
    } ?: kotlin.run {
        tags = mutableMapOf(key to value)
    }
}

fun OrderProduct.setHalfAndHalfName(name: String) {
    setTags("half_half_name", name)
}

fun OrderProduct?.getHalfHalfCode(): String? {
    return this?.tags?.get("half_half_code")
}

// Formats "first/second" with the half-and-half subtitle template.
fun modifyHalfAndHalfName(name: String, context: Context): String? {
    var halfAndHalfName = name
    if (name.contains("/")) {
        // Only the first two pieces are used, so "A/B/C" is shown as A and B.
        val parts = name.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        halfAndHalfName = context.getString(R.string.half_and_half_subtitle)
            .format(parts[0], parts[1])
    }
    return halfAndHalfName
}

fun OrderProduct?.getHalfHalfName(): String? {
    return this?.tags?.get("half_half_name")
}

fun OrderProduct.assignHalfHalfCodeToVariantCodeForPriceOrder() {
    if (tags?.containsKey("half_half_code") == true) {
        // variantCode stays as it was when no half-and-half code is tagged.
        variantCode = tags["half_half_code"]
    }
}

fun ImageView.setImageDrawable(id: Int?) {
    // A null id clears the image.
    setImageDrawable(if (id != null) resources.getDrawable(id, context.theme) else null)
}

fun getStringFromCustomerAddress(customerAddress: CustomerAddress): String {
    return (customerAddress.streetName + ", " + customerAddress.neighborhood + ", " + customerAddress.postalCode + ", "
            + customerAddress.region)
}

fun getStringFromCustomerAddressCOcomplete(customerAddress: CustomerAddress): String {
    var address = ""
    val region: String? = customerAddress.getRegion()
    if (region != null && region.isNotEmpty()) {
        address += region + ", "
    }
    val city: String? = customerAddress.getCity()
    if (city != null && city.isNotEmpty()) {
        address += city + ", "
    }
    val neighborhood: String? = customerAddress.getNeighborhood()
    if (neighborhood != null && neighborhood.isNotEmpty()) {
        address += neighborhood + ", "
    }
    val street: String? = customerAddress.getStreet()
    if (street != null && street.isNotEmpty()) {
        address += street + ", "
    }
    val unitType: String? = customerAddress.getUnitType()
    if (unitType != null && unitType.isNotEmpty()) {
        address += unitType + ", "
    }
    val unitNumber: String? = customerAddress.getUnitNumber()
    if (unitNumber != null && unitNumber.isNotEmpty()) {
        address += unitNumber + ", "
    }
    val propertyType: String? = customerAddress.getPropertyType()
    if (propertyType != null && propertyType.isNotEmpty()) {
        address += propertyType + ", "
    }
    val propertyNumber: String? = customerAddress.getPropertyNumber()
    if (propertyNumber != null && propertyNumber.isNotEmpty()) {
        address += propertyNumber + ", "
    }
    val deliveryInstructions: String? = customerAddress.getDeliveryInstructions()
    if (deliveryInstructions != null && deliveryInstructions.isNotEmpty()) {
        address += "(" + deliveryInstructions + ")."
    }
    // Every part above ends with ", ", so the result keeps a trailing ", " unless delivery
    // instructions were added; e.g. region "X" and city "Y" give "X, Y, ".
    return address.replace(", ,", ",").replace("null", "")
}

fun getStringFromCustomerAddressCO(customerAddress: CustomerAddress): String {
    return (customerAddress.street + ", " + customerAddress.neighborhood + ", " + customerAddress.city + ", "
            + customerAddress.region)
        .replace(", ,", ",").replace("null", "")
}

fun getLocale(): Locale {
    var locale = Locale.getDefault()
    // Mexico is checked before Colombia; otherwise the device default locale is kept.
    if (AlseaUtils.isAlseaMexico()) {
        locale = Locale("es", "MX")
    } else if (AlseaUtils.isAlseaColombia()) {
        locale = Locale("es", "CO")
    }
    return locale
}

fun getCurrencyFormat(amount: Double): String {
    val format: NumberFormat = NumberFormat.getCurrencyInstance()
    // Amounts are rounded to whole units with the default locale's currency, not getLocale(); with
    // a US locale, 1234.6 becomes "$1,235".
    format.maximumFractionDigits = 0
    try {
        return format.format(amount)
    } catch (e: IllegalFormatException) {
        return amount.toString()
    }
}

// Requires a lowercase letter, an uppercase letter, a digit and a special character.
private fun checksForPasswordCharacterRules(password: String): Boolean {
    // Any character other than an ASCII letter or digit counts as special, including a space.
    val upperCasePattern = "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[^a-zA-Z0-9]).*\$"
    val patternToMatch = (upperCasePattern.toRegex())
    return patternToMatch.matches(password)
}

fun isPasswordMeetingTheRules(password: String): Boolean {
    if (AlseaUtils.isAlsea()) {
        val minCharacters = 8
        val maxCharacters = 40
        val passwordLength = password.length
        // Length must be 8 to 40 characters inclusive; e.g. 40 passes and 41 fails.
        return (passwordLength >= minCharacters && passwordLength < maxCharacters + 1
                && checksForPasswordCharacterRules(password))
    }
    // Outside Alsea only the minimum length of 8 applies, with no character rules.
    return password.length >= 8
}


fun DrawableToBitmapDescriptor(context: Context, drawable: Int): BitmapDescriptor? {
    val drawable: Drawable? = context.getDrawable(drawable)
    if (drawable != null) {
        // Bounds must be set before draw(), since a drawable's bounds start empty and nothing
        // would be painted.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
    return null
}

/**
 * The market checks and small helpers that the screens share.
 */
class AlseaUtils {
    companion object {
        /**
         * The product code of the one-ingredient pizza, whose line reads as its first topping.
         */
        const val S_1ING = "S_1ING"

        /** Marks an address whose fields came from the geocoder (kept in its second street field). */
        const val TYPE_GOOGLE = "GOOGLE"

        /**
         * Mexican state names as the geocoder may give them (English or without accents), each with
         * the name the address forms use.
         */
        val states: Map<String, String> = mapOf(
            "Mexico City" to "Ciudad de México",
            "Ciudad de Mexico" to "Ciudad de México",
            "CDMX" to "Ciudad de México",
            "State of Mexico" to "Estado de México",
            "Mexico" to "Estado de México",
            "Méx." to "Estado de México",
            "Nuevo Leon" to "Nuevo León",
            "N.L." to "Nuevo León",
            "Michoacan" to "Michoacán",
            "Queretaro" to "Querétaro",
            "Qro." to "Querétaro",
            "San Luis Potosi" to "San Luis Potosí",
            "Yucatan" to "Yucatán",
            "Jal." to "Jalisco"
        )

        private const val SURVEY_DELAY_MILLIS = 60 * 60 * 1000L

        /** As many past orders as the profile load asks for. */
        private const val ORDER_HISTORY_LIMIT = "5"

        /** A variant whose product the menu offers no toppings for can't be changed. */
        @JvmStatic
        fun shouldDisableModifications(menuHelper: MenuHelper, variantCode: String?): Boolean =
            menuHelper.getAvailableToppingList(variantCode).isEmpty()

        /** The product codes that the configuration keeps out of half-and-half pizzas. */
        @JvmStatic
        fun getRestrictionHalfAndHalf(session: MobileAppSession): List<String> =
            session.applicationConfiguration?.getnoHalfAndHalfOption() ?: emptyList()

        /** A pizza's topping goes on the part it names; other products take it whole. */
        @JvmStatic
        fun getSide(menuHelper: MenuHelper, orderProduct: OrderProduct, toppingPart: ToppingSide): ToppingSide =
            if (ProductUtil.isPizza(menuHelper.getProductFromVariantCode(orderProduct.variantCode))) toppingPart
            else ToppingSide.WHOLE

        @JvmStatic
        fun isAlseaMexico(): Boolean = FlavorConsts.MARKET == Market.MEXICO

        @JvmStatic
        fun isAlseaColombia(): Boolean = FlavorConsts.MARKET == Market.COLOMBIA

        /**
         * The app serves no Spanish market.
         */
        @JvmStatic
        fun isAlseaSpain(): Boolean = false

        @JvmStatic
        fun isAlsea(): Boolean = isAlseaMexico() || isAlseaColombia() || isAlseaSpain()

        @JvmStatic
        fun isProdEnvironment(): Boolean = !BuildConfigUtil.isDebugMode()

        /**
         * The dialling code of the market's phone numbers.
         */
        @JvmStatic
        fun getPhoneCountryCode(): String = if (isAlseaColombia()) "+57" else "+52"

        @JvmStatic
        fun getS_1ING(): String = S_1ING

        /**
         * A half-and-half line carries both halves' codes ("A/B"); the menu knows the first.
         */
        @JvmStatic
        fun variantcodeHalfandHalf(variantCode: String?): String? = variantCode?.substringBefore("/")

        @JvmStatic
        fun capitalize(text: String): String = text.replaceFirstChar { it.titlecase(getLocale()) }

        @JvmStatic
        fun capitalizeFirstLetter(text: String): String = capitalize(text)

        @JvmStatic
        fun capitalizeEachWord(text: String): String = text.split(" ").joinToString(" ") { capitalize(it) }

        /**
         * Keeps the first two letters of the name and the whole domain: "maria@mail.com" gives
         * "ma***@mail.com".
         */
        @JvmStatic
        fun hideEmail(email: String?): String {
            if (email == null || !email.contains("@")) return email ?: ""
            val name = email.substringBefore("@")
            return name.take(2) + "***@" + email.substringAfter("@")
        }

        /** Takes the one-ingredient pizza off the menu's lists. */
        @JvmStatic
        fun remove1Ing(categories: ArrayList<Category>) {
            categories.forEach { it.products?.remove(S_1ING) }
        }

        /** Takes off the menu's lists the products that are sold only under a coupon (limited per coupon). */
        @JvmStatic
        fun removeCouponOnly(categories: ArrayList<Category>, menuHelper: MenuHelper) {
            categories.forEach { category ->
                category.products?.removeAll { code ->
                    (menuHelper.getProductFromProductCode(code)?.tags?.limitPerCouponOnly ?: 0) > 0
                }
            }
        }

        /**
         * In the markets served, the card above the menu shows the address the order is delivered
         * to; without one it stays hidden.
         */
        @JvmStatic
        fun setUpAddressInfo(addressInfo: RelativeLayout, session: MobileAppSession, context: Context, alertAddress: CardView) {
            val address = session.currentDeliveryAddress
            if (!isAlsea() || address == null) {
                alertAddress.visibility = View.GONE
                return
            }
            val addressText = TextView(context)
            addressText.text = if (isAlseaColombia()) getStringFromCustomerAddressCOcomplete(address)
            else getStringFromCustomerAddress(address)
            addressInfo.removeAllViews()
            addressInfo.addView(addressText)
            alertAddress.visibility = View.VISIBLE
        }

        /**
         * After an order is placed: in the markets served, keeps it for the survey (its store, id
         * and the time it was sent, processTime before now); and reloads a signed-in customer's
         * past orders, so that they hold it.
         */
        @JvmStatic
        fun loadOrderHistory(activity: Activity, session: MobileAppSession, processTime: Long) {
            if (isAlsea()) {
                activity.getSharedPreferences(SharedPreferencesHelper.SURVEY_PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putBoolean(SharedPreferencesHelper.KEY_SURVEY, true)
                    .putString(SharedPreferencesHelper.KEY_STORE_NUMBER, session.storeProfile?.storeId)
                    .putString(SharedPreferencesHelper.KEY_ORDER_ID, session.orderData?.orderId)
                    .putLong(SharedPreferencesHelper.KEY_ORDER_TIME, System.currentTimeMillis() - processTime)
                    .apply()
            }
            val customer = CustomerAgent.getCustomer(session)
            if (customer is AuthorizedCustomer) {
                Thread {
                    DominosSDK.getManagerFactory().getCustomerManager(session).getOrderHistory(
                        customer, ORDER_HISTORY_LIMIT, DominosSDK.getConfiguration().isFilterDeliveryHotspot)
                }.start()
            }
        }

        /** The line a coupon shows: its name, or its description when it has none. */
        @JvmStatic
        fun getCouponName(coupon: Coupon): String? =
            if (coupon.name.isNullOrBlank()) coupon.description else coupon.name

        /** The address the geocoder gives for a map position ("" when it gives none). */
        @JvmStatic
        fun loadLocationAddress(latitude: Double, longitude: Double, context: Context): String =
            AlseaAddressUtils.loadLocationAddressSplit(latitude, longitude, context)

        /**
         * Geocodes the address off the main thread and hands its position (null when it has none)
         * back on the main thread.
         */
        @JvmStatic
        fun getLatLngFromAddress(context: Context?, address: String?, callback: Consumer<LatLng?>) {
            val handler = Handler(Looper.getMainLooper())
            Thread {
                val latLng = AddressUtil.getLatLngFromAddress(context, address)
                handler.post { callback.accept(latLng) }
            }.start()
        }

        /**
         * A new order from the home screen starts with the service method the session already
         * has, else the most recent order's (as home's service-method line shows it): delivery to
         * its delivery address, else carryout at its store. Without either, or when the order
         * can't be made, the listener is told.
         */
        @JvmStatic
        fun setDefaultServiceMethod(activity: FragmentActivity?, session: MobileAppSession, listener: DefaultServiceMethodListener) {
            val recentOrder = CustomerUtil.getRecentOrders(session)?.firstOrNull()
            val serviceMethod = session.orderData.serviceMethod ?: recentOrder?.serviceMethod
            val address = session.currentDeliveryAddress
                ?: recentOrder?.address?.takeIf { serviceMethod == ServiceMethod.DELIVERY }
            val storeId = session.storeProfile?.storeId ?: recentOrder?.storeId
            if (activity == null || (address == null && storeId == null)) {
                listener.OnOrderFailed()
                return
            }
            Thread {
                val status = if (address != null) OrderHandler.createOrderForDelivery(session, address).status
                else OrderHandler.createOrderForCarryout(session, storeId!!).status
                activity.runOnUiThread {
                    if (status == 0) activity.startActivity(Intent(activity, NewOrderTimingActivity::class.java))
                    else listener.OnOrderFailed()
                }
            }.start()
        }

        /**
         * The store picked on the pickup map: a carryout order there, then its timing (where a
         * pending deep link runs). A closed store, or one that takes no carryout orders now, is
         * reported to the listener.
         */
        @JvmStatic
        fun setStoreFromPickupMap(activity: FragmentActivity, session: MobileAppSession, storeId: String,
                                  listener: DefaultServiceMethodListener, deepLinkManager: DeepLinkManager?) {
            Thread {
                val response: Response<NewCarryoutOrderCallback> = OrderHandler.createOrderForCarryout(session, storeId)
                activity.runOnUiThread {
                    if (response.status == 0) {
                        activity.startActivity(Intent(activity, NewOrderTimingActivity::class.java))
                        return@runOnUiThread
                    }
                    response.setCallback(object : NewCarryoutOrderCallback {
                        override fun onNewOrderRequestFailure() = listener.OnOrderFailed("")
                        override fun onOrderCreated(isStoreOpen: Boolean, orderProducts: List<OrderProduct>, orderCoupons: List<OrderCoupon>) {}
                        override fun onStoreCarryoutUnavailable(storePhoneNumber: String) = listener.OnOrderFailed(storePhoneNumber)
                        override fun onStoreClosed() = listener.OnOrderFailed()
                        override fun onStoreOffline(storePhoneNumber: String) = listener.OnOrderFailed(storePhoneNumber)
                    }).execute()
                }
            }.start()
        }

        @JvmStatic
        fun goToURL(url: String, context: Context) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        @JvmStatic
        fun bitmapDescriptorFromVector(context: Context, drawable: Int): BitmapDescriptor? =
            DrawableToBitmapDescriptor(context, drawable)

        /**
         * The survey of the last order is offered once an hour has passed since it was placed.
         */
        @JvmStatic
        fun isSurveyAnswered(orderTime: Long): Boolean =
            orderTime > 0 && System.currentTimeMillis() - orderTime >= SURVEY_DELAY_MILLIS

        /**
         * The survey link of the last order placed, from the store, order id and time kept when
         * it was placed.
         */
        @JvmStatic
        fun getUrlForSurvey(context: Context): String {
            val preferences = context.getSharedPreferences(SharedPreferencesHelper.SURVEY_PREFERENCES, Context.MODE_PRIVATE)
            val orderTime = preferences.getLong(SharedPreferencesHelper.KEY_ORDER_TIME, 0)
            val data = UrlData(
                preferences.getString(SharedPreferencesHelper.KEY_STORE_NUMBER, "") ?: "",
                preferences.getString(SharedPreferencesHelper.KEY_ORDER_ID, "") ?: "",
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(orderTime),
                orderTime
            )
            val builder = if (isAlseaSpain()) SurveyUrlBuilder.MEDALLIA else SurveyUrlBuilder.QUALTRICS
            return builder.buildUrl(data)
        }
    }
}
