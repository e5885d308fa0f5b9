/*
 * Collects an email and password after an order has been placed, creates a loyalty profile from
 * that order's customer details, then claims points for the order and moves on to the tracker
 * screen. onAfterViews wires the views, reads the required tracker extra and subscribes to two
 * view model streams. Tapping create validates locally before calling
 * createProfileAndEnrollInLoyalty. A SUCCESS status triggers claimPoints, whose result leads to
 * navigateToTracker with enrolled true. Back, the toolbar home button, warnings and two failure
 * alert types lead there with enrolled false.
 */
package com.bralenor.loyalty.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import com.bralenor.activities.TextWebActivity
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.fragments.checkout.DominosFormValidationResult
import com.bralenor.loyalty.datasource.dto.ActivityDetail
import com.bralenor.loyalty.datasource.dto.DelayedPlaceOrderInfoForTracker
import com.bralenor.loyalty.viewmodel.LoyaltyViewModel
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.EmailValidator
import com.bralenor.utils.makeLink
import com.bralenor.views.PasswordFieldView
import com.bralenor.views.custom.TextView
import com.vallerel.R
import kotlin.Pair

class DelayedAccountCreationActivity : SessionBaseActivity() {
    private val loyaltyViewModel: LoyaltyViewModel by viewModels()

    private lateinit var emailEt: EditText
    private lateinit var password: PasswordFieldView
    private lateinit var passwordConfirm: PasswordFieldView
    private lateinit var termsTv: TextView
    /**
     * Set from the intent extra in onAfterViews and read by validation, claimPoints and
     * navigateToTracker, so those methods must run only after onAfterViews.
     */
    private lateinit var delayedPlaceOrderTrackerInfo: DelayedPlaceOrderInfoForTracker

    override fun onAfterViews() {
        AnalyticsShortcuts.trackPageView("Create Profile")
        setContentView(R.layout.activity_delayed_create_account)

        setUpToolBar(R.drawable.ic_back_arrow_white, getString(R.string.register_title))

        termsTv = findViewById(R.id.activity_delayed_account_tv_terms)
        emailEt = findViewById(R.id.activity_delayed_account_customer_input_et_email)
        password = findViewById(R.id.activity_delayed_account_customer_input_et_password)
        passwordConfirm = findViewById(R.id.activity_delayed_account_customer_input_et__confirm_password)
        password.updateStyleForLoyaltyAccountCreation()
        passwordConfirm.updateStyleForLoyaltyAccountCreation()
        password.setHintText(R.string.form_user_hint_required)
        passwordConfirm.setHintText(R.string.form_user_hint_required)

        // The !! makes the activity throw if it is started without TRACKER_INFO; openActivity in
        // the companion is the path that sets this extra.
        delayedPlaceOrderTrackerInfo = intent.getParcelableExtra(TRACKER_INFO)!!

        findViewById<TextView>(R.id.activity_delayed_account_tv_email)
            .text = delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.email

        // makeLink is applied twice to the same TextView, once for each phrase in the constants;
        // the handlers receive the tapped view and ignore it.
        termsTv.makeLink(LOYALTY_TERMS, { openLoyaltyTermsWeb(it) }, true, Color.BLUE)
        termsTv.makeLink(General_TERMS, { openUseTermsWeb(it) }, true, Color.BLUE)

        // Built once per onAfterViews from the order's name and phone fields only; the email and
        // password are passed separately when profile creation is requested.
        val customer = Customer().apply {
            firstName = delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.firstName
            lastName = delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.lastName
            phone = delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.phone
            extension = delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.extension
        }

        findViewById<Button>(R.id.activity_delayed_account_bt_create_profile).setOnClickListener {
            onCreateProfileClicked(customer, it)
        }

        // Both observers are bound to this activity's lifecycle: the first stream drives
        // onLoadingStatusChanged, the second drives onPointsClaimSucceeded.
        loyaltyViewModel.getCreateProfileAndEnrollLiveData().observe(
            this, { onLoadingStatusChanged(it) })

        loyaltyViewModel.getClaimPointsLiveData().observe(this, { onPointsClaimSucceeded(it) })
    }

    override fun onBackPressed() {
        navigateToTracker(points = null, enrolled = false)
        super.onBackPressed()
    }

    private fun openUseTermsWeb(@Suppress("UNUSED_PARAMETER") it: android.view.View) {
        TextWebActivity.openActivity(
            this,
            HttpUtil.getLocalizedUrl(session.applicationConfiguration.termsUrl)
        )
    }

    private fun openLoyaltyTermsWeb(@Suppress("UNUSED_PARAMETER") it: android.view.View) {
        TextWebActivity.openActivity(
            this,
            HttpUtil.getLocalizedUrl(session.applicationConfiguration.loyaltyTCUrl)
        )
    }

    private fun onCreateProfileClicked(customer: Customer, @Suppress("UNUSED_PARAMETER") view: android.view.View) {
        AnalyticsShortcuts.trackTap("Create Profile", "Create Your Profile")
        // validateInputs returns true when something is wrong, and it also shows the error dialog
        // itself.
        val hasError = validateInputs()

        if (!hasError) {
            // The confirm field's value is sent as the password; validation has already required
            // it to equal the first password field before this call is reached.
            loyaltyViewModel.createProfileAndEnrollInLoyalty(
                emailEt.text.toString(),
                password = passwordConfirm.password,
                customer = customer,
                session = session,
                context = this
            )
        }
    }

