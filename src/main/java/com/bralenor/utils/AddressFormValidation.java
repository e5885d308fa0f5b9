/*
 * Lists fifteen address-form check results; reordering them changes each constant's ordinal()
 * value.
 */
package com.bralenor.utils;

public enum AddressFormValidation {
	EMPTY_STREET_ADDRESS,
	EMPTY_SUIT_APT,
	EMPTY_ROOM,
	EMPTY_CITY,
	EMPTY_STATE,
	EMPTY_ZIP_CODE,
	CAMPUS_BASE,
	DORM_BUILDING,
	EMPTY_EXT_NUM,
	EMPTY_COLONY,
	EMPTY_MUNICIPALITY,
	EMPTY_DEPARTAMENT,
	EMPTY_TYPE_TRACK,
	EMPTY_ADDRES_NAME,
	ADDRES_NAME_MAX
}
