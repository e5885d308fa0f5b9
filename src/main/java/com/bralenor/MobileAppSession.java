/*
 * Holds the mutable state of one mobile ordering session on top of Session: the product and
 * variant being configured, coupon wizard lines, lines removed from the order, payment choices,
 * the delivery target, loyalty flags and flags for dialogs already shown. Most members are plain
 * get/set pairs that store and return references as given, so a caller that changes a returned
 * list or map changes what every later reader sees. Several getters create an empty default on
 * first access and keep it. The four AtomicBoolean flags are final and handed out by reference.
 * Two static fields are shared by every instance.
 */
package com.bralenor;

import android.content.Context;
import android.os.Bundle;

import com.braintreepayments.api.PayPalAccountNonce;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.android.sdk.core.models.CouponWizardLineHolder;
import com.bralenor.android.sdk.core.models.ProductCouponMatch;
import com.bralenor.android.sdk.core.models.RemoteConfigStorage;
import com.bralenor.android.sdk.core.models.loyalty.LoyaltyFAQ;
import com.bralenor.android.sdk.data.retrofitdata.ResponseData;
import com.bralenor.android.sdk.extension.nina.model.NinaPartialProduct;
import com.bralenor.cctoken.dto.PayPalSessionData;
import com.bralenor.config.LDVariation;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;
import com.bralenor.ecommerce.order.models.creditcard.CardInformation;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.WowPayment;
import com.bralenor.ecommerce.order.models.wow_plus.WowPlusCustomerDetail;
import com.bralenor.model.CrossSellCategory;
import com.bralenor.model.TipData;
import com.bralenor.model.UpsellStatus;
import com.bralenor.payment.ProviderInfo;
import com.bralenor.storecheckin.duc.geofence.AutoCheckInGeofenceInfo;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Both constructors assign the same defaults because the four AtomicBoolean fields are final and
 * must be set in each constructor; only the Context-taking one also fills context.
 */
public class MobileAppSession extends Session {

    /**
     * Primitive int, so it reads 0 until setProductLineId is called and an unset id cannot be told
     * apart from an id of 0.
     */
    private int productLineId;
    private String sizeCode;
    private String flavorCode;
    private boolean hasFlavors;
    private boolean hasSizes;
    /**
     * Null until setVariants; getVariants hands back this same list, with no copy and no lazy
     * default.
     */
    private List<Variant> variants;
    private OrderProduct productLineInEdit;
    /**
     * No lazy default, unlike the lists further down: stays null until setRemovedCouponLineList,
     * so readers must check for null.
     */
    private List<OrderCoupon> removedCouponLineList;
    /**
     * Left null here; getCouponLine fills it with a new OrderCoupon on first read, and
     * setCouponLine(null) makes the next read create a fresh one.
     */
    private OrderCoupon couponLine;
    private Category couponMainCategory;
    private List<Variant> couponGroupVariants;
    private boolean isRestoreMode;
    /**
     * Primitive int, so it reads 0 until setCouponIndex is called.
     */
    private int couponIndex;
    /**
     * Like removedCouponLineList, this is null until its setter runs; no getter creates a default.
     */
    private List<OrderProduct> removedProductLineList;
    private List<CardInformation> creditCardInformationList;
    private String deviceSessionId;
    private CreditCardPayment anonymousPayment;
    private PayPalSessionData payPalTokenStoreIdData;
    private Payment selectedPayment;
    private String payPalDeviceData;
    /**
     * Values are arrays returned by reference through getAmbiguousConfirm, so writes into an array
     * change the stored entry.
     */
    private Map<String, String[]> ambiguousConfirm;
    /**
     * Set only by the Context-taking constructor or setContext; after the no-argument constructor
     * it stays null until setContext is called.
     */
    private Context context;
    private String addressToDelivery;
    private LatLng locationToDelivery;
    private Product pendingProduct;
    /**
     * Reached through getUpsellCodeList and setUpsellCodeList, whose names differ from the
     * field's.
     */
    private List<String> mUpsellCodes;
    private Bundle pushNotificationParams;
    private boolean panWarning;
    private Product product;
    private OrderProduct orderProduct;
    private OrderProduct productBeingAdded;
    private boolean isTwistsUpsellAccepted;
    private boolean isEditMode;
    private boolean isCreatedFromMenu;
    private boolean isAnonymousPaymentRemoved;
    private ProviderInfo selectedPaymentProviderInfo;
    private boolean isRateAppDialogShown;
    private PayPalAccountNonce payPalAccountNonce;
    private List<CouponWizardLineHolder> couponWizardLineHolders;
    private boolean isCouponRemoved;
    /**
     * Null until the first getCurrentInstructionList call, which replaces null with an empty
     * ArrayList.
     */
    private List<CookingInstruction> currentInstructionList;

