/*
 * Shows one dip upsell row with the dip's name, description and image, and toggles between an
 * upgrade and a degrade button. Each click is reported to a Listener along with the twist data
 * given to bind, and the parent can reset the buttons through degrade without any callback.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewInvisible
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R

class DipsUpgradeView(context: Context) : BaseLinearLayout(context) {

    private lateinit var upgradeButton: Button
    private lateinit var degradeButton: Button

    override fun getLayoutId() = R.layout.view_dip_item

    /**
     * The lateinit buttons are set only here, so bind and degrade rely on this having run first.
     */
    override fun onAfterViews() {
        upgradeButton = findViewById(R.id.dip_bt_upgrade)
        degradeButton = findViewById(R.id.dip_bt_degrade)
    }

    fun bind(
            dipProduct: Product,
            listener: Listener,
            twistProduct: Product,
            twistOrderProduct: OrderProduct,
            twistFlavor: Flavor?
    ) {
        var tv: TextView = findViewById(R.id.dip_tv_title)
        tv.text = dipProduct.name

        tv = findViewById(R.id.dip_tv_des)
        tv.text = dipProduct.description

        val iv: ImageView = findViewById(R.id.dip_iv_icon)
        ImageManagerCDN.addMenuImage(iv, dipProduct.imageCode)
        iv.contentDescription = dipProduct.name

        // The listener is called before the buttons swap; upgrade becomes invisible and keeps its
        // space, whereas degrade below makes its button gone.
        upgradeButton.setOnClickListener { v ->
            listener.upgrade(twistProduct, twistOrderProduct, twistFlavor, this)
            v.setViewInvisible()
            degradeButton.setViewVisible()
        }
        degradeButton.setOnClickListener {
            listener.degrade()
            degrade()
        }
    }


    /**
     * Only swaps the buttons and calls no listener; used both by this row's degrade click and by
     * the parent when another row is upgraded.
     */
    fun degrade() {
        degradeButton.setViewGone()
        upgradeButton.setViewVisible()
    }

    interface Listener {
        fun degrade()
        fun upgrade(
                twistProduct: Product,
                twistOrderProduct: OrderProduct,
                twistFlavor: Flavor?,
                view: DipsUpgradeView
        )
    }
}
