package com.bralenor.ecommerce.order.models.customer;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A sign-in with a token already held: the client, its secret, the token and the scopes.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class OAuthTokenRequest implements Serializable {
    private String clientId;
    private String clientSecret;
    private OAuthToken token;
    private List<String> scopes;
}
