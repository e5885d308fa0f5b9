/*
 * A menu entry that inherits code, name and description and adds a Group string read by Gson.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CookingInstruction extends MenuItem {
    @SerializedName("Group")
    private String group;
}
