/*
 * Order metadata that Gson reads and writes under the exact JSON keys in each annotation, with
 * case kept, so "EmailOptIn" and "SmsOptIn" differ in case from their fields. Lombok generates
 * accessors and an equals/hashCode over every field, including the nested DucOrder and EpixPromo.
 * Boolean wrappers stay null when a key is absent, so callers must null-check before unboxing.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.order.DucOrder;
import com.bralenor.ecommerce.order.models.order.EpixPromo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class MetaData implements Serializable {

	@SerializedName("easyOrder")
	private Boolean easyOrder;

	@SerializedName("easyOrderNickName")
	private String easyOrderNickName;

	@SerializedName("originatedFrom")
	private String originatedFrom;

	@SerializedName("originalOrderId")
	private String originalOrderId;

	@SerializedName("EmailOptIn")
	private Boolean emailOptIn;

	@SerializedName("dtmOrder")
	private Boolean dtmOrder;

	@SerializedName("SmsOptIn")
	private Boolean smsOptIn;

	/**
	 * The wire key comes from the annotation, so renaming this field leaves the JSON key
	 * "TCandPPConsent" unchanged.
	 */
	@SerializedName("TCandPPConsent")
	private Boolean termsAndConditionsPolicy;

	@SerializedName("prop65Warning")
	private Boolean prop65Warning;
	
	@SerializedName("calculateNutrition")
	private Boolean calculateNutrition;
	
	@SerializedName("extensionName")
	private Boolean extensionName;
	
	/**
	 * Because the type is the Boolean wrapper, Lombok names the accessors getIsContactless and
	 * setIsContactless.
	 */
	@SerializedName("contactless")
	private Boolean isContactless;

	@SerializedName("autoCheckInEnabled")
	private Boolean autoCheckInEnabled;

	@SerializedName("PiePassPickup")
	private Boolean piePassPickup;
	
	@SerializedName("surpriseFreeAwarded")
	private Boolean surpriseFreeAwarded;
	
	@SerializedName("ABTests")
	private List<String> abTests;

	/**
	 * As a primitive int, a missing key leaves 0, which cannot be told apart from an explicit 0.
	 */
	@SerializedName("isDomChat")
	private int isDomChat;

	@SerializedName("ducOrder")
	private DucOrder ducOrder;

	@SerializedName("orderFunnel")
	private String orderFunnel;

	@SerializedName("button_token")
	private String buttonToken;

	@SerializedName("surveyStatus")
	private String surveyStatus;

	@SerializedName("referrer")
	private String referrer;

	@SerializedName("verificationCode")
	private String verificationCode;

	@SerializedName("epixPromo")
	private EpixPromo epixPromo;

	/**
	 * These eligibility values are kept as strings, unlike the Boolean flags above.
	 */
	@SerializedName("COBBEligible")
	private String cobbEligible;

	@SerializedName("COBB2Eligible")
	private String cobb2Eligible;

	@SerializedName("COBB3Eligible")
	private String cobb3Eligible;

	@SerializedName("AAAEligible")
	private String aaaEligible;

	@SerializedName("COTIPEligible")
	private String cotipEligible;
}
