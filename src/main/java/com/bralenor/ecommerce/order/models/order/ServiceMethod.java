package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.util.StringUtil;
import com.google.gson.annotations.SerializedName;

/**
 * How the customer gets the order. The first name is the one sent to the back end; the others
 * are spellings it is also read from.
 */
public enum ServiceMethod {
    @SerializedName("Delivery")
    DELIVERY("Delivery"),
    @SerializedName("Carryout")
    CARRYOUT("Carryout", "CarryOut"),
    @SerializedName("DineIn")
    DINE_IN("DineIn", "Dine-In", "Dine In"),
    @SerializedName("Carside")
    CARSIDE("Carside", "CarSide"),
    @SerializedName("DriveThru")
    DRIVE_THRU("DriveThru", "Drive-Thru"),
    @SerializedName("Hotspot")
    HOTSPOT("Hotspot"),
    UNKNOWN("");

    private final String[] names;

    ServiceMethod(String... names) {
        this.names = names;
    }

    public String[] getNames() {
        return names;
    }

    /**
     * UNKNOWN when no constant has the name, ignoring case.
     */
    public static ServiceMethod fromNameString(String name) {
        for (ServiceMethod method : values()) {
            for (String candidate : method.names) {
                if (StringUtil.equalsIgnoreCase(candidate, name)) {
                    return method;
                }
            }
        }
        return UNKNOWN;
    }
}
