/*
 * Groups three tooltip dialogs, each a BaseTooltipDialog that differs only in the layout it
 * inflates.
 */
package com.bralenor.dialogs.tooltips

import com.vallerel.R

object CreditCardTooltip {

    class CvvDialog : BaseTooltipDialog(R.layout.alert_cvv_tooltip)
    class CardHolderDialog : BaseTooltipDialog(R.layout.alert_card_holder_tooltip)
    class CardNicknameDialog : BaseTooltipDialog(R.layout.alert_card_nickname_tooltip)

}
