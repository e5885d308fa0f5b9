/*
 * Serializable Gson model of one neighborhood entry together with the city and state it lies in;
 * unlike most models in this package, its JSON keys are lowercase.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * This class is to store neighbourhood details
 */
@Setter
public class NeighborhoodsByPostalCode implements Serializable {

	@SerializedName("city")
	@Getter
	private String city;

	@SerializedName("neighborhood")
	@Getter
	private String neighborhood;

	@SerializedName("state")
	@Getter
	private String state;

}
