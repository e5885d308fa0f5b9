package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * This class is to store site details
 */
@Setter
public class Site {

	/**
	 * A missing SiteID reads as 0, since an int cannot hold null.
	 */
	@SerializedName("SiteID")
	@Getter
	private int siteId;

	@SerializedName("SiteName")
	@Getter
	private String siteName;

}
