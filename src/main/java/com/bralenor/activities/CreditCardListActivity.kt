/*
 * Shows the user's saved cards, lets them pick one, and returns the chosen card to the caller as
 * the activity result. Cards are reloaded through the view model on every resume. The list
 * observer refills the adapter, and the row callback records the pick and enables the use button.
 * Pressing the button builds a CreditCardPayment and sends it through useThisCreditCard; when that
 * succeeds, handleOnResult hands it back with RESULT_OK and finishes. The add-card link opens
 * another screen, and a payment it returns goes through the same handleOnResult.
 */
package com.bralenor.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.activities.viewmodel.CardManagementViewModel
import com.bralenor.adapters.CardInformationAdapter
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.generateSimpleAlertDialog
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.models.creditcard.CardInformation
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.CreditCardType
import com.bralenor.utils.AlertType
import com.bralenor.views.custom.TextView
import com.vallerel.R

class CreditCardListActivity : BaseActivity() {
    private val cardManagementViewModel by viewModels<CardManagementViewModel>()
    /**
     * Set only by the adapter's row callback, so it stays null until a row is tapped.
     */
    private var selectedCard: CardInformation? = null
    private val creditCardList = ArrayList<CardInformation>()
    /**
     * Sent as the save-to-profile flag when useCCData succeeds: true after the use button, false
     * after the add-card link.
     */
    private var isUseThisCardClicked: Boolean = false
    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_card_list)
        title = getString(R.string.pizza_profile_my_cards_title)
        // The adapter starts empty and is filled by the list observer.
        val cardInformationAdapter = CardInformationAdapter(emptyList<CardInformation>().toMutableList()) {
            selectedCard = it
            (getViewById(R.id.use_this_card_btn) as Button).isEnabled = true
        }
        (getViewById(R.id.card_rv) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@CreditCardListActivity)
            adapter = cardInformationAdapter
            setHasFixedSize(true)
        }

        // Each emission is a status paired with a list; any status other than IN_PROGRESS and
        // SUCCESS shows the error dialog.
        cardManagementViewModel.getAllCardsLiveData.observe(this) {
            when (it.first) {
                LoadingDataStatus.IN_PROGRESS -> showLoading()
                LoadingDataStatus.SUCCESS -> {
                    hideLoading()
                    // The list is cleared first, so each reload on resume replaces the shown cards
                    // instead of appending duplicates.
                    creditCardList.clear()
                    creditCardList.addAll(it.second.filterNotNull())
                    cardInformationAdapter.updateList(creditCardList)

                }

                else -> {
                    hideLoading()
                    generateSimpleAlertDialog(this, AlertType.CREDIT_CARD_ERROR).show(supportFragmentManager)
                }
            }
        }

        cardManagementViewModel.useCCData.observe(this) {
            val status = it.first
            val payment = it.second
            if (status == LoadingDataStatus.IN_PROGRESS)
                showLoading()
            else if (status == LoadingDataStatus.SUCCESS) {
                hideLoading()
                // A SUCCESS with a null payment only hides loading, and the screen stays open.
                payment?.let { creditCardPayment ->
                    handleOnResult(creditCardPayment, isUseThisCardClicked)
                }
            } else {
                (generateSimpleAlertDialog(this, AlertType.CREDIT_CARD_ERROR)).show(supportFragmentManager)
                hideLoading()
            }
        }

        (getViewById(R.id.use_this_card_btn) as Button).isEnabled = false
        (getViewById(R.id.use_this_card_btn) as Button).setOnClickListener {
            val payment = CreditCardPayment()
            selectedCard?.let {
                payment.name = it.nickName
                payment.lastFour = it.last4Digits
                // Any other card type string, including an unknown one, maps to MASTERCARD.
                payment.cardType = when (it.cardType) {
                    "AMERICAN_EXPRESS" -> CreditCardType.AMERICAN_EXPRESS
                    "VISA" -> CreditCardType.VISA
                    else -> CreditCardType.MASTERCARD
                }
                payment.cardId = it.id
                payment.tokenType = it.provider
                payment.expirationMonth = it.expirationMonth
                payment.expirationYear = it.expirationYear
                payment.token = it.additionalData.token
            }
            // Set before the call so the useCCData observer reports this card as saved to the
            // profile.
            isUseThisCardClicked = true
            cardManagementViewModel.useThisCreditCard(mSession, payment)
        }

        (getViewById(R.id.add_another_card_btn) as TextView).setOnClickListener {
            // The add-card path takes its save flag from the returned extra, not from this field.
            isUseThisCardClicked = false
            val intent = Intent(
                this, AddCreditCardActivityAlsea::class.java
            )
                .putExtra("isFromCheckout", true)
            launchAddCreditCard.launch(intent)
        }

        toolbarView.setHomeClickListener {
            onBackPressed()
        }
    }

    /**
     * Registered as a property initializer, before the activity is created, as the Activity Result
     * API requires. A cancel, or a result without a CreditCardPayment under the extra, leaves this
     * screen open, and a missing save flag counts as false.
     */
    private val launchAddCreditCard = registerForActivityResult(StartActivityForResult()) {
        val creditCardPayment = it.data?.getSerializableExtra("intent.extra.CARD_PAYMENT") as? CreditCardPayment
        val cardSaved = it.data?.getBooleanExtra("intent.extra.CARD_SAVE_TO_PROFILE", false) ?: false
        creditCardPayment?.let { ccPayment ->
            handleOnResult(ccPayment, cardSaved)
        }
    }

    /**
     * Returns the payment and flag under the same extra keys that launchAddCreditCard reads, then
     * closes this screen.
     */
    private fun handleOnResult(ccPayment: CreditCardPayment, cardSaved: Boolean) {
        val intent = Intent()
        intent.putExtra("intent.extra.CARD_PAYMENT", ccPayment)
        intent.putExtra("intent.extra.CARD_SAVE_TO_PROFILE", cardSaved)
        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume also picks up a card added in another screen after the user
        // comes back here.
        cardManagementViewModel.getAllCards(mSession)
    }
}
