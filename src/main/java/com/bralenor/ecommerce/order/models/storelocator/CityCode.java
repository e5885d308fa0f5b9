/*
 * Serializable Gson model for one city entry, carrying its name plus the country and region it
 * belongs to.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * City details within a region of a country
 */
@Setter
public class CityCode implements Serializable {

	/**
	 * Reads the regionCode key, so getCode returns a region code.
	 */
	@SerializedName("regionCode")
	@Getter
	private String code;

	@SerializedName("countryCode")
	@Getter
	private String countryCode;

	@SerializedName("name")
	@Getter
	private String name;

	@SerializedName("regionName")
	@Getter
	private String regionName;

}
