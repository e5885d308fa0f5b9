/*
 * Builds a list of tappable rows that let the user switch the current order's service method
 * between delivery, in-store carryout, pick-up-window carryout and drive-up carryout. onAfterViews
 * chooses which rows to offer from the current service method and the store profile. Each bindX
 * helper checks its own availability and adds one row to rootLayout through bind, so rows appear
 * in call order with optional dividers between them. A tap may first show a coupon-removal
 * confirmation or a future-order notice before running the row's action, which reports to the host
 * through SwapServiceListener. Rows can only be built while the view binding exists, after
 * onCreateView.
 */
package com.bralenor.ordersettings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.databinding.SwapServiceMethodBinding
import app.databinding.ViewSwapServiceMethodBinding
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.android.sdk.common.StoreUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.utils.AlertType
import com.bralenor.views.DividerView
import com.vallerel.R

class SwapServiceMethodFragment : BaseFragment(), DucDialogFragment.DucDialogListener {
    /**
     * Callbacks the host activity receives when a row's action runs; the delivery-page rows all
     * use onCarryoutServiceMethodSelected, while rows shown for other service methods use
     * onOtherCarryoutMethodSelected or onDeliveryServiceMethodSelected.
     */
    interface SwapServiceListener {
        fun onDeliveryServiceMethodSelected()
        fun onCarryoutServiceMethodSelected()
        fun onOtherCarryoutMethodSelected()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the bind helpers that use !! must run
     * inside that window.
     */
    private var binding: SwapServiceMethodBinding? = null
    /**
     * Set from the attached context in onAttach and cleared in onDetach; stays null if the host
     * does not implement SwapServiceListener, in which case taps do nothing beyond any dialogs.
     */
    private var listener: SwapServiceListener? = null

    /**
     * Inflates one row without a parent, sets its label and icon, wires the whole container as the
     * tap target, then appends it to rootLayout, so the order of bind calls is the on-screen
     * order; if binding is null the row is built but never shown.
     */
    private fun bind(
        @DrawableRes iconRes: Int,
        @StringRes labelRes: Int,
        onClickFunction: () -> Unit,
    ): ViewSwapServiceMethodBinding {
        return ViewSwapServiceMethodBinding.inflate(LayoutInflater.from(context)).also {
            it.swapServiceMethodTextView.text = getString(labelRes)
            it.swapServiceMethodImageView.setImageResource(iconRes)
            it.swapServiceMethodContainer.setOnClickListener { onClickFunction() }
            binding?.rootLayout?.addView(it.root)
        }
    }

    private fun bindDelivery(onClickFunction: () -> Unit): ViewSwapServiceMethodBinding {
        return bind(
            R.drawable.icon_motorcycle_red,
            R.string.service_switch_to_delivery
        ) {
            // Reads the session property once so the check, the coupon removal and the callback
            // all act on the same session object.
            val session = session
            // Only a drive-up (CARSIDE) order holding the featured drive-up awareness coupon needs
            // confirmation, because leaving drive-up would drop that coupon; any other state
            // switches at once.
            if (session.orderData.serviceMethod == ServiceMethod.CARSIDE &&
                session.couponMap.containsKey(session.applicationConfiguration.featuredDcdAwarnessCoupon)) {
                val alertDialog = generateSimpleAlertDialog(AlertType.DCD_COUPON_REMOVAL_CONFIRMATION, getString(R.string.delivery_label))
                // The negative button is the one that confirms: it removes the coupon from the
                // session and then performs the switch.
                alertDialog.setNegativeButtonListener(object : SimpleAlertDialog.NegativeButtonListener {
                    override fun onAlertNegativeButtonClicked() {
                        OrderUtil.removeCouponByCouponCode(session, session.applicationConfiguration.featuredDcdAwarnessCoupon)

                        onClickFunction()
                    }
                })
                // The positive button only closes the dialog, so the service method stays
                // unchanged.
                alertDialog.setPositiveButtonListener(object : SimpleAlertDialog.PositiveButtonListener {
                    override fun onAlertPositiveButtonClicked() {
                        alertDialog.dismiss()
                    }
                })
                alertDialog.show(parentFragmentManager)
            } else {
                onClickFunction()
            }
        }
    }

    /**
     * Adds the drive-up row only when the store offers drive-up carryout and the order is not
     * already drive-up, followed by a divider if requested; an empty View is then appended to the
     * layout in every case and returned.
     */
    private fun bindDriveUpCarryout(
        addDivider: Boolean,
        onClickFunction: () -> Unit
    ) = View(requireContext()).also {
        if (StoreUtil.isDriveUpCarryoutAvailable(session.storeProfile) &&
            (session.orderData.serviceMethod != ServiceMethod.CARSIDE)) {
            bind(
                R.drawable.ic_carside_delivery_selector,
                R.string.service_switch_to_duc,
                // Future orders can't be placed as drive up carryout
                if (!session.orderData.futureOrderTime.isNullOrBlank()) {
                    {
                        DucDialogFragment.show(
                            childFragmentManager,
                            R.string.attention,
                            R.string.duc_future_orders,
                            DucDialogFragment.DucDialogType.NO_FUTURE_ORDERS
                        )
                    }
                } else {
                    onClickFunction
                }
            )

            if (addDivider) {
                binding!!.rootLayout.addView(DividerView(requireContext()))
            }
        }

        binding!!.rootLayout.addView(it)
    }

