/*
 * Shows a dialog where the user picks drinks for a coupon's first product group until the picked
 * total equals that group's required quantity, and then either adds the bundle to the order or
 * saves changes to an existing cart item. showInstance builds the starting quantity map from the
 * cart, while editInstance passes only a cart hash and the map is looked up in the session.
 * onAfterViews reads the arguments, sums the quantities, and hands the map to the grid adapter,
 * which reports new totals back through qtyUpdate. Each outcome is sent both to the host's
 * Listener and as a fragment result under TAG. Close, No Thanks and cancel count as a rejection
 * only when the dialog is not editing.
 */
package com.bralenor.cokeupsell

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.factory.Factory
import com.bralenor.helper.MenuHelper
import com.bralenor.views.custom.TextView
import com.vallerel.R
import java.util.HashMap

class CokeUpsellDialog : BaseDialogFragment(), CokeUpsellAdapter.Listener {

    companion object {
        const val TAG = "CokeUpsellDialog"
        private const val EXTRA_COUPON_HASH = "EXTRA_COUPON_HASH"
        const val EXTRA_COUPON = "EXTRA_COUPON"
        const val EXTRA_ADD_ADDITIONAL = "EXTRA_ADD_ADDITIONAL"
        const val PRODUCT_ADDED = "PRODUCT_ADDED"
        const val UPSELL_REJECTED = "UPSELL_REJECTED"
        private const val NUM_COLUMNS = 2
        private const val EXTRA_QTY_MAP = "EXTRA_QTY_MAP"

        /**
         * Show a new Coke Upsell Dialog
         * @param menuHelper MenuHelper used to read the menu
         * @param orderProducts cart products used to loop through to find Coke Upsell products
         * @param coupon Coke Upsell coupon object
         * @param fragmentManager Used to show the dialog
         * @return instance of CokeUpsellDialog
         */
        fun showInstance(
                menuHelper: MenuHelper,
                orderProducts: List<OrderProduct>,
                coupon: Coupon,
                fragmentManager: FragmentManager
        ): CokeUpsellDialog {
            val dialog = CokeUpsellDialog()
            // The quantity map is computed here, before the dialog shows, and stored in the
            // arguments so onAfterViews can read it without going to the session.
            val qtyMap = CokeUpsellUtil.getProductsFromCart(
                    menuHelper,
                    orderProducts as ArrayList<OrderProduct>,
                    coupon
            )
            dialog.arguments = bundleOf(EXTRA_COUPON to coupon, EXTRA_QTY_MAP to qtyMap)
            dialog.show(fragmentManager, TAG)
            return dialog
        }

        /**
         * Edit an existing Coke Upsell product
         * @param couponHash used to retrieve QtyMap
         */
        fun editInstance(
                coupon: Coupon,
                couponHash: String,
                fragmentManager: FragmentManager
        ): CokeUpsellDialog {
            val dialog = CokeUpsellDialog()
            // No quantity map is passed here; the presence of the hash is what puts onAfterViews
            // and every click handler into edit mode.
            dialog.arguments = bundleOf(EXTRA_COUPON to coupon, EXTRA_COUPON_HASH to couponHash)
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }

    private lateinit var tvStatus: TextView
    private lateinit var btnAddToOrder: Button
    private lateinit var btnAddMoreDrinks: Button
    /**
     * Stays null until onAfterViews sets it; qtyUpdate treats null as never complete, so the add
     * button stays disabled.
     */
    private var requiredQty: Int? = null
    /**
     * This same instance goes to the adapter and later to the CokeUpsellUtil calls, so the buttons
     * submit whatever the map holds at click time.
     */
    private var drinksQtyMap: HashMap<String, Int> = HashMap()
    /**
     * Set only while attached and every call is null-safe, so outcomes still reach the fragment
     * result when the host does not implement Listener.
     */
    private var listener: Listener? = null
    /**
     * Non-null means an existing cart item is being edited.
     */
    private var hash: String? = null
    private lateinit var ivCheckMark: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_coke_upsell, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = context as? Listener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // The width is applied in onStart because the dialog window exists by then, which
        // stretches the dialog to full screen width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAfterViews() {
        val mobileAppSession = Factory.appManager.session
        val coupon = arguments?.getSerializable(EXTRA_COUPON) as Coupon
        // Only the first product group sets the target count.
        requiredQty = coupon.productGroups[0].requiredQty
        hash = arguments?.getString(EXTRA_COUPON_HASH)
        // retrieve QtyMap from session when an Coke Upsell item is selected for editing
        if (hash != null) {
            // getValue throws NoSuchElementException if the session has no map for this hash;
            // putAll copies the entries into the field's own map.
            drinksQtyMap.putAll(mobileAppSession.cokeUpsellQtyMap.getValue(hash!!))
        } else {
            // In create mode the field is replaced by the map from the arguments.
            drinksQtyMap = arguments?.getSerializable(EXTRA_QTY_MAP) as HashMap<String, Int>
        }

        // Starting total, e.g. {a=2, b=1} gives 3, which is passed to the adapter and to the first
        // qtyUpdate.
        var totalQty = 0
        for (qty in drinksQtyMap.entries) {
            totalQty += qty.value
        }

        val rvDrink = requireView().findViewById<RecyclerView>(R.id.coke_upsell_rv_drinks)
        rvDrink.layoutManager = GridLayoutManager(rvDrink.context, NUM_COLUMNS)
        rvDrink.isNestedScrollingEnabled = false
        rvDrink.setHasFixedSize(true)
        // The adapter gets the starting total and this dialog as its listener for qtyUpdate
        // callbacks.
        rvDrink.adapter = CokeUpsellAdapter(mobileAppSession, coupon, drinksQtyMap, totalQty, this)

        val tvSubtitle = requireView().findViewById<TextView>(R.id.coke_upsell_tv_subtitle)
        tvSubtitle.text = coupon.name

        ivCheckMark = requireView().findViewById(R.id.coke_upsell_iv_check)
        tvStatus = requireView().findViewById(R.id.coke_upsell_tv_status)
        tvStatus.text = getString(R.string.coke_upsell_status, totalQty, requiredQty)

        btnAddToOrder = requireView().findViewById(R.id.coke_upsell_btn_add_to_order)
        if (hash != null) {
            btnAddToOrder.setText(R.string.coke_upsell_save_changes)
        }
        // Both buttons share one handler; only the addAdditional flag differs (false here, true
        // for the add-more button).
        addDrinksClickListener(btnAddToOrder, mobileAppSession, coupon, hash, false)

        btnAddMoreDrinks = requireView().findViewById(R.id.coke_upsell_btn_add_more)
        addDrinksClickListener(btnAddMoreDrinks, mobileAppSession, coupon, hash, true)

        // Cancel button
        val btnClose = requireView().findViewById<ImageButton>(R.id.coke_upsell_ib_close)
        btnClose.contentDescription = getString(R.string.cd_close_btn)
        btnClose.setOnClickListener {
            trackEventAnalytics(mobileAppSession, "Cancel")
            // Closing while editing leaves the cart item untouched and reports no rejection.
            if (hash == null) {
                rejectCokeUpsell()
            }
            dismiss()
        }

        // no thanks button
        val btnNoThanks = requireView().findViewById<Button>(R.id.upsell_btn_no_thanks)
        btnNoThanks.setOnClickListener {
            trackEventAnalytics(mobileAppSession, "No Thanks")
            if (hash == null) {
                rejectCokeUpsell()
            }
            dismiss()
        }
        // Applies the starting enabled and visibility state before any user change.
        qtyUpdate(totalQty)
    }

