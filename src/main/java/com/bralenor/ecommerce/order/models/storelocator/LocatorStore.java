/*
 * Serializable Gson model of one store as the locator response describes it: ordering options,
 * open and online flags, hours, location, phone and translations. Each field maps one capitalized
 * JSON key, getters are declared per field and setters come from the class-level annotation.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.bralenor.ecommerce.order.models.store.LanguageTranslations;
import com.bralenor.ecommerce.order.models.store.StoreCoordinates;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * This class is to store locator store details response
 */
@Setter
public class LocatorStore implements Serializable {

	@SerializedName("AddressDescription")
	@Getter
	private String addressDescription;

	@SuppressWarnings({ "checkstyle:LineLength", "checkstyle:MemberName" })
	@SerializedName("AllowCarryoutOrders")
	@Getter
	private boolean allowCarryoutOrders;

	/**
	 * Primitive flags fall back to false when the JSON key is absent, so a missing key reads as
	 * not allowed.
	 */
	@SerializedName("AllowDeliveryOrders")
	@Getter
	private boolean allowDeliveryOrders;

	@SerializedName("AllowDuc")
	@Getter
	private boolean allowDuc;

	@SerializedName("AllowPickupWindowOrders")
	@Getter
	private boolean allowPickupWindowOrders;

	/**
	 * Mapped as a String, unlike the boolean flags around it.
	 */
	@SerializedName("ContactlessCarryout")
	@Getter
	private String contactlessCarryout;

	/**
	 * For a boolean named isX, Lombok drops the is prefix in accessors, so this yields
	 * isDeliveryStore() and setDeliveryStore(), and the same holds for the other is-prefixed
	 * flags.
	 */
	@SerializedName("IsDeliveryStore")
	@Getter
	private boolean isDeliveryStore;

	@SerializedName("HolidaysDescription")
	@Getter
	private String holidaysDescription;

	@SerializedName("HoursDescription")
	@Getter
	private String hoursDescription;

	@SerializedName("StoreID")
	@Getter
	private String id;

	@SerializedName("IsNEONow")
	@Getter
	private boolean isNEONow;

	@SerializedName("IsOnlineCapable")
	@Getter
	private boolean isOnlineCapable;

	@SerializedName("IsOnlineNow")
	@Getter
	private boolean isOnlineNow;

	@SerializedName("IsOpen")
	@Getter
	private boolean isOpen;

	@SerializedName("LanguageLocationInfo")
	@Getter
	private Map<String, String> languageLocationInfo;

	/**
	 * Defaults to 0.0 when the key is missing, and that cannot be told apart from a real zero
	 * coordinate.
	 */
	@SerializedName("Latitude")
	@Getter
	private double latitude;

	@SerializedName("LocationInfo")
	@Getter
	private String locationInfo;

	@SerializedName("Longitude")
	@Getter
	private double longitude;

	@SerializedName("Phone")
	@Getter
	private String phone;

	@SerializedName("ServiceHoursDescription")
	@Getter
	private ServiceHourDescription serviceHoursDescription;

	/**
	 * Values are boxed Booleans, so an entry can hold null if the JSON gives null.
	 */
	@SerializedName("ServiceIsOpen")
	@Getter
	private Map<String, Boolean> serviceIsOpen;

	@SerializedName("StoreCoordinates")
	@Getter
	private StoreCoordinates storeCoordinates;

	@SerializedName("StoreName")
	@Getter
	private String storeName;

	@SerializedName("StreetName")
	@Getter
	private String streetName;

	@SerializedName("SubstitutionStore")
	@Getter
	private String substitutionStore;

	@SerializedName("LanguageTranslations")
	@Getter
	private LanguageTranslations translations;

	@SerializedName("IsSpanish")
	@Getter
	private boolean isSpanish;
}
