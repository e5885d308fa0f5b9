/*
 * Turns a delivery location into a CustomerAddress, or into one formatted address string.
 * loadLocationCompleteAddressMx splits a comma-separated place string. With five or more parts,
 * the fields are read by position and the coordinates come from session.locationToDelivery. With
 * fewer parts, it reverse-geocodes those same coordinates through GeocodeManager. Each geocoding
 * path asks for up to five results, keeps the one findBestAddress scores highest, and copies that
 * Address's fields across, passing region names through the shared states map in some cases.
 * loadLocationAddressSplit runs the same lookup for coordinates it is given and joins the best
 * result into text.
 */
package com.bralenor.utils.alsea

import android.content.Context
import android.location.Address
import com.bralenor.geocoder.GeocodeManager
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.models.customer.Coordinates
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.AlseaUtils.Companion.TYPE_GOOGLE
import com.bralenor.utils.AlseaUtils.Companion.states
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.Locale
import kotlin.Pair

class AlseaAddressUtils {
    companion object {
        /**
         * Finds the best address from a list based on multiple criteria.
         * Prefers addresses with complete information and house numbers.
         */
        private fun findBestAddress(addresses: List<Address>): Address {
            // Score each address based on completeness and quality
            val scoredAddresses = addresses.map { address ->
                val score = scoreAddressQuality(address)
                Pair(address, score)
            }

            // Ties go to the earlier result, because maxByOrNull keeps the first maximum. Every
            // caller checks that the list is non-empty before calling.
            return scoredAddresses.maxByOrNull { it.second }?.first ?: addresses[0]
        }

        /**
         * Scores address quality based on various factors
         */
        private fun scoreAddressQuality(address: Address): Int {
            var score = 0

            // Score based on presence of key components
            val addressStr = address.getAddressLine(0) ?: ""

            // Higher score for addresses with house numbers
            if (addressStr.substringBefore(",").split(" ").any { it.matches("\\d+".toRegex()) }) {
                score += 50
            }

            // Score for address components
            if (address.thoroughfare != null) score += 10
            if (address.subThoroughfare != null) score += 10
            if (address.locality != null) score += 5
            if (address.subLocality != null) score += 5
            if (address.adminArea != null) score += 5
            if (address.postalCode != null) score += 5

            return score
        }

        /**
         * A null place blanks every field. Five or more comma parts are parsed into the new
         * object. Fewer parts return the geocoded address at once, which skips the addressType
         * line below. A NullPointerException while parsing blanks the fields. An IOException from
         * geocoding returns the fresh CustomerAddress with nothing set. In both exception cases,
         * addressType stays unset.
         */
        fun loadLocationCompleteAddressMx(addressPlace: String?, context: Context, session: MobileAppSession): CustomerAddress {
            var customerAddress = CustomerAddress()
            try {
                if (addressPlace != null) {
                    // The split does not trim, so each part is trimmed where it is used. For
                    // example, "Av Insurgentes Sur 1602, Crédito Constructor, Benito Juárez, 03940
                    // Ciudad de México, CDMX, México" gives six parts.
                    val addressAux: Array<String> = addressPlace.split(",").toTypedArray()

                    if (addressAux.size > 4) {
                        processLongAddress(customerAddress, addressAux.toList(), session)
                    } else {
                        return handleShortAddress(context, session)
                    }
                } else {
                    customerAddress = emptyCustomerAddress(customerAddress)
                }

                customerAddress.addressType = "House"
            } catch (npe: NullPointerException) {
                customerAddress = emptyCustomerAddress(customerAddress)
            } catch (ignored: IOException) {
            }

            return customerAddress
        }

        /**
         * Blanks the text fields on the same instance and returns it. Coordinates and addressType
         * are left as they were.
         */
        private fun emptyCustomerAddress(customerAddress: CustomerAddress): CustomerAddress {
            customerAddress.postalCode = ""
            customerAddress.city = ""
            customerAddress.region = ""
            customerAddress.neighborhood = ""
            customerAddress.location = ""
            customerAddress.street = ""
            customerAddress.streetNumber = ""
            customerAddress.streetName = ""
            customerAddress.addressLine3 = ""
            customerAddress.addressLine4 = ""
            customerAddress.streetField2 = ""
            return customerAddress
        }

        /**
         * Fills the street, number and neighborhood from the first two parts and the coordinates
         * from the session. It then picks a layout by part count: seven or more, exactly six, or
         * otherwise five, which is the fewest that can reach here.
         */
        private fun processLongAddress(customerAddress: CustomerAddress, addressAux: List<String>, session: MobileAppSession) {
            val resource: Array<String> = addressAux[0].trim().split(" ").toTypedArray()
            customerAddress.streetName = ""
            customerAddress.streetNumber = ""
            val coordinates = Coordinates()
            coordinates.longitude = session.locationToDelivery.longitude
            coordinates.latitude = session.locationToDelivery.latitude
            customerAddress.coordinates = coordinates
            // The last word must start with a digit ("1602" or "1602B"), and at least one word
            // must come before it. For "Av Insurgentes Sur 1602", the loop gives streetNumber
            // "1602" and streetName "Av Insurgentes Sur ", which keeps a trailing space from the
            // concatenation.
            if (resource.lastOrNull()?.matches("\\d+.*".toRegex()) == true && resource.size > 1) {
                var count = 0
                for (s in resource) {
                    if (count == resource.size - 1) {
                        customerAddress.streetNumber = s.trim()
                    } else {
                        customerAddress.streetName = customerAddress.streetName + s + " "
                    }
                    count++
                }
            } else {
                // A one-word street, or one whose last word does not start with a digit, is kept
                // whole as the name with no number.
                customerAddress.streetName = addressAux[0].trim()
                customerAddress.streetNumber = ""
            }
            // Part 1 is the neighborhood for five and six parts. The seven-part layout overwrites
            // it with part 2.
            customerAddress.neighborhood = addressAux[1].trim()

            if (addressAux.size > 6) {
                processAddressWithMoreThanSixComponents(customerAddress, addressAux)
            } else if (addressAux.size > 5) {
                processAddressWithMoreThanFiveComponents(customerAddress, addressAux)
            } else {
                processAddressWithFiveOrFewerComponents(customerAddress, addressAux)
            }
        }

        /**
         * With seven or more parts, part 2 becomes the neighborhood with every "Col " removed and
         * part 3 becomes the city. In part 4, the first word is the postal code and the remaining
         * words, each followed by a space, form the region. Parts from index 5 on are not read.
         */
        private fun processAddressWithMoreThanSixComponents(customerAddress: CustomerAddress, addressAux: List<String>) {
            customerAddress.neighborhood = addressAux[2].trim().replace("Col ", "")
            customerAddress.city = addressAux[3].trim()
            var count = 0
            val res = addressAux[4].trim().split(" ").toTypedArray()
            customerAddress.postalCode = ""
            customerAddress.region = ""
            for (resString in res) {
                if (count == 0) {
                    customerAddress.postalCode = resString.trim()
                } else {
                    customerAddress.region = customerAddress.region + resString + " "
                }
                count++
            }
        }

        /**
         * With exactly six parts, part 2 is the city and part 3 splits as in the seven-part case.
         * The six-part example above gives city "Benito Juárez", postalCode "03940" and region
         * "Ciudad de México ". Parts 4 and 5 are not read.
         */
        private fun processAddressWithMoreThanFiveComponents(customerAddress: CustomerAddress, addressAux: List<String>) {
            customerAddress.city = addressAux[2].trim()
            var count = 0
            val secondResource = addressAux[3].trim().split(" ").toTypedArray()
            customerAddress.postalCode = ""
            customerAddress.region = ""
            for (secondResourceString in secondResource) {
                if (count == 0) {
                    customerAddress.postalCode = secondResourceString.trim()
                } else {
                    customerAddress.region = customerAddress.region + secondResourceString + " "
                }
                count++
            }
        }

        /**
         * With exactly five parts, the first word of part 2 becomes the postal code, whatever it
         * is, and the rest becomes the city. For example, "06600 Ciudad de México" gives "06600"
         * and "Ciudad de México ". Part 3 is the region, replaced by its states value when it is a
         * key there. Part 4 is not read.
         */
        private fun processAddressWithFiveOrFewerComponents(customerAddress: CustomerAddress, addressAux: List<String>) {
            var count = 0
            val secondResource = addressAux[2].trim().split(" ").toTypedArray()
            customerAddress.postalCode = ""
            customerAddress.city = ""
            for (secondResourceString in secondResource) {
                if (count == 0) {
                    customerAddress.postalCode = secondResourceString.trim()
                } else {
                    customerAddress.city = customerAddress.city + secondResourceString + " "
                }
                count++
            }
            customerAddress.region = if (states.containsKey(addressAux[3].trim())) states.getValue(addressAux[3].trim()) else addressAux[3].trim()
        }

        /**
         * Geocoding errors propagate to loadLocationCompleteAddressMx, which catches them. A
         * non-empty result goes through createCustomerAddressFromGeocodingResult. A null or empty
         * result falls back to loadLocationCompleteAddress, which queries the same coordinates
         * once more and also applies the market adjustments.
         */
        @Throws(IOException::class)
        private fun handleShortAddress(context: Context, session: MobileAppSession): CustomerAddress {
            val customerAddress: CustomerAddress
            val gcd = GeocodeManager.getInstance()
            val addresses = gcd.getFromLocation(session.locationToDelivery.latitude, session.locationToDelivery.longitude, 5)

            if (!addresses.isNullOrEmpty()) {
                val bestAddress = findBestAddress(addresses)
                customerAddress = createCustomerAddressFromGeocodingResult(bestAddress)

                // The session coordinates replace the geocoded ones set by the builder, while
                // location keeps the geocoded LatLng text.
                val coordinates = Coordinates()
                coordinates.longitude = session.locationToDelivery.longitude
                coordinates.latitude = session.locationToDelivery.latitude
                customerAddress.coordinates = coordinates
            } else {
                customerAddress = loadLocationCompleteAddress(
                    session.locationToDelivery.latitude,
                    session.locationToDelivery.longitude,
                    context
                )
            }

            return customerAddress
        }

        /**
         * Catches its own IOException. A null or empty result, or a failure before population,
         * returns a CustomerAddress with nothing set, not even addressType.
         */
        private fun loadLocationCompleteAddress(Latitude: Double, Longitude: Double, context: Context): CustomerAddress {
            var customerAddress = CustomerAddress()
            val gcd = GeocodeManager.getInstance()
            try {
                val addresses = gcd.getFromLocation(Latitude, Longitude, 5)
                if (addresses.isNullOrEmpty()) {
                    return customerAddress
                }

                val bestAddress = findBestAddress(addresses)
                customerAddress = populateCustomerAddress(customerAddress, bestAddress)
            } catch (ignored: IOException) {
            }
            return customerAddress
        }

        /**
         * Builds a CustomerAddress from a geocoding result, taking the street number
         * from the end of the street part when that part ends in digits.
         */
        private fun createCustomerAddressFromGeocodingResult(bestAddress: Address): CustomerAddress {
            val customerAddress = CustomerAddress()
            customerAddress.addressType = "House"
            // location first gets the locality and is replaced below by the LatLng text when the
            // result has coordinates. streetNumber and streetName start as featureName and
            // thoroughfare.
            customerAddress.location = bestAddress.locality
            customerAddress.streetNumber = bestAddress.featureName
            customerAddress.streetName = bestAddress.thoroughfare
            customerAddress.street = bestAddress.thoroughfare
            customerAddress.postalCode = bestAddress.postalCode
            customerAddress.city = bestAddress.locality
            customerAddress.region = bestAddress.adminArea
            customerAddress.addressLine3 = bestAddress.featureName
            customerAddress.addressLine4 = bestAddress.thoroughfare
            customerAddress.streetField2 = if (AlseaUtils.isAlseaColombia()) TYPE_GOOGLE else ""

            if (bestAddress.hasLatitude() && bestAddress.hasLongitude()) {
                val coordinates = Coordinates()
                coordinates.longitude = bestAddress.longitude
                coordinates.latitude = bestAddress.latitude
                customerAddress.coordinates = coordinates
                customerAddress.location = LatLng(bestAddress.latitude, bestAddress.longitude).toString()
            }

            // Extract neighborhood from full address
            if (bestAddress.maxAddressLineIndex >= 0) {
                val parts = bestAddress.getAddressLine(0).split(",").toTypedArray()
                if (parts.size >= 2) {
                    customerAddress.neighborhood = parts[1].trim()
                }
            }

            // Split the street part into name and trailing number
            val streetParts = (bestAddress.getAddressLine(0) ?: "").substringBefore(",").split(" ")
            // The override needs at least two words with the last one all digits. "Calle Durango
            // 245, Roma Norte" gives streetNumber "245" and streetName "Calle Durango". "Durango
            // 245A" keeps featureName and thoroughfare.
            if (streetParts.size > 1) {
                if (Regex("\\d+").matches(streetParts.last())) {
                    customerAddress.streetNumber = streetParts.last()
                    customerAddress.streetName = streetParts.dropLast(1).joinToString(" ")
                }
            }

            return customerAddress
        }

        /**
         * Populates a CustomerAddress from an Address object.
         */
        private fun populateCustomerAddress(customerAddress: CustomerAddress, address: Address): CustomerAddress {
            // Uses the same field mapping as the builder above, but writes into the passed
            // instance, skips the street-number split and then applies the market adjustments.
            customerAddress.addressType = "House"
            customerAddress.location = address.locality
            customerAddress.streetNumber = address.featureName
            customerAddress.streetName = address.thoroughfare
            customerAddress.street = address.thoroughfare
            customerAddress.postalCode = address.postalCode
            customerAddress.city = address.locality
            customerAddress.region = address.adminArea
            customerAddress.addressLine3 = address.featureName
            customerAddress.addressLine4 = address.thoroughfare
            customerAddress.streetField2 = if (AlseaUtils.isAlseaColombia()) TYPE_GOOGLE else ""

            if (address.hasLatitude() && address.hasLongitude()) {
                val coordinates = Coordinates()
                coordinates.longitude = address.longitude
                coordinates.latitude = address.latitude
                customerAddress.coordinates = coordinates
                customerAddress.location = LatLng(address.latitude, address.longitude).toString()
            }

            // Extract neighborhood from full address
            if (address.maxAddressLineIndex >= 0) {
                val parts = address.getAddressLine(0).split(",").toTypedArray()
                if (parts.size >= 2) {
                    customerAddress.neighborhood = parts[1].trim()
                }
            }

            applyMarketSpecificAdjustments(customerAddress, address)

            return customerAddress
        }

        /**
         * Applies market-specific adjustments to the customer address.
         */
        private fun applyMarketSpecificAdjustments(customerAddress: CustomerAddress, bestAddress: Address) {
            if (AlseaUtils.isAlseaMexico()) {
                // region was just set from adminArea, so checking one and reading the other use
                // the same key. A match swaps in the states value.
                if (states.containsKey(customerAddress.region)) {
                    customerAddress.region = states.getValue(bestAddress.adminArea)
                }

                if (customerAddress.city.isNullOrEmpty() || customerAddress.city == customerAddress.region) {
                    val addressAux: Array<String> = bestAddress.getAddressLine(0)
                        .split(",")
                        .toTypedArray()
                    if (addressAux.size > 6) {
                        customerAddress.city = addressAux[3].trim()
                        customerAddress.neighborhood = addressAux[2].trim()
                            .replace("Col ", "")
                    } else if (addressAux.size > 5) {
                        customerAddress.city = addressAux[2].trim()
                        customerAddress.neighborhood = addressAux[1].trim()
                            .replace("Col ", "")
                    } else {
                        customerAddress.city = bestAddress.adminArea
                    }
                }
            }

            // A missing city takes the neighborhood text, which may itself be unset.
            if(AlseaUtils.isAlseaColombia()) {
                if(customerAddress.city.isNullOrEmpty()) {
                    customerAddress.city = customerAddress.neighborhood
                }
            }
        }

        /**
         * Formats the address from a geocoding result.
         * Takes locality and admin area from the other results when the best one lacks them.
         */
        private fun formatAddressFromGeocodeResult(address: Address, allAddresses: List<Address>): String {
            // Get the original address line
            val fullAddress = address.getAddressLine(0) ?: ""

            // Extract the street address part (before the first comma if present)
            val streetAddress = fullAddress.substringBefore(",")

            // Without a sub-locality, use the second comma-separated part
            val neighborhood = address.subLocality ?: fullAddress.substringAfter(",", fullAddress).substringBefore(',')

            // With no sub-locality and no comma in the line, the neighborhood above is the whole
            // line, so the street text appears twice.
            val postalCode = address.postalCode ?: ""
            var locality = address.locality ?: ""
            var adminArea = address.adminArea ?: ""
            val countryName = address.countryName ?: ""

            // A missing locality or admin area is filled from the first result in the list that
            // has one. The list also contains address itself, and later matches do not override,
            // because the field is no longer empty.
            if (locality.isEmpty() || adminArea.isEmpty()) {
                for (otherAddress in allAddresses) {
                    if (locality.isEmpty() && otherAddress.locality != null) {
                        locality = otherAddress.locality
                    }
                    if (adminArea.isEmpty() && otherAddress.adminArea != null) {
                        adminArea = otherAddress.adminArea
                    }
                }
            }

            // Build the formatted address
            val formattedAddress = StringBuilder()
                .append(streetAddress)
                .append(", ")
                .append(neighborhood)
                .append(", ")
                .append(postalCode)
                .append(" ")
                .append(locality)
                .append(", ")
                .append(adminArea)
                .append(", ")
                .append(countryName)
                .toString()

            // The result has the shape "street, neighborhood, postal locality, admin, country",
            // for example "Calle Durango 245, Roma Norte, 06700 Cuauhtémoc, Ciudad de México,
            // México". Every "null" substring is removed from the whole text, and empty fields
            // still leave their separators, such as ", , ".
            return formattedAddress.replace("null", "")
        }

        /**
         * Returns an empty string when the geocoder gives nothing or throws an IOException.
         * Otherwise it returns the best of up to five results, formatted.
         */
        fun loadLocationAddressSplit(latitude: Double, longitude: Double, context: Context): String {
            var completeAddress: String = ""
            try {
                val gcd = GeocodeManager.getInstance()
                val addresses = gcd.getFromLocation(latitude, longitude, 5)
                if (!addresses.isNullOrEmpty()) {
                    val bestAddress = findBestAddress(addresses)
                    completeAddress = formatAddressFromGeocodeResult(bestAddress, addresses)
                }
            } catch (ignored: IOException) {
            }

            return completeAddress
        }
    }
}
