/*
 * Holds an external user id and a token string behind Lombok getters and setters.
 */
package com.bralenor.ecommerce.order.models.order;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PushNotify implements Serializable {
    private String externalUserId;
    private String token;
}
