package com.bralenor.contactless.dto

import com.google.gson.annotations.SerializedName

/**
 * Parsed by Gson, so every server field is nullable and may be null when its key is absent.
 * requiredCashLessCarryout is read from the "requiredCashEnabledCarryout" key despite its name.
 * The two trailing Booleans are set locally, start false, and choose dialog over text.
 */
data class Contactless(
    val optionalDeliveryInst: ContactlessOption?,
    val requiredDeliveryInst: ContactlessOption?,
    val requiredCashEnabledDeliveryInst: ContactlessOption?,
    val requiredCarryoutInst: ContactlessOption?,
    @SerializedName("requiredCashEnabledCarryout")
    val requiredCashLessCarryout: ContactlessOption?,
    val requiredTips: String?,
    val requiredNoPayWithCash: String?,
    val requiredCarryoutNoPayWithCash: String?,
    /*Keys came from server side which match with keys of required and available. So we store all data related to available and
    required separately. eg. dialog for available and required separately, fields etc.*/
    @SerializedName("dialog")
    val dialogData: DialogData?,
    @SerializedName("dialog_AVAILABLE")
    val dialogAvailableData: DialogData?,
    @SerializedName("dialog_REQUIRED")
    val dialogRequiredData: DialogData?,
    @SerializedName("dialog_REQUIRED_CASHLESS")
    val dialogRequiredCashlessData: DialogData?,
    val dialogOrderConfirmation: DialogData?,
    val checkoutInitialDialogAvailable: ContactlessAboutDialog?,
    val checkoutInitialDialogRequired: ContactlessAboutDialog?,
    val orderSettingsTextAvailable: String?,
    val orderSettingsTextRequired: String?,
    val orderConfirmationText: String?,
    val requireMaskInStoreText: String?,
    //LOCAL
    //If true, Show dialog. if false, show text
    var isShowCheckoutInitialDialogAvailable: Boolean = false,
    //If true, Show dialog. if false, show text
    var isShowCheckoutInitialDialogRequired: Boolean = false,
)
