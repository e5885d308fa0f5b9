/*
 * Adds the order details view to the tracker screen during construction and fills it from
 * whichever source is available. When placed-order info and a session menu are both present, it
 * binds the order object directly. Otherwise it reads the tracker status from the activity's view
 * model; if no status has arrived yet, it waits for the first one, binds once and unregisters.
 * Wherever the source gives no service method, DELIVERY is used.
 */
package com.bralenor.tracker.main

import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.views.TrackerOrderDetailsView
import com.vallerel.R

/**
 * The constructor parameters are not kept as properties; everything happens in init.
 */
internal class OrderDetailsDelegate(
    activity: TrackerActivity,
    placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    session: MobileAppSession,
    isShowSurpriseFreeProduct: Boolean
) {
    init {
        val orderDetailView = TrackerOrderDetailsView(activity)
        val fl = activity.findViewById<FrameLayout>(R.id.tracker_fl_order_detail)
        fl.visibility = View.VISIBLE
        fl.addView(orderDetailView)
        val tvGuarantee = orderDetailView.findViewById<TextView>(R.id.checkout_footer_guarantee_tv)
        // The footer string for the current locale is parsed as HTML and set as spannable so that
        // its markup renders.
        tvGuarantee.setText(
            Html.fromHtml(
                LocalizationUtil.getStringFromLocale(
                    activity,
                    R.string.checkout_footer_no_guarantee
                )
            ), TextView.BufferType.SPANNABLE
        )
        // Opens the localized site in a browser
        tvGuarantee.setOnClickListener {
            // The fixed site address is passed through the localization helper before it goes to
            // the activity's browser intent helper.
            val localizedUrl = HttpUtil.getLocalizedUrl("https://www.order-site.example")
            activity.openOnlyBrowserImplicitIntent(localizedUrl)
        }

         // Both conditions are required here; a missing menu sends even a placed order down the
         // tracker-status path.
         if (placeOrderTrackerInfo != null && session.menu != null) {
             // A null or empty method string maps to DELIVERY; any other value is resolved through
             // fromNameString.
             val serviceMethod: ServiceMethod = if (placeOrderTrackerInfo.orderDto.serviceMethod.isNullOrEmpty()) {
                 ServiceMethod.DELIVERY
             } else {
                 ServiceMethod.fromNameString(placeOrderTrackerInfo.orderDto.serviceMethod)
             }
            orderDetailView.bind(
                placeOrderTrackerInfo.orderDto, session, isShowSurpriseFreeProduct, serviceMethod
            )
        } else  {
            // When the view model already holds a status, it is bound right away and no observer
            // is registered.
            val status = activity.trackerViewModel.trackerStatusData
                .getValue() as TrackerOrderStatus?
            if (status != null) {
                orderDetailView.bind(
                        status.getOrderDescription(),
                        status.orderId,
                        isShowSurpriseFreeProduct,
                        (status.serviceMethod) ?: ServiceMethod.DELIVERY
                )
            } else {
                activity.trackerViewModel.trackerStatusData.observe(activity,
                    object : Observer<TrackerOrderStatus> {
                    override fun onChanged(trackerOrderStatus: TrackerOrderStatus) {
                        orderDetailView.bind(
                            trackerOrderStatus.getOrderDescription(),
                            trackerOrderStatus.orderId,
                            isShowSurpriseFreeProduct,
                                (trackerOrderStatus.serviceMethod) ?: ServiceMethod.DELIVERY
                        )
                        // The observer removes itself after the first status so that later updates
                        // do not rebind the view.
                        activity.trackerViewModel.trackerStatusData.removeObserver(this)
                    }
                })
            }
        }
    }
}
