/*
 * Gson model for one building, with its numeric BuildingID and BuildingName text, per-field
 * getters and class-wide setters.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Setter
public class Building {

	@SerializedName("BuildingID")
	@Getter
	private int buildingId;

	@SerializedName("BuildingName")
	@Getter
	private String buildingName;

}