    /**
     * result.first.first carries the status; result.second is the alert type, which is read only
     * in the FAILED branch.
     */
    private fun onLoadingStatusChanged(result: Pair<Pair<LoadingDataStatus, *>, AlertType?>) {

        when (result.first.first) {

            LoadingDataStatus.IN_PROGRESS -> showLoading()

            // Loading is not hidden here; the indicator stays visible through the points claim
            // until onPointsClaimSucceeded hides it.
            LoadingDataStatus.SUCCESS -> claimPoints()

            LoadingDataStatus.WARNING -> {
                hideLoading()
                navigateToTracker(points = null, enrolled = false)
            }

            LoadingDataStatus.FAILED -> {
                hideLoading()
                // The !! requires the view model to supply an alert type with every FAILED status;
                // otherwise this throws.
                generateSimpleAlertDialog(result.second!!)
                    .setNeutralButtonListener {
                        onRegistrationAlertDismissed(result)
                    }
                    .show(supportFragmentManager)
            }
            else -> hideLoading()
        }
    }

    private fun claimPoints() {
        loyaltyViewModel.claimPointsForLoyalty(
            session = session,
            orderId = delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.orderId
        )
    }

    /**
     * Any value arriving on the claim stream, whatever its status, hides loading and navigates
     * with enrolled true; a null second value means no points detail is passed.
     */
    private fun onPointsClaimSucceeded(result: Pair<LoadingDataStatus, ActivityDetail?>) {
        hideLoading()
        navigateToTracker(points = result.second, enrolled = true)
    }

    private fun onRegistrationAlertDismissed(result: Pair<*, AlertType?>) {
        // Only these two alert types move the user on to the tracker. For other failures the
        // dialog closes and the user stays on this screen to edit the fields and retry.
        if (result.second == AlertType.PHONE_NUMBER_IS_TOO_MANY_TIMES ||
            result.second == AlertType.REGISTRATION_ERROR_EMAIL_ALREADY_USED
        ) {
            navigateToTracker(
                points = null,
                enrolled = false
            )
        }
    }

    private fun navigateToTracker(points: ActivityDetail?, enrolled: Boolean) {
        val trackerInfo = delayedPlaceOrderTrackerInfo.trackerInfo
        startActivity(
            TrackerActivity.IntentBuilder(this, trackerInfo)
                .putDelayedEnrolledAndPoints(
                    enrolled = enrolled,
                    pointsDetails = points?.let {
                        // Converts the data-source ActivityDetail into the order-model
                        // ActivityDetail that the tracker builder takes, copying the activity,
                        // description and points; a null input gives null.
                        com.bralenor.ecommerce.order.models.loyalty.ActivityDetail().apply {
                            activity = it.Activity
                            description = it.Description
                            this.points = it.Points
                        }
                    }
                )
                .putStoreProfile(delayedPlaceOrderTrackerInfo.storeProfile)
                .putPlaceOrderData(delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo)
                .build()
        )
        // Finishing removes this screen, so leaving the tracker does not return here.
        finish()
    }

    /**
     * Returns true when at least one message was appended. The email checks stop at the first
     * failure: blank, then bad format, then mismatch with the order's email. The mismatch
     * comparison is exact, so a difference only in letter case still counts as a mismatch.
     */
    private fun validateInputs(): Boolean {
        val result = DominosFormValidationResult()

        val email = emailEt.text.toString()
        if (email.isBlank()) {
            result.appendMessage(getString(R.string.confirm_your_email_address_))
        } else if (!EmailValidator.isValidEmail(email)) {
            result.appendMessage(getString(R.string.invalid_confirmation_email_address_))
        } else if (email != delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.email) {
            result.appendMessage(getString(R.string.email_addresses_do_not_match_))
        }

        // This local shadows the field. The password must be non-blank and at least 8 characters,
        // so a 7-character entry fails the length check. The confirm field is checked only once
        // the first password passes, so at most one password message is added.
        val password = password.password
        if (password.isBlank()) {
            result.appendMessage(getString(R.string.password_is_required))
        } else if (password.length < 8) {
            result.appendMessage(getString(R.string.password_must_be_at_least_8_characters))
        } else {
            val confirmPassword = passwordConfirm.password
            if (StringUtil.isBlank(confirmPassword)) {
                result.appendMessage(getString(R.string.please_confirm_your_password))
            } else if (confirmPassword != password) {
                result.appendMessage(getString(R.string.passwords_do_not_match))
            }
        }

        // All appended messages are shown together in a single dialog.
        if (result.hasError()) {
            generateSimpleAlertDialog(AlertType.MISSING_CHECKOUT_FIELDS, result.message)
                .show(supportFragmentManager)
        }
        return result.hasError()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow is treated as cancel and goes to the tracker without enrollment.
        return if (item.itemId == android.R.id.home) {
            AnalyticsShortcuts.trackTap("Create Profile", "Cancel")
            navigateToTracker(null, false)
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        private const val LOYALTY_TERMS = "Terms & Conditions"
        private const val General_TERMS = "Terms of Use"
        /**
         * The extra key shared by openActivity, which writes it, and onAfterViews, which reads it.
         */
        private const val TRACKER_INFO = "com.bralenor.activities.tracker.intent"
        fun openActivity(
            context: Context,
            placeOrderTrackerInfo: DelayedPlaceOrderInfoForTracker
        ) {
            val intent = Intent(context, DelayedAccountCreationActivity::class.java)
            intent.putExtra(TRACKER_INFO, placeOrderTrackerInfo)
            context.startActivity(intent)
        }
    }
}
