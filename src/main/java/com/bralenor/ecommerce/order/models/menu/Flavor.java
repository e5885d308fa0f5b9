package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Flavor extends MenuItem {
    @SerializedName("Tags")
    private Tags tags;

    /**
     * The flavor's tags that the screens read: a new flavor is marked as such.
     */
    @Getter
    @Setter
    public static class Tags implements Serializable {
        @SerializedName("IsNewItem")
        private Boolean isNewItem;
    }
}
