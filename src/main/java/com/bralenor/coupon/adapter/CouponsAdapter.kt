/*
 * Feeds a RecyclerView of coupons and picks a banner layout or a list-item layout for each row.
 * List items get an image, name, description, price and calorie text, plus a tag and countdown for
 * flash deals or personal coupons. couponsList is the caller's list, shown as is and changed in
 * place by applyFilter and by countdown expiry, while wholeCouponsList keeps the unfiltered set.
 * Binding runs from onBindViewHolder to CouponsHolder.bind, then to either the banner image choice
 * or bindLocalCoupon with its flash or personal setup. onViewRecycled clears the image and hides
 * the tag and countdown, so a reused holder starts without them.
 */
package com.bralenor.coupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.common.kt.BaseActivity
import com.bralenor.coupon.model.CouponFilter
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.alsea.AlseaAnalyticsUtils
import com.bralenor.views.CouponCountdownView
import com.bralenor.views.custom.CouponTagView
import com.bralenor.views.custom.TextView
import com.vallerel.R

class CouponsAdapter(
    val couponsList: MutableList<Coupon>,
    private val isNationalCouponsUi: Boolean,
    private val featuredCouponCode: String? = null,
    private val dcdAwarenessCouponCode: String? = null,
    private val flashDealsEnabled: Boolean,
    val timezoneCode: String,
    val clickListener: (Coupon) -> Unit,
    val finishTimerListener: ((position: Int) -> Unit)? = null,
) : RecyclerView.Adapter<CouponsAdapter.CouponsHolder>() {

    /**
     * Snapshot that applyFilter always filters from, so each filter starts from the full set
     * rather than the previous result. A coupon that expires is dropped from it.
     */
    private var wholeCouponsList: List<Coupon> = couponsList.toList()

    /**
     * Every row is a banner when isNationalCouponsUi is set; otherwise only the featured code and
     * three fixed codes are. For example, with featuredCouponCode null, code "MBR50" gives
     * VIEW_LAYOUT_COUPON_BANNER and code "ABC" gives VIEW_LAYOUT_COUPON_ITEM.
     */
    override fun getItemViewType(position: Int) =
        if (isNationalCouponsUi ||
            couponsList[position].code == featuredCouponCode ||
            couponsList[position].code == "MBRBOGO" ||
            couponsList[position].code == "MBR50" ||
            couponsList[position].code == "5OFF"
        )
            VIEW_LAYOUT_COUPON_BANNER
        else
            VIEW_LAYOUT_COUPON_ITEM


    override fun onBindViewHolder(holder: CouponsHolder, position: Int) {
        holder.bind(getItemViewType(position), couponsList[position], clickListener, position, timezoneCode)
        // The holder's context must be a BaseActivity, or the cast below throws
        // ClassCastException; the calorie view is nullable, so layouts without it skip this block.
        val calorieText = couponsList[position].tags.calorieText

        holder.couponChoiceCalories?.run {
            if ((holder.itemView.context as BaseActivity).shouldDisplayCalorieInformation()) {

                // Whitespace-only calorie text counts as empty, and both hidden branches clear the
                // text so a reused holder does not keep another coupon's calories.
                if (calorieText.trim() != "") {
                    text = calorieText
                    visibility = View.VISIBLE
                } else {
                    setText("")
                    visibility = View.GONE
                }
            } else {
                setText("")
                visibility = View.GONE
            }
        }

        // This runs on every bind, so a row scrolled back into view is reported again.
        AlseaAnalyticsUtils.trackViewPromotion(couponsList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponsHolder {

        // Only view type 0 gets the list-item layout; any other value gets the banner layout.
        val layoutResource =
            if (viewType == VIEW_LAYOUT_COUPON_ITEM)
                R.layout.view_coupon_list_item
            else
                R.layout.view_coupon_banner_list_item

        return CouponsHolder(
            LayoutInflater.from(parent.context).inflate(
                layoutResource,
                parent,
                false
            )
        )
    }

    override fun onViewRecycled(holder: CouponsHolder) {
        super.onViewRecycled(holder)
        // bindLocalCoupon and its setup methods only ever show the tag and countdown, so without
        // hiding them here a recycled holder would show a stale tag or timer on a coupon that has
        // neither.
        holder.clearImage()
        holder.resetPersonalCouponOptions()
    }

    /**
     * Inner so the holder can read the adapter's flags and coupon codes and change couponsList and
     * wholeCouponsList when a timer ends.
     */
    inner class CouponsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned on each bind from whichever layout's image view is in use; clearImage reads it
         * when the row is recycled.
         */
        private lateinit var couponImage: ImageView
        var couponChoiceCalories: TextView? = null

        init {
            couponChoiceCalories = itemView.findViewById<TextView>(R.id.coupon_line_view_calories)
        }


        /**
         * Fills the list-item layout; empty name or description hides that view, and every shown
         * view is set back to VISIBLE because holders are reused.
         */
        private fun bindLocalCoupon(coupon: Coupon, position: Int, timezoneCode: String) {
            couponImage = itemView.findViewById(R.id.coupon_list_iv_coupon_icon)
            ImageManagerCDN.addCouponListImageWithCoupon(
                couponImage,
                coupon,
                coupon.imageCode,
                false
            )

            if (coupon.name.isEmpty())
                itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_name).visibility =
                    View.GONE
            else {
                itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_name).apply {
                    visibility = View.VISIBLE
                    text = coupon.name
                    changeFont(4)
                }
            }

            if (coupon.description.isEmpty())
                itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_description).visibility =
                    View.GONE
            else {
                itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_description).apply {
                    visibility = View.VISIBLE
                    text = coupon.description
                    changeFont(3)
                }
            }

            itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_price).apply {
                // A blank base price hides the price, except for code 9193, which shows a fixed
                // string. A reused holder may have hidden it for another coupon.
                visibility = View.VISIBLE
                if (coupon.tags.basePrice.isNullOrBlank()) {
                    if (coupon.code == "9193")
                        setText(
                            context.getString(R.string.coupon_mix_match_formatted_price)
                        )
                    else visibility = View.GONE

                } else {
                    if (!AlseaUtils.isAlseaColombia()) {
                        setText(
                            context.getString(
                                R.string.dollar_sign,
                                FormatUtil.convertDoubleToDollarString(
                                    coupon.tags.basePrice.toDouble()
                                )
                            )
                        )
                    } else {
                        setText(
                            context.getString(
                                R.string.dollar_sign,
                                coupon.tags.basePrice
                            )
                        )
                    }
                }
            }

            when {
                // A flash deal takes precedence, so a coupon that also has personal info shows
                // only the flash tag and timer; with neither, nothing is shown here and the views
                // stay hidden from onViewRecycled.
                flashDealsEnabled && coupon.tags.isFlashDeal -> {
                   setupFlashCoupon(coupon = coupon, position = position, timezoneCode = timezoneCode)
                }
                coupon.personalCouponInfo != null -> setupPersonalCoupon(
                    coupon = coupon,
                    position = position,
                    timezoneCode = timezoneCode
                )
            }

        }

        /**
         * The flash tag is always shown, but the countdown appears only when expiresOn is set; the
         * remaining time is computed from the coupon in the given timezone.
         */
        private fun setupFlashCoupon(coupon: Coupon, position: Int, timezoneCode: String) {
            itemView.findViewById<CouponTagView>(R.id.coupon_list_ctv).showFlashCouponTag()

            //if expireOn is not null start timer
            coupon.tags.expiresOn?.let {
                val countdownView =
                    itemView.findViewById<CouponCountdownView>(R.id.coupon_list_countdown_view).apply {
                        visibility = View.VISIBLE
                    }
                countdownView.launchTimer(
                    CouponUtil.getFlashCouponExpirationMillisRemaining(
                        coupon,
                        timezoneCode
                    )
                )

                // the expired coupon is dropped from the list
                countdownView.finishTimerCallback = {
                    // The coupon is looked up when it expires, as removals and filters since the
                    // bind move it; the snapshot loses only this coupon, so the coupons that a
                    // filter hides stay. Without a listener the adapter notifies the list itself.
                    val index = couponsList.indexOf(coupon)
                    if (index >= 0) {
                        couponsList.removeAt(index)
                        finishTimerListener?.invoke(index) ?: notifyItemRemoved(index)
                    }
                    wholeCouponsList = wholeCouponsList - coupon
                }
            }
        }

        /**
         * Mirrors setupFlashCoupon with the targeted-offer tag, starting the countdown only when
         * validUntil is set and using the same expiry removal.
         */
        private fun setupPersonalCoupon(coupon: Coupon, position: Int, timezoneCode: String) {
            itemView.findViewById<CouponTagView>(R.id.coupon_list_ctv).showTargetedOfferTag()
            //if validUntil isNotNull start timer
            coupon.personalCouponInfo?.validUntil?.let {
                val countdownView = itemView.findViewById<CouponCountdownView>(R.id.coupon_list_countdown_view).apply {
                    visibility = View.VISIBLE

                }
                countdownView.launchTimer(
                    CouponUtil.getPersonalCouponExpirationMillisRemaining(
                        coupon,
                        timezoneCode
                    )
                )
                // the expired coupon is dropped from the list
                countdownView.finishTimerCallback = {
                    val index = couponsList.indexOf(coupon)
                    if (index >= 0) {
                        couponsList.removeAt(index)
                        finishTimerListener?.invoke(index) ?: notifyItemRemoved(index)
                    }
                    wholeCouponsList = wholeCouponsList - coupon
                }
            }
        }

        fun bind(
            viewType: Int,
            coupon: Coupon,
            clickListener: (Coupon) -> Unit,
            position: Int,
            timezoneCode: String
        ) {
            // Reattached on every bind, so the click always reports the coupon currently shown in
            // this holder.
            itemView.setOnClickListener { clickListener(coupon) }

            if (viewType == VIEW_LAYOUT_COUPON_BANNER) {
                couponImage = itemView.findViewById(R.id.coupon_banner_list_iv_banner)
                // A null dcdAwarenessCouponCode makes the let yield null, which is not true, so
                // the fixed-code checks below run instead.
                if (dcdAwarenessCouponCode?.let { coupon.code == it } == true) {
                    ImageManagerCDN.addCouponListImageWithCoupon(
                        couponImage,
                        coupon,
                        coupon.imageCode,
                        true
                    )
                } else if (coupon.code == "MBRBOGO")
                    couponImage.setImageResource(R.drawable.ic_high_engagement_bogo_tile)
                else if (coupon.code == "MBR50")
                    couponImage.setImageResource(R.drawable.ic_high_engagement_50_tile)
                else if (coupon.code == "5OFF")
                    couponImage.setImageResource(R.drawable.ic_high_engagement_5_off_title)
                else
                    ImageManagerCDN.addCouponListImageWithCoupon(
                        couponImage,
                        coupon,
                        coupon.imageCode,
                        true
                    )

                couponImage.contentDescription = "${coupon.name} ${coupon.tags.basePrice}"

            } else {
                bindLocalCoupon(coupon, position, timezoneCode)
            }
        }

        fun clearImage() {
            couponImage.setImageBitmap(null)
        }

        /**
         * Hides only the tag and countdown; any running timer and its callback are left as they
         * are.
         */
        fun resetPersonalCouponOptions() {
            itemView.findViewById<CouponTagView>(R.id.coupon_list_ctv).visibility = View.GONE
            itemView.findViewById<CouponCountdownView>(R.id.coupon_list_countdown_view).visibility =
                View.GONE
        }
    }

    /**
     * Reads the visible list, so the count reflects the current filter and any expired coupons
     * already removed.
     */
    override fun getItemCount() = couponsList.size

    /**
     * Rebuilds couponsList in place from the snapshot, so the caller's list instance stays the one
     * shown. Code "All" keeps everything; otherwise only coupons whose code is in filter.products
     * remain. For example, products A and B with snapshot codes A, C, B leave A, B.
     */
    fun applyFilter(filter: CouponFilter) {
        couponsList.clear()
        couponsList.addAll(
            wholeCouponsList.run {
                if (filter.code == "All") this else this.filter { coupon -> coupon.code in filter.products }
            }
        )
        notifyDataSetChanged()
    }

    /**
     * View types returned by getItemViewType and read by onCreateViewHolder and bind.
     */
    companion object {
        const val VIEW_LAYOUT_COUPON_ITEM = 0
        const val VIEW_LAYOUT_COUPON_BANNER = 1
    }
}
