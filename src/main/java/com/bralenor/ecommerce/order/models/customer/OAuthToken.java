package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An OAuth 2.0 token answer: the access token sent on the customer's calls, its type ("Bearer")
 * and the refresh token that gets a new one.
 */
@Getter
@Setter
@ToString(exclude = {"accessToken", "refreshToken"})
public class OAuthToken implements Serializable {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String type;
    @SerializedName("expires_in")
    private long expiresIn;
}
