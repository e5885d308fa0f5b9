/*
 * Shows a fixed set of payment rows from one layout, reveals only the rows the current provider
 * list supports, and disables rows whose limits the order total exceeds. refreshView stores the
 * providers and user cards, works out each MarketPaymentType's largest maximum amount, writes
 * amount and isAmountExceeded back onto it, and shows or disables the matching row through a
 * shared slot index. The WOW provider has its own row, with a radio button or a checkbox. In
 * checkbox mode the limits are checked again by disablePaymentMethods. Taps resolve their provider
 * from supportedPaymentMethods, so refreshView must run first, and the chosen provider goes to
 * paymentSelectedListener.
 */
package com.bralenor.payment.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.isVisible
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.mx.responses.ProviderAmount
import com.bralenor.payment.CyberSourceCardInfoRequest
import com.bralenor.payment.MarketPaymentType
import com.bralenor.payment.PaymentType
import com.bralenor.payment.ProviderInfo
import com.bralenor.payment.SupportedPaymentMethodsState
import com.bralenor.payment.WowPlusPaymentType
import com.vallerel.R

class SupportedPaymentMethodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Slot positions shared by paymentContainers and paymentRadioButtons, so each constant must
     * match the order of the ids in both lists; for example, ON_DELIVERY (5) is the door_debit
     * row.
     */
    private object Indexes {
        const val CASH = 0
        const val VALES_CDMX = 1
        const val OPEN_PAY = 2
        const val DEUNA = 3
        const val CREDIT = 4
        const val ON_DELIVERY = 5
        const val STORE = 6
    }

    private val supportedPaymentMethods = mutableListOf<ProviderInfo>()
    /**
     * Read only by setDefaultPayment, to decide whether to skip auto-selecting OPEN_PAY.
     */
    private var userCards : List<CreditCardPayment>? = listOf()

    /**
     * Lazy because property initializers run before the init block: an eager findViewById would
     * run before inflate and find nothing.
     */
    private val paymentContainers : List<View> by lazy {
        listOf<View>(
            findViewById<View>(R.id.payment_item_container_cash),
            findViewById<View>(R.id.payment_item_container_vales_cdmx),
            findViewById<View>(R.id.payment_item_container_open_pay),
            findViewById<View>(R.id.payment_item_container_de_una),
            findViewById<View>(R.id.payment_item_container_door_credit),
            findViewById<View>(R.id.payment_item_container_door_debit),
            findViewById<View>(R.id.payment_item_container_credit_store),
        )
    }
    private val paymentRadioButtons : List<RadioButton> by lazy {
        listOf<RadioButton>(
            findViewById<RadioButton>(R.id.payment_method_cash),
            findViewById<RadioButton>(R.id.payment_method_vales_cdmx),
            findViewById<RadioButton>(R.id.payment_method_open_pay),
            findViewById<RadioButton>(R.id.payment_method_de_una),
            findViewById<RadioButton>(R.id.payment_method_door_credit),
            findViewById<RadioButton>(R.id.payment_method_door_debit),
            findViewById<RadioButton>(R.id.payment_method_credit_store),
        )
    }
    /**
     * Only OPEN_PAY has an expanded panel. setSelectedPaymentMethod hides every panel, then shows
     * the one for the selected type, if any.
     */
    private val paymentExpandedItems: Map<PaymentType, View> by lazy {
        mapOf(
            PaymentType.OPEN_PAY to findViewById<View>(R.id.expanded_container_open_pay)
        )
    }
    private val wowPlusContainer: View by lazy { findViewById<View>(R.id.payment_item_wow_container) }
    private val wowPlusCheckbox: CheckBox by lazy { findViewById<CheckBox>(R.id.wow_checkbox) }
    private val wowPlusRadioButton: RadioButton by lazy { findViewById<RadioButton>(R.id.wow_radio_button) }
    private val wowPlusAmount: TextView by lazy { findViewById<TextView>(R.id.wow_subtitle_text) }
    private val wowPlusDescription: TextView by lazy { findViewById<TextView>(R.id.wow_subtitle_description) }

    fun interface OnPaymentSelectedListener {
        fun onSelected(provider: ProviderInfo)

        companion object {
            // Default listener that discards selections, so paymentSelectedListener is never null
            // before a caller sets one.
            val EMPTY = OnPaymentSelectedListener { ignoreSelection(it) }
            private fun ignoreSelection(info: ProviderInfo) {}
        }
    }

    var paymentSelectedListener : OnPaymentSelectedListener = OnPaymentSelectedListener.EMPTY

    init {
        // Inflation must come before initClickListeners, whose first access to the lazy lists
        // performs the view lookups.
        inflate(context, R.layout.view_supported_payment_methods_mexico, this)
        initClickListeners()
    }

    fun generateCyberSourceCardInfo(): CyberSourceCardInfoRequest {
        return CyberSourceCardInfoRequest.EMPTY
    }

    /**
     * Maps the order model's PaymentType enum, not the view's, to a slot. Null and any unlisted
     * type give CASH (0).
     */
    fun getIndexByPayment(paymentType: com.bralenor.ecommerce.order.models.payment.PaymentType?) : Int{
        return when (paymentType) {
           com.bralenor.ecommerce.order.models.payment.PaymentType.VALES_CDMX -> Indexes.VALES_CDMX
            com.bralenor.ecommerce.order.models.payment.PaymentType.OPEN_PAY -> Indexes.OPEN_PAY
            com.bralenor.ecommerce.order.models.payment.PaymentType.DEUNA -> Indexes.DEUNA
            com.bralenor.ecommerce.order.models.payment.PaymentType.DOOR_CREDIT -> Indexes.CREDIT
            com.bralenor.ecommerce.order.models.payment.PaymentType.DOOR_DEBIT -> Indexes.ON_DELIVERY
            com.bralenor.ecommerce.order.models.payment.PaymentType.STORE_CREDIT -> Indexes.STORE
            else -> Indexes.CASH
        }
    }

    fun refreshView(paymentState: SupportedPaymentMethodsState, session: MobileAppSession) {
        val list: List<ProviderInfo> = paymentState.providers
        println("list ${paymentState.providers}")
        supportedPaymentMethods.clear()
        supportedPaymentMethods.addAll(list)
        userCards = paymentState.userCards

        val total = session.orderData?.amountsBreakdown?.total ?: 0.0
        val cashLimit = session.storeProfile?.cashLimit ?: 0.0

        // Hide all and load the ones we need
        paymentContainers.forEach { it.visibility = GONE; it.isClickable = true; it.isFocusable = true }
        // Resets the enabled state a previous refresh may have turned off. The loop then disables
        // rows again where needed.
        paymentRadioButtons.forEach { it.isEnabled = true }
        for (paymentMethod in list.filterIsInstance<MarketPaymentType>()) {

            val paymentType = paymentMethod.paymentType

            // WOW and any unlisted type land on the CASH slot, so the visibility check below has
            // to exclude WOW.
            val index = when (paymentType) {
                PaymentType.VALES_CDMX -> Indexes.VALES_CDMX
                PaymentType.OPEN_PAY -> Indexes.OPEN_PAY
                PaymentType.DEUNA -> Indexes.DEUNA
                PaymentType.DOOR_CREDIT -> Indexes.CREDIT
                PaymentType.DOOR_DEBIT -> Indexes.ON_DELIVERY
                PaymentType.STORE_CREDIT, PaymentType.STORE_DEBIT -> Indexes.STORE
                else -> Indexes.CASH
            }

            // Without the WOW exclusion, a WOW provider would reveal the cash row even when cash
            // is not offered.
            if (paymentType != PaymentType.WOW && paymentContainers.size > index) {
                paymentContainers[index].visibility = VISIBLE
            }

            val amounts = paymentMethod.provider.amounts

            // Picks the amount entry with the largest parsed maximum; a null or unparsable maximum
            // counts as 0.0. Example: maxima "500", "2000", null pick the "2000" entry. Ties keep
            // the earlier entry because the comparison is strict.
            var amountObject: ProviderAmount? = amounts.firstOrNull()
            if (amountObject != null && amounts.size > 1) {
                var current: Double = amountObject.maximum?.toDoubleOrNull() ?: 0.0
                for (i in 1 until amounts.size) {
                    val temp = amounts[i]
                    val next: Double = temp.maximum?.toDoubleOrNull() ?: 0.0
                    if (current < next) {
                        amountObject = temp
                        current = next
                    }
                }
            }
            // A provider with no amounts gets 0.0, so any positive total marks it exceeded.
            val amount: Double = amountObject?.maximum?.toDoubleOrNull() ?: 0.0
            (paymentMethod)?.apply {
                // These writes change the shared provider object that is later passed to the
                // listener.
                isAmountExceeded = total > amount
                this.amount = amount
                // Disable the row if cash exceeds the store cash limit, or if a non-cash slot
                // exceeds its provider maximum (DEUNA excepted). Example: total 1500, cashLimit
                // 1000, OPEN_PAY max 1200: both the cash and OPEN_PAY rows are disabled. WOW uses
                // the cash slot, so neither rule fires for it.
                val listOfConditions = listOf(
                    paymentType == PaymentType.CASH && total > cashLimit,
                    index != Indexes.CASH &&
                            total > amount && paymentType != PaymentType.DEUNA
                )

                if(listOfConditions.any { it }){
                    paymentRadioButtons[index].isEnabled = false
                    paymentContainers[index].isClickable = false
                    paymentContainers[index].isFocusable = false
                }
            }

        }

        val wowType = list.filterIsInstance<MarketPaymentType>().firstOrNull { it.paymentType == PaymentType.WOW }
        val wowPayment = wowType?.takeIf { it.isTypeEnabled }
        wowPayment?.let {
            // An enabled WOW provider must carry availableBalance, or the !! throws here.
            val newTotal = it.provider.details.availableBalance!!
            (session.wowTotalAmount) = newTotal.toDouble()
            wowPlusAmount.text = context.getString(R.string.checkout_wow_balance, newTotal)
            wowPlusDescription.text = it.provider.message
            wowPlusDescription.isVisible = it.provider.message?.isNotEmpty() == true

            // A WHOLE_ORDER amount entry means WOW covers the whole order: a radio, exclusive of
            // the other methods. Without one, WOW is a checkbox combined with another method.
            val isWholeOrderValid = it.provider.amounts.any { providerAmount ->
                providerAmount.type == WOW_TYPE_WHOLE_ORDER
            }
            wowPlusCheckbox.isVisible = isWholeOrderValid.not()
            wowPlusRadioButton.isVisible = isWholeOrderValid

            if (!isWholeOrderValid)
                // Runs the limit checks again with disablePaymentMethods' rules, which differ from
                // the loop above.
                disablePaymentMethods(session)
        }

        // Hides the WOW row when the provider is absent or not enabled, including after an earlier
        // refresh showed it.
        wowPlusContainer.isVisible = wowPayment != null
    }

    /**
     * Exceptions are swallowed, so a slot with no matching provider quietly selects nothing. With
     * more than one saved card, OPEN_PAY is not preselected and the user picks a card.
     */
    fun setDefaultPayment(index: Int) {
        try {
            val paymentMethod = getPaymentTypeByIndex(index)
            //open pay card selection when there's more than one card on profile
            if (userCards != null && paymentMethod.paymentType ==  PaymentType.OPEN_PAY && userCards!!.size > 1){
                return
            }
            setSelectedPaymentMethod(true, paymentMethod)
        }catch (exception:Exception){}
    }

    /**
     * Clears every radio, WOW's included, before checking one, so at most one stays checked. When
     * isSelected is false, the method only clears and sends no notification.
     */
    private fun setSelectedPaymentMethod(isSelected: Boolean, payment: MarketPaymentType) {
        wowPlusRadioButton.isChecked = false

        paymentRadioButtons.forEach { it.isChecked = false }
        paymentExpandedItems.values.forEach { it.visibility = GONE }

        if (isSelected) {
            paymentSelectedListener.onSelected(payment)
            // Must stay in step with the mapping in refreshView, or the wrong radio gets checked.
            val index = when (payment.paymentType) {
                PaymentType.VALES_CDMX -> Indexes.VALES_CDMX
                PaymentType.OPEN_PAY -> Indexes.OPEN_PAY
                PaymentType.DEUNA -> Indexes.DEUNA
                PaymentType.DOOR_CREDIT -> Indexes.CREDIT
                PaymentType.DOOR_DEBIT -> Indexes.ON_DELIVERY
                PaymentType.STORE_CREDIT, PaymentType.STORE_DEBIT -> Indexes.STORE
                else -> Indexes.CASH
            }
            paymentRadioButtons[index].isChecked = true
            paymentExpandedItems[payment.paymentType]?.visibility = VISIBLE
        }
    }

    private fun initClickListeners() {
        //Normal payments
        paymentContainers.forEachIndexed { index, view ->

            view.setOnClickListener {
                // Android's RadioButton.toggle never unchecks, so tapping a selected row keeps it
                // checked and notifies the listener again.
                paymentRadioButtons[index].toggle()
                val paymentMethod = getPaymentTypeByIndex(index)
                setSelectedPaymentMethod(paymentRadioButtons[index].isChecked, paymentMethod)
            }
        }

        //Wow
        wowPlusContainer.setOnClickListener {
            // Radio mode clears the other rows' radios without telling the listener. The checkbox
            // toggles independently, leaving the other selection as it is.
            if (wowPlusRadioButton.isVisible) {
                paymentRadioButtons.forEach { it.isChecked = false }
                wowPlusRadioButton.toggle()
            } else {
                wowPlusCheckbox.toggle()
            }
        }

        // The radio reports nothing when the WOW provider is missing. The checkbox needs the WOW
        // provider in supportedPaymentMethods when it fires, or the !! throws.
        wowPlusRadioButton.setOnCheckedChangeListener { _, isChecked ->
            wowPaymentType()?.let { paymentSelectedListener.onSelected(WowPlusPaymentType(isChecked, true, it)) }
        }

        // Reports the checkbox with false as the second argument, where the radio passes true.
        wowPlusCheckbox.setOnCheckedChangeListener { _, isChecked ->
            paymentSelectedListener.onSelected(WowPlusPaymentType(isChecked, false, wowPaymentType()!!))
        }

    }

    /**
     * The reverse of the slot mapping. The STORE slot resolves to STORE_CREDIT if that provider
     * exists, otherwise to STORE_DEBIT. Throws NullPointerException when no provider of the
     * resolved type is loaded.
     */
    private fun getPaymentTypeByIndex(index: Int): MarketPaymentType {
        val paymentType = when (index) {
            Indexes.VALES_CDMX -> PaymentType.VALES_CDMX
            Indexes.OPEN_PAY -> PaymentType.OPEN_PAY
            Indexes.DEUNA -> PaymentType.DEUNA
            Indexes.CREDIT -> PaymentType.DOOR_CREDIT
            Indexes.ON_DELIVERY -> PaymentType.DOOR_DEBIT
            Indexes.STORE -> if (supportedPaymentMethods.filterIsInstance<MarketPaymentType>().any { it.paymentType == PaymentType.STORE_CREDIT }) {
                PaymentType.STORE_CREDIT
            } else {
                PaymentType.STORE_DEBIT
            }
            else -> PaymentType.CASH
        }
        val paymentMethod = supportedPaymentMethods.filterIsInstance<MarketPaymentType>().firstOrNull { it.paymentType == paymentType }
                ?: throw NullPointerException("paymentMethod is null inside initClickListeners()")
        return paymentMethod
    }

    private fun wowPaymentType(): MarketPaymentType? {
        return supportedPaymentMethods.filterIsInstance<MarketPaymentType>().firstOrNull { it.paymentType == PaymentType.WOW }
    }

    /**
     * Restores clickability and then reapplies the limits to each provider. Unlike refreshView, it
     * leaves the radio enabled state alone: rows stay disabled unless refreshView re-enabled them.
     */
    private fun disablePaymentMethods(session: MobileAppSession) {
        val total = session.orderData?.amountsBreakdown?.total ?: 0.0
        val cashLimit = session.storeProfile?.cashLimit ?: 0.0

        for (paymentMethod in supportedPaymentMethods.filterIsInstance<MarketPaymentType>()) {

            val paymentType = paymentMethod.paymentType

            // This when has no else branch, so a new PaymentType constant needs a branch here. WOW
            // maps to the cash slot, which sets the cash row clickable again.
            val index = when (paymentType) {
                PaymentType.WOW -> Indexes.CASH
                PaymentType.VALES_CDMX -> Indexes.VALES_CDMX
                PaymentType.OPEN_PAY -> Indexes.OPEN_PAY
                PaymentType.DEUNA -> Indexes.DEUNA
                PaymentType.DOOR_CREDIT -> Indexes.CREDIT
                PaymentType.CASH -> Indexes.CASH
                PaymentType.DOOR_DEBIT -> Indexes.ON_DELIVERY
                PaymentType.STORE_CREDIT, PaymentType.STORE_DEBIT -> Indexes.STORE
            }

            paymentContainers[index].isClickable = true
            paymentContainers[index].isFocusable = true

            val amounts = paymentMethod.provider.amounts

            var amountObject: ProviderAmount? = amounts.firstOrNull()
            if (amountObject != null && amounts.size > 1) {
                var current: Double = amountObject.maximum?.toDoubleOrNull() ?: 0.0
                for (i in 1 until amounts.size) {
                    val temp = amounts[i]
                    val next: Double = temp.maximum?.toDoubleOrNull() ?: 0.0
                    if (current < next) {
                        amountObject = temp
                        current = next
                    }
                }
            }
            val amount: Double = amountObject?.maximum?.toDoubleOrNull() ?: 0.0
            paymentMethod.apply {
                isAmountExceeded = total > amount
                this.amount = amount
                // Same cash rule as refreshView, but the second rule now applies to DEUNA and
                // skips providers whose amount is 0.0. Example: total 800, DEUNA max 500: disabled
                // here, though refreshView left it enabled.
                val listOfConditions = listOf(
                    paymentMethod.paymentType == PaymentType.CASH && total > cashLimit,
                    index != Indexes.CASH &&
                            total > amount && amount != 0.0
                )

                if(listOfConditions.any{ it }){
                    paymentRadioButtons[index].isEnabled = false
                    paymentContainers[index].isClickable = false
                    paymentContainers[index].isFocusable = false
                }

            }
        }
    }

    companion object {
        /**
         * Compared against ProviderAmount.type to choose between WOW's radio and checkbox modes.
         */
        private const val WOW_TYPE_WHOLE_ORDER = "WHOLE_ORDER"
    }

}