    private fun bindInStoreCarryout(
        addDivider: Boolean,
        onClickFunction: () -> Unit
    ) {
        // Chooses between two labels and icons for the same action: plain carryout when only
        // default carryout is available, otherwise store pickup.
        val defaultCarryout = StoreUtil.onlyDefaultCarryoutAvailable(session.storeProfile)
        if (defaultCarryout) {
            bind(
                R.drawable.icon_pickup_red,
                R.string.service_switch_to_carryout,
            ) {
                val session = session
                if (session.orderData.serviceMethod == ServiceMethod.CARSIDE &&
                    session.couponMap.containsKey(session.applicationConfiguration.featuredDcdAwarnessCoupon)) {
                    val alertDialog = generateSimpleAlertDialog(AlertType.DCD_COUPON_REMOVAL_CONFIRMATION, getString(R.string.carryout_label))
                    alertDialog.setNegativeButtonListener(object : SimpleAlertDialog.NegativeButtonListener {
                        override fun onAlertNegativeButtonClicked() {
                            OrderUtil.removeCouponByCouponCode(session, session.applicationConfiguration.featuredDcdAwarnessCoupon)

                            onClickFunction()
                        }
                    })
                    alertDialog.setPositiveButtonListener(object : SimpleAlertDialog.PositiveButtonListener {
                        override fun onAlertPositiveButtonClicked() {
                            alertDialog.dismiss()
                        }
                    })
                    alertDialog.show(parentFragmentManager)
                } else {
                    onClickFunction()
                }
            }
        } else {
            bind(
                R.drawable.ic_store_pickup_selector,
                R.string.service_switch_to_store_pickup
            ) {
                val session = session
                if (session.orderData.serviceMethod == ServiceMethod.CARSIDE &&
                    session.couponMap.containsKey(session.applicationConfiguration.featuredDcdAwarnessCoupon)) {
                    val alertDialog = generateSimpleAlertDialog(AlertType.DCD_COUPON_REMOVAL_CONFIRMATION, getString(R.string.carryout_label))
                    alertDialog.setNegativeButtonListener(object : SimpleAlertDialog.NegativeButtonListener {
                        override fun onAlertNegativeButtonClicked() {
                            OrderUtil.removeCouponByCouponCode(session, session.applicationConfiguration.featuredDcdAwarnessCoupon)

                            onClickFunction()
                        }
                    })
                    alertDialog.setPositiveButtonListener(object : SimpleAlertDialog.PositiveButtonListener {
                        override fun onAlertPositiveButtonClicked() {
                            alertDialog.dismiss()
                        }
                    })
                    alertDialog.show(parentFragmentManager)
                } else {
                    onClickFunction()
                }
            }
        }

        // A row is always added in both branches above, so the divider, when requested, always
        // follows a carryout row.
        if (addDivider) {
            binding!!.rootLayout.addView(DividerView(requireContext()))
        }
    }

    private fun bindPickUpWindowCarryout(
        addDivider: Boolean,
        onClickFunction: () -> Unit
    ) {
        // Hidden when the order is already a drive-thru (pick-up window) carryout, since switching
        // to the same method would be pointless.
        if (!session.orderData.isDriveThruCarryoutOrder &&
            StoreUtil.isPickUpWindowCarryoutAvailable(session.storeProfile)) {
            bind(
                R.drawable.ic_puw_carryout_selector,
                R.string.service_switch_to_puw
            ) {
                val session = session
                if (session.orderData.serviceMethod == ServiceMethod.CARSIDE &&
                    session.couponMap.containsKey(session.applicationConfiguration.featuredDcdAwarnessCoupon)) {
                    val alertDialog = generateSimpleAlertDialog(AlertType.DCD_COUPON_REMOVAL_CONFIRMATION, getString(R.string.pick_up_window_carryout))
                    alertDialog.setNegativeButtonListener(object : SimpleAlertDialog.NegativeButtonListener {
                        override fun onAlertNegativeButtonClicked() {
                            OrderUtil.removeCouponByCouponCode(session, session.applicationConfiguration.featuredDcdAwarnessCoupon)

                            onClickFunction()
                        }
                    })
                    alertDialog.setPositiveButtonListener(object : SimpleAlertDialog.PositiveButtonListener {
                        override fun onAlertPositiveButtonClicked() {
                            alertDialog.dismiss()
                        }
                    })
                    alertDialog.show(parentFragmentManager)
                } else {
                    onClickFunction()
                }
            }

            if (addDivider) {
                binding!!.rootLayout.addView(DividerView(requireContext()))
            }
        }
    }

