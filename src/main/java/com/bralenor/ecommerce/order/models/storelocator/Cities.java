package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * This class is to store cities of state from response
 */
@Setter
public class Cities implements Serializable {

	/**
	 * This stays null, not an empty list, when the response has no Cities key.
	 */
	@SerializedName("Cities")
	@Getter
	private List<String> cities;

}
