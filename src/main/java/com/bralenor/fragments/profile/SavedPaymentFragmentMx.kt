/*
 * Lists the session's saved payment cards on a Compose screen inside a fragment, with one row per
 * card and a final row that opens the add-card activity. Each onResume asks
 * CardManagementViewModel for all cards. The result arrives through getAllCardsLiveData, is
 * rebuilt into the snapshot list creditCardList, and is also written back to the customer and the
 * session. Tapping Delete on a card opens a confirmation dialog whose positive button calls the
 * view model's deleteCard, and a successful delete triggers a fresh getAllCards so the list
 * redraws. Loading overlays and error dialogs follow the status values of both LiveData streams.
 */
package com.bralenor.fragments.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.toMutableStateList
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import com.bralenor.activities.AddCreditCardActivityAlsea
import com.bralenor.activities.viewmodel.CardManagementViewModel
import com.bralenor.common.BaseFragment
import com.bralenor.common.kt.generateSimpleAlertDialog
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.creditcard.CardInformation
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.utils.AlertType
import com.bralenor.views.custom.getDominosFamily
import com.vallerel.R
import kotlin.Pair

class SavedPaymentFragmentMx: BaseFragment() {

    /**
     * Shared by both observers registered in onAfterViews, and created lazily for this fragment by
     * the viewModels delegate.
     */
    val cardManagementViewModel: CardManagementViewModel by viewModels()
    /**
     * The composition reads this snapshot-state list, so the clear, addAll and add calls in
     * handleCreditCardListResult redraw the screen with no further call. After a successful load
     * it holds the cards in the order received, followed by exactly one null, which AddCard turns
     * into the add-card row.
     */
    private val creditCardList = mutableStateListOf<CardInformation?>()


    /**
     * Draws one list row with a divider below it. A null cardInformation gives the add-card row: a
     * generic icon and subtitle, an arrow on the right, no Delete link, and a tap on the row opens
     * the add-card activity. A non-null card shows its masked digits and a Delete link that runs
     * function, plus a default-card caption when isDefaultCard is true. Tapping elsewhere on such
     * a row does nothing, because launchAddCardActivity ignores non-null cards.
     */
    @Composable
    fun AddCard(
        cardInformation: CardInformation? = null,
        function: (() -> Unit)? = null
    ) {

        // Matches exact uppercase strings. "OTHER" maps to the amex drawable. A null card, or any
        // other type including lowercase spellings, falls back to the unknown-card icon.
        val cardIcon = when (cardInformation?.cardType) {
            "MASTERCARD" -> { R.drawable.add_card_cc_mastercard }
            "VISA" -> { R.drawable.add_card_cc_visa }
            "OTHER" -> { R.drawable.add_card_cc_amex }
            else -> { R.drawable.add_card_unknown_blue }
        }

        // Max intrinsic height lets the right-hand Row fill the row's full height, so the Delete
        // link or arrow stays vertically centred against the text column.
        Row(modifier = Modifier
            .height(IntrinsicSize.Max)
            .clickable {
                launchAddCardActivity(cardInformation)
            }) {
            Column(modifier = Modifier.weight(1f)) {
                // Saved cards that are not default have no second text line, and they get the
                // larger top padding. Default cards and the add row use common_space_16 and show a
                // caption below.
                Row(
                    modifier = Modifier.padding(
                        top = dimensionResource(
                            if (cardInformation != null && !cardInformation.isDefaultCard) R.dimen.common_margin_padding_xxlarge
                            else R.dimen.common_space_16
                        )
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(cardIcon),
                        contentDescription = stringResource(R.string.add_new_card_add),
                        modifier = Modifier.width(25.dp).height(17.dp)
                    )

                    // For last4Digits "2222" and nickName "Work" this yields "**** 2222 Work", and
                    // with no nickname it is "**** 2222". The add row gets null here and falls
                    // back to the add-card string below.
                    val cardTitle = when {
                        cardInformation == null -> null
                        cardInformation.nickName != null -> "**** " + cardInformation.last4Digits + " " + cardInformation.nickName
                        else -> "**** " + cardInformation.last4Digits
                    }

                    Text(
                        text = cardTitle ?: stringResource(R.string.add_credit_or_debit_card),
                        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.common_space_12)),
                        color = colorResource(R.color.profile_wow_dark_gray),
                        fontSize = dimensionResource(R.dimen.text_size_small).value.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getDominosFamily()
                    )
                }

                if (cardInformation?.isDefaultCard == true){
                    Text(
                        text = stringResource(R.string.default_card),
                        modifier = Modifier.padding(
                            top = dimensionResource(R.dimen.common_space_8),
                            bottom = dimensionResource(R.dimen.common_space_16)
                        ),
                        color = colorResource(R.color.dominos_blue_new),
                        fontSize = dimensionResource(R.dimen.text_size_discreet).value.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getDominosFamily()
                    )
                } else{
                    // Only the add row shows the accepted-networks caption; a saved card that is
                    // not default shows nothing here.
                    if (cardInformation == null){
                        Text(
                            text = stringResource(R.string.visa_mastercard_or_american_express),
                            modifier = Modifier.padding(
                                top = dimensionResource(R.dimen.common_space_8),
                                bottom = dimensionResource(R.dimen.common_space_16)
                            ),
                            color = colorResource(R.color.profile_wow_dark_gray),
                            fontSize = dimensionResource(R.dimen.text_size_discreet).value.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getDominosFamily()
                        )
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (cardInformation != null) {
                    // The inner clickable takes the tap, so pressing Delete does not also trigger
                    // the row's clickable.
                    Text(
                        text = stringResource(R.string.delete_text_button),
                        modifier = Modifier
                            .padding(vertical = dimensionResource(R.dimen.common_margin_padding_xxlarge))
                            .clickable { invokeCallback(function) },
                        color = colorResource(R.color.dominos_blue_new),
                        fontSize = dimensionResource(R.dimen.text_size_small).value.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getDominosFamily(),
                        textDecoration = TextDecoration.Underline
                    )
                } else {
                    Image(
                        painter = painterResource(id = R.drawable.arrow_credit_card),
                        contentDescription = stringResource(R.string.add_new_card_add),
                        modifier = Modifier.width(11.dp).height(22.dp)
                    )

                    Spacer(
                        modifier = Modifier.width(dimensionResource(R.dimen.common_space_16))
                    )
                }
            }

        }
        DominosSpacer()
    }

