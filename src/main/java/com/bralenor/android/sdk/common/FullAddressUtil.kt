/*
 * Builds one-line address strings from a customer address, a recent-store address or a store
 * profile. The customer version grows a single StringBuilder from street, unit, optional
 * organization and then "city, region postal", while the two store versions fill a fixed "street
 * city, region postal" template. No state is kept between calls.
 */
package com.bralenor.android.sdk.common

import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.order.Store
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.utils.AlseaUtils

class FullAddressUtil {

    fun getFullAddress(customerAddress: CustomerAddress): String {
        val address = StringBuilder(customerAddress.street)
        if (StringUtil.isNotEmpty(customerAddress.unitType)) {
            address.append(" ")
            address.append(customerAddress.unitType)
        }
        val unitNumber = customerAddress.unitNumber
        // The unit number is added only when it is non-blank and the text so far does not already
        // end with it (ignoring case), so a street such as "12 Main St 4" with unit "4" is not
        // repeated.
        if (StringUtil.isNotBlank(unitNumber) &&
            !StringUtil.endsWithIgnoreCase(address.toString(), unitNumber)
        ) {
            address.append(" ")
            // "#" is prefixed unless the unit already starts with it or AlseaUtils.isAlseaMexico()
            // is true, e.g. "12 Main St" with type "Apt" and unit "4" gives "12 Main St Apt #4".
            if (!unitNumber!!.startsWith("#") && !AlseaUtils.isAlseaMexico()) {
                address.append("#")
            }
            address.append(unitNumber)
        }
        if (StringUtil.equalsIgnoreCase(customerAddress.addressType, "Campus")) {
            // Only street and unit are in the buffer at this point, so the cleanup never touches
            // organization, city, region or postal code.
            val cleanedAddress = AddressUtil.removeZeroFromStreetAddress(address.toString())
            address.setLength(0)
            address.append(cleanedAddress)
        }
        if (StringUtil.isNotEmpty(customerAddress.organizationName)) {
            address.append(" ")
            address.append(customerAddress.organizationName)
        }
        address.append(" ")
        address.append(customerAddress.city)
        address.append(", ")
        address.append(customerAddress.region)
        address.append(" ")
        address.append(customerAddress.postalCode)

        return address.toString()
    }

    fun getRecentStoreFullAddress(storeAddress: Store.Address): String {
        // Null or empty fields become "" so the template keeps its separators; all-empty input
        // yields " , ".
        val part1 = storeAddress.street.let {
            return@let if (!it.isNullOrEmpty()) it else ""
        }
        val part2 = storeAddress.city.let {
            return@let if (!it.isNullOrEmpty()) it else ""
        }
        val part3 = storeAddress.region.let {
            return@let if (!it.isNullOrEmpty()) it else ""
        }
        val part4 = storeAddress.postalCode.let {
            return@let if (!it.isNullOrEmpty()) it else ""
        }
        return "$part1 $part2, $part3 $part4"
    }

    fun getStoreFullAddress(storeProfile: StoreProfile): String {
        val part1 = storeProfile.streetName
        val part2 = storeProfile.city
        val part3 = storeProfile.region
        val part4 = storeProfile.postalCode

        return "$part1 $part2, $part3 $part4"
    }
}
