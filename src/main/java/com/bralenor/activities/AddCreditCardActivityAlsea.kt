/*
 * Collects a new payment card's details from a form, validates them and requests a provider token
 * before either saving the card to the customer's profile or returning it to the caller as the
 * chosen payment. The button handler builds a CreditCardPayment, stores it in the session and
 * starts the token request. Three LiveData observers then drive the rest: token success leads to a
 * profile save or direct use, and save or use success ends the screen. A timeout from a second
 * view model rebuilds the form and shows an alert, so setup may run more than once per screen.
 */
package com.bralenor.activities

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import com.bralenor.activities.viewmodel.AddCreditCardAlseaViewModel
import com.bralenor.activities.viewmodel.CardManagementViewModel
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.dialogs.tooltips.CreditCardTooltip
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.CreditCardType
import com.bralenor.ecommerce.order.models.payment.OpenPayPayment
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.PaymentHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.BuildConfigUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.custom.DominosDateDropdownInput
import com.bralenor.views.custom.DominosInput
import com.vallerel.R
import com.google.android.material.textfield.TextInputEditText
import mx.openpay.android.Openpay
import java.util.Locale

/**
 * Also receives the timeout alert's callbacks, of which only dismissal does anything.
 */
class AddCreditCardActivityAlsea : BaseActivity(), SimpleAlertDialog.OnAlertDialogListener {

    /**
     * Created on first use and reused afterwards; its selectedPayment is set in
     * createDeviceSessionId and read back when the provider token arrives.
     */
    private val paymentHelper by lazy { PaymentHelper(session) }
    private val addCreditCardAlseaViewModel: AddCreditCardAlseaViewModel by viewModels()
    private val cardManagementViewModel: CardManagementViewModel by viewModels()

    /**
     * Stays null until setupFields runs; the token and use-card observers read its checked state
     * and visibility to decide whether to save the card.
     */
    private var addToProfileCheckBox: CheckBox? = null
    private var isFromCheckout = false
    /**
     * Replaced with a new object on each valid submit and read later by the observers, so it
     * always holds the last submitted card.
     */
    private var creditCard: CreditCardPayment? = null

    /**
     * Runs only outside checkout. The OpenPayPayment set here is what the token observer later
     * checks for, and the device session id is stored in the session for later payment calls.
     */
    private fun createDeviceSessionId() {
        paymentHelper.selectedPayment = OpenPayPayment()
        // The last Openpay argument is the inverse of debug mode.
        session.deviceSessionId =
            Openpay(cardManagementViewModel.merchantId, cardManagementViewModel.antiFraud, !BuildConfigUtil.isDebugMode())
                .getDeviceCollectorDefaultImpl().setup(this)
    }

    private fun setupCardManagementViewModel() {
        // setupCardManagementViewModel runs again after each timeout rebuild, so old observers are
        // removed first; otherwise every status would be handled once per rebuild.
        cardManagementViewModel.saveCardLiveData.removeObservers(this)
        cardManagementViewModel.saveCardLiveData.observe(this) {
            when (it.first) {
                LoadingDataStatus.IN_PROGRESS -> {
                    showLoading()
                }
                LoadingDataStatus.SUCCESS -> {
                    hideLoading()
                    // In checkout a saved card is still used for the order; from the profile a
                    // toast is shown and the screen closes with RESULT_OK and no data.
                    if (isFromCheckout) {
                        creditCard?.let { creditCard ->
                            cardManagementViewModel.useThisCreditCard(session, creditCard)
                        }
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.card_added_alsea),
                            Toast.LENGTH_LONG
                        ).show()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
                else -> {
                    hideLoading()
                    showErrorDialog(AlertType.CREDIT_CARD_WRONG_DATA)
                }
            }
        }

        cardManagementViewModel.getProviderToken.removeObservers(this)
        cardManagementViewModel.getProviderToken.observe(this) {
            when (it) {
                LoadingDataStatus.IN_PROGRESS -> {
                    showLoading()
                }
                LoadingDataStatus.SUCCESS -> {
                    hideLoading()
                    // Saves to the profile only when the customer is remembered and the box is
                    // either ticked or hidden; in every other case the card is used directly
                    // without saving.
                    if (CustomerUtil.isCustomerRemembered() && (addToProfileCheckBox?.isChecked == true || addToProfileCheckBox?.visibility == View.GONE)) {
                        val selectedPayment = paymentHelper.selectedPayment
                        // Any payment type other than OpenPayPayment leaves the token success
                        // without a further step.
                        if (selectedPayment is OpenPayPayment) {
                            cardManagementViewModel.saveCardToProfile(
                                creditCard, "OPENPAY",
                                selectedPayment.providerToken, session
                            )
                        }
                    } else {
                        creditCard?.let { creditCard ->
                            cardManagementViewModel.useThisCreditCard(session, creditCard)
                        }
                    }
                }
                else -> {
                    hideLoading()
                    showErrorDialog(AlertType.CREDIT_CARD_WRONG_DATA)
                }
            }
        }

        cardManagementViewModel.useCCData.removeObservers(this)
        cardManagementViewModel.useCCData.observe(this) {
            when (it.first) {
                LoadingDataStatus.IN_PROGRESS -> {
                    showLoading()
                }
                LoadingDataStatus.SUCCESS -> {
                    hideLoading()
                    // A success with no card sends no result and keeps the screen open.
                    if (it.second != null) {
                        // The save flag is true only when the box is both ticked and visible, so a
                        // hidden box never reports a save.
                        updateActivityForResult(it.second!!,
                            addToProfileCheckBox?.isChecked == true && addToProfileCheckBox?.visibility == View.VISIBLE
                        )
                    }
                }
                else -> {
                    hideLoading()
                    showErrorDialog(AlertType.GENERAL_CREDIT_CARD_ERROR_DIALOG)
                }
            }
        }
    }

