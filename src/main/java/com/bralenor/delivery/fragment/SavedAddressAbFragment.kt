/*
 * Shows a delivery-address picker made of a fixed "use other address" row and, when the session
 * holds saved addresses, a vertical list of them. onCreateView inflates the layout, and
 * onAfterViews then finds both views through requireView and wires them. Each tap goes to a
 * companion function that logs an analytics event and then calls the activity-scoped
 * SavedAddressViewModel. That call either opens new-address entry or creates a delivery order for
 * the chosen address. The view model must be assigned before any tap, because both handlers read
 * it.
 */
package com.bralenor.delivery.fragment

import android.os.Bundle
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.activities.viewmodel.SavedAddressViewModel
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseFragment
import com.bralenor.delivery.adapter.SavedAddressAbAdapter
import com.bralenor.delivery.view.SavedAddressAbView
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.utils.CustomerUtil
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider

class SavedAddressAbFragment : BaseFragment() {

    private lateinit var savedAddressViewModel: SavedAddressViewModel

    override fun onAfterViews(savedInstance: Bundle?) {
        // Scoping to the activity means the fragment gets the same SavedAddressViewModel instance
        // as its host activity and any other fragments scoped to it.
        savedAddressViewModel =
            ViewModelProvider(requireActivity()).get(SavedAddressViewModel::class.java)

        val otherAddressView = requireView()
            .findViewById<SavedAddressAbView>(R.id.saved_address_other)
        otherAddressView.bindOtherAddress()
        otherAddressView.setOnClickListener { clickedView -> onUseOtherAddressClicked(this, clickedView) }

        val savedAddressList = CustomerUtil.getSavedAddresses(mSession).toMutableList()
        // With no saved addresses the RecyclerView gets no layout manager or adapter, so only the
        // other-address row can be used.
        if (savedAddressList.isNotEmpty()) {
            val savedAddressRv = requireView().findViewById<RecyclerView>(R.id.saved_address_rv)
            savedAddressRv.layoutManager = LinearLayoutManager(savedAddressRv.context)
            savedAddressRv.addItemDecoration(
                DividerItemDecoration(
                    savedAddressRv.context,
                    DividerItemDecoration.VERTICAL
                )
            )
            savedAddressRv.isNestedScrollingEnabled = true
            // The adapter hands back the tapped CustomerAddress, which is passed on with this
            // fragment.
            savedAddressRv.adapter =
                SavedAddressAbAdapter(savedAddressList) { onSavedAddressSelected(this, it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_saved_address_ab,
            container,
            false
        )
    }

    companion object {

        /**
         * The tapped view is received but not read here.
         */
        private fun onUseOtherAddressClicked(f: SavedAddressAbFragment, v: View) {
            AnalyticsShortcuts.trackTap("Saved Addresses", "Use Other Address")
            f.savedAddressViewModel.navigateToNewAddress()
        }

        private fun onSavedAddressSelected(f: SavedAddressAbFragment, customerAddress: CustomerAddress) {
            Analytics.trackEvent(
                Analytics.Builder("Saved Addresses")
                    .eventName("Saved Address Selected")
                    .build())

            // The fragment's session goes along with the address so the view model has the order
            // context it needs.
            f.savedAddressViewModel.createOrderForDelivery(f.mSession, customerAddress)
        }
    }
}
