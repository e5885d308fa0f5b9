package com.bralenor.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.bralenor.activities.viewmodel.DeliveryActivityViewModel
import com.bralenor.android.sdk.core.models.UserAddress
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.utils.AlertType
import com.vallerel.R

/**
 * The delivery address form of the order-settings A/B test: the customer types the address (or
 * fills it from the device's location), the delivery order is created for it through
 * [DeliveryActivityViewModel], the address is saved to the profile when asked, and the order
 * timing screen follows.
 */
class DeliveryActivity : BaseActivity() {

    lateinit var viewModel: DeliveryActivityViewModel
    private var saveToProfile = false

    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_delivery)
        saveToProfile = intent.getBooleanExtra(EXTRA_SAVE_TO_PROFILE, false)
        viewModel = ViewModelProvider(this).get(DeliveryActivityViewModel::class.java)
        viewModel.addressLoadData.observe(this, DeliveryActivityObserver(this, 0))
        viewModel.createOrderForDeliveryStatus.observe(this, DeliveryActivityObserver(this, 1))
        viewModel.addAddressToUserProfileStatus.observe(this, DeliveryActivityObserver(this, 2))
        findViewById<View>(R.id.delivery_continue).setOnClickListener(ActivityClickDispatcher(this, 0))
        findViewById<View>(R.id.delivery_use_location).setOnClickListener {
            viewModel.fetchLocationAndLoadAddress(this)
        }
    }

    private fun field(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    /** The typed address, or null when the street or the city is missing. */
    private fun enteredAddress(): CustomerAddress? {
        val street = field(R.id.delivery_street)
        val city = field(R.id.delivery_city)
        if (street.isEmpty() || city.isEmpty()) return null
        return CustomerAddress().apply {
            this.street = street
            this.city = city
            region = field(R.id.delivery_region)
            postalCode = field(R.id.delivery_postal_code)
        }
    }

    private fun showProgress(status: LoadingDataStatus?) {
        if (status == LoadingDataStatus.IN_PROGRESS) showLoading() else hideLoading()
    }

    companion object {
        const val EXTRA_SAVE_TO_PROFILE = "extra.delivery.saveToProfile"

        /** Opens the form; [saveToProfile] saves the entered address to the customer's profile. */
        @JvmStatic
        fun openActivityForABTest(activity: Activity, saveToProfile: Boolean) {
            val intent = Intent(activity, DeliveryActivity::class.java)
            intent.putExtra(EXTRA_SAVE_TO_PROFILE, saveToProfile)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun onContinueClick(activity: DeliveryActivity, view: View) {
            val address = activity.enteredAddress()
            if (address == null) {
                activity.showAlert(AlertType.ADDRESS_MISSING_INFO)
                return
            }
            activity.viewModel.createOrderForDelivery(activity.session, address, activity.saveToProfile, false)
        }

        /** The device's location came back as an address: it fills the form. */
        @JvmStatic
        fun onAddressValidated(activity: DeliveryActivity, result: Pair<LoadingDataStatus, UserAddress?>) {
            activity.showProgress(result.first)
            val address = result.second ?: return
            activity.findViewById<EditText>(R.id.delivery_street).setText(address.street)
            activity.findViewById<EditText>(R.id.delivery_city).setText(address.city)
            activity.findViewById<EditText>(R.id.delivery_region).setText(address.state)
            activity.findViewById<EditText>(R.id.delivery_postal_code).setText(address.zipCode)
        }

        /**
         * The delivery order was asked for: status 0 means a store took it. The address is then
         * saved to the profile when the list's first flag asks for it; otherwise timing follows.
         */
        @JvmStatic
        fun onStoreFound(
            activity: DeliveryActivity,
            result: Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress, List<Boolean>>?>
        ) {
            val status = result.first
            activity.showProgress(status?.first)
            val response = status?.second ?: return
            val data = result.second ?: return
            if (response.status != 0) {
                activity.showAlert(AlertType.DELIVERY_NOT_AVAILABLE_IN_AREA)
            } else if (data.second[0]) {
                activity.viewModel.addAddressToUserProfile(activity.session, data.first, data.second[1], 0)
            } else {
                activity.navigateToOrderTiming(false, false)
            }
        }

        /** The address was saved to the profile (or the save failed): timing follows. */
        @JvmStatic
        fun onDeliveryStoreResult(
            activity: DeliveryActivity,
            result: Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress, Any>?>
        ) {
            val status = result.first
            activity.showProgress(status?.first)
            val response = status?.second ?: return
            if (response.status != 0) {
                activity.showAlert(AlertType.ADDRESS_SAVE_TO_PROFILE_ERROR)
            } else {
                activity.navigateToOrderTiming(false, false)
            }
        }
    }
}
