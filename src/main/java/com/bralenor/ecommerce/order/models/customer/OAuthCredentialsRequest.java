package com.bralenor.ecommerce.order.models.customer;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A password sign-in: the customer's user name and password, with the client and scopes of the
 * request it extends.
 */
@Getter
@Setter
@NoArgsConstructor
@ToString(exclude = {"password", "clientSecret"})
public class OAuthCredentialsRequest extends OAuthRequest {
    private String clientSecret;
    private String username;
    private String password;
    private String validatorId;

    public OAuthCredentialsRequest(String clientId, String username, String password, List<String> scopes) {
        super(clientId, scopes);
        this.username = username;
        this.password = password;
    }
}
