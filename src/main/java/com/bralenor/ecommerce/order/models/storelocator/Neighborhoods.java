/*
 * Serializable Gson model wrapping the Neighborhoods list of names, which is null if the key is
 * absent.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * This class to store neighborhood details
 */
@Setter

public class Neighborhoods implements Serializable {

	@SerializedName("Neighborhoods")
	@Getter
	private List<String> neighborhoods;

}
