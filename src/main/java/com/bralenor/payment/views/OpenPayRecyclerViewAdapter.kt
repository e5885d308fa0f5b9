/*
 * Shows saved cards as radio-button rows and reports a tapped card through onCardSelected. The
 * adapter keeps cardItems, selectedItemIndex and isNewCard. Setting cardItems or
 * selectedItemIndex, or calling changeSelectedCard, rebinds every row. Each bind checks a row only
 * when its position equals selectedItemIndex and isNewCard is false, so at most one row is
 * checked.
 */
package com.bralenor.payment.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.vallerel.R

import java.util.Locale

class OpenPayRecyclerViewAdapter(
    private val onCardSelected: (CreditCardPayment?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class OpenPayViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val cardName: AppCompatTextView = itemView.findViewById(R.id.card_name)
        private val cardRadioButton: RadioButton = itemView.findViewById(R.id.card_radio_button)

        fun bind(
            item: CreditCardPayment?,
            setCreditCard: (CreditCardPayment?) -> Unit,
            itemIndex: Int,
            selectedIndex: Int,
            isNewCardSelected: Boolean
        ) {
            // With selectedIndex 2 and isNewCardSelected false, only row 2 is checked. Once a new
            // card is chosen, no row is checked, although the index is kept.
            cardRadioButton.isChecked = itemIndex == selectedIndex && !isNewCardSelected
            // A null item gives null text. Otherwise the text is the uppercased name and the last
            // four digits inserted into the format string.
            this.cardName.text = item?.let {
                itemView.context.getString(R.string.format_for_card_item,
                    item.name?.uppercase(Locale.ROOT),
                    item.lastFour
                )
            }
            itemView.setOnClickListener {
                // Toggling an already checked row unchecks it, so no callback runs and the
                // selection index is left as it was.
                cardRadioButton.toggle()
                if (cardRadioButton.isChecked) {
                    setCreditCard(item)
                }
            }
        }
    }

    var cardItems: List<CreditCardPayment?> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * With -1, no position matches, so no row is checked.
     */
    var selectedItemIndex: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Setting this directly does not rebind; changeSelectedCard sets it and refreshes the rows.
     */
    var isNewCard: Boolean = false

    override fun getItemCount(): Int =
        if (cardItems.isNotEmpty()) cardItems.size else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OpenPayViewHolder) {
            // getOrNull gives a null item for a position outside the list. The callback reports
            // the card first, then stores the position, and the setter rebinds every row.
            holder.bind(
                cardItems.getOrNull(position),
                setCreditCard = {
                    onCardSelected(it)
                    selectedItemIndex = position
                },
                position,
                selectedItemIndex,
                isNewCard
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OpenPayViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_cybersource_payment_item,
                parent,
                false
            )
        )
    }

    fun changeSelectedCard(isNewCard: Boolean) {
        this.isNewCard = isNewCard
        notifyDataSetChanged()
    }
}
