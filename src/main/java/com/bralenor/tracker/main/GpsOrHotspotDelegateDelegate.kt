/*
 * Picks between a hotspot info panel and a live GPS delivery map for the tracker screen, and
 * manages the expanded full-screen version of either one. At construction it reads the order
 * status from the activity's tracker view model, falling back to the placed-order data, and picks
 * a path: a hotspot with a non-blank id takes the hotspot path, and anything else takes the GPS
 * path, which waits for store profile data. Both paths observe the expand state of the shared
 * GpsHotSpotTrackerViewModel to add or remove a full-screen fragment in the big map container. The
 * nullable fragment fields record what is attached, and isDelegateHandlingBackPress reads them.
 * The activity owns the fragment manager, toolbar and views this class changes.
 */
package com.bralenor.tracker.main

import com.bralenor.analytics.AnalyticsShortcuts
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.AmazonUtil
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreCoordinates
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.fragments.tracker.TrackerHotspotInfoFragment
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.TrackerUtil
import com.bralenor.tracker.fragment.DeliveryTrackerFragment
import com.bralenor.tracker.fragment.GpsOptInFragment
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.views.TrackerHotspotInfoView
import com.bralenor.utils.AlseaUtils
import com.bralenor.views.HotspotOrderInfoView
import com.vallerel.R