    /**
     * Has no setter: the getter creates the list once, and callers add to that same instance.
     */
    private List<String> historicalOrderProductRemovedAlertList;
    private List<Integer> tipsInfoList;

    private boolean fromCouponWizard;

    /**
     * Takes three states: the empty list set by both constructors, a list given to
     * setPersonalCoupons, or null after clearPersonalCoupons.
     */
    private List<Coupon> personalCoupons;

    /**
     * Sets null rather than an empty list, so getPersonalCoupons returns null afterwards, unlike
     * the empty list it returns right after construction.
     */
    public void clearPersonalCoupons() {
        this.personalCoupons = null;
    }

    /**
     * Static and final, so a single RemoteConfigStorage is shared by every MobileAppSession;
     * getRemoteConfigStorage on any instance returns this same object, and its contents outlive a
     * replaced session.
     */
    private static final RemoteConfigStorage remoteConfigStorage = new RemoteConfigStorage();

    /**
     * Both constructors set this to a TipData built from 0.0 and 0.0, so it is non-null until
     * setTipSelected is given null.
     */
    private TipData tipSelected;

    private boolean isApp50EligibleProfiledUser;

    public TargetedPromotion getTargetedPromotion() {
        return targetedPromotion;
    }

    public void setTargetedPromotion(TargetedPromotion targetedPromotion) {
        this.targetedPromotion = targetedPromotion;
    }

    /**
     * Declared after its accessors; the order of instance field declarations does not matter here,
     * because the methods read the field only after construction.
     */
    private TargetedPromotion targetedPromotion;

    private boolean isHighEngagement50OffDialogShown;
    private boolean shouldShowHighEngagementModal;
    private boolean isEligibleForHighEngagement;

    private boolean isSignLaterLoyaltyAccountCreation;

    private boolean cokeUpsellDialogShown;
    private boolean isCokeUpsellReorder;
    /**
     * Keyed by two strings down to an Integer quantity; null until getCokeUpsellQtyMap creates an
     * empty HashMap on first read.
     */
    private Map<String, Map<String, Integer>> cokeUpsellQtyMap;

    private boolean isContactlessAboutDialogShown;

    /**
     * Separate from selectedPayment: setting either one leaves the other as it was.
     */
    private WowPayment selectedWowPayment;

    private String socialMediaOrEmailLogin = "";

    private boolean wingsBonusEnabled;
    private boolean isWingsBonusDialogShown;

    private List<CrossSellCategory> crossSell;
    private ResponseData ccTokenResponseData;

    private List<LoyaltyFAQ> loyaltyFaqs;

    /**
     * Exposed only through getTargetTokenList, which creates it empty on first read; there is no
     * setter.
     */
    private List<LDVariation> lDVariations;

    private boolean fromPartialWizard;

    /**
     * Created as a new UpsellStatus on the first getUpsellStatus call; there is no setter, so
     * callers change that instance in place.
     */
    private UpsellStatus mUpsellStatus;

    private boolean isAnonymousHomeViewDismissed;

