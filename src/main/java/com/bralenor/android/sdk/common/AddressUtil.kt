/*
 * Builds display strings for store, store-locator and customer addresses, converts coordinates and
 * hotspots into map or address models, and turns address-form validation failures into messages.
 * It is a singleton object, and its only mutable state is the four public prefix vars, which every
 * caller shares. Formatting methods call one another: formatAddress shortens streets through
 * formatStreetAddress, and the delivery description hands off to the Colombia builder when
 * AlseaUtils reports that market. getDeliveryAddress picks an address from the session, first
 * trying the order's hotspot through toCustomerAddress, which reads its parts by the index
 * constants at the bottom.
 */
package com.bralenor.android.sdk.common

import android.content.Context
import android.location.Geocoder
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.order.Store
import com.bralenor.ecommerce.order.models.store.StoreCoordinates
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.utils.AddressFormValidation
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.CustomerUtil
import com.vallerel.R
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import exceptions.UnhandledFieldException

object AddressUtil {

    private const val COMMA = ","
    private const val WHITESPACE = " "
    private const val HASH = "#"
    private const val NEW_LINE = "\n"
    private const val ZERO = "0"

    /**
     * Each ending is padded with a space on both sides, so it only matches as a whole word
     * followed by more text, never at the very end of the string; formatStreetAddress tries them
     * in this array order.
     */
    private val ADDRESS_ENDINGS = arrayOf(" Rd ", " Dr ", " Ave ", " St ", " Blvd ", " Road ", " Avenue ", " Street ", " Drive ")
    /**
     * These prefixes keep their trailing dash because extractAddressValues stores keys as "POR-",
     * "P-" and so on, so they can be passed straight to getFormattedAddressValue as lookup keys.
     * Being public vars, a change made by any caller is seen by all.
     */
    var POR_PREFIX = "POR-"
    var P_PREFIX = "P-"
    var PTA_PREFIX = "PTA-"
    var E_PREFIX = "E-"

    /**
     * Compare two address objects.
     */
    @JvmStatic
    fun addressEquals(address: CustomerAddress, addressToCompare: CustomerAddress): Boolean =
            StringUtil.equals(address.id, addressToCompare.id) &&
            StringUtil.equals(address.addressType, addressToCompare.addressType) &&
            StringUtil.equals(address.streetName, addressToCompare.streetName) &&
            StringUtil.equals(address.streetNumber, addressToCompare.streetNumber) &&
            StringUtil.equals(address.unitNumber, addressToCompare.unitNumber) &&
            StringUtil.equals(address.city, addressToCompare.city) &&
            StringUtil.equals(address.region, addressToCompare.region)

    /**
     * Example input: POR-ASDfdfSD12 P-GF44 PTA-12d1 E-1234
     */
    private fun extractAddressValues(dashSeparatedString: String): Map<String, String> =
            dashSeparatedString
                    .split(WHITESPACE)
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                    .fold(hashMapOf<String, String>()) { hash, piece ->
                        val split = piece.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()
                        // A piece like "POR-ASDfdfSD12" becomes key "POR-" with value
                        // "ASDfdfSD12". Pieces without exactly one dash, or with an empty value
                        // such as "POR-", are skipped, and a repeated prefix overwrites the
                        // earlier value.
                        if (split.size == 2) hash.put("${split[0]}-", split[1])
                        hash
                    }

    /**
     * Returns "" for a null profile or a blank street; otherwise it returns the shortened street
     * plus city and region, each prefixed by ", " only when not blank. For example, street "12
     * Main St", city "Springfield" and a blank region give "12 Main St, Springfield".
     */
    @JvmStatic
    fun formatAddress(storeProfile: StoreProfile?): String {
        if (storeProfile == null) {
            return ""
        }
        if (StringUtil.isBlank(storeProfile.streetName)) {
            return ""
        }

        val streetNameFormatted = formatStreetAddress(storeProfile.streetName)
        val sb = StringBuilder()
        sb.append(streetNameFormatted)
        if (StringUtil.isNotBlank(storeProfile.city)) {
            sb.append(", ").append(storeProfile.city)
        }
        if (StringUtil.isNotBlank(storeProfile.region)) {
            sb.append(", ").append(storeProfile.region)
        }

        return sb.toString()
    }

