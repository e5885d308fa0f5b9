/*
 * Maps order-channel names to constants: fromNameString checks each constant in declaration order,
 * first its canonical name and then its extra names, ignoring case. For example "walkin" matches
 * WALK_IN through "WalkIn", while an unmatched name such as "Kiosk" returns APP.
 */
package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.util.StringUtil;

import lombok.Getter;

public enum OrderMethod {
    WEB("Web"),
    APP("App"),
    PHONE("Phone"),
    CCA("CCA"),
    WALK_IN("Walk-in", "WalkIn", "Walk In", "WALK_IN");

    @Getter
    private String canonicalName;
    private String[] bonusNames;

    OrderMethod(String name, String... names) {
        this.canonicalName = name;
        this.bonusNames = names;
    }

    public static OrderMethod fromNameString(String name) {
        for (OrderMethod method : OrderMethod.values()) {
            if (StringUtil.equalsIgnoreCase(method.canonicalName, name)) {
                return method;
            }
            for (String postiveName : method.bonusNames) {
                if (StringUtil.equalsIgnoreCase(postiveName, name)) {
                    return method;
                }
            }
        }
        return APP;
    }
}