    private fun handleDCDAwarenessServiceMethodSwap(session: MobileAppSession, stringId: Int, onClickFunction: () -> Unit) {
        if (session.orderData.serviceMethod == ServiceMethod.CARSIDE &&
            session.couponMap.containsKey(session.applicationConfiguration.featuredDcdAwarnessCoupon)) {
            val alertDialog = generateSimpleAlertDialog(AlertType.DCD_COUPON_REMOVAL_CONFIRMATION, getString(stringId))
            alertDialog.setNegativeButtonListener(object : SimpleAlertDialog.NegativeButtonListener {
                override fun onAlertNegativeButtonClicked() {
                    OrderUtil.removeCouponByCouponCode(session, session.applicationConfiguration.featuredDcdAwarnessCoupon)

                    onClickFunction()
                }
            })
            alertDialog.setPositiveButtonListener(object : SimpleAlertDialog.PositiveButtonListener {
                override fun onAlertPositiveButtonClicked() {
                    alertDialog.dismiss()
                }
            })
            alertDialog.show(parentFragmentManager)
        } else {
            onClickFunction()
        }
    }

    /**
     * Returns true for a non-drive-thru order at a store with pick-up window carryout, the same
     * test bindPickUpWindowCarryout applies.
     */
    private fun shouldShowDriveUpCarryout(): Boolean {
        return  !session.orderData.isDriveThruCarryoutOrder &&
                StoreUtil.isPickUpWindowCarryoutAvailable(session.storeProfile)
    }

    /**
     * Returns true when the store has drive-up carryout and the order is not CARSIDE, the same
     * test bindDriveUpCarryout applies.
     */
    private fun shouldShowPickUpWindowCarryout(): Boolean {
        return StoreUtil.isDriveUpCarryoutAvailable(session.storeProfile) &&
                (session.orderData.serviceMethod != ServiceMethod.CARSIDE)
    }

    override fun onAfterViews() {
        val session = session
        // For a delivery order only carryout rows are shown, and their actions just notify the
        // listener without changing orderData.
        if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
            // From the delivery page only carryout options are offered
            if (shouldShowDriveUpCarryout() && shouldShowPickUpWindowCarryout()) {
                // Pick Up Window Carryout
                // Carryout
                // Drive Up Carryout
                bindPickUpWindowCarryout(true) {
                    listener?.onCarryoutServiceMethodSelected()
                }

                bindInStoreCarryout(true) {
                    listener?.onCarryoutServiceMethodSelected()
                }

                bindDriveUpCarryout(false) {
                    listener?.onCarryoutServiceMethodSelected()
                }
            } else if (!shouldShowDriveUpCarryout() && !shouldShowPickUpWindowCarryout()) {
                // Carryout
                bindInStoreCarryout(false) {
                    listener?.onCarryoutServiceMethodSelected()
                }
            } else {
                // Carryout
                // Pick Up Window Carryout
                // Drive Up Carryout
                bindInStoreCarryout(true) {
                    listener?.onCarryoutServiceMethodSelected()
                }

                bindPickUpWindowCarryout(false) {
                    listener?.onCarryoutServiceMethodSelected()
                }

                bindDriveUpCarryout(false) {
                    listener?.onCarryoutServiceMethodSelected()
                }
            }
        } else {
            // Carryout is only offered when another carryout method is selected
            if (session.orderData.serviceMethod == ServiceMethod.CARSIDE ||
                session.orderData.isDriveThruCarryoutOrder) {
                // The in-store row appears only when the order uses another carryout method, and
                // tapping it clears the drive-thru flag so the order becomes plain carryout.
                bindInStoreCarryout(true) {
                    session.orderData.isDriveThruCarryoutOrder = false
                    session.orderData.serviceMethod = ServiceMethod.CARRYOUT
                    listener?.onOtherCarryoutMethodSelected()
                }
            }

            // Pick-up window carryout is represented as CARRYOUT with the drive-thru flag set, not
            // as its own service method.
            bindPickUpWindowCarryout(true) {
                session.orderData.serviceMethod = ServiceMethod.CARRYOUT
                session.orderData.isDriveThruCarryoutOrder = true
                listener?.onOtherCarryoutMethodSelected()
            }

            // Drive-up carryout is represented by the CARSIDE service method with the drive-thru
            // flag cleared.
            bindDriveUpCarryout(true) {
                session.orderData.serviceMethod = ServiceMethod.CARSIDE
                session.orderData.isDriveThruCarryoutOrder = false
                listener?.onOtherCarryoutMethodSelected()
            }

            // The delivery row is always offered here and added last without a divider; the coupon
            // confirmation may run before the listener is notified.
            bindDelivery {
                listener?.onDeliveryServiceMethodSelected()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast is used, so a host that does not implement the interface leaves listener
        // null instead of crashing.
        listener = context as? SwapServiceListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SwapServiceMethodBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropping the binding stops later code from touching a destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        // Only the no-future-orders notice shown from the drive-up row is tracked; other dialog
        // types are ignored.
        if (type == DucDialogFragment.DucDialogType.NO_FUTURE_ORDERS) {
            Analytics.trackEvent(
                Analytics.Builder("Order Settings", "Got It. Thanks", "Tap")
                    .group("Drive Up Carryout").build()
            )
        }
    }

}