    /**
     * Removes locationInfo from the end of the address description, along with the one character
     * before it, taken as a separator. For example, "100 Oak Ave Suite 5" with locationInfo "Suite
     * 5" keeps 19 - (7 + 1) = 11 characters, giving "100 Oak Ave". If nothing is left, the street
     * name is used.
     */
    @JvmStatic
    fun formatLocatorAddress(locatorStore: LocatorStore?): String {
        if (locatorStore == null) {
            return ""
        }
        var formatted = StringUtil.defaultString(locatorStore.locationInfo)
        var locationInfo : String? = formatted
        var addressDesc = StringUtil.defaultString(locatorStore.addressDescription)

        if(locationInfo!!.isNotEmpty() && addressDesc!!.endsWith(locationInfo)){
            // When the description equals locationInfo exactly, the end index would be -1;
            // coerceAtLeast turns it into 0, giving an empty string that triggers the street-name
            // fallback below.
            addressDesc=addressDesc.substring(0, (addressDesc.length-(locationInfo.length + 1)).coerceAtLeast(0))
        }

        if(addressDesc.isEmpty()){
            addressDesc=StringUtil.defaultString(locatorStore.streetName)
        }
        return addressDesc
    }

    /**
     * Returns seven localized labels in a fixed order: home, apartment, campus base, hotel,
     * business, dormitory, other.
     */
    @JvmStatic
    fun getAddressTypes(context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.address_type_home_name),
            context.getString(R.string.address_type_apartment_name),
            context.getString(R.string.address_type_campusBase_name),
            context.getString(R.string.address_type_hotel_name),
            context.getString(R.string.address_type_business_name),
            context.getString(R.string.address_type_dormitory_name),
            context.getString(R.string.address_type_other_name),
        )
    }

    /**
     * Returns "" for a null address; otherwise it returns two lines, the street and then "city,
     * region postalCode".
     */
    @JvmStatic
    fun getCarryoutAddressDescription(address: Store.Address?) =
            address?.run { "$street\n$city, $region $postalCode" } ?: ""

    /**
     * The Colombia check runs before the null check, so the Colombia builder handles a null
     * address itself. Otherwise the result has an optional organization line, a street line with
     * unit type and number, and a line "city, region postalCode".
     */
    @JvmStatic
    fun getDeliveryAddressDescription(address: CustomerAddress?): String {
        if (AlseaUtils.isAlseaColombia()) {
            return getDeliveryAddressDescriptionColombia(address)
        }
        if (address == null) {
            return ""
        }
        val sb = StringBuilder()
        if (StringUtil.isNotEmpty(address.getOrganizationName())) {
            sb.append(address.getOrganizationName()).append(NEW_LINE)
        }
        val addressLine = StringBuilder(address.getStreet())
        if (StringUtil.isNotEmpty(address.getUnitType())) {
            addressLine.append(" ").append(address.getUnitType())
        }

        val unitNumber = address.getUnitNumber()
        // The unit number is skipped if the line already ends with it, ignoring case. For example,
        // street "12 Main St Apt 4" with unit "4" stays unchanged rather than ending in "4 #4".
        if (StringUtil.isNotBlank(unitNumber) && !StringUtil.endsWithIgnoreCase(addressLine.toString(), unitNumber)) {
            addressLine.append(" ")
            // A "#" is added unless the unit already has one or the market is Mexico: "12 Main St"
            // with type "Apt" and unit "4" becomes "12 Main St Apt #4".
            if (!unitNumber.contains(HASH) && !AlseaUtils.isAlseaMexico()) {
                addressLine.append(HASH)
            }
            addressLine.append(unitNumber.trim { it <= ' ' })
        }
        // For Campus addresses, a leading token starting with "0" is dropped from the street line.
        if (StringUtil.equalsIgnoreCase(address.getAddressType(), "Campus")) {
            sb.append(removeZeroFromStreetAddress(addressLine.toString()))
        } else {
            sb.append(addressLine)
        }
        sb.append(NEW_LINE)
                .append(address.getCity())
                .append(", ")
                .append(address.getRegion())
                .append(" ")
                .append(address.getPostalCode())
        // The trim removes trailing whitespace, for instance the space left when the postal code
        // is empty.
        return sb.toString().trim { it <= ' ' }
    }

    /**
     * Gives "label value, " when the prefix is a key, else "", so the results can be joined
     * directly; the last one keeps its trailing ", ".
     */
    private fun getFormattedAddressValue(values: Map<String, String>, label: String, prefix: String) =
            if (values.containsKey(prefix)) "$label ${values[prefix]}, " else ""

    /**
     * Gives the first geocoder match, or null when the context is null, the text is blank, there
     * is no result, or any exception is thrown. Geocoder lookups are synchronous and block the
     * calling thread.
     */
    @JvmStatic
    fun getLatLngFromAddress(applicationContext: Context?, strAddress: String?): LatLng? {
        var latLng: LatLng? = null

        if (applicationContext != null && !StringUtil.isBlank(strAddress)) {
            val coder = Geocoder(applicationContext)
            try {
                val address = coder.getFromLocationName(strAddress!!, 1)
                // An empty result list makes address[0] throw, and the catch below turns that into
                // a null result.
                if (address != null) {
                    val location = address[0]
                    latLng = LatLng(location.latitude, location.longitude)
                }
            } catch (ignored: Exception) {
            }
        }
        return latLng
    }

    @JvmStatic
    fun getProfileCampusAddress(newAddress: CustomerAddress, originalAddress: CustomerAddress): CustomerAddress {
        // A Gson round trip creates a separate copy, so the field changes below do not touch
        // newAddress.
        val customerAddress = Gson().fromJson(Gson().toJson(newAddress, CustomerAddress::class.java), CustomerAddress::class.java)
        customerAddress.addressLine2 = newAddress.unitNumber
        customerAddress.addressLine3 = newAddress.addressLine2
        customerAddress.name = newAddress.name
        customerAddress.deliveryInstructions = originalAddress.deliveryInstructions
        return customerAddress
    }

    /**
     * In Spain the postal code follows the street on the first line ("street, postal\ncity,
     * region"); elsewhere it ends the second line ("street\ncity, region postal").
     */
    @JvmStatic
    fun getStoreCompleteAddress(storeProfile: StoreProfile?): String {
        if (storeProfile == null) {
            return ""
        } else {
            return if (AlseaUtils.isAlseaSpain()) {
                storeProfile.streetName + ", " + storeProfile.postalCode + '\n' + storeProfile.city + ", " + storeProfile.region
            } else {
                storeProfile.streetName + '\n' + storeProfile.city + ", " + storeProfile.region + " " + storeProfile.postalCode
            }
        }
    }

    /**
     * Joins one localized message per validation, in list order and with no separator; a null list
     * gives "".
     */
    @JvmStatic
    fun getValidationFailureMessage(context: Context, addressFormValidations: List<AddressFormValidation>?): String {
        val sb = StringBuilder()
        if (addressFormValidations == null) {
            return ""
        }
        for (validation in addressFormValidations) {
           when(validation) {
               AddressFormValidation.EMPTY_STREET_ADDRESS -> {
                   sb.append(context.getString(R.string.required_street_address_required))
               }
               AddressFormValidation.EMPTY_SUIT_APT -> {
                   sb.append(context.getString(R.string.required_suit_apt_address_required))
               }
               AddressFormValidation.EMPTY_ROOM -> {
                   sb.append(context.getString(R.string.required_room_address_required))
               }
               AddressFormValidation.EMPTY_CITY -> {
                   sb.append(context.getString(R.string.required_city_address_required))
               }
               AddressFormValidation.EMPTY_STATE -> {
                   sb.append(context.getString(R.string.required_state_address_required))
               }
               AddressFormValidation.EMPTY_ZIP_CODE -> {
                   sb.append(context.getString(R.string.required_zip_address_required))
               }
               AddressFormValidation.CAMPUS_BASE -> {
                   sb.append(context.getString(R.string.required_campus_base_address_required))
               }
               AddressFormValidation.DORM_BUILDING -> {
                   sb.append(context.getString(R.string.required_dorm_building_address_required))
               }
               AddressFormValidation.EMPTY_EXT_NUM -> {
                   sb.append(context.getString(R.string.required_form_address_required_ext_num))
               }
               AddressFormValidation.EMPTY_COLONY -> {
                   sb.append(context.getString(R.string.required_form_address_required_colony))
               }
               AddressFormValidation.EMPTY_MUNICIPALITY -> {
                   sb.append(context.getString(R.string.required_form_address_required_municipality))
               }
               AddressFormValidation.EMPTY_DEPARTAMENT -> {
                   sb.append(context.getString(R.string.required_form_address_required_departament))
               }
               AddressFormValidation.EMPTY_TYPE_TRACK -> {
                   sb.append(context.getString(R.string.required_form_address_required_type_track))
               }
               AddressFormValidation.EMPTY_ADDRES_NAME -> {
                   sb.append(context.getString(R.string.required_address_name_required))
               }
               AddressFormValidation.ADDRES_NAME_MAX -> {
                   sb.append(context.getString(R.string.address_form_address_name_max_length))
               }
               else -> {
                   // Any validation value without a branch above throws, so each new
                   // AddressFormValidation value used with this method needs its own message
                   // branch.
                   throw UnhandledFieldException()
               }
           }
        }
        return sb.toString()
    }

    @JvmStatic
    fun parseStoreCoordinates(coordinates: StoreCoordinates?): LatLng? {
        if (coordinates == null) {
            return null
        }
        // A parsed latitude or longitude of exactly 0.0 is treated as missing, and null is
        // returned.
        val storeLatitude = NumberUtil.parseStringToDouble(coordinates.storeLatitude)
        if (storeLatitude == 0.0) {
            return null
        }
        val storeLongitude = NumberUtil.parseStringToDouble(coordinates.storeLongitude)
        if (storeLongitude == 0.0) {
            return null
        }
        return LatLng(storeLatitude, storeLongitude)
    }

    /**
     * Drops the first space-separated token when it starts with "0": "0 College Ave" becomes
     * "College Ave", and so does "012 College Ave". Null and other inputs are returned unchanged.
     */
    @JvmStatic
    fun removeZeroFromStreetAddress(street: String?): String? {
        if (street != null) {
            val items: Array<String> = street.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (items.size > 0 && items[0].startsWith(ZERO, true)) {
                val sb = StringBuilder()
                for (i in 1 until items.size) {
                    sb.append(items[i]).append(" ")
                }
                return sb.toString().trim { it <= ' ' }
            }
        }
        return street
    }

    /**
     * The first ending from ADDRESS_ENDINGS found anywhere in the string decides the result, in
     * array order, not by position. If more than three words follow it, the string is cut right
     * after the ending, and the -1 drops its trailing space. For example, in "100 Main St Building
     * 4 Floor 2", " St " is at 8, four words follow, and substring(0, 11) gives "100 Main St". If
     * no ending matches, the input is returned.
     */
    fun formatStreetAddress(streetName: String) : String {
        var location = 0
        for (end in ADDRESS_ENDINGS) {
            location = streetName.indexOf(end)

            if (streetName.contains(end) && streetName.length > location) {
                val suffixString : String = streetName.substring(location + end.length)
                // Cut the street name after its ending only when more than three words follow it
                if (suffixString.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.size > 3) {
                    return streetName.substring(0, location + end.length - 1)
                }
                return streetName
            }

        }
        return streetName
    }

    /**
     * Order of preference: the order's delivery hotspot (null when its name is null), then the
     * session's current delivery address, then the first saved address flagged as default, else
     * null.
     */
    fun getDeliveryAddress(session: MobileAppSession): CustomerAddress? {
        return session.orderData?.deliveryHotspot?.toCustomerAddress()
                ?: session.currentDeliveryAddress
                ?: CustomerUtil.getSavedAddresses(session).find { it.isDefault }
    }

    /**
     * Builds "region, city, neighborhood, street, unitType # unit, (instructions)." and leaves out
     * any empty part. For example, "Antioquia", "Medellín", "Calle 10", "Apto" and "301" give
     * "Antioquia, Medellín, Calle 10, Apto # 301".
     */
    fun getDeliveryAddressDescriptionColombia(address: CustomerAddress?): String {
        if (address == null) {
            return ""
        }
        val sb = StringBuilder()
        if (StringUtil.isNotEmpty(address.region)) {
            sb.append(address.region).append(", ")
        }
        if (StringUtil.isNotEmpty(address.city)) {
            sb.append(address.city).append(", ")
        }
        if (StringUtil.isNotEmpty(address.neighborhood)) {
            sb.append(address.neighborhood).append(", ")
        }
        if (StringUtil.isNotEmpty(address.street)) {
            sb.append(address.street).append(", ")
        }
        if (StringUtil.isNotEmpty(address.unitType)) {
            sb.append(address.unitType)
        }
        val unitNumber = address.getUnitNumber()
        if (StringUtil.isNotBlank(unitNumber)) {
            sb.append(" ")
            // Unlike the general builder, a space follows the "#" here.
            if (!unitNumber.contains(HASH) && !AlseaUtils.isAlseaMexico()) {
                sb.append(HASH).append(" ")
            }
            sb.append(unitNumber.trim { it <= ' ' })
        }
        if (StringUtil.isNotEmpty(address.deliveryInstructions)) {
            sb.append(", (")
            sb.append(address.deliveryInstructions)
            sb.append("). ")
        }
        // The trim removes the final space after "). ". The replace fixes the gap left by an empty
        // unit type and unit: "Calle 10, , (note)." becomes "Calle 10, (note).".
        return sb.toString()
                .trim { it <= ' ' }
                .replace(", ,", ",")
    }

    /**
     * Splits on commas, drops blank parts, puts "# " before each remaining part and joins with a
     * bare comma; leading spaces are kept, so "Calle 1, , Apto 2" becomes "# Calle 1,#  Apto 2".
     */
    fun String.removeEmptySlots() : String {
        return this.split(",").filter { it.isNotBlank() }.joinToString (separator = COMMA) { it.prependIndent("# ") }
    }

    /**
     * Lowercases the text and splits it on runs of whitespace, then capitalizes the first word and
     * every word not in the set; "CALLE DE LA PAZ" becomes "Calle de la Paz". Words are rejoined
     * with single spaces.
     */
    fun String.toAddressCase(): String {
        val prepositions = setOf(
                "de", "del", "la", "el", "los", "las", "al",
                "en", "con", "per", "amb",
                "and", "or", "of", "the", "in", "on", "at", "by", "to")

        return this.lowercase().split(Regex("\\s+")).mapIndexed { index, word ->
            when {
                index == 0 || word !in prepositions -> word.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
                else -> word
            }
        }.joinToString(" ")
    }

    /**
     * Splits the hotspot name on ", " into parts placed by the index constants; missing parts
     * become "", and a null name gives null. The street part is also split at its first space into
     * unitType and unitNumber, so "Torre 5" gives "Torre" and "5", while street keeps "Torre 5". A
     * part with no space puts the whole part into both fields.
     */
    fun Hotspot.toCustomerAddress() : CustomerAddress? {
        val addressFields = name?.split(", ") ?: return null
        return CustomerAddress().apply {
            street = addressFields.getOrNull(HOTSPOT_STREET_INDEX) ?: ""
            unitNumber = addressFields.getOrNull(HOTSPOT_STREET_INDEX)?.substringAfter(" ") ?: ""
            propertyNumber = addressFields.getOrNull(HOTSPOT_PROPERTY_INDEX)?.substringAfter(" ") ?: ""
            propertyType = addressFields.getOrNull(HOTSPOT_PROPERTY_INDEX)?.substringBefore(" ") ?: ""
            unitType = addressFields.getOrNull(HOTSPOT_STREET_INDEX)?.substringBefore(" ") ?: ""
            neighborhood = addressFields.getOrNull(HOTSPOT_NEIGHBORHOOD_INDEX) ?: ""
            city = addressFields.getOrNull(HOTSPOT_CITY_INDEX) ?: ""
            region = addressFields.getOrNull(HOTSPOT_REGION_INDEX) ?: ""
        }
    }

    /**
     * Positions of the parts in a hotspot name separated by ", ", with region first and property
     * last.
     */
    private const val HOTSPOT_REGION_INDEX = 0
    private const val HOTSPOT_CITY_INDEX = 1
    private const val HOTSPOT_NEIGHBORHOOD_INDEX = 2
    private const val HOTSPOT_STREET_INDEX = 3
    private const val HOTSPOT_PROPERTY_INDEX = 4
}