    /**
     * A thin full-width divider, drawn once above the list and again after every row, so each row
     * sits between two lines.
     */
    @Composable
    private fun DominosSpacer(modifier: Modifier = Modifier) {
        Spacer(
            modifier = modifier
                .height(2.dp)
                .fillMaxWidth()
                .background(colorResource(R.color.menu_item_border_color))
        )
    }

    /**
     * Renders the given list top to bottom. items is used without keys, so rows are identified by
     * position, and each row's delete lambda captures that row's own card.
     */
    @Composable
    private fun SetCards(creditCardList: SnapshotStateList<CardInformation?>) {
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.common_space_12),
                    top = dimensionResource(R.dimen.common_space_24),
                    end = dimensionResource(R.dimen.common_space_12)
                )
        ) {
            DominosSpacer()
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                items(creditCardList) {
                    // Wires Delete to the confirmation flow for this row. For the trailing null
                    // entry the lambda exists, but no Delete link is shown.
                    AddCard(cardInformation = it, function = { deleteCard(it) })
                }
            }
        }
    }

    /**
     * Does nothing for null. Otherwise it shows the delete-confirmation alert with the card's last
     * four digits as its argument. Only the positive button sends card.id and the session to the
     * view model, and the outcome arrives later through deleteCardLiveData.
     */
    private fun deleteCard(cardInformation: CardInformation?) {
        cardInformation?.let { card ->
            generateSimpleAlertDialog(
                requireContext(),
                AlertType.CREDIT_CARD_DELETE_CONFIRMATION,
                card.last4Digits
            )
                .setPositiveButtonListener(object : SimpleAlertDialog.PositiveButtonListener {
                    override fun onAlertPositiveButtonClicked() {
                        cardManagementViewModel.deleteCard(card.id, mSession)
                    }
                })
                .show(childFragmentManager)
        }
    }

    /**
     * Only the add row (a null card) starts AddCreditCardActivityAlsea. When the user returns,
     * onResume reloads the list.
     */
    private fun launchAddCardActivity(cardInformation: CardInformation?) {
        if (cardInformation == null) {
            startActivity(Intent(requireContext(), AddCreditCardActivityAlsea::class.java))
        }
    }

    /**
     * A null-safe invoke, so rows built without a callback simply ignore the tap.
     */
    private fun invokeCallback(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /**
     * Reacts to each emission of the card-list LiveData. IN_PROGRESS only shows the loading
     * overlay. Any status other than IN_PROGRESS or SUCCESS hides the overlay and shows the
     * generic card error, leaving the current rows as they are.
     */
    private fun handleCreditCardListResult(result: Pair<LoadingDataStatus, List<CardInformation>>) {
            when (result.first) {
                LoadingDataStatus.IN_PROGRESS -> showLoading()
                LoadingDataStatus.SUCCESS -> {
                    hideLoading()

                    // Clearing first replaces the rows instead of appending, so repeated loads
                    // from onResume or after a delete never duplicate rows.
                    creditCardList.clear()

                    creditCardList.addAll(result.second.toMutableStateList())

                    // Trailing null entry renders the "add card" row
                    creditCardList.add(null)

                    // The new list is copied onto the stored customer and the session only when
                    // the customer is an AuthorizedCustomer; otherwise only the screen changes.
                    // setCustomer then stores the updated customer for the session.
                    val customer = CustomerAgent.getCustomer(mSession)
                    if (customer is AuthorizedCustomer) {
                        // Each toMutableStateList call builds a separate copy, so the screen list,
                        // the customer and the session do not share one list object.
                        customer.cardInformationList = result.second.toMutableStateList()
                        mSession.creditCardInformationList = result.second.toMutableStateList()
                        CustomerAgent.setCustomer(
                            mSession,
                            customer
                        )
                    }

                }
                else -> {
                    hideLoading()
                    generateSimpleAlertDialog(
                        requireContext(),
                        AlertType.CREDIT_CARD_ERROR
                    )
                        .show(childFragmentManager)
                }
            }

    }

    /**
     * Handles delete requests the same way handleCreditCardListResult handles loads. On SUCCESS it
     * starts a reload through getAllCards, which refreshes creditCardList through the other
     * observer, and shows a confirmation toast.
     */
    private fun handleDeleteCardStatus(result: LoadingDataStatus) {
        when (result) {
            LoadingDataStatus.IN_PROGRESS -> showLoading()
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                cardManagementViewModel.getAllCards(mSession)
                Toast.makeText(
                    requireContext(),
                    getString(R.string.card_deleted_successfully),
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> {
                hideLoading()
                generateSimpleAlertDialog(
                    requireContext(),
                    AlertType.CREDIT_CARD_ERROR
                )
                    .show(childFragmentManager)
            }
        }

    }

    /**
     * Builds three cards that cover the MASTERCARD, VISA and OTHER icon branches, one default and
     * two not. A null follows them so the add row appears last, matching the shape of
     * creditCardList after a load.
     */
    private fun dummyCreditCardPayments(): SnapshotStateList<CardInformation?> {
        val card1 = CardInformation().also {
            it.cardType = "MASTERCARD"
            it.nickName = "Nora Valdez"
            it.last4Digits = "1234"
            it.isDefaultCard = true
            it.expirationMonth = 5
            it.expirationYear = 2025
        }

        val card2 = CardInformation().also {
            it.cardType = "VISA"
            it.nickName = "Juan Escutia"
            it.last4Digits = "2222"
            it.isDefaultCard = false
            it.expirationMonth = 6
            it.expirationYear = 2026

        }

        val card3 = CardInformation().also {
            it.cardType = "OTHER"
            it.nickName = "Ludwig Van Beethoven"
            it.last4Digits = "6789"
            it.isDefaultCard = false
            it.expirationMonth = 1
            it.expirationYear = 2031

        }

        val cardData = arrayOf(card1, card2, card3, null)

        val creditCardList = mutableStateListOf(*cardData)
        return creditCardList
    }

    /**
     * Renders SetCards with that list inside MaterialTheme, so the layout can be inspected in the
     * tooling preview.
     */
    @Preview
    @Composable
    fun Preview() {
        MaterialTheme {
            SetCards(dummyCreditCardPayments())
        }
    }

    /**
     * Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onAfterViews(savedInstanceState: Bundle?) {
        cardManagementViewModel.getAllCardsLiveData.observe(viewLifecycleOwner) {
            // filterNotNull drops any null entries from the loaded list. The trailing null added
            // in handleCreditCardListResult therefore stays the only null, and so the only add
            // row.
            handleCreditCardListResult(it.first to it.second.filterNotNull())
        }
        cardManagementViewModel.deleteCardLiveData.observe(viewLifecycleOwner) {
            handleDeleteCardStatus(it)
        }
    }

    /**
     * Returns a ComposeView instead of an inflated layout, and the composition reads the
     * fragment-owned creditCardList.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply{
            setContent {
                // remember returns the same fragment-owned list on every recomposition. Because
                // the list is a field, its contents outlive any single composition of this view.
                val cards = remember { creditCardList }
                SetCards(cards)
            }
        }
    }

    /**
     * Reloading on every resume keeps the list current after the user returns from the add-card
     * activity or from any other screen.
     */
    override fun onResume() {
        cardManagementViewModel.getAllCards(mSession)
        super.onResume()
    }

}
