/*
 * A card that inflates its view binding into itself and pushes each assigned offer property
 * straight into the matching child view. The title, description, price and coupon image setters
 * ignore null, so each keeps its last value once set. The expiry setter starts the countdown, or
 * hides the countdown when given null, and the finish callback is handed on to the countdown view.
 */
package com.bralenor.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.ImageManagerCDN
import app.databinding.ViewTargetedOfferCardBinding

class TargetedOfferCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewTargetedOfferCardBinding.inflate(LayoutInflater.from(context), this)

    var title: String? = null
        set(value) {
            value?.let {
                binding.title.text = value
                field = value
            }
        }
    var description: String? = null
        set(value) {
            value?.let {
                binding.description.text = value
                field = value
            }
        }
    var price: String? = null
        set(value) {
            value?.let {
                // When AlseaUtils.isAlseaColombia() is true, dots are stripped before parsing, so
                // "12.900" becomes "12900" and parses as 12900.0. Elsewhere "12.90" parses as
                // 12.90.
                val cleanedVal = if (AlseaUtils.isAlseaColombia()) value.replace(".", "") else value
                // Text that doesn't parse reaches formatPrice as null, and the field keeps the
                // cleaned string rather than the formatted one.
                binding.priceLabel.text = FormatUtil.formatPrice(cleanedVal.toDoubleOrNull())
                field = cleanedVal
            }
        }
    var couponImageCode: String? = null
        set(value) {
            value?.let {
                ImageManagerCDN.addCouponListImage(binding.couponImage, it, false)
                field = value
            }
        }
    var timeToExpireInMillis: Long? = null
        set(value) {
            field = value
            if (value != null) {
                binding.countdown.launchTimer(value)
            } else {
                binding.countdown.visibility = View.GONE
            }
        }
    var expirationTimeEndsCallback: (() -> Unit)? = null
        set(value) {
            field = value
            binding.countdown.finishTimerCallback = value
        }
}
