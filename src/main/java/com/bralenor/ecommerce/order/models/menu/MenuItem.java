/*
 * Supplies the Code, Name and Description keys that Gson maps for every menu entry subclass, such
 * as Topping, Size and Product.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * What every entry of a menu has: its code, name and description.
 */
@Getter
@Setter
@NoArgsConstructor
public class MenuItem implements Serializable {
    @SerializedName("Code")
    private String code;
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;

    /**
     * Copies only these three fields, so a subclass copying through it must set its own fields
     * itself; a null orig throws NullPointerException.
     */
    public MenuItem(MenuItem orig) {
        this.code = orig.code;
        this.name = orig.name;
        this.description = orig.description;
    }
}
