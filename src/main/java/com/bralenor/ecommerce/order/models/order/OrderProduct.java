/*
 * Represents one product line that Gson writes to and reads from the back end, with a copy
 * constructor for duplicating a line without sharing its toppings or tags.
 */
package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A product line of an order: the variant (by code), how many, its toppings, and what pricing
 * said about it (price, amount, status).
 */
@Getter
@Setter
@NoArgsConstructor
public class OrderProduct implements Serializable {
    @SerializedName("ID")
    private int id;
    @SerializedName("Code")
    private String variantCode;
    @SerializedName("Qty")
    private int quantity;
    @SerializedName("Name")
    private String name;
    @SerializedName("Price")
    private double price;
    @SerializedName("Amount")
    private double amount;
    /**
     * Starts empty; the copy constructor loops over this list, so it must not be null when a line
     * is copied.
     */
    @SerializedName("Options")
    private List<ToppingOption> toppingOptionList = new ArrayList<>();
    @SerializedName("CategoryCode")
    private String categoryCode;
    @SerializedName("Tags")
    private Map<String, String> tags = new HashMap<>();
    @SerializedName("NeedsCustomization")
    private boolean needsCustomization;
    @Expose(serialize = false)
    @SerializedName("Status")
    private int status;
    @Expose(serialize = false)
    @SerializedName("StatusItems")
    private List<StatusItem> statusItems;
    @SerializedName("Descriptions")
    private List<OrderProductDescription> orderProductDescriptionList;

    /**
     * The line's id, which the cart removes lines by.
     */
    public int getProductId() {
        // Returns the same value as getId.
        return id;
    }

    /**
     * Gives each topping its own ToppingOption and the tags their own map, so editing the copy's
     * toppings or tags leaves the original alone; status, status items and descriptions are not
     * copied, so the copy has status 0 and null lists for those.
     */
    public OrderProduct(OrderProduct other) {
        this.id = other.id;
        this.variantCode = other.variantCode;
        this.quantity = other.quantity;
        this.name = other.name;
        this.price = other.price;
        this.amount = other.amount;
        this.toppingOptionList = new ArrayList<>();
        for (ToppingOption option : other.toppingOptionList) {
            this.toppingOptionList.add(new ToppingOption(option));
        }
        // A null tags map stays null in the copy rather than becoming empty.
        this.tags = other.tags == null ? null : new HashMap<>(other.tags);
        this.needsCustomization = other.needsCustomization;
        this.categoryCode = other.categoryCode;
        this.sizeCode = other.sizeCode;
        this.cookingInstructions = other.cookingInstructions;
        this.maxToppingsWeight = other.maxToppingsWeight;
    }
    private String cookingInstructions;
    private double maxToppingsWeight;
    @SerializedName("SizeCode")
    private String sizeCode;
}
