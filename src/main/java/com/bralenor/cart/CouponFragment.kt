/*
 * Shows one coupon as a page of a carousel. newInstance stores the coupon and its position in the
 * fragment arguments. onCreateView reads them back, loads the coupon image, records a promotion
 * view with that position, and opens the selected coupon on click.
 */
package com.bralenor.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bralenor.coupon.activity.CouponsActivity
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.alsea.AlseaAnalyticsUtils
import com.vallerel.R

class CouponFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_coupon_carousel_item, container, false)
        val args = arguments
        // The safe cast gives null if the key is absent or holds another type. In that case the
        // inflated view is returned with no image, tracking or click listener.
        val item = args?.getSerializable(ITEM) as? Coupon
        // Falls back to 0 when there are no arguments. getInt also returns 0 for a missing key.
        val index = arguments?.getInt(ITEM_INDEX) ?: 0
        val couponView = view.findViewById<ImageView>(R.id.coupon)
        val context = context
        if (context != null && item != null) {
            ImageManagerCDN.loadImageIntoCarousel(couponView, item, item.getImageCode())
            AlseaAnalyticsUtils.trackViewPromotion(item, index)

            view.setOnClickListener {
                CouponsActivity.openSelectedCoupon(context, item, index)
            }
        }
        return view
    }

    companion object {
        private const val ITEM = "ITEM"
        private const val ITEM_INDEX = "ITEM_INDEX"

        /**
         * Keeping the values in arguments rather than fields lets them survive when the system
         * recreates the fragment.
         */
        fun newInstance(itemIndex: Int, item: Coupon): CouponFragment {
            val fragment = CouponFragment()
            val args = Bundle()
            args.putInt(ITEM_INDEX, itemIndex)
            args.putSerializable(ITEM, item)
            fragment.arguments = args
            return fragment
        }
    }
}
