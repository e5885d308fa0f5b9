/*
 * Email opt-in fields; with no @SerializedName, Gson keys each by its field name.
 */
package com.bralenor.ecommerce.order.models.customer;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EmailOptIn implements Serializable {
    private String postalCode;
    private String source;
    /**
     * A primitive, so it reads false when the key is missing.
     */
    private boolean optIn;
    private String city;
    private String defaultLanguageCode;
    private String email;
    private String firstName;
    private String lastName;
    private String region;
    private String storeId;
    private String street;
}
