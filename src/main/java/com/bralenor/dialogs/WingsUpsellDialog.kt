/*
 * Shows a dialog that offers wing products as an upsell, built from a WingBonusInformation that
 * newInstance stores in the fragment arguments. Once the views exist, onAfterViews reads that
 * object, logs a page view and fills the title, subtitle and one SpecialtyUpsellItemView per order
 * product. Declining through the close or no-thanks button logs an event, calls rejectUpsell on
 * the host and dismisses the dialog. Choosing wings from an item view logs an event and calls
 * acceptUpsell. The host is attached as the Listener only if its Context implements that
 * interface.
 */
package com.bralenor.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralenor.analytics.Analytics
import com.bralenor.bandjumper.model.WingBonusInformation
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.views.upsell.SpecialtyUpsellItemView
import com.bralenor.views.upsell.SpecialtyUpsellItemView.SpecialtyUpsellItemListener
import com.vallerel.R

class WingsUpsellDialog : BaseDialogFragment(), SpecialtyUpsellItemListener {


    /**
     * Assigned in onAfterViews; the click handlers and setup methods read it, so touching it
     * earlier throws.
     */
    private lateinit var wingBonusInformation: WingBonusInformation


    /**
     * Null when the host context does not implement Listener, in which case both callbacks are
     * silently skipped.
     */
    private var listener: Listener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A theme of 0 keeps the default dialog theme while dropping the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_wings_bonus_upsell, container, false)
    }

    override fun onAfterViews() {
        // Requires the argument written by newInstance; the !! throws if it is missing.
        wingBonusInformation = requireArguments().getParcelable(ARG_WINGS_BONUS)!!

        // With points of 500 the page name becomes "Wings Upsell - 500 Pts", the same name used by
        // the decline and accept events.
        val builder = Analytics.Builder(String.format("Wings Upsell - %s Pts", wingBonusInformation.points))
                .eventName("Wings Bonus Upsell")
        Analytics.trackPageView(builder.couponCode(wingBonusInformation.couponCode).build())

        setUpClickListener()
        setUpText()
        setUpProducts()
    }

    private fun setUpClickListener() {
        // The close icon and the no-thanks button do the same thing: log a decline, notify the
        // host, then dismiss.
        requireView().findViewById<ImageButton>(R.id.wings_upsell_ib_close).setOnClickListener {
            val builder = Analytics.Builder(String.format("Wings Upsell - %s Pts", wingBonusInformation.points))
                    .eventName("Wings Bonus Upsell - Declined")
            Analytics.trackEvent(builder.couponCode(wingBonusInformation.couponCode).build())
            listener?.rejectUpsell()
            dismiss()
        }
        requireView().findViewById<Button>(R.id.wings_button_no_thanks).setOnClickListener {
            val builder = Analytics.Builder(String.format("Wings Upsell - %s Pts", wingBonusInformation.points))
                    .eventName("Wings Bonus Upsell - Declined")
            Analytics.trackEvent(builder.couponCode(wingBonusInformation.couponCode).build())
            listener?.rejectUpsell()
            dismiss()
        }
    }

    private fun setUpProducts() {
        val container = requireView().findViewById<LinearLayout>(R.id.wings_upsell_ll_container)
        // orderProduct must be non-null here, while the products list may be null.
        val orderProductList = wingBonusInformation.orderProduct!!

        orderProductList.forEachIndexed { index, orderProduct ->
            val item = SpecialtyUpsellItemView(this.requireContext())
            val productList: List<Product>? = wingBonusInformation.products
            // Products are matched to order products by position, so a non-null products list
            // needs at least as many entries as orderProduct; a null list passes null to
            // bindWings.
            item.bindWings(this, orderProduct, productList?.get(index))
            container.addView(item)
        }
    }

    private fun setUpText() {

        val textViewHeading = requireView().findViewById<TextView>(R.id.wings_upsell_tv_title)
        // The piece count shown is "10" when isTenPiece is true, otherwise "8"; isTenPiece must be
        // non-null or this throws.
        textViewHeading.text = getString(R.string.wings_bonus_dialog_title, requireArguments().getString(wingBonusInformation.points, wingBonusInformation.points), if (wingBonusInformation.isTenPiece!!) "10" else "8")

        val textViewSubHeading = requireView().findViewById<TextView>(R.id.wings_upsell_tv_sub_title)
        textViewSubHeading.text = getString(if (wingBonusInformation.isTenPiece!!) R.string.wings_bonus_dialog_week_long else R.string.wings_bonus_dialog_mix_match)
    }

    override fun onAddToOrderButtonClick(product: Product) {

    }

    /**
     * Unlike the decline path, this logs with the product name and notifies the host but does not
     * dismiss the dialog.
     */
    override fun onAddWingsToOrderClick(orderProduct: OrderProduct) {
        val builder = Analytics.Builder(String.format("Wings Upsell - %s Pts", wingBonusInformation.points)).eventName("Wings Bonus Upsell - Accepted").productName(orderProduct.name)

        Analytics.trackEvent(builder.couponCode(wingBonusInformation.couponCode).build())
        listener?.acceptUpsell(orderProduct)


    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves listener null instead of throwing when the host lacks Listener.
        listener = context as? Listener
    }


    override fun onDetach() {
        // Cleared on detach so the dialog holds no reference to the host after it goes away.
        listener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here, once it exists, to span the full width while fitting its
        // content vertically.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    interface Listener {

        fun acceptUpsell(orderProduct: OrderProduct)

        fun rejectUpsell()

    }


    companion object {
        private const val ARG_WINGS_BONUS = "Bonus_Wings"

        /**
         * Creates a dialog carrying the bonus data as a Parcelable argument, so it can be read
         * back in onAfterViews.
         */
        fun newInstance(wingBonusInformation: WingBonusInformation): WingsUpsellDialog {
            val dialog = WingsUpsellDialog()
            val args = Bundle()
            args.putParcelable(ARG_WINGS_BONUS, wingBonusInformation)
            dialog.setArguments(args)
            return dialog
        }
    }
}
