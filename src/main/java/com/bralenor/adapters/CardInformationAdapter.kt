/*
 * Shows saved payment cards in a RecyclerView with one radio button per row and reports the chosen
 * card to clickListener. The adapter-level selectedItemPosition and clicked fields are shared by
 * every view holder, and bind reads them to decide which row is checked. Until the user taps a
 * radio, a row whose card is marked default selects itself whenever it is bound. A tap records the
 * new position and notifies both the old and new rows so they rebind with the correct checked
 * state.
 */
package com.bralenor.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.ecommerce.order.models.creditcard.CardInformation
import com.vallerel.R

/**
 * The list passed in is the same instance that updateList clears and refills, so the caller's list
 * changes as well.
 */
class CardInformationAdapter(private val cardInformationList: MutableList<CardInformation>, val clickListener: (CardInformation) -> Unit)
    : RecyclerView.Adapter<CardInformationAdapter.CardInformationViewHolder>(){
    /**
     * Starts at NO_POSITION so no row compares equal until a default card is bound or a radio is
     * tapped.
     */
    var selectedItemPosition : Int = RecyclerView.NO_POSITION
    /**
     * Becomes true on the first radio tap and never resets, after which default cards stop forcing
     * their own selection on bind.
     */
    var clicked = false

    override fun onBindViewHolder(holder: CardInformationViewHolder, position: Int) {
        holder.bind(cardInformationList[position], position, clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardInformationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_item,parent,false)
        return CardInformationViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cardInformationList.size
    }

    inner class  CardInformationViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardName: TextView = itemView.findViewById(R.id.card_name)
        private val defaultCard: TextView = itemView.findViewById(R.id.default_card)
        private val cardImage: ImageView = itemView.findViewById(R.id.card_img)
        private val cardRadio: RadioButton = itemView.findViewById(R.id.card_radio)

        fun bind(cardInfo: CardInformation,
                 position: Int,
                 clickListener: (CardInformation) -> Unit) {
            cardName.text= "**** "+cardInfo.last4Digits+" "+ cardInfo.nickName
            defaultCard.visibility = if (cardInfo.isDefaultCard) View.VISIBLE else View.GONE

            // Only the exact strings MASTERCARD, VISA and AMERICAN_EXPRESS get a brand image;
            // every other value falls back to the unknown-card drawable.
            cardImage.setImageDrawable(when(cardInfo.cardType) {
                "MASTERCARD" -> { itemView.resources.getDrawable(R.drawable.add_card_cc_mastercard) }
                "VISA" -> itemView.resources.getDrawable(R.drawable.add_card_cc_visa, null)
                "AMERICAN_EXPRESS" -> itemView.resources.getDrawable(R.drawable.add_card_cc_amex, null)
                else -> itemView.resources.getDrawable(R.drawable.add_card_unknown_blue)
            })

            // Before any tap, each bind of a default card rechecks it, moves the selection to it
            // and fires clickListener again, for example when the row scrolls back into view or
            // after updateList.
            if(cardInfo.isDefaultCard && !clicked){
                cardRadio.isChecked=true
                selectedItemPosition=position
                clickListener(cardInfo)
            }else
                cardRadio.isChecked= position==selectedItemPosition

            cardRadio.setOnClickListener {
                clicked = true
                // The previous position is read before it is overwritten so that both rows can be
                // notified: the old row rebinds unchecked and the new one rebinds checked.
                val copyOfLastCheckedPosition = selectedItemPosition
                selectedItemPosition=position
                notifyItemChanged(copyOfLastCheckedPosition)
                notifyItemChanged(position)
                clickListener(cardInfo)
            }

        }
    }

    /**
     * selectedItemPosition is not reset here, so the same index stays selected in the new list
     * unless a default card claims it during rebinding.
     */
    fun  updateList(list: List<CardInformation>){
        cardInformationList.clear()
        cardInformationList.addAll(list)
        notifyDataSetChanged()
    }
}