    /**
     * Sets the click listener that adds or updates the drinks
     * @param btnAdd add drink button
     * @param session mobileAppSession
     * @param coupon Coke Upsell coupon object
     * @param hash String cart item hash
     * @param addAdditional true means additional drink added
     */
    private fun addDrinksClickListener(
            btnAdd: View,
            session: MobileAppSession,
            coupon: Coupon,
            hash: String?,
            addAdditional: Boolean
    ) {
        btnAdd.setOnClickListener {
            // hash is checked first, so in edit mode both buttons save changes and only the
            // addAdditional value passed to the listener differs.
            when {
                hash != null -> {
                    trackEventAnalytics(session, "Save Changes")
                    CokeUpsellUtil.updateCokeUpsellProducts(
                            session,
                            MenuHelper(session),
                            hash,
                            drinksQtyMap
                    )
                    listener?.onUpdateCokeUpsellProducts(coupon, addAdditional)
                }
                addAdditional -> {
                    trackEventAnalytics(session, "Add 4 More Drinks")
                    CokeUpsellUtil.addCokeUpsellBundleToOrder(session, coupon, drinksQtyMap)
                    listener?.onCokeUpsellProductsAdded(coupon, addAdditional)
                }
                else -> {
                    trackEventAnalytics(session, "Add To Order")
                    CokeUpsellUtil.addCokeUpsellBundleToOrder(session, coupon, drinksQtyMap)
                    listener?.onCokeUpsellProductsAdded(coupon, addAdditional)
                }
            }
            // The fragment result is set after the listener call and before dismiss, carrying the
            // coupon and which button was used.
            parentFragmentManager.setFragmentResult(TAG, bundleOf(
                    EXTRA_COUPON to coupon,
                    EXTRA_ADD_ADDITIONAL to addAdditional
            ))
            dismiss()
        }
    }

