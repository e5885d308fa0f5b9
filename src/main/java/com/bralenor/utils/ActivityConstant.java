/*
 * Holds int codes for starting activities and reading their results. The REQUEST_CODE constants,
 * plus REGISTER_REQUEST_CODE, range from 22 to 81. The RESULT constants range from 1 to 8.
 */
package com.bralenor.utils;

public final class ActivityConstant {
	/**
	 * These are compile-time constants, so Java inlines them into callers, and changing a value
	 * requires those callers to be recompiled.
	 */
	public static final int REGISTER_REQUEST_CODE = 22;
	public static final int REQUEST_CODE_ADD_CREDIT_CARD = 52;
	public static final int REQUEST_CODE_APPLY_GIFT_CARD = 51;
	public static final int REQUEST_CODE_CREATE_PROFILE = 56;
	public static final int REQUEST_CODE_DEVICE_SETTINGS_UPDATED = 67;
	public static final int REQUEST_CODE_EDITED_PERSONAL_INFO = 55;
	public static final int REQUEST_CODE_EDIT_CREDIT_CARD = 53;
	public static final int REQUEST_CODE_LIST_ADDRESS_UPDATED = 68;
	public static final int REQUEST_CODE_LOGIN_AND_GO_TO_PROFILE = 64;
	public static final int REQUEST_CODE_LOGIN_AND_GO_TO_REWARDS = 80;
	public static final int REQUEST_CODE_LOGIN_AND_TRY_REDEEM_REWARDS = 81;
	public static final int REQUEST_CODE_LOGIN_USER = 54;
	public static final int REQUEST_CODE_ORDER_TIMING = 51;
	public static final int REQUEST_CODE_SCAN_CREDIT_CARD = 57;
	public static final int REQUEST_CODE_STORE_PROFILE = 50;
	public static final int RESULT_ACTIVITY_FINISHED = 1;
	public static final int RESULT_PAYPAL_REQUEST = 7;
	public static final int RESULT_USER_AUTHENTICATION_SUCCESS = 4;
	public static final int RESULT_USER_LOGGED_IN = 3;
	public static final int RESULT_USER_LOGGED_IN_SOCIAL_MEDIA = 8;
	public static final int RESULT_USER_LOGGED_OUT = 2;
	public static final int RESULT_USER_SIGNED_OUT = 5;

	/**
	 * Private and empty, so no instance can be created outside the class and every member is used
	 * statically.
	 */
	private ActivityConstant() {
	}
}