    /**
     * Accessors placed before their field; the pattern repeats for showList, the login flags and
     * lastLocationKnow below.
     */
    public boolean isTemporalAddress() {
        return temporalAddress;
    }

    public void setTemporalAddress(boolean temporalAddress) {
        this.temporalAddress = temporalAddress;
    }

    private boolean temporalAddress;

    public boolean isShowList() {
        return showList;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    private boolean showList;

    public Boolean getSocialMediaLogin() {
        return socialMediaLogin;
    }

    public void setSocialMediaLogin(Boolean socialMediaLogin) {
        this.socialMediaLogin = socialMediaLogin;
    }

    public Boolean getAfterLogin() {
        return isAfterLogin;
    }

    public void setAfterLogin(Boolean afterLogin) {
        isAfterLogin = afterLogin;
    }

    /**
     * Boxed Boolean starting at false; setSocialMediaLogin and setAfterLogin accept null, and the
     * getters then return null rather than false.
     */
    private Boolean socialMediaLogin = false;
    private Boolean isAfterLogin = false;

    /**
     * Both lists start null and are created empty by their getters on first read; neither has a
     * setter.
     */
    private List<NinaPartialProduct> ninaPartialProducts;
    private List<ProductCouponMatch> productCouponMatches;
    /**
     * Boxed like the login flags: false at first, but setNotShowWowMessage can store null.
     */
    private Boolean notShowWowMessage = false;

    public Boolean getNotShowWowMessage() {
        return notShowWowMessage;
    }

    public void setNotShowWowMessage(Boolean notShowWowMessage) {
        this.notShowWowMessage = notShowWowMessage;
    }

    public List<Coupon> getPersonalCoupons() {
        return personalCoupons;
    }

    public void setPersonalCoupons(List<Coupon> personalCoupons) {
        this.personalCoupons = personalCoupons;
    }

    public boolean isShowDistanceValidationMessage() {
        return showDistanceValidationMessage;
    }

    public void setShowDistanceValidationMessage(boolean showDistanceValidationMessage) {
        this.showDistanceValidationMessage = showDistanceValidationMessage;
    }

    private boolean showDistanceValidationMessage = false;
    /**
     * Boxed Double starting at 0.0; setWowTotalAmount can store null, which getWowTotalAmount then
     * returns unchanged.
     */
    private Double wowTotalAmount=0.0;

    public Double getWowTotalAmount() {
        return wowTotalAmount;
    }

    public void setWowTotalAmount(Double wowTotalAmount) {
        this.wowTotalAmount = wowTotalAmount;
    }

    public String getsocialMediaOrEmailLogin() {
        return socialMediaOrEmailLogin;
    }

    public void setsocialMediaOrEmailLogin(String socialMediaLogin) {
        this.socialMediaOrEmailLogin = socialMediaLogin;
    }


    /**
     * Capitalized field; setWowProfile can assign it without this because the parameter name
     * differs in case.
     */
    private WowPlusCustomerDetail WowProfile;


    public WowPlusCustomerDetail getWowProfile() {
        return WowProfile;
    }

    public void setWowProfile(WowPlusCustomerDetail wowProfile) {
        WowProfile = wowProfile;
    }

    /**
     * The four AtomicBoolean flags start false and have no setters; callers get the object itself
     * and change it with set or compareAndSet, so every holder of the reference sees the change.
     */
    private final AtomicBoolean loyaltyCouponAdded;

    private final AtomicBoolean newLoyaltyMemberSingleUse;

    private final AtomicBoolean newLoyaltyMember;

    private final AtomicBoolean newLoyaltyMemberTracker;

    public String getFlavorCode() {
        return flavorCode;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setLoyaltyFaqs(List<LoyaltyFAQ> loyaltyFAQs) {
        this.loyaltyFaqs = loyaltyFAQs;
    }

    public void setIsAnonymousHomeViewDismissed(boolean anonymousHomeViewDismissed) {
        isAnonymousHomeViewDismissed = anonymousHomeViewDismissed;
    }

    /**
     * Leaves context null; every other default matches the Context-taking constructor below.
     */
    public MobileAppSession() {
        loyaltyCouponAdded = new AtomicBoolean();
        newLoyaltyMemberSingleUse = new AtomicBoolean();
        newLoyaltyMember = new AtomicBoolean();
        newLoyaltyMemberTracker = new AtomicBoolean();
        tipSelected = new TipData(0.0, 0.0);
        this.personalCoupons = Collections.emptyList();
    }

    /**
     * Same defaults as the no-argument constructor, plus storing the given Context; a change to
     * the defaults must be made in both constructors.
     */
    public MobileAppSession(Context context) {
        loyaltyCouponAdded = new AtomicBoolean();
        newLoyaltyMemberSingleUse = new AtomicBoolean();
        newLoyaltyMember = new AtomicBoolean();
        newLoyaltyMemberTracker = new AtomicBoolean();
        tipSelected = new TipData(0.0, 0.0);
        this.personalCoupons = Collections.emptyList();
        this.context = context;
    }

    public void setFlavorCode(String flavorCode) {
        this.flavorCode = flavorCode;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public void setHasFlavors(boolean hasFlavors) {
        this.hasFlavors = hasFlavors;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Lazily creates an empty OrderCoupon and keeps it, so two reads without a setter call in
     * between return the same instance.
     */
    public OrderCoupon getCouponLine() {
        if (couponLine == null) {
            couponLine = new OrderCoupon();
        }
        return couponLine;
    }

    public void setCouponLine(OrderCoupon couponLine) {
        this.couponLine = couponLine;
    }

    public Category getCouponMainCategory() {
        return couponMainCategory;
    }

    public void setCouponMainCategory(Category couponMainCategory) {
        this.couponMainCategory = couponMainCategory;
    }

    public List<Variant> getCouponGroupVariants() {
        return couponGroupVariants;
    }

    public void setCouponGroupVariants(List<Variant> couponGroupVariants) {
        this.couponGroupVariants = couponGroupVariants;
    }


    public List<CardInformation> getCreditCardInformationList() {
        return creditCardInformationList;
    }

    public void setCreditCardInformationList(List<CardInformation> creditCardInformationList) {
        this.creditCardInformationList = creditCardInformationList;
    }


    public Product getPendingProduct() {
        return pendingProduct;
    }

    public void setPendingProduct(Product pendingProduct) {
        this.pendingProduct = pendingProduct;
    }

    public Bundle getPushNotificationParams() {
        return pushNotificationParams;
    }

    public void setPushNotificationParams(Bundle pushNotificationParams) {
        this.pushNotificationParams = pushNotificationParams;
    }

    /**
     * Static but not final, and written through an instance method: setApplicationConfiguration on
     * any session replaces the configuration that every session returns, and a session created
     * later reads whatever was stored last.
     */
    private static ApplicationConfiguration sConfiguration;

    /**
     * Writes the class-wide sConfiguration, not a per-session value.
     */
    public void setApplicationConfiguration(ApplicationConfiguration config) {
        sConfiguration = config;
    }

    /**
     * May return null if no session has called setApplicationConfiguration yet.
     */
    public ApplicationConfiguration getApplicationConfiguration() {
        return sConfiguration;
    }

    private boolean isChatBotInvoked;

    public boolean isChatBotInvoked() {
        return isChatBotInvoked;
    }

    public void setChatBotInvoked(boolean chatBotInvoked) {
        isChatBotInvoked = chatBotInvoked;
    }

    public Map<String, String[]> getAmbiguousConfirm() {
        return ambiguousConfirm;
    }

    public void setAmbiguousConfirm(Map<String, String[]> ambiguousConfirm) {
        this.ambiguousConfirm = ambiguousConfirm;
    }

    public String getDeviceSessionId() {
        return deviceSessionId;
    }

    public void setDeviceSessionId(String deviceSessionId) {
        this.deviceSessionId = deviceSessionId;
    }

    public PayPalSessionData getPayPalTokenStoreIdData() {
        return payPalTokenStoreIdData;
    }

    public void setPayPalTokenStoreIdData(PayPalSessionData payPalTokenStoreIdData) {
        this.payPalTokenStoreIdData = payPalTokenStoreIdData;
    }

    public CreditCardPayment getAnonymousPayment() {
        return anonymousPayment;
    }

    public void setAnonymousPayment(CreditCardPayment anonymousPayment) {
        this.anonymousPayment = anonymousPayment;
    }

    /**
     * Payment selected while using WowPlus
     */
    public WowPayment getSelectedWowPayment() {
        return selectedWowPayment;
    }

    public void setSelectedWowPayment(WowPayment selectedWowPayment) {
        this.selectedWowPayment = selectedWowPayment;
    }

    public Payment getSelectedPayment() {
        return selectedPayment;
    }

    public void setSelectedPayment(Payment selectedPayment) {
        this.selectedPayment = selectedPayment;
    }

    public String getPayPalDeviceData() {
        return payPalDeviceData;
    }

    public void setPayPalDeviceData(String payPalDeviceData) {
        this.payPalDeviceData = payPalDeviceData;
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public void setHasSizes(boolean hasSizes) {
        this.hasSizes = hasSizes;
    }

    public void setVariants(List<Variant> variants) {
        this.variants = variants;
    }

    public boolean isHasFlavors() {
        return hasFlavors;
    }

    public boolean isHasSizes() {
        return hasSizes;
    }

    public int getProductLineId() {
        return productLineId;
    }

    public void setSizeCode(String sizeCode) {
        this.sizeCode = sizeCode;

    }

    public void setCouponRemoved(boolean isCouponRemoved) {
        this.isCouponRemoved = isCouponRemoved;
    }

    public boolean isCouponRemoved() {
        return isCouponRemoved;
    }

    /**
     * Creates an empty ArrayList when the field is null; after setCurrentInstructionList(null) the
     * next call creates a new empty list, not the old one.
     */
    public List<CookingInstruction> getCurrentInstructionList() {
        if (currentInstructionList == null) {
            currentInstructionList = new ArrayList<>();
        }
        return currentInstructionList;
    }

    public void setCurrentInstructionList(List<CookingInstruction> currentInstructionList) {
        this.currentInstructionList = currentInstructionList;
    }

    public void setProductLineId(int productLineId) {
        this.productLineId = productLineId;
    }

    public OrderProduct getProductLineInEdit() {
        return productLineInEdit;
    }

    public void setProductLineInEdit(OrderProduct productLineInEdit) {
        this.productLineInEdit = productLineInEdit;
    }

    public List<OrderCoupon> getRemovedCouponLineList() {
        return removedCouponLineList;
    }

    public void setRemovedCouponLineList(List<OrderCoupon> removedCouponLineList) {
        this.removedCouponLineList = removedCouponLineList;
    }

    public boolean isRestoreMode() {
        return isRestoreMode;
    }

    public void setRestoreMode(boolean isRestoreMode) {
        this.isRestoreMode = isRestoreMode;
    }

    public int getCouponIndex() {
        return couponIndex;
    }

    public void setCouponIndex(int couponIndex) {
        this.couponIndex = couponIndex;
    }

    public List<OrderProduct> getRemovedProductLineList() {
        return removedProductLineList;
    }

    public void setRemovedProductLineList(List<OrderProduct> removedProductLineList) {
        this.removedProductLineList = removedProductLineList;
    }

    public String getAddressToDelivery() {
        return addressToDelivery;
    }

    public void setAddressToDelivery(String addressSelected) {
        this.addressToDelivery = addressSelected;
    }

    public LatLng getLocationToDelivery() {
        return locationToDelivery;
    }

    public void setLocationToDelivery(LatLng locationSelected) {
        this.locationToDelivery = locationSelected;
    }


    /**
     * Returns mUpsellCodes as stored, possibly null; unlike the lazily created lists, there is no
     * default.
     */
    public List<String> getUpsellCodeList() {
        return mUpsellCodes;
    }

    public void setUpsellCodeList(List<String> upsellItemList) {
        this.mUpsellCodes = upsellItemList;
    }

    public boolean isPanWarning() {
        return panWarning;
    }

    public void setPanWarning(boolean panWarning) {
        this.panWarning = panWarning;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public OrderProduct getOrderProduct() {
        return orderProduct;
    }

    public void setOrderProduct(OrderProduct orderProduct) {
        this.orderProduct = orderProduct;
    }

    public OrderProduct getProductBeingAdded() {
        return productBeingAdded;
    }

    public void setProductBeingAdded(OrderProduct productBeingAdded) {
        this.productBeingAdded = productBeingAdded;
    }

    public boolean isTwistsUpsellAccepted() {
        return isTwistsUpsellAccepted;
    }

    public void setIsTwistsUpsellAccepted(boolean isTwistsUpsellAccepted) {
        this.isTwistsUpsellAccepted = isTwistsUpsellAccepted;
    }

    public boolean isCreatedFromMenu() {
        return isCreatedFromMenu;
    }

    public void setCreatedFromMenu(boolean createdFromMenu) {
        isCreatedFromMenu = createdFromMenu;
    }

    public boolean isAnonymousPaymentRemoved() {
        return isAnonymousPaymentRemoved;
    }

    /**
     * Stores the parameter as it stands in isAnonymousPaymentRemoved.
     */
    public void setAnonymousPaymentRemoved(boolean anonymousPayImagePath) {
        isAnonymousPaymentRemoved = anonymousPayImagePath;
    }

    public ProviderInfo getSelectedPaymentProviderInfo() {
        return selectedPaymentProviderInfo;
    }

    public void setSelectedPaymentProviderInfo(ProviderInfo selectedPaymentProviderInfo) {
        this.selectedPaymentProviderInfo = selectedPaymentProviderInfo;
    }

    public boolean isRateAppDialogShown() {
        return isRateAppDialogShown;
    }

    public void setRateAppDialogShown(boolean rateAppDialogShown) {
        isRateAppDialogShown = rateAppDialogShown;
    }

    public boolean isFromCouponWizard() {
        return fromCouponWizard;
    }

    public PayPalAccountNonce getPayPalAccountNonce() {
        return payPalAccountNonce;
    }

    public void setPayPalAccountNonce(PayPalAccountNonce payPalAccountNonce) {
        this.payPalAccountNonce = payPalAccountNonce;
    }

    public List<CouponWizardLineHolder> getCouponWizardLineHolders() {
        return couponWizardLineHolders;
    }

    public void setCouponWizardLineHolders(List<CouponWizardLineHolder> couponWizardLineHolders) {
        this.couponWizardLineHolders = couponWizardLineHolders;
    }

    /**
     * Creates LatLng(0, 0) when no location was set and keeps it, so callers cannot tell an unset
     * location from a real one at latitude 0, longitude 0.
     */
    public LatLng getLastLocationKnow() {
        if (lastLocationKnow == null) {
            lastLocationKnow = new LatLng(0d, 0d);
        }
        return lastLocationKnow;
    }

    public void setLastLocationKnow(LatLng lastLocationKnow) {
        this.lastLocationKnow = lastLocationKnow;
    }

    /**
     * Null until setLastLocationKnow or the first getLastLocationKnow call.
     */
    private LatLng lastLocationKnow;


    /**
     * Creates the list on first use; since there is no setter, this one instance is kept for the
     * session's lifetime.
     */
    public List<String> getHistoricalOrderProductRemovedAlertList() {
        if (historicalOrderProductRemovedAlertList == null) {
            historicalOrderProductRemovedAlertList = new ArrayList<>();
        }
        return historicalOrderProductRemovedAlertList;
    }

    public List<Integer> getTipsInfoList() {
        return tipsInfoList;
    }

    public void setTipsInfoList(List<Integer> tipsInfoList) {
        this.tipsInfoList = tipsInfoList;
    }

    public TipData getTipSelected() {
        return tipSelected;
    }

    public void setTipSelected(TipData tipSelected) {
        this.tipSelected = tipSelected;
    }

    public void setFromCouponWizard(boolean fromCouponWizard) {
        this.fromCouponWizard = fromCouponWizard;
    }

    public List<LoyaltyFAQ> getLoyaltyFaqs() {
        return loyaltyFaqs;
    }

    public boolean getSignLaterLoyaltyAccountCreation() {
        return isSignLaterLoyaltyAccountCreation;
    }

    public void setSignLaterLoyaltyAccountCreation(boolean signLaterLoyaltyAccountCreation) {
        isSignLaterLoyaltyAccountCreation = signLaterLoyaltyAccountCreation;
    }

    /**
     * Returns the shared final object, not a snapshot; reading it later with get reflects any
     * changes made by other holders.
     */
    public AtomicBoolean getNewLoyaltyMemberSingleUse() {
        return newLoyaltyMemberSingleUse;
    }

    public AtomicBoolean getNewLoyaltyMember() {
        return newLoyaltyMember;
    }

    public AtomicBoolean getNewLoyaltyMemberTracker() {
        return newLoyaltyMemberTracker;
    }

    /**
     * Same by-reference return as the other loyalty flags; compareAndSet on it lets exactly one
     * caller switch it from one value to the other.
     */
    public AtomicBoolean getLoyaltyCouponAdded() {
        return loyaltyCouponAdded;
    }

    /**
     * Instance getter for a static field: every session returns the same storage object.
     */
    public RemoteConfigStorage getRemoteConfigStorage() {
        return remoteConfigStorage;
    }

    public List<CrossSellCategory> getCrossSell() {
        return crossSell;
    }

    public void setCrossSell(List<CrossSellCategory> crossSell) {
        this.crossSell = crossSell;
    }

    public boolean isWingsBonusEnabled() {
        return wingsBonusEnabled;
    }

    public void setWingsBonusEnabled(boolean wingsBonusEnabled) {
        this.wingsBonusEnabled = wingsBonusEnabled;
    }

    public boolean isWingsBonusDialogShown() {
        return isWingsBonusDialogShown;
    }

    public void setWingsBonusDialogShown(boolean wingsBonusDialogShown) {
        isWingsBonusDialogShown = wingsBonusDialogShown;
    }

    public boolean isContactlessAboutDialogShown() {
        return isContactlessAboutDialogShown;
    }

    public void setContactlessAboutDialogShown(boolean contactlessAboutDialogShown) {
        isContactlessAboutDialogShown = contactlessAboutDialogShown;
    }

    public boolean isEligibleForHighEngagement() {
        return isEligibleForHighEngagement;
    }

    public void setIsEligibleForHighEngagement(boolean eligibleForHighEngagement) {
        isEligibleForHighEngagement = eligibleForHighEngagement;
    }

    public boolean getShouldShowHighEngagementModal() {
        return shouldShowHighEngagementModal;
    }

    public void setShouldShowHighEngagementModal(boolean shouldShowHighEngagementModal) {
        this.shouldShowHighEngagementModal = shouldShowHighEngagementModal;
    }

    public boolean isHighEngagement50OffDialogShown() {
        return isHighEngagement50OffDialogShown;
    }

    public void setHighEngagement50OffDialogShown(boolean highEngagement50OffDialogShown) {
        isHighEngagement50OffDialogShown = highEngagement50OffDialogShown;
    }

    public boolean isApp50EligibleProfiledUser() {
        return isApp50EligibleProfiledUser;
    }

    public void setApp50EligibleProfiledUser(boolean isApp50EligibleProfiledUser) {
        this.isApp50EligibleProfiledUser = isApp50EligibleProfiledUser;
    }

    /**
     * Creates an empty HashMap on first read and keeps it; the inner maps are not created here, so
     * callers must add them for each outer key.
     */
    public Map<String, Map<String, Integer>> getCokeUpsellQtyMap() {
        if(cokeUpsellQtyMap == null){
            cokeUpsellQtyMap = new HashMap<>();
        }
        return cokeUpsellQtyMap;
    }

    public void setCokeUpsellQtyMap(Map<String, Map<String, Integer>> cokeUpsellQtyMap) {
        this.cokeUpsellQtyMap = cokeUpsellQtyMap;
    }

    public boolean isCokeUpsellReorder() {
        return isCokeUpsellReorder;
    }

    /** The same as isCokeUpsellReorder, for callers that set it as the property cokeUpsellReorder. */
    public boolean getCokeUpsellReorder() {
        return isCokeUpsellReorder;
    }

    public void setCokeUpsellReorder(boolean cokeUpsellReorder) {
        isCokeUpsellReorder = cokeUpsellReorder;
    }

    public boolean isCokeUpsellDialogShown() {
        return cokeUpsellDialogShown;
    }

    public void setCokeUpsellDialogShown(boolean cokeUpsellDialogShown) {
        this.cokeUpsellDialogShown = cokeUpsellDialogShown;
    }

    public void setCcTokenResponseData(ResponseData ccTokenResponseData) {
        this.ccTokenResponseData = ccTokenResponseData;
    }

    public ResponseData getCcTokenResponseData() {
        return ccTokenResponseData;
    }

    public List<NinaPartialProduct> getNinaPartialProducts() {
        if (ninaPartialProducts == null) {
            ninaPartialProducts = new ArrayList<>();
        }
        return ninaPartialProducts;
    }

    public List<ProductCouponMatch> getProductCouponMatches() {
        if (productCouponMatches == null) {
            productCouponMatches = new ArrayList<>();
        }
        return productCouponMatches;
    }

    /**
     * Backed by lDVariations despite the different name; it creates that list empty on first read.
     */
    public List<LDVariation> getTargetTokenList() {
        if(lDVariations == null){
            lDVariations = new ArrayList<>();
        }
        return lDVariations;
    }

    /**
     * Plain boolean store, read back by isFromPartialWizard.
     */
    public  void setFromPartialWizard(boolean test) {
        fromPartialWizard = test;
    }

    public boolean isFromPartialWizard() {
        return fromPartialWizard;
    }

    /**
     * Lazily creates and keeps one UpsellStatus, so callers never get null from here.
     */
    public UpsellStatus getUpsellStatus(){
        if(mUpsellStatus == null){
            mUpsellStatus = new UpsellStatus();
        }
        return mUpsellStatus;
    }

    private AutoCheckInGeofenceInfo autoCheckInGeofenceInfo;

    public AutoCheckInGeofenceInfo getAutoCheckInGeofenceInfo() {return autoCheckInGeofenceInfo;}

    public void setAutoCheckInGeofenceInfo(AutoCheckInGeofenceInfo autoCheckInGeofenceInfo) {
        this.autoCheckInGeofenceInfo = autoCheckInGeofenceInfo;
    }

    /**
     * Reads the flag written by setIsAnonymousHomeViewDismissed.
     */
    public boolean getIsAnonymousHomeViewDismissed() {
        return isAnonymousHomeViewDismissed;
    }
    /**
     * Primitive flag that stays false until setDcdAutoCheckInOptedIn is called.
     */
    private boolean dcdAutoCheckInOptedIn;

    public boolean getDcdAutoCheckInOptedIn() {
        return this.dcdAutoCheckInOptedIn;
    }

    public void setDcdAutoCheckInOptedIn(boolean dcdAutoCheckInOptedIn) {
        this.dcdAutoCheckInOptedIn = dcdAutoCheckInOptedIn;
    }
}
