/*
 * Shows a summary of the current order's service method: an icon, a top line with the method name
 * and an optional ready time, and a bottom line with the delivery address or the carryout store
 * address. setup pulls its data from the session, falling back to the first recent order for the
 * method and store. It then either fills all three parts and shows the view, or hides it. Two XML
 * attributes, read once in init, decide whether the right icon shows and whether the top line
 * gains the date/time. Address text comes from positional formatting of string resources, with
 * door, floor, portal and staircase taken from hyphenated tokens in addressLine2.
 */
package com.bralenor.views.custom

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ServiceMethodBinding
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.android.sdk.common.DateUtil
import com.bralenor.android.sdk.common.StoreUtil
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.order.Store
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.setImageDrawable
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class ServiceMethodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with this view as parent, so the layout's views become children of this
     * ConstraintLayout rather than a separate root.
     */
    private val binding: ServiceMethodBinding =
        ServiceMethodBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Held only while init runs: it is recycled and cleared there, so nothing else may read it.
     */
    private var styledAttributes: TypedArray? = null
    /**
     * Read once in init and checked on every setTopLineText call. It cannot change after
     * construction.
     */
    private var dateTimeVisible: Boolean = false
    init {
        styledAttributes =
            attrs?.let { context.obtainStyledAttributes(it, R.styleable.ServiceMethodView, defStyleAttr, 0) }

        // The icon is hidden only when the attribute is explicitly false. With no attrs the safe
        // call yields null, which is not false, so the icon stays visible.
        binding.rightIcon.visibility =
            if (styledAttributes?.getBoolean(R.styleable.ServiceMethodView_rightIconVisible, true) == false) GONE
            else VISIBLE

        // Comparing with true maps the null result (no attrs) to false, matching the attribute's
        // default.
        dateTimeVisible =
            styledAttributes?.getBoolean(R.styleable.ServiceMethodView_dateTimeVisible, false) == true
        // A TypedArray must be recycled once read and not used afterwards, hence the reset to null
        // below.
        styledAttributes?.recycle()
        styledAttributes = null
    }

    private fun getDateTime(
        storeProfile: StoreProfile?,
        serviceMethod: ServiceMethod?,
        futureOrderTime: String?,
        locale: Locale
    ): String =
        if (futureOrderTime.isNullOrBlank())
            /**
             * A null or blank futureOrderTime means an order for now, so the store's wait estimate
             * is used instead of a clock time.
             */
            getDateTimeForPresentOrder(storeProfile, serviceMethod)
        else
            getDateTimeForFutureOrder(futureOrderTime, locale)

    private fun getDateTimeForFutureOrder(futureOrderTime: String, locale: Locale): String {
        // The input must match yyyy-MM-dd HH:mm:ss exactly. Otherwise LocalDateTime.parse throws
        // DateTimeParseException, which nothing here catches.
        val time: LocalDateTime =
            LocalDateTime.parse(futureOrderTime, DateTimeFormatter.ofPattern(API_DATE_TIME_PATTERN, locale))

        // The output pattern comes from resources and differs for today, tomorrow and any other
        // day.
        val pattern =
            when {
                DateUtil.isToday(time) -> context.getString(R.string.service_method_view_today_pattern)
                DateUtil.isTomorrow(time) -> context.getString(R.string.service_method_view_tomorrow_pattern)
                else -> context.getString(R.string.service_method_view_day_of_week_pattern)
            }

            // Each dot, together with any whitespace on either side, is deleted from the formatted
            // text, so "x . y" becomes "xy".
            return time.format(DateTimeFormatter.ofPattern(pattern, locale))
                .replace(DOT_PATTERN.toRegex(), "")
    }

    /**
     * StoreUtil is queried twice with the same arguments, once to test and once to format.
     */
    private fun getDateTimeForPresentOrder(storeProfile: StoreProfile?, serviceMethod: ServiceMethod?): String =
        if (StoreUtil.getEstimatedAverageWaitMinutes(storeProfile, serviceMethod).isNullOrBlank())
            /**
             * With no estimate, the raw resource text is used unformatted and only one trailing
             * space is stripped.
             */
            context.getString(R.string.service_method_view_present_order_text)
                .removeSuffix(WHITESPACE)
        else
            context.getString(R.string.service_method_view_present_order_text)
                .format(StoreUtil.getEstimatedAverageWaitMinutes(storeProfile, serviceMethod))

    // Takes the value after the hyphen of the first addressLine2 token starting with the identifier
    private fun getDoor(deliveryAddress: CustomerAddress): String =
        deliveryAddress.addressLine2.orEmpty()
            .split(WHITESPACE)
            .firstOrNull { it.startsWith(DOOR_IDENTIFIER + HYPHEN) }
            ?.let { it.substringAfter(HYPHEN, missingDelimiterValue = it).ifBlank { null } }
            ?.let { context.getString(R.string.service_method_view_door).format(it) }
            .orEmpty()
            .trim()

    /**
     * The hyphen is part of the match, so "P" finds "P-3" but not "PTA-B" or "POR-2". For
     * addressLine2 "POR-2 E-1 P-3 PTA-B" the value is "3", fed into the floor resource. A token
     * that is just "P-" gives a blank value, so the result is "". Unlike its siblings, this method
     * is public.
     */
    fun getFloor(deliveryAddress: CustomerAddress): String =
        deliveryAddress.addressLine2.orEmpty()
            .split(WHITESPACE)
            .firstOrNull { it.startsWith(FLOOR_IDENTIFIER + HYPHEN) }
            ?.let { it.substringAfter(HYPHEN, missingDelimiterValue = it).ifBlank { null } }
            ?.let { context.getString(R.string.service_method_view_floor).format(it) }
            .orEmpty()
            .trim()

    /**
     * Same scan as getFloor with "POR-": for "POR-2 E-1" the portal value is "2". With no matching
     * token the result is empty.
     */
    private fun getPortal(deliveryAddress: CustomerAddress): String =
        deliveryAddress.addressLine2.orEmpty()
            .split(WHITESPACE)
            .firstOrNull { it.startsWith(PORTAL_IDENTIFIER + HYPHEN) }
            ?.let { it.substringAfter(HYPHEN, missingDelimiterValue = it).ifBlank { null } }
            ?.let { context.getString(R.string.service_method_view_portal).format(it) }
            .orEmpty()
            .trim()

    /**
     * Any value other than DELIVERY or CARRYOUT, including null, yields an empty name.
     */
    private fun getServiceMethod(serviceMethod: ServiceMethod?): String =
        when (serviceMethod) {
            ServiceMethod.DELIVERY -> context.getString(R.string.delivery)
            ServiceMethod.CARRYOUT -> context.getString(R.string.carryout)
            else -> ""
        }

    /**
     * Same scan with "E-": for "POR-2 E-1" the staircase value is "1".
     */
    private fun getStaircase(deliveryAddress: CustomerAddress): String =
        deliveryAddress.addressLine2.orEmpty()
            .split(WHITESPACE)
            .firstOrNull { it.startsWith(STAIRCASE_IDENTIFIER + HYPHEN) }
            ?.let { it.substringAfter(HYPHEN, missingDelimiterValue = it).ifBlank { null } }
            ?.let { context.getString(R.string.service_method_view_staircase).format(it) }
            .orEmpty()
            .trim()

    /**
     * When street is exactly PLUSCODE, addressLine2 holds the code and is shown as is. Otherwise
     * the street resource gets the whole street plus its first four space-separated tokens, and
     * missing tokens become "". For "Main 12 B" that is "Main", "12", "B", "".
     */
    private fun getStreetOrPlusCode(deliveryAddress: CustomerAddress): String =
        (if (deliveryAddress.street == PLUSCODE)
            deliveryAddress.addressLine2
        else
            with(AddressUtil) {
                // Address casing is applied to the whole formatted result, not to each token.
                context.getString(R.string.service_method_view_street)
                    .format(
                        deliveryAddress.street ?: "",
                        deliveryAddress.street.split(WHITESPACE).getOrNull(STREET_NAME_INDEX) ?: "",
                        deliveryAddress.street.split(WHITESPACE).getOrNull(STREET_FIRST_NUMBER_INDEX) ?: "",
                        deliveryAddress.street.split(WHITESPACE).getOrNull(STREET_SECOND_NUMBER_INDEX) ?: "",
                        deliveryAddress.street.split(WHITESPACE).getOrNull(STREET_THIRD_NUMBER_INDEX) ?: "").toAddressCase() })
            .trim()

    private fun setBottomLineText(storeProfile: StoreProfile?, serviceMethod: ServiceMethod?, deliveryAddress: CustomerAddress?) {
        // These conditions mirror setup's. Any other combination hides the whole view.
        when {
            serviceMethod == ServiceMethod.DELIVERY && deliveryAddress != null ->
                setBottomLineTextForDelivery(deliveryAddress)
            serviceMethod == ServiceMethod.CARRYOUT && storeProfile != null ->
                setBottomLineTextForCarryout(storeProfile)
            else -> setViewGone()
        }
    }

    private fun setBottomLineTextForCarryout(storeProfile: StoreProfile?) {
        // The four store fields fill the resource's placeholders in this order, and nulls become
        // "". Empty results are then passed to removeEmptySlots.
        binding.bottomLine.text =
            with(AddressUtil) {
                context.getString(R.string.service_method_view_bottom_line_carryout_text)
                    .format(
                        storeProfile?.streetName ?: "",
                        storeProfile?.city ?: "",
                        storeProfile?.region ?: "",
                        storeProfile?.postalCode ?: ""
                    ).removeEmptySlots() }
    }

    private fun setBottomLineTextForDelivery(deliveryAddress: CustomerAddress) {
        // All fourteen arguments are positional, so reordering them changes which placeholder each
        // fills in the resource.
        binding.bottomLine.text =
            with(AddressUtil) {
                // unitType and propertyType are included only when their matching number is
                // non-blank, so a label never appears without its number.
                context.getString(R.string.service_method_view_bottom_line_delivery_text)
                    .format(
                        getStreetOrPlusCode(deliveryAddress),
                        (deliveryAddress.unitNumber ?: "").trim(),
                        (deliveryAddress.city ?: "").trim().toAddressCase(),
                        (deliveryAddress.region ?: "").trim(),
                        (deliveryAddress.postalCode ?: "").trim(),
                        (deliveryAddress.unitType.takeUnless { deliveryAddress.unitNumber.isNullOrBlank() } ?: "").trim(),
                        (deliveryAddress.propertyType.takeUnless { deliveryAddress.propertyNumber.isNullOrBlank() } ?: "").trim(),
                        (deliveryAddress.propertyNumber ?: "").trim(),
                        (deliveryAddress.neighborhood ?: "").trim().toAddressCase(),
                        (deliveryAddress.streetNumber ?: "").trim(),
                        getPortal(deliveryAddress),
                        getStaircase(deliveryAddress),
                        getFloor(deliveryAddress),
                        getDoor(deliveryAddress)
                    ).removeEmptySlots() }
    }

    private fun setLeftIcon(serviceMethod: ServiceMethod?) {
        // Only DELIVERY and CARRYOUT have icons. Any other method passes null.
        binding.leftIcon.setImageDrawable(
            when (serviceMethod) {
                ServiceMethod.DELIVERY -> R.drawable.ic_delivery
                ServiceMethod.CARRYOUT -> R.drawable.ic_store
                else -> null
            }
        )
    }

    /**
     * The date/time is added only when dateTimeVisible is explicitly true. Without attrs,
     * only the method name is shown.
     */
    private fun setTopLineText(storeProfile: StoreProfile?, serviceMethod: ServiceMethod?, futureOrderTime: String?, locale: Locale) {
        // The date/time is computed only on the dateTimeVisible branch, so a malformed
        // futureOrderTime can throw only when that attribute is true.
        binding.topLine.text =
            when {
                dateTimeVisible ->
                    context.getString(R.string.service_method_view_top_line_text)
                        .format(
                            getServiceMethod(serviceMethod),
                            getDateTime(storeProfile, serviceMethod, futureOrderTime, locale)
                        )
                else -> getServiceMethod(serviceMethod)
            }
    }

    /**
     * Returns null when the store or its address is null. Otherwise only street, city, region and
     * postal code are copied into a new StoreProfile.
     */
    private fun Store?.toStoreProfile(): StoreProfile? =
        this?.address
            ?.let { address ->
                StoreProfile().apply {
                    streetName = address.street
                    city = address.city
                    region = address.region
                    postalCode = address.postalCode
                }
            }

    fun setup(session: MobileAppSession) {
        // Only the first recent order serves as a fallback, and only when it exists.
        val recentOrder: HistoricalOrder? = CustomerUtil.getRecentOrders(session)?.firstOrNull()
        // The session's store wins. The recent order's store is used only when the session has
        // none.
        val storeProfile = session.storeProfile ?: recentOrder?.store.toStoreProfile()
        val futureOrderTime = session.orderData.futureOrderTime
        // The session's method also wins over the recent order's. futureOrderTime, however, always
        // comes from the session.
        val serviceMethod = session.orderData.serviceMethod ?: recentOrder?.serviceMethod
        val locale = session.locale
        val deliveryAddress = AddressUtil.getDeliveryAddress(session)

        when {
            // The view is shown only when the chosen method has its matching data: a delivery
            // address for DELIVERY, a store profile for CARRYOUT.
            serviceMethod == ServiceMethod.DELIVERY && deliveryAddress != null ||
                serviceMethod == ServiceMethod.CARRYOUT && storeProfile != null -> {
                setLeftIcon(serviceMethod)
                setTopLineText(storeProfile, serviceMethod, futureOrderTime, locale)
                setBottomLineText(storeProfile, serviceMethod, deliveryAddress)
                // Visibility is set after all text is written, so the view never appears
                // half-filled.
                setViewVisible()
            }
            else -> setViewGone()
        }
    }

    private companion object {
        const val API_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
        const val DOT_PATTERN = "\\s*\\.\\s*"
        /**
         * Each identifier is matched with a trailing hyphen, so the longer identifiers do not
         * collide with the one-letter ones.
         */
        const val DOOR_IDENTIFIER = "PTA"
        const val FLOOR_IDENTIFIER = "P"
        const val PORTAL_IDENTIFIER = "POR"
        const val STAIRCASE_IDENTIFIER = "E"
        const val HYPHEN = "-"
        const val WHITESPACE = " "
        const val PLUSCODE = "PLUSCODE"
        /**
         * Token positions within the street text, split on single spaces, used by
         * getStreetOrPlusCode.
         */
        const val STREET_NAME_INDEX = 0
        const val STREET_FIRST_NUMBER_INDEX = 1
        const val STREET_SECOND_NUMBER_INDEX = 2
        const val STREET_THIRD_NUMBER_INDEX = 3
    }
}
