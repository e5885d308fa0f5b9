package com.bralenor.payment

// This stores user card selection and user options
// for deciding payment split for WOW Plus
data class WowPlusPaymentType(
  val isSelected: Boolean,
  val isCoverWholeOrder: Boolean,
  val providerInfo: ProviderInfo
): ProviderInfo
