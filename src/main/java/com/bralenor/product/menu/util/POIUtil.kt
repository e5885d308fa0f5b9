package com.bralenor.product.menu.util

import com.bralenor.ecommerce.order.models.menu.Menu
import com.bralenor.ecommerce.order.models.menu.Side
import com.bralenor.ecommerce.order.models.order.OrderProduct

/**
 * Splits wholePortion into the text without this product's sides and the matched side labels
 * joined by ", ". Returns null when no side of the product's category is on it.
 */
fun poiProductViewSeparateSide(
    wholePortion: String?,
    orderProduct: OrderProduct,
    menu: Menu
): Pair<String, String?>? {
    val includedSides =
        checkEligibleAndGetAllAvailableSidesForTheProduct(wholePortion, orderProduct, menu)
    if (includedSides.isNullOrEmpty()) {
        return null
    }

    // The helper returns null for a null or blank portion, and an empty result returns above, so
    // the non-null assertion holds.
    var portionWithoutSides: String = wholePortion!!
    var separatedSides: String? = null

    for ((side, weight) in includedSides) {
        // A side with null or zero weight appears in the text as "No <name>", so that label is the
        // one searched and removed.
        val sideOnOrNo = if (weight != null && weight != 0f) side.name else "No ${side.name}"
        //Check if topping exists in the whole portion
        if (portionWithoutSides.contains(sideOnOrNo)) {

            // If topping is found, concatenate side and remove from whole string, remove space if after , or directly
            separatedSides = if (separatedSides.isNullOrEmpty()) {
                sideOnOrNo
            } else {
                "$separatedSides, $sideOnOrNo"
            }

            // Check if topping name is followed by "," and remove accordingly
            portionWithoutSides = if ("$sideOnOrNo, " in portionWithoutSides) {
                // Removing "<label>, " first keeps the list tidy: "Cheese, Ranch, Bacon" without
                // Ranch gives "Cheese, Bacon". replace removes every occurrence.
                portionWithoutSides.replace("$sideOnOrNo, ", "")
            } else {
                portionWithoutSides.replace(sideOnOrNo, "")
            }
        }
    }

    return Pair(portionWithoutSides, separatedSides)
}

// Returns the product's toppings that are sides of its category in the menu, with their weight,
// or null when there is no portion text, no toppings or no sides for the category.
private fun checkEligibleAndGetAllAvailableSidesForTheProduct(
    wholePortion: String?,
    orderProduct: OrderProduct,
    menu: Menu
): List<Pair<Side, Float?>>? {
    if (wholePortion.isNullOrBlank() || orderProduct.toppingOptionList.isNullOrEmpty()) {
        return null
    }

    // Sides are grouped by category code and keyed by topping code.
    val allSidesForAProduct: Map<String, Side>? = menu.sideMap[orderProduct.categoryCode]
    if (allSidesForAProduct.isNullOrEmpty()) {
        return null
    }

    // Create a list to store the sides found on the product along with their weight
    val sidesAvailable = mutableListOf<Pair<Side, Float?>>()

    // Iterate over the toppingOptionList to check which toppings are sides of the category
    for (optionTopping in orderProduct.toppingOptionList) {
        if (!allSidesForAProduct.containsKey(optionTopping.code)) {
            continue
        }

        val side = allSidesForAProduct[optionTopping.code] ?: continue
        // Only the weight of the first weight distribution entry is used. A missing list or
        // missing weight yields null, which counts as "No".
        val weight = optionTopping.weightDistribution?.firstOrNull()?.weight

        sidesAvailable.add(Pair(side, weight))
    }

    return sidesAvailable
}