    private fun setupFields() {
        val makeDefaultCheckbox = findViewById<CheckBox>(R.id.make_default_checkbox)
        addToProfileCheckBox = findViewById(R.id.save_to_profile_checkbox)

        //Make default
        val makeDefaultGroup = findViewById<Group>(R.id.make_default_group)
        // Make-default is offered only to remembered customers; the save checkbox listener can
        // hide or show it again later.
        makeDefaultGroup.visibility = if(CustomerUtil.isCustomerRemembered()) View.VISIBLE else View.GONE

        //Save card to profile
        val saveToProfileGroup = findViewById<Group>(R.id.save_to_profile_group)
        // The save-to-profile option appears only in checkout for remembered customers.
        saveToProfileGroup.visibility = if(isFromCheckout && CustomerUtil.isCustomerRemembered()) View.VISIBLE else View.GONE

        val creditCardCustomView = findViewById<DominosInput>(R.id.credit_card_custom_view)
        val creditCardDropdown = findViewById<DominosDateDropdownInput>(R.id.credit_card_dropdown)

        //CVV
        val cvvCustomView = findViewById<DominosInput>(R.id.cvv_custom_view).apply {
            setErrorCriteria{ isCvvValid(it) }
            setTooltipOnClickListener { showCvvTooltip() }
        }

        //Holder card name fill
        val cardHolder = findViewById<DominosInput>(R.id.name_custom_view).apply {
            setErrorCriteria{ isNameBlank(it) }
            setTooltipOnClickListener { showCardHolderTooltip() }
        }
        //Nickname fill
        val nickname = findViewById<DominosInput>(R.id.nickname_custom_view).apply {
            // The nickname field starts hidden for customers who are not remembered.
            visibility = if(CustomerUtil.isCustomerRemembered()) View.VISIBLE else View.GONE
            setTooltipOnClickListener { showNicknameTooltip() }
        }

        //Use card button
        findViewById<Button>(R.id.use_this_credit_card_button).setOnClickListener {
            //Validate all fields
            val errors = creditCardCustomView.isErrorState() or creditCardDropdown.isErrorState() or
                    // Non-short-circuit or calls isErrorState on every field, not only up to the
                    // first one in error.
                    cvvCustomView.isErrorState() or cardHolder.isErrorState() or nickname.isErrorState()

            if (!errors) {
                creditCard = CreditCardPayment()
                creditCard?.apply {
                    val number = creditCardCustomView.getText()
                        .mapNotNull { char -> char.toString().takeIf { char.isDigit() } }
                        .joinToString("")
                    holderName = cardHolder.getText()
                    cardNumber = number
                    // An empty or non-numeric selection falls back to fixed month and year values
                    // rather than failing.
                    expirationMonth = creditCardDropdown.getMonthSelected()?.toIntOrNull() ?: 1
                    expirationYear = creditCardDropdown.getYearSelected()?.toIntOrNull() ?: 2023
                    cvvNumber = cvvCustomView.getText()
                    isDefault = makeDefaultCheckbox.isChecked
                    cardType = CreditCardType.fromCardNumber(number)
                    // lastFour is set only for numbers longer than LAST_DIGITS; a 16-digit number
                    // gives its last four, while a 4-digit number leaves lastFour unset.
                    val lastFourDigits = StringUtil.length(cardNumber) > LAST_DIGITS
                    if (lastFourDigits) {
                        lastFour = cardNumber.substring(cardNumber.length - LAST_DIGITS)
                    }
                    // A blank nickname falls back to the holder name cut to 20 characters, so a
                    // 25-character name keeps its first 20.
                    name = nickname.getText().ifBlank {
                        if (holderName.length > 20) holderName.substring(0, 20) else holderName
                    }
                }

                // The card goes into the session before the token request, which is passed only
                // the session.
                session.anonymousPayment = creditCard
                // Both branches make the same choice, so the token call depends only on
                // isFromCheckout.
                if(CustomerUtil.isCustomerRemembered()) {
                    if(isFromCheckout) {
                        cardManagementViewModel.getTokenProviderFromCheckout(session)
                    } else {
                        cardManagementViewModel.getTokenProviderFromProfile(session)
                    }
                } else {
                    if(isFromCheckout) {
                        cardManagementViewModel.getTokenProviderFromCheckout(session)
                    } else {
                        cardManagementViewModel.getTokenProviderFromProfile(session)
                    }
                }
            }
        }
        // Ticking the box shows both the nickname field and the make-default group; unticking
        // hides both.
        addToProfileCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            nickname.apply {
                if (isChecked) {
                    makeDefaultGroup.visibility = View.VISIBLE
                    this.visibility = View.VISIBLE
                } else {
                    makeDefaultGroup.visibility = View.GONE
                    this.visibility = View.GONE
                }
            }
        }
    }

    private fun showErrorDialog(alertType: AlertType) {
        val dialog = generateSimpleAlertDialog(alertType)
        // The alert is shown only when isInLayout is false.
        if (!dialog.isInLayout) {
            dialog.show(supportFragmentManager)
        }
    }

    private fun showTimeExpiredAlert() {
        generateSimpleAlertDialog(
            AlertType.ADD_CREDIT_CARD_TIMED_OUT,
            getString(R.string.for_safety_we_have_refreshed_the_fields),
            getString(R.string.time_expired)
        )
            .setOnAlertDialogListener(this)
            .show(supportFragmentManager)
    }

    /**
     * The caller gets the card and the save flag under these extra keys together with RESULT_OK,
     * and the screen closes.
     */
    private fun updateActivityForResult(creditCardPayment: CreditCardPayment, addCardToProfile: Boolean){
        val resultIntent = Intent()
        resultIntent.putExtra("intent.extra.CARD_PAYMENT", creditCardPayment)
        resultIntent.putExtra("intent.extra.CARD_SAVE_TO_PROFILE", addCardToProfile)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Every touch is reported to the same view model that emits shouldShowDialog, before normal
     * dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        addCreditCardAlseaViewModel.onTouchEvent()
        return super.dispatchTouchEvent(ev)
    }

    override val applicationConfiguration: ApplicationConfiguration?
        get() = session.applicationConfiguration

    override fun onAfterViews() {
        setContentView(R.layout.activity_add_credit_card)
        // A missing extra or null intent counts as not from checkout.
        isFromCheckout = intent?.getBooleanExtra(IS_FROM_CHECKOUT,false) ?: false
        setupFields()
        setUpToolBar(
            R.drawable.ic_back_arrow_white,
            getString(R.string.add_new_card_add).lowercase().replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
        )
        // On timeout the alert is shown and onAfterViews runs again. That call re-sets the content
        // view, so every field comes back empty before dialogShown clears the flag. It observes
        // afresh (one alert a timeout), and a screen being left shows none.
        addCreditCardAlseaViewModel.shouldShowDialog.removeObservers(this)
        addCreditCardAlseaViewModel.shouldShowDialog.observe(this, {
            if (it && !isFinishing){
                showTimeExpiredAlert()
                onAfterViews()
                addCreditCardAlseaViewModel.dialogShown()
            }
        })
        // In checkout no new device session id is created here.
        if (!isFromCheckout) createDeviceSessionId()
        setupCardManagementViewModel()
    }

    /**
     * Dismissing the timeout alert lets the view model know the alert is gone.
     */
    override fun onSimpleAlertDismissed(alertType: AlertType?, extras: Any?) {
        addCreditCardAlseaViewModel.dialogDismissed()
    }

    override fun onSimpleAlertPositiveButtonClicked(alertType: AlertType?, extras: Any?) {}
    override fun onSimpleAlertNeutralButtonClicked(alertType: AlertType?, extras: Any?) {}
    override fun onSimpleAlertNegativeButtonClicked(alertType: AlertType?, extras: Any?) {}

    private fun showNicknameTooltip() {
        CreditCardTooltip.CardNicknameDialog().show(supportFragmentManager)
    }

    private fun showCardHolderTooltip() {
        CreditCardTooltip.CardHolderDialog().show(supportFragmentManager)
    }

    private fun showCvvTooltip() {
        CreditCardTooltip.CvvDialog().show(supportFragmentManager)
    }

    companion object {
        /**
         * Extra key that callers set to open this screen in checkout mode, read in onAfterViews.
         */
        const val IS_FROM_CHECKOUT = "isFromCheckout"
        private const val LAST_DIGITS = 4

        // Error criteria: true when the CVV has two digits or fewer
        private fun isCvvValid(cvvEditText: TextInputEditText): Boolean {
            val cvvText = cvvEditText.text.toString()
            // Only digits are counted, so "12a" counts 2 and is an error, while "123" counts 3 and
            // passes.
            val numberOfDigits = cvvText.toCharArray().count { it.isDigit() }
            return numberOfDigits <= 2
        }

        /**
         * Error criteria for the holder name: true for empty or whitespace-only text.
         */
        private fun isNameBlank(nameEditText: TextInputEditText): Boolean {
            return nameEditText.text.toString().isBlank()
        }
    }

}
