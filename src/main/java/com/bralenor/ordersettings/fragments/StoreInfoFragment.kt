/*
 * Shows the store number, address and phone for delivery orders, hides that block for other
 * methods, and places a store map in a child container. Coordinates come from
 * session.storeProfile.storeCoordinates. If those don't parse, the store address is geocoded in
 * the background through LoaderClient, and the map is set when the result arrives. loadMapData and
 * the loader callback write latLng, while setMapData and the map tap read it, so the tap opens
 * MapActivity only once a position is known.
 */
package com.bralenor.ordersettings.fragments

import android.content.Intent
import com.bralenor.analytics.AnalyticsShortcuts
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.StoreInfoFragmentBinding
import com.bralenor.activities.MapActivity
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.android.sdk.common.AmazonUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.fragments.map.GoogleMapFragment
import com.bralenor.fragments.map.MapWebViewFragment
import com.bralenor.helper.OrderHelper
import com.bralenor.loader.LoaderClient
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R
import com.google.android.gms.maps.model.LatLng

class StoreInfoFragment : BaseFragment() {

    private var binding: StoreInfoFragmentBinding? = null
    private val orderHelper: OrderHelper by lazy { OrderHelper(session) }
    private var latLng: LatLng? = null
    private var address: String? = null
    private var telephone: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StoreInfoFragmentBinding.inflate(inflater, container)
        return binding?.root
    }

    override fun onAfterViews() {
        address = AddressUtil.getStoreCompleteAddress(session.storeProfile)
        telephone = AddressUtil.getStoreCompleteAddress(session.storeProfile)

        binding?.run {
            // Only DELIVERY fills the store details. For every other method the whole info layout
            // is gone and only the map remains.
            when (orderHelper.serviceMethod) {
                ServiceMethod.DELIVERY -> {
                    setViewVisible(this.storeInfoNumberTextView)
                    this.storeInfoNumberTextView.text = getString(
                        R.string.store_profile_store_number_builder,
                        session.storeProfile.storeId
                    )
                    setViewVisible(this.storeInfoAddressTextView)
                    this.storeInfoAddressTextView.text = address

                    val phone = session.storeProfile.phoneNumber
                    this.storeTelephoneTitleTextView.setText(phone)
                }
                else -> setViewGone(this.storeInfoConstraintLayoutInfo)
            }
            this.storeInfoMapClickContainer.setOnClickListener { navigateToMapActivity() }
        }

        loadMapData()
    }

    private fun loadMapData() {

        latLng = AddressUtil.parseStoreCoordinates(session.storeProfile.storeCoordinates)
        // setMapData runs inside this condition. When latLng is set, it commits the map and
        // returns a non-null transaction, so geocoding runs only when parsing gave null. In that
        // case || short-circuits, setMapData is not called yet, and the error text stays hidden
        // until the geocode result arrives.
        if (latLng == null || setMapData() == null) {
            LoaderClient<LatLng?>().load(this, object : LoaderClient.LoaderClientCallback<LatLng?> {
                override fun onLoadInBackground(): LatLng? {
                    // Any geocoding exception is swallowed and becomes null, which onResult passes
                    // to setMapData to show the error text.
                    try {
                        //Forward geocoding address of store to Get Latitude and Longitude
                        return AddressUtil.getLatLngFromAddress(
                            context,
                            AddressUtil.formatAddress(session.storeProfile)
                        )
                    } catch (e: Exception) {
                    }
                    return null
                }

                override fun onResult(result: LatLng?) {
                    latLng = result
                    setMapData()
                }
            })
        }
    }

    private fun navigateToMapActivity() {
        AnalyticsShortcuts.trackEvent(
            "Order Settings",
            "Your Store",
            "Tap"
        )

        // Without coordinates, the tap is still logged but nothing opens.
        if (latLng != null) {
            val intent = Intent(context, MapActivity::class.java)

            intent.putExtra("mAddress", address)
            intent.putExtra("mLatLng", latLng)

            startActivity(intent)
        }
    }

    /**
     * Returns the committed FragmentTransaction when latLng is set; loadMapData treats that as
     * success. Otherwise it shows storeInfoErrorTextView. When AmazonUtil.isAmazonDevice() is
     * true, the map is a web view built from the address string; otherwise it is a Google map at
     * latLng.
     */
    private fun setMapData(): Any? {
        // Copied to a local val so the smart cast to non-null holds, since the property is a var.
        val latLng = this.latLng
        return if (latLng != null) {

            childFragmentManager.beginTransaction().apply {
                replace(
                    R.id.storeInfoMapContainer,
                    (if (AmazonUtil.isAmazonDevice()) {
                        MapWebViewFragment.newInstance(address)
                    } else {
                        GoogleMapFragment.newInstance(latLng, false)
                    }) as Fragment
                )
                commit()
            }
        } else {
            binding?.run {
                this.storeInfoErrorTextView?.run {
                    setViewVisible(this)
                }
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