class GpsOrHotspotDelegateDelegate(
  private val activity: TrackerActivity,
  private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
  private val session: MobileAppSession,
  private val appConfig: ApplicationConfiguration,
  private val trackerInfo: TrackerInfo
) {

  /**
   * Scoped to the activity, so it is the same instance any other code gets from ViewModelProvider
   * with this activity; it is created on first use.
   */
  private val gpsHotSpotTrackerViewModel: GpsHotSpotTrackerViewModel by lazy {
    ViewModelProvider(activity)[GpsHotSpotTrackerViewModel::class.java]
  }

  /**
   * Each fragment field is non-null only while that fragment is added; a null field means there is
   * nothing to remove.
   */
  private var gpsTrackerFragment: DeliveryTrackerFragment? = null
  private var fullGpsTrackerFragment: DeliveryTrackerFragment? = null
  private var fullHotSpotFragment: TrackerHotspotInfoFragment? = null

  /**
   * The lookup is lazy, so the activity's layout must already be set before the first hotspot or
   * GPS setup touches it.
   */
  private val mapContainer: FrameLayout by lazy { activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map) }
  private val fullGpsBigMapContainer: FrameLayout by lazy {
    activity.findViewById<FrameLayout>(
      R.id.tracker_fl_tracker_delivery_extra_map_big
    )
  }

  /**
   * Setup runs inside the constructor, so the activity's trackerViewModel and views must be ready
   * when this object is built; on Amazon devices the hotspot panel is skipped too, not just GPS.
   */
  init {
    // Hiding GPS Tracker for devices running with Amazon
    if (!AmazonUtil.isAmazonDevice()) {
      handleHotSpotGPSMap()
    }
  }

  private fun handleGpsTracker() {
    // A null current status does not block the map, but a known status must say DELIVERY.
    activity.trackerViewModel.storeProfileData.observe(activity, Observer { storeProfile ->
      val status = activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?
      if (status != null && status.serviceMethod != ServiceMethod.DELIVERY) return@Observer
      // The order's own service method must also be DELIVERY; for example, a non-delivery order
      // whose status is not loaded yet still gets no map.
      if (trackerInfo.serviceMethod != ServiceMethod.DELIVERY) return@Observer
      onShowGpsTrackerData(storeProfile!!, status)
    })
  }

  private fun handleHotSpot(
    hotspot: Hotspot,
    estimatedWaitMinute: String?,
    placeOrderTime: String?,
    smsPhoneNumber: String?
  ) {
    // Passes false here, where showFullScreenHotSpotMap passes true for the expanded form.
    mapContainer.visibility = View.VISIBLE

    val trackerHotSpotInfoFragment = TrackerHotspotInfoFragment.newInstance(
      hotspot,
      estimatedWaitMinute,
      placeOrderTime,
      false
    )
    activity.supportFragmentManager.beginTransaction().apply {
      add(R.id.tracker_fl_tracker_delivery_extra_map, trackerHotSpotInfoFragment)
      commit()
    }

    // Builds a vertical stack of the hotspot details, plus the SMS info row only when a phone
    // number is present.
    val hotLayout = LinearLayout(activity)
    hotLayout.orientation = LinearLayout.VERTICAL

    val trackerHotspotInfoView = TrackerHotspotInfoView(activity)
    trackerHotspotInfoView.bindView(hotspot)
    trackerHotspotInfoView.layoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    )
    hotLayout.addView(trackerHotspotInfoView)

    // isNullOrBlank() being false also guarantees the value is non-null, which the !! below relies
    // on.
    if (smsPhoneNumber.isNullOrBlank().not()) {
      val hotspotOrderInfoView = HotspotOrderInfoView(activity)
      hotspotOrderInfoView.bind(smsPhoneNumber!!)
      hotspotOrderInfoView.layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      )
      hotLayout.addView(hotspotOrderInfoView)
    }

    val extraMapData = activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map_data)
    extraMapData.visibility = View.VISIBLE
    extraMapData.addView(hotLayout)

    // TO_EXPAND_STATE opens the expanded hotspot view with the same values captured here,
    // REMOVE_EXPAND_STATE closes it, and any other value is ignored.
    gpsHotSpotTrackerViewModel.gpsMapExpandData.observe(activity, Observer {
      if (it == GpsHotSpotTrackerViewModel.Map.TO_EXPAND_STATE) {
        showFullScreenHotSpotMap(hotspot, estimatedWaitMinute, placeOrderTime)
      } else if (it == GpsHotSpotTrackerViewModel.Map.REMOVE_EXPAND_STATE) {
        removeFullScreenHotSpotFragment()
      }
    })
  }

  private fun handleHotSpotGPSMap() {
    var hotspot: Hotspot? = null
    var estimatedWaitMinute: String? = null
    var placeOrderTime: String? = null
    var smsPhoneNumber: String? = null

    // The live status wins when it says HOTSPOT; its hotspot object is changed in place to carry
    // the delivery location's coordinates.
    val status = activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?
    if ((status != null) && (status.serviceMethod == ServiceMethod.HOTSPOT)) {
      hotspot = status.hotspot
      hotspot.latitude = status.deliveryLocation.latitude
      hotspot.longitude = status.deliveryLocation.longitude
      estimatedWaitMinute = status.estimatedWaitMinutes
      placeOrderTime = DateFormatUtil.formatDate(status.startTime, "yyyy-MM-dd HH:mm:ss")
      smsPhoneNumber = status.phone
    } else if (placeOrderTrackerInfo != null) {
      placeOrderTrackerInfo.orderDto.apply {
        hotspot = deliveryHotspot
        estimatedWaitMinute = estimatedWaitMinutes
        placeOrderTime = storePlaceOrderTime
        smsPhoneNumber = notifications?.smsPhoneNumber
      }
    }

    // A missing or blank id picks GPS; for example, with no status and no placeOrderTrackerInfo
    // the hotspot stays null and the GPS path runs. A non-blank id means hotspot is non-null for
    // the !! below.
    if (hotspot?.id.isNullOrBlank()) {
      handleGpsTracker()
    } else {
      handleHotSpot(hotspot!!, estimatedWaitMinute, placeOrderTime, smsPhoneNumber)
    }
  }

  private fun onShowGpsTrackerData(
    storeProfile: StoreProfile,
    trackerOrderStatus: TrackerOrderStatus?
  ) {
    // A store with tracking disabled gets no analytics, observers or map.
    if (TrackerUtil.isTrackerDisabledAtStore(storeProfile)) return

    AnalyticsShortcuts.trackTap("Order Confirmation", "Delivery Tracker Map Displayed")

    gpsHotSpotTrackerViewModel.gpsMapExpandData.observe(activity, Observer {
      if (it == GpsHotSpotTrackerViewModel.Map.TO_EXPAND_STATE) {
        val storeCoordinates = storeProfile.storeCoordinates
        showFullScreenGpsFragment(storeCoordinates)
      } else if (it == GpsHotSpotTrackerViewModel.Map.REMOVE_EXPAND_STATE) {
        removeFullScreenGpsFragment()
      }
    })

    // Any failure event tears down both the inline and the expanded GPS maps.
    gpsHotSpotTrackerViewModel.gpsMapHandleFailureData.observe(activity, Observer {
      removeAllAttachedGpsFragments()
    })

    mapContainer.visibility = View.VISIBLE
    // The remote GPS_MAP_OVERLAY flag is forwarded as the fragment's last argument; the expanded
    // map always gets false.
    val isGPSCustomNotificationEvent = Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.GPS_MAP_OVERLAY)
    gpsTrackerFragment = DeliveryTrackerFragment.newInstance(
      storeProfile.storeCoordinates,
      trackerOrderStatus,
      false,
      isGPSCustomNotificationEvent
    )

    activity.supportFragmentManager.beginTransaction().apply {
      add(R.id.tracker_fl_tracker_delivery_extra_map, gpsTrackerFragment!!)
      commit()
    }

    // Each emission sets the height to 1.4 times the current height, truncated, and keeps the
    // width; 300 px becomes 420, and a second emission makes it 588.
    gpsHotSpotTrackerViewModel.gpsMapEnlargeData.observe(activity, Observer {
      mapContainer.layoutParams = LinearLayout.LayoutParams(
        mapContainer.width,
        (mapContainer.height * 1.4).toInt()
      )
    })

    // Showing GPS in App Notification
    if (placeOrderTrackerInfo != null && appConfig.gpsOptInMinutes != null && Factory.getRemoteConfiguration().isFeatureEnabled(
        ConfigKey.GPS_CUSTOM_NOTIFICATION) && !AlseaUtils.isAlsea()) {
      // Shown only for an order just placed in this flow, with opt-in minutes configured, the
      // GPS_CUSTOM_NOTIFICATION flag on and isAlsea() false.
      val extraMapData = activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map_data)
      extraMapData.visibility = View.VISIBLE

      activity.supportFragmentManager.beginTransaction().apply {
        add(
          R.id.tracker_fl_tracker_delivery_extra_map_data,
          GpsOptInFragment.newInstance(placeOrderTrackerInfo.orderDto)
        )
        commit()
      }
    }
  }

  /**
   * Closes the expanded map first so the toolbar is restored, then the inline one; with nothing
   * attached it does nothing.
   */
  private fun removeAllAttachedGpsFragments() {
    if (null != fullGpsTrackerFragment) {
      removeFullScreenGpsFragment()
    }
    if (null != gpsTrackerFragment) {
      activity.supportFragmentManager.beginTransaction().apply {
        remove(gpsTrackerFragment!!)
        commit()
        // The container is hidden and the field cleared so that a later call skips this branch.
        mapContainer.visibility = View.GONE
        gpsTrackerFragment = null
      }
    }
  }

  /**
   * Requires fullGpsTrackerFragment to be set; it restores the collapsed toolbar, hides the big
   * container and reports a page load again.
   */
  private fun removeFullScreenGpsFragment() {
    activity.setUpActivityToolBar(R.drawable.ic_home_white, activity.getString(R.string.pizza_tracker_title))
    activity.supportFragmentManager.beginTransaction().apply {
      remove(fullGpsTrackerFragment!!)
      commit()
      fullGpsTrackerFragment = null
      fullGpsBigMapContainer.visibility = View.GONE
      activity.trackPageLoad()
    }
  }

  /**
   * Same as the GPS version, except that no page load is reported; fullHotSpotFragment must be
   * set.
   */
  private fun removeFullScreenHotSpotFragment() {
    activity.setUpActivityToolBar(R.drawable.ic_home_white, activity.getString(R.string.pizza_tracker_title))
    activity.supportFragmentManager.beginTransaction().apply {
      remove(fullHotSpotFragment!!)
      commit()
      fullHotSpotFragment = null
      fullGpsBigMapContainer.visibility = View.GONE
    }
  }

  /**
   * The expanded map gets the tracker status as it is at the moment of expanding, not the status
   * from the first setup.
   */
  private fun showFullScreenGpsFragment(storeCoordinates: StoreCoordinates) {
    activity.setUpActivityToolBar(R.drawable.ic_close_white, activity.getString(R.string.delivery_tracker))
    fullGpsTrackerFragment = DeliveryTrackerFragment.newInstance(
      storeCoordinates,
      activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?,
      true,
      false
    )

    fullGpsBigMapContainer.visibility = View.VISIBLE
    activity.supportFragmentManager.beginTransaction().apply {
      add(R.id.tracker_fl_tracker_delivery_extra_map_big, fullGpsTrackerFragment!!)
      commit()
    }
  }

  /**
   * Reuses the values captured in handleHotSpot, so the expanded view shows the same hotspot data
   * as the inline one.
   */
  private fun showFullScreenHotSpotMap(
    hotspot: Hotspot,
    estimatedWaitMinute: String?,
    placeOrderTime: String?
  ) {
    activity.setUpActivityToolBar(
      R.drawable.ic_close_white,
      activity.getString(R.string.hotspot_delivery_label)
    )
    fullHotSpotFragment = TrackerHotspotInfoFragment.newInstance(
      hotspot,
      estimatedWaitMinute,
      placeOrderTime,
      true
    )

    fullGpsBigMapContainer.visibility = View.VISIBLE
    activity.supportFragmentManager.beginTransaction().apply {
      add(R.id.tracker_fl_tracker_delivery_extra_map_big, fullHotSpotFragment!!)
      commit()
    }
  }

  /**
   * In this case we have to remove bigmap fragment, with specialEvent else we handle normal back
   * press
   */
  fun isDelegateHandlingBackPress(isFromOptionMenu: Boolean): Boolean {
    // Returns true when it closed an expanded view, so the caller can skip its default back
    // handling. Closing the GPS map logs "Close" or "Back Button" with the stage name, which reads
    // "null" when no status is known, while closing the hotspot view logs nothing.
    if (null != fullGpsTrackerFragment) {
      if (isFromOptionMenu) {
        Analytics.trackEvent(
          Analytics.Builder("Expanded Map")
            .eventName("Close")
            .eventLabel("Current tracker stage " + (activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?)?.orderStatus?.name)
            .build()
        )
      } else {
        Analytics.trackEvent(
          Analytics.Builder("Expanded Map")
            .eventName("Back Button")
            .eventLabel("Current tracker stage " + (activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?)?.orderStatus?.name)
            .build()
        )
      }

      removeFullScreenGpsFragment()
      return true
    } else if (fullHotSpotFragment != null) {
      removeFullScreenHotSpotFragment()
      return true
    }
    // Nothing was expanded, so the caller handles the back press itself.
    return false
  }
}
