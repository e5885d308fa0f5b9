/*
 * Inflates one ordering-time option row and wires its button, info icon and optional contactless
 * line to a listener. bind stores the option and shows the image, info button and description only
 * when the option asks for them. isFutureOrderingAvailable reports false until bind has run.
 * bindContactless separately reveals a divider, a message and an underlined learn-more link.
 * Clicks go through companion helpers that pass the option's OrderingType, or the DialogData, to
 * the listener and ignore the clicked view.
 */
package com.bralenor.futureorder

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bralenor.common.BaseLinearLayout
import com.bralenor.contactless.dto.DialogData
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class OrderTimingDialogOptionsLayout(context: Context?) : BaseLinearLayout(context) {

    interface OrderTimingDialogOptionsListener {
        fun onButtonClicked(type: OrderingType)
        fun onInfoClicked(type: OrderingType)
        fun onLearnMoreClicked(type: DialogData)
    }

    /**
     * Null until bind runs, which makes isFutureOrderingAvailable return false.
     */
    private var orderTimingType: OrderTimingType? = null


    /**
     * Visibility is only ever switched on here, so rebinding a row to an option without images or
     * an info button leaves earlier shown views visible.
     */
    fun bind(listener: OrderTimingDialogOptionsListener, orderTimingType: OrderTimingType) {
        this.orderTimingType = orderTimingType

        if (orderTimingType.shouldShowImages) {
            getViewById<View>(R.id.orderTimingOptionsImageView).setViewVisible()
        }

        if(orderTimingType.shouldShowInfoButton) {
            getViewById<View>(R.id.orderTimingOptionsInfoButton).setViewVisible()
        }

        // The description is a string resource id; when it is null the text view keeps whatever
        // visibility the layout gives it.
        orderTimingType.description ?.let {
            val descriptionTextView: TextView = getViewById(R.id.orderTimingOptionsDescriptionTextView)
            descriptionTextView.text = getString(it)
            descriptionTextView.visibility = View.VISIBLE
        }

        val buttonView: Button = getViewById(R.id.orderTimingOptionsButton)
        buttonView.text = getString(orderTimingType.nameId)

        // The icon is set even when shouldShowImages is false; only the view's visibility depends
        // on that flag.
        val imageView: ImageView = getViewById(R.id.orderTimingOptionsImageView)
        imageView.setImageResource(orderTimingType.iconId)

        // Each bind replaces the previous click listeners, so the latest listener and option win.
        getViewById<Button>(R.id.orderTimingOptionsButton).setOnClickListener {
            onButtonClick(listener, orderTimingType, it)
        }

        getViewById<ImageView>(R.id.orderTimingOptionsInfoButton).setOnClickListener {
            onInfoClick(listener, orderTimingType, it)
        }
    }

    fun bindContactless(listener: OrderTimingDialogOptionsListener, dialogData: DialogData, msg: String) {
        getViewById<View>(R.id.orderTimingDividerViewContactless).visibility = View.VISIBLE
        val contactlessMsg = getViewById<TextView>(R.id.orderTimingOptionsContactlessMsg)
        contactlessMsg.text = msg
        contactlessMsg.visibility = View.VISIBLE
        val contactlessLearnMore = getViewById<TextView>(R.id.orderTimingOptionsContactlessLearnMore)
        // Bitwise or keeps the existing paint flags and adds underlining.
        contactlessLearnMore.paintFlags = contactlessLearnMore.paintFlags or
                Paint.UNDERLINE_TEXT_FLAG
        contactlessLearnMore.visibility = View.VISIBLE
        contactlessLearnMore.setOnClickListener {
            onLearnMoreClick(listener, dialogData, it)
        }
    }

    override fun onAfterViews() = Unit

    override fun getLayoutId(): Int = R.layout.layout_order_timing_dialog_options

    /**
     * Only the main button is toggled; the info button and learn-more link keep their own enabled
     * state.
     */
    override fun setEnabled(enable: Boolean) {
        getViewById<Button>(R.id.orderTimingOptionsButton).isEnabled = enable
    }

    fun isFutureOrderingAvailable() = orderTimingType?.isFutureOrderingAvailable ?: false

    companion object {

        /**
         * JvmStatic exposes these as static methods to Java callers; the view argument is accepted
         * only to match a click-handler shape.
         */
        @JvmStatic
        fun onButtonClick(
            listener: OrderTimingDialogOptionsListener,
            orderTimingType: OrderTimingType,
            @Suppress("UNUSED_PARAMETER") v: View
        ) = listener.onButtonClicked(orderTimingType.type)


        @JvmStatic
        fun onInfoClick(
            listener: OrderTimingDialogOptionsListener,
            orderTimingType: OrderTimingType,
            @Suppress("UNUSED_PARAMETER") v: View
        ) = listener.onInfoClicked(orderTimingType.type)

        private fun onLearnMoreClick(
            listener: OrderTimingDialogOptionsListener,
            dialogData: DialogData,
            @Suppress("UNUSED_PARAMETER") v: View
        ) {
            listener.onLearnMoreClicked(dialogData)
        }
    }
}
