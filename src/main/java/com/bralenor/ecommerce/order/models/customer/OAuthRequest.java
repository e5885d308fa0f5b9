package com.bralenor.ecommerce.order.models.customer;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The app's client id and the scopes it asks for when it signs a customer in.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class OAuthRequest implements Serializable {
    private String clientId;
    private List<String> scopes;
}
