/*
 * Adds the "error" and "error_description" keys of a failed token response to the inherited
 * OAuthToken fields.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OAuthTokenDTO extends OAuthToken {

	@SerializedName("error")
	private String error;

	@SerializedName("error_description")
	private String errorDescription;
}
