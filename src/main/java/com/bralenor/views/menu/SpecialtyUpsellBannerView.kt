/*
 * A specialty pizza upsell banner that fills its caption from a formatted string resource with a
 * price. bind takes the price as given. bindSticky reads the price from the application
 * configuration through ConfigUtil, paints the caption background white and shows the shadow view
 * only on request.
 */
package com.bralenor.views.menu

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R

class SpecialtyUpsellBannerView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId() = R.layout.view_specialty_upsell_banner
    override fun onAfterViews() { /* No op */ }

    fun bind(price: String) {
        val tvPromoBanner: TextView = getViewById(R.id.specialty_upsell_banner_tv_caption)
        tvPromoBanner.text = getString(R.string.specialty_pizza_upsell_banner_text, price)
    }

    fun bindSticky(appConfig: ApplicationConfiguration, showShadow: Boolean) {
        val tvPromoBanner: TextView = getViewById(R.id.specialty_upsell_banner_tv_caption)
        tvPromoBanner.text = getString(R.string.specialty_pizza_upsell_banner_text, ConfigUtil.getSpecialtyUpsellCost(appConfig))
        tvPromoBanner.setBackgroundColor(ContextCompat.getColor(tvPromoBanner.context, R.color.white))

        // A false flag leaves the shadow's visibility as the layout or an earlier call left it,
        // because nothing here hides it.
        if (showShadow) {
            val imgPromoBanner: View = getViewById(R.id.specialty_upsell_banner_v_shadow)
            imgPromoBanner.setViewVisible()
        }
    }
}
