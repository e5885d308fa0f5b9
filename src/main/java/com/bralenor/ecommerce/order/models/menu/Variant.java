/*
 * Gson-mapped menu variant that adds price, product, size and flavor codes, a nested VariantTags
 * object and cooking-instruction data to the MenuItem it extends, with Lombok generating every
 * getter and setter. Cooking instructions are held twice: as the raw strings read from the JSON
 * keys and as CookingInstruction lists that have no JSON key of their own.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Variant extends MenuItem {

    @SerializedName("FlavorCode")
    private String flavorCode;
    @SerializedName("ImageCode")
    private String imageCode;
    @SerializedName("Price")
    private String price;
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("SizeCode")
    private String sizeCode;
    @SerializedName("DefaultSides")
    private String defaultSide;
    @SerializedName("Tags")
    private VariantTags tags;
    @SerializedName("AllowedCookingInstructions")
    private String allowedCookingInstructionsString;
    @SerializedName("DefaultCookingInstructions")
    private String defaultCookingInstructionsString;
    @Expose(serialize = false, deserialize = false)
    private List<CookingInstruction> allowedCookingInstructionList;
    @Expose(serialize = false, deserialize = false)
    private List<CookingInstruction> defaultCookingInstructionList;

    public Variant() {
    }

    /**
     * Only the MenuItem state of orig passes through super(orig); the fields declared in this
     * class stay at their defaults, which is null for all of them.
     */
    public Variant(Variant orig) {
        super(orig);
    }

    @Override
    public String toString() {
        return "Variant{flavorCode='" + flavorCode + "', imageCode='" + imageCode + "', price='" + price
                + "', productCode='" + productCode + "', sizeCode='" + sizeCode + "', defaultSide='" + defaultSide
                + "', tags=" + tags + ", allowedCookingInstructionsString='" + allowedCookingInstructionsString
                + "', defaultCookingInstructionsString='" + defaultCookingInstructionsString
                + "', allowedCookingInstructionList=" + allowedCookingInstructionList
                + ", defaultCookingInstructionList=" + defaultCookingInstructionList + "}";
    }

}
