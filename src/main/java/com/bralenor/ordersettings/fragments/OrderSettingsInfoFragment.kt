/*
 * Shows the order's service method, address, phone and timing from the session, and forwards
 * edit-address and edit-timing taps to the host activity through OrderSettingsListener. The host
 * is captured in onAttach and the binding in onCreateView. Both are cleared on teardown, so every
 * use goes through a null-safe call and does nothing afterwards. Whether timing may be edited
 * comes from the Boolean argument set by newInstance.
 */
package com.bralenor.ordersettings.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import app.databinding.OrderSettingsViewBinding
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.android.sdk.common.StoreUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class OrderSettingsInfoFragment : BaseFragment() {

    private var binding: OrderSettingsViewBinding? = null
    private var listener: OrderSettingsListener? = null


    companion object {
        private const val SHOW_FUTURE_ORDER_DISABLED_MSG = "com.bralenor.ordersettings.fragments." +
                "SHOW_FUTURE_ORDER_DISABLED_MSG"

        fun newInstance(showFutureOrderDisabledMsg: Boolean): OrderSettingsInfoFragment {
            val fragment = OrderSettingsInfoFragment()
            fragment.arguments = bundleOf(SHOW_FUTURE_ORDER_DISABLED_MSG to showFutureOrderDisabledMsg)
            return fragment
        }
    }

    override fun onAfterViews() {
        binding?.run {
            val showFutureOrderDisabledMsg =
                arguments?.getBoolean(SHOW_FUTURE_ORDER_DISABLED_MSG, false) ?: false
            // When the argument is true, no click listener is attached and the control stays
            // inert. Otherwise each tap re-checks the store. If it accepts future orders, the host
            // opens timing. If not, the tapped view (editTimingTv itself, named continueBtn in the
            // lambda) is disabled and the host records this through onChangeOrderTimingDisabled.
            // The host passes that back through newInstance on its next rebuild.
            if (showFutureOrderDisabledMsg)
                editTimingTv.isEnabled = false
            else {
                editTimingTv.setOnClickListener { continueBtn ->
                    if (StoreUtil.shouldShowOrderTimingForNgssStoreAcceptingFutureOrders(session, requireContext()))
                        listener?.onChangeOrderTimingClicked()
                    else {
                        continueBtn.isEnabled = false
                        listener?.onChangeOrderTimingDisabled()
                    }
                }
            }
            orderSettingsServiceMethodImageView.setImageResource(OrderUtil.getServiceMethodIconId(session))
            setOrderSettingsView()
        }
    }

    /**
     * Fills the texts from the session each time the view is built. DELIVERY shows
     * session.currentDeliveryAddress, and any other method shows the store address. The store
     * phone rows are made visible only for CARRYOUT. Timing shows the now word when
     * futureOrderTime is null or blank; otherwise FormatUtil formats it.
     */
    private fun setOrderSettingsView() {
        binding?.run {
            orderSettingsViewServiceMethodTextView.setText(OrderUtil.getServiceMethodLabelFromId(session))
            var serviceMethodAddress =
                if (session.orderData.serviceMethod == ServiceMethod.DELIVERY)
                    AddressUtil.getDeliveryAddressDescription(session.currentDeliveryAddress)
                else AddressUtil.getStoreCompleteAddress(session.storeProfile)
            orderSettingsViewAddressTextView.text = serviceMethodAddress

            if (session.orderData.serviceMethod == ServiceMethod.CARRYOUT) {
                setViewVisible(orderSettingsViewTelephoneTextView)
                setViewVisible(orderSettingsViewTelephoneNumberTextView)
                orderSettingsViewTelephoneNumberTextView.text = session.storeProfile.phoneNumber
            }

            var serviceMethodTimming: String

            if (session.orderData.futureOrderTime == null || session.orderData.futureOrderTime.isBlank()) {
                serviceMethodTimming = getString(R.string.cart_order_timing_now_word)
            } else {
                serviceMethodTimming = FormatUtil.formatToDisplayDateTime(
                    session.context,
                    session.orderData.futureOrderTime
                )
            }
            orderSettingsViewOrderTimingTextView.text = serviceMethodTimming

            editAddressTv.setOnClickListener {
                listener?.onAddressEditClicked()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves listener null when the host does not implement OrderSettingsListener, so taps
        // then do nothing instead of crashing.
        listener = context as? OrderSettingsListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order_settings_info, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropped so the fragment does not hold the destroyed view tree; binding?.run blocks are
        // skipped after this.
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    interface OrderSettingsListener {
        fun onAddressEditClicked()

        fun onReturnToCartClicked()

        fun onChangeOrderTimingClicked()

        fun onChangeOrderTimingDisabled()
    }
}
