package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * This class is to store region information from response
 */
@Setter
public class Region {

	/**
	 * The JSON key is Region, not RegionCode, so renaming only the field keeps the mapping.
	 */
	@SerializedName("Region")
	@Getter
	private String regionCode;

	@SerializedName("RegionName")
	@Getter
	private String regionName;

}
