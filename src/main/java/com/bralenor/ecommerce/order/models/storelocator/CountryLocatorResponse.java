/*
 * Serializable Gson model of one country, with its name, its code and its RegionCode list.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * This class is to store country locator response
 */
@Setter
public class CountryLocatorResponse implements Serializable {

	@SerializedName("name")
	@Getter
	private String name;

	@SerializedName("code")
	@Getter
	private String code;

	/**
	 * This is null when the response has no region key, since no default list is set.
	 */
	@SerializedName("region")
	@Getter
	private List<RegionCode> region;

}
