package com.bralenor.ecommerce.order.models.customer;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A password sign-in: the customer's user name and password, and the client and scopes asked for.
 */
@Getter
@Setter
@NoArgsConstructor
@ToString(exclude = {"password", "clientSecret"})
public class OAuthCredentialsRequest implements Serializable {
    private String clientId;
    private String clientSecret;
    private String username;
    private String password;
    private List<String> scopes;
    private String validatorId;

    public OAuthCredentialsRequest(String clientId, String username, String password, List<String> scopes) {
        this.clientId = clientId;
        this.username = username;
        this.password = password;
        this.scopes = scopes;
    }
}
