/*
 * Decides, when the session is in experience C of the COBB/AAA creative test, whether to add a
 * CobbAaaAbTestExpCFragment to the tracker screen and in which mode. Setup runs from the
 * constructor, so the activity's layout must already hold the container view when this object is
 * built. Carryout orders need the COBB feature flag and a non-null cobbEligible value. Delivery
 * orders need the AAA flag, an aaaConfig and a non-null aaaEligible value. Any other service
 * method, or missing tracker info, shows nothing. The chosen mode, offer type FLOW, order GUID and
 * email go to the fragment, which is added after its container is made visible.
 */
package com.bralenor.tracker.main

import android.view.View
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.config.ABExperiences
import com.bralenor.config.ConfigABTestKey
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.fragment.CobbAaaAbTestExpCFragment
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.utils.setViewVisible
import com.vallerel.R

/**
 * Tracker creative - AB test - exp C: cobb or aaa
 * Desc: delegate class to show up the responsible fragment
 */
class CobbAaaCreativeAbTestExpC(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val session: MobileAppSession
) {

    init {
        setUpUi()
    }

    private fun setUpUi() {
        placeOrderTrackerInfo ?: return
        // Users outside experience C get no change at all, and the container keeps whatever
        // visibility the layout gives it.
        if (Factory.remoteConfiguration.isUserOnThisTestExperience(session, ConfigABTestKey.TEST_COBB_AAA_CREATIVE, ABExperiences.C)) {
            // The service method comes from the session, while the fragment's arguments come from
            // the tracker info's order DTO.
            val isCarryoutOrder = OrderUtil.isCarryOutOrder(session.orderData.serviceMethod)
            val isCobbOrder: Boolean
            if (isCarryoutOrder) {
                if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_COBB)) return
                placeOrderTrackerInfo.orderDto.metaData?.cobbEligible ?: return
                // True selects the cobb variant of the fragment; the delivery branch sets false
                // for the aaa variant.
                isCobbOrder = true
            } else {
                if (session.orderData.serviceMethod != ServiceMethod.DELIVERY || activity.appConfiguration.aaaConfig == null ||
                    !Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_AAA)
                ) return
                placeOrderTrackerInfo.orderDto.metaData?.aaaEligible ?: return
                isCobbOrder = false
            }
            val cobbAaaTrackerViewFrame = activity.findViewById<View>(R.id.tracker_fcv_cobb_aaa_ab_test_exp_c_container)
            cobbAaaTrackerViewFrame.setViewVisible()

            val transitionCobbAaa = activity.supportFragmentManager.beginTransaction()
            transitionCobbAaa.add(R.id.tracker_fcv_cobb_aaa_ab_test_exp_c_container, CobbAaaAbTestExpCFragment.newInstance(
                    isCobbOrder,
                    TargetOfferTypes.FLOW,
                    placeOrderTrackerInfo.orderDto.pulseOrderGUID,
                    placeOrderTrackerInfo.orderDto.email
                ))

            // Commit schedules the add on the fragment manager rather than applying it at once.
            transitionCobbAaa.commit()
        }
    }
}