    /**
     * @param totalQty the total quantity selected by user.
     */
    override fun qtyUpdate(totalQty: Int) {
        // Completion needs an exact match: with requiredQty 4, a total of 3 or 5 disables the add
        // button and hides the add-more button and check mark, while 4 enables and shows them.
        val isChecked = requiredQty != null && totalQty == requiredQty
        btnAddToOrder.isEnabled = isChecked
        btnAddMoreDrinks.visibility = if (isChecked) {
            View.VISIBLE
        } else {
            View.GONE
        }
        ivCheckMark.visibility = if (isChecked) View.VISIBLE else View.GONE
        tvStatus.text = getString(R.string.coke_upsell_status, totalQty, requiredQty)
    }

    /**
     * @param dialog
     * Handle when user cancels the dialog
     */
    override fun onCancel(dialog: DialogInterface) {
        // onCancel runs for back presses or outside touches, not for dismiss(), so it does not
        // double-report rejections already sent by the close buttons.
        super.onCancel(dialog)
        if (hash == null) {
            rejectCokeUpsell()
        }
    }

    /**
     * Add the current drinks to the session, notify the listener
     * and report the rejection to the parent
     */
    private fun rejectCokeUpsell() {
        val session = Factory.appManager.session
        val menuHelper = MenuHelper(session)
        // Even on rejection, the current drink selection is passed to the session through
        // CokeUpsellUtil.
        CokeUpsellUtil.addProductsToSession(session, menuHelper, drinksQtyMap, null)
        listener?.rejectCokeUpsell()
        // The rejection result uses TAG as its key and UPSELL_REJECTED as its value, unlike the
        // success bundle, which carries the coupon and flag.
        parentFragmentManager.setFragmentResult(TAG, bundleOf(Pair(TAG, UPSELL_REJECTED)))
    }

    private fun trackEventAnalytics(session: MobileAppSession, eventName: String) {
        // don't track if is Coke Upsell triggered from reorder
        if (session.isCokeUpsellReorder) {
            return
        }

        Analytics.trackEvent(Analytics.Builder()
                .pageName("Coke Upsell")
                .eventName(eventName)
                .build())
    }

    /**
     * Implemented by the context the dialog attaches to; onAttach picks it up through a cast.
     */
    interface Listener {
        /** triggered when Coke Upsell products are added to order */
        fun onCokeUpsellProductsAdded(coupon: Coupon, addAdditional: Boolean)
        /** triggered when Coke Upsell products is updated */
        fun onUpdateCokeUpsellProducts(coupon: Coupon, addAdditional: Boolean)
        /** triggered when coke upsell popup got rejected */
        fun rejectCokeUpsell()
    }
}
