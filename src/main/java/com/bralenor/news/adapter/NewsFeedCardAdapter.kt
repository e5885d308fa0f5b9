/*
 * Binds news feed cards to a RecyclerView in two layouts: cards whose type is short_news use the
 * small card holder, and all others use the captioned holder. getItemViewType picks the layout
 * number, onCreateViewHolder inflates the matching holder, and onBindViewHolder hands each card
 * and the listener to that holder's onBind. Both holders size their image through a shared
 * pre-draw helper and load it with Glide. Each card is made clickable only when deepLinkUrl is
 * non-null, and the tap is forwarded to CardNewsListener.
 */
package com.bralenor.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bralenor.news.model.NewsFeedCard
import com.vallerel.R

class NewsFeedCardAdapter(
    val dataset: List<NewsFeedCard>,
    val listener: CardNewsListener
) : RecyclerView.Adapter<NewsFeedCardAdapter.NewsFeedCardHolder>() {

    companion object {
        /**
         * These layout numbers are returned by getItemViewType and read by onCreateViewHolder.
         */
        const val VIEW_TYPE_CAPTIONED = 0
        const val VIEW_TYPE_SHORT = 1

        // types of items
        const val VIEW_TYPE_SHORT_DESCRIPTION = "short_news"
    }

    override fun onBindViewHolder(holderFeed: NewsFeedCardHolder, position: Int) {
        val newsFeedCard: NewsFeedCard = dataset[position]
        holderFeed.onBind(newsFeedCard, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsFeedCardHolder {
        // Any view type other than VIEW_TYPE_CAPTIONED falls through to the small layout.
        val cardHolder = if (viewType == VIEW_TYPE_CAPTIONED) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_news_feed_card, parent, false)
            NewsFeedCardView(view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_news_feed_small_card, parent, false)
            NewsFeedSmallCardView(view)
        }
        return cardHolder
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    override fun getItemViewType(position: Int): Int {
        val card = dataset[position]
        // For example, type short_news gives 1 (small layout), while a null or any other type
        // gives 0 (captioned).
        return if (card.type == VIEW_TYPE_SHORT_DESCRIPTION) VIEW_TYPE_SHORT else VIEW_TYPE_CAPTIONED
    }

    inner class NewsFeedSmallCardView(val view: View) : NewsFeedCardHolder(view) {
        private val cardImage: ImageView = view.findViewById(R.id.news_feed_small_card_iv_news_image)
        private val cardTitle: TextView = view.findViewById(R.id.news_feed_small_card_tv_title)
        private val cardDescription: TextView =
            view.findViewById(R.id.news_feed_small_card_tv_description)
        private val cardAction: TextView =
            view.findViewById(R.id.news_feed_small_card_tv_action)

        override fun onBind(newsFeedCard: NewsFeedCard, listener: CardNewsListener) {
            cardTitle.text = newsFeedCard.title
            cardDescription.text = newsFeedCard.description
            // A ratio of 1.0 makes the image as tall as it is wide.
            setAspectRationForTheCardImage(cardImage, 1.0f)
            Glide.with(cardImage.context).load(newsFeedCard.image)
                .apply(RequestOptions())
                .into(cardImage)

            // A click listener is set whenever deepLinkUrl is non-null, even when it is false.
            // Otherwise the listener is cleared, so a recycled view does not keep the previous
            // card's click.
            newsFeedCard.deepLinkUrl?.let {
                view.setOnClickListener { listener.onCardClicked(newsFeedCard) }
            } ?: view.setOnClickListener(null)

            // The domain shows as the action label. With no domain, the label is emptied and
            // removed from the layout, so a recycled holder shows no stale text.
            newsFeedCard.domain?.let {
                cardAction.text = it
                cardAction.visibility = View.VISIBLE
            } ?: run {
                cardAction.text = null
                cardAction.visibility = View.GONE
            }
        }
    }

    inner class NewsFeedCardView(val view: View) : NewsFeedCardHolder(view) {
        private val cardImage: ImageView = view.findViewById(R.id.news_feed_small_card_iv_news_image)
        private val cardTitle: TextView = view.findViewById(R.id.news_feed_small_card_tv_title)
        private val cardDescription: TextView =
            view.findViewById(R.id.news_feed_small_card_tv_description)
        private val cardAction: TextView =
            view.findViewById(R.id.news_feed_small_card_tv_action)

        override fun onBind(newsFeedCard: NewsFeedCard, listener: CardNewsListener) {
            cardTitle.text = newsFeedCard.title
            cardDescription.text = newsFeedCard.description
            newsFeedCard.domain?.let {
                cardAction.text = it
                cardAction.visibility = View.VISIBLE
            }
            newsFeedCard.deepLinkUrl?.let {
                view.setOnClickListener { listener.onCardClicked(newsFeedCard) }
            } ?: view.setOnClickListener(null)

            // Without a ratio, the image is neither resized nor loaded, and Glide clears any
            // earlier request and image from this recycled view.
            newsFeedCard.ratio?.toFloat()?.let {
                setAspectRationForTheCardImage(cardImage, it)
                Glide.with(cardImage.context).load(newsFeedCard.image)
                    .apply(RequestOptions())
                    .into(cardImage)
            } ?: Glide.with(cardImage.context).clear(cardImage)
        }
    }

    open inner class NewsFeedCardHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * The default onBind binds nothing, and both card holders override it.
         */
        open fun onBind(newsFeedCard: NewsFeedCard, listener: CardNewsListener) {}

        /**
         * The height is set from the view's laid-out width before the next draw. For example, a
         * width of 600 with a ratio of 1.5 gives a height of 400, truncated by toInt.
         */
        fun setAspectRationForTheCardImage(cardImage: ImageView, aspectRation: Float) {
            cardImage.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    // Sizes the image height from its laid-out width, once
                    override fun onPreDraw(): Boolean {
                        // Returning true lets this frame draw, and the new layout params request
                        // another layout pass.
                        cardImage.viewTreeObserver.removeOnPreDrawListener(this)
                        val params = cardImage.layoutParams
                        params.height = (cardImage.width / aspectRation).toInt()
                        cardImage.layoutParams = params
                        return true
                    }
                }
            )
        }
    }

    interface CardNewsListener {
        fun onCardClicked(newsFeedCard: NewsFeedCard)
    }
}
