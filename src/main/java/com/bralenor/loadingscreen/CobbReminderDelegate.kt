package com.bralenor.loadingscreen

import androidx.lifecycle.ViewModelProvider
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.DateUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ABExperiences
import com.bralenor.config.ConfigABTestKey
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.deeplink.DeepLinkUriParser
import com.bralenor.deeplink.actions.DeepLinkActionHandler
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.factory.Factory
import com.bralenor.helper.PreferenceProvider
import com.bralenor.targetoffers.model.CobbReminder
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.fragment.CobbDialogFragment
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.google.gson.Gson
import kotlin.Pair

/**
 * Work starts in the constructor, so creating the delegate immediately registers observers tied to
 * the activity's lifecycle.
 */
class CobbReminderDelegate(
  private val activity: HomeActivity,
  val cobbReminder: CobbReminder,
) {

  private lateinit var viewModel: TargetOffersViewModel

  init {
    setUp()
  }

  private fun setUp() {
    viewModel = ViewModelProvider(activity).get(TargetOffersViewModel::class.java)
    // A reminder with a promo code goes straight to the coin flip; otherwise open promotions are
    // fetched first and their fields are copied into cobbReminder.
    if (cobbReminder.promoCode.isNotEmpty()) {
      viewModel.loadCobbReminderTest()
      handleCobbReminderCoinFlip(cobbReminder)
    } else {
      handleCheckOpenPromotions()
    }
  }

  private fun handleCheckOpenPromotions() {
    val customer = CustomerAgent.getCustomer(activity.session)
    val deviceId = Factory.getAppManager().androidId
    val email = customer.email ?: ""
    viewModel.checkOpenPromotions(deviceId, email)
    // Each call adds another observer, so repeated calls would deliver each status more than once.
    viewModel.openPromotionsLoading.observe(activity, this::onOpenPromotionsStatus)
  }

  /**
   * Observes the claim-or-redeem result of the offer.
   */
  private fun handleClaimOrRedeemOffer() {
    viewModel.claimOrRedeemOffer.observe(
      activity, this::onClaimOrRedeemResult
    )
  }


  private fun handleClaimOffer() {
    // pulseOrderId must be non-null here or this throws.
    val pulseOrderId = cobbReminder.pulseOrderId!!
    viewModel.claimOffer(COBB, pulseOrderId)
    viewModel.aaaCobbLoading.observe(
      activity, this::onClaimOfferStatus
    )
    viewModel.targetOfferTypes.observe(
      activity, this::onClaimOfferType
    )
  }

  /**
   * Loads the reminder test and sets up the reminder once loading is done.
   */
  private fun handleCobbReminderCoinFlip(cobbReminder: CobbReminder) {
    viewModel.loadCobbReminderTest()
    viewModel
      .cobbCoinFlipLoading
      .observe(activity) { loadingDataStatus: LoadingDataStatus? ->
        onCobbCoinFlipStatus(
          this,
          cobbReminder,
          loadingDataStatus
        )
      }
  }

  /**
   * Tracks the reminder and, for test experience B, shows the reminder dialog.
   */
  private fun setUpCobbReminder(cobbReminder: CobbReminder) {
    // An empty promo code is tracked as "no promo code", so the analytics attribute is never
    // blank.
    val promoCode = cobbReminder.promoCode.ifEmpty { "no promo code" }
    // The result is nullable; comparing with true treats null as not being on experience B.
    if (Factory.getRemoteConfiguration().isUserOnThisTestExperience(
        activity.session,
        ConfigABTestKey.COBB_IN_EXPERIENCE_REMINDER,
        ABExperiences.B
      ) == true
    ) {
      Analytics.trackEvent(
        Analytics.Builder("COBB Offer Reminder")
          .custom("abtest_4", promoCode)
          .build()
      )
      CobbDialogFragment.newInstance(
        TargetOfferTypes.REMINDER,
        cobbReminder.pulseOrderId!!,
        cobbReminder.emailAddress,
        false, cobbReminder.expirationDate
      ).show(
        activity.supportFragmentManager,
        "CobbDialogFragment"
      )
      // Only experience B observes the claim-or-redeem result; the other branch ends after
      // tracking.
      handleClaimOrRedeemOffer()
    } else Analytics.trackEvent(
      Analytics.Builder("COBB Offer Reminder")
        .custom("abtest_4", promoCode)
        .build()
    )
  }

  /**
   * When we have a state for LoadingDataStatus cobbCoinFlipLoading we do the following:
   * IN PROGRESS we show a spinner to the user
   * else we hide the spinner and set up the reminder
   */
  private fun onCobbCoinFlipStatus(delegate: CobbReminderDelegate, cobbReminder: CobbReminder,
                                   loadingDataStatus: LoadingDataStatus?) {
    if (loadingDataStatus == LoadingDataStatus.IN_PROGRESS) {
      delegate.activity.showLoading()
    } else {
      delegate.activity.hideLoading()
      // Any status other than IN_PROGRESS, failure included, still sets up the reminder.
      delegate.setUpCobbReminder(cobbReminder)
    }
  }


  /**
   * When we have a state for LoadingDataStatus aaaCobbLoading we do the following:
   * IN PROGRESS we show a spinner to the user
   * else we hide the spinner
   */
  fun onClaimOfferStatus(status: LoadingDataStatus?) {
    if (status == LoadingDataStatus.IN_PROGRESS) {
      activity.showLoading()
    } else {
      activity.hideLoading()
    }
  }

  /**
   * When the offer type is CLAIM we apply the claimed promo code through a deep link,
   * otherwise we show the dialog for that offer type.
   */
  fun onClaimOfferType(types: TargetOfferTypes?) {
    if (types == TargetOfferTypes.CLAIM) {
      // offerClaimSuccess must be set once CLAIM arrives; its promo code is queued as a coupon
      // deep link and run at once against the activity.
      DeepLinkManager.getInstance()
        .setup(DeepLinkUriParser.parseCouponCodeToDeepLinkUri(viewModel.offerClaimSuccess!!.promoCode))
      DeepLinkActionHandler.getInstance()
        .executePendingActionKt(0, activity)
    } else types!!.let {
      CobbDialogFragment
        .newInstance(it, cobbReminder.pulseOrderId!!, cobbReminder.emailAddress, false)
        .show(activity.supportFragmentManager, "CobbDialogFragment")
    }
  }

  /**
   * On success we apply the promo code through a deep link when we have one,
   * otherwise we claim the offer.
   */
  fun onClaimOrRedeemResult(success: Boolean) {
    // A failed result is ignored and nothing follows.
    if (success.not()) return
    // A known promo code is applied directly; without one the offer has to be claimed first.
    if (cobbReminder.promoCode.isNotEmpty()) {
      DeepLinkManager.getInstance()
        .setup(DeepLinkUriParser.parseCouponCodeToDeepLinkUri(cobbReminder.promoCode))
      DeepLinkActionHandler.getInstance()
        .executePendingActionKt(0, activity)
      return
    }
    // we need to claim the offer
    handleClaimOffer()
  }

  /**
   * When we have a state for LoadingDataStatus openPromotionsLoading we do the following:
   * IN PROGRESS we show a spinner to the user
   * FAILED we hide the spinner and clear the stored reminder data if a reminder came back
   * else we copy the returned reminder fields and run the coin flip
   */
  fun onOpenPromotionsStatus(
    pair: Pair<LoadingDataStatus, CobbReminder?>
  ) = when (pair.first) {
    LoadingDataStatus.IN_PROGRESS -> activity.showLoading()
    LoadingDataStatus.FAILED -> {
      activity.hideLoading()
      // Stored reminder metadata is cleared only when the failure still carries a reminder.
      pair.second?.let { PreferenceProvider.getPreferencesHelper().keyCobbReminderMetaData = "" }
    }
    else -> {
      activity.apply {
        hideLoading()
        // A null reminder resets all three fields to empty strings, so the coin flip then tracks
        // "no promo code".
        pair.second.let {
          cobbReminder.promoCode = it?.promoCode ?: ""
          cobbReminder.pulseOrderId = it?.pulseOrderId ?: ""
          cobbReminder.emailAddress = it?.emailAddress ?: ""
        }
        handleCobbReminderCoinFlip(cobbReminder)
      }
    }
  }

  companion object {
    const val COBB = "cobb"
    const val PROMOTION_EXPIRED = "promotion_expired"
    const val DATES_UNAVAILABLE: String = "dates_unavailable"

    // Returns the stored reminder while its promotion is valid; clears the stored data when it expired or has no dates.
    @JvmStatic
    fun isDeviceOrCustomerEligibleForCobbReminder(): CobbReminder? {
      val value = PreferenceProvider.getPreferencesHelper().keyCobbReminderMetaData
      // With nothing stored, this returns null without parsing.
      if (value.isNullOrEmpty()) return null
      return Gson().fromJson(value, CobbReminder::class.java).let {
        // Expired or date-less promotions wipe the stored data so later launches skip it; other
        // invalid statuses keep the data but still return null.
        val (result, status) = DateUtil.isCobbReminderPromotionValid(it!!)
        return if (result) it else {
          when (status) {
            PROMOTION_EXPIRED,
            DATES_UNAVAILABLE,
            -> PreferenceProvider.getPreferencesHelper().keyCobbReminderMetaData = ""
          }
          null
        }
      }
    }
  }
}
