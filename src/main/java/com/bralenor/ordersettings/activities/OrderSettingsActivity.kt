/*
 * Runs the order settings screen. Its child fragments report taps through listener callbacks, and
 * each callback logs analytics, then starts another activity, shows a dialog, or rebuilds the
 * fragments from the session. session.orderData.serviceMethod decides the branch in most handlers.
 * A CARSIDE order must first confirm a switch to carryout through DucDialogFragment, whose
 * yes-callback rewrites the method and reruns the carryout and timing handlers.
 * futureOrderDisabled is set by the info fragment and handed back to it whenever the fragments are
 * recreated.
 */
package com.bralenor.ordersettings.activities

import android.content.Intent
import com.bralenor.analytics.AnalyticsShortcuts
import com.bralenor.StoreLocator.activity.StoreLocatorDeliveryActivitySL
import com.bralenor.StoreLocator.address.AddressActivity
import com.bralenor.activities.DeliveryActivity
import com.bralenor.activities.SavedAddressActivity
import com.bralenor.activities.StoreLocatorPickUpActivity
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.config.ConfigABTestKey
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.helper.OrderHelper
import com.bralenor.newstorelocator.NewOrderTimingActivity
import com.bralenor.ordersettings.fragments.OrderSettingsInfoFragment
import com.bralenor.ordersettings.fragments.SwapServiceMethodFragment
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.alsea.AlseaAnalyticsUtils
import com.vallerel.R

class OrderSettingsActivity : SessionBaseActivity(), OrderSettingsInfoFragment.OrderSettingsListener,
    SwapServiceMethodFragment.SwapServiceListener, DucDialogFragment.DucDialogListener {

    private val orderHelper: OrderHelper by lazy { OrderHelper(session) }
    /**
     * Set once the info fragment finds timing unavailable. It is passed to
     * OrderSettingsInfoFragment.newInstance on every reload, so the rebuilt timing control starts
     * disabled instead of being enabled again.
     */
    private var futureOrderDisabled = false

    override fun onAfterViews() {
        setContentView(R.layout.activity_order_settings)
        setUpToolBar(R.drawable.ic_back_arrow_white)
    }

    override fun onReturnToCartClicked() {
        Analytics.trackEvent(
            Analytics.Builder(
                "Order Settings",
                "Return To Cart",
                "Tap"
            ).build()
        )
        finish()
    }

    /**
     * DELIVERY goes through navigateToDelivery, and every other method goes to the pickup store
     * locator. The event is logged after startActivity with the matching label, and finish()
     * removes this screen from the back stack.
     */
    override fun onAddressEditClicked() {
        val serviceMethodLabel: String
        if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
            serviceMethodLabel = "Delivery"
            navigateToDelivery()
        } else {
            serviceMethodLabel = "Carryout"
            val intent = Intent(this, StoreLocatorPickUpActivity::class.java)
            startActivity(intent)
        }
        Analytics.trackEvent(
            Analytics.Builder("Order Settings", "Edit Address", "Tap").orderType(
                serviceMethodLabel
            ).build()
        )
        finish()
    }

    /**
     * Precedence: a saved address wins. Otherwise the TEST_ORDER_SETTINGS_CONSOLIDATION control
     * group gets AddressActivity when AlseaUtils.isAlseaColombia() is true, or
     * StoreLocatorDeliveryActivitySL if not. Any non-control group gets DeliveryActivity. Callers
     * finish this activity afterwards.
     */
    private fun navigateToDelivery() {
        if (CustomerUtil.isSavedAddressExists(session)) {
            val intent = Intent(this, SavedAddressActivity::class.java)
            startActivity(intent)
        } else {
            if (Factory.getRemoteConfiguration()
                    .isControlExperience(
                        session, ConfigABTestKey.TEST_ORDER_SETTINGS_CONSOLIDATION
                    )
            ) {
                val intent = if (AlseaUtils.isAlseaColombia()) {
                    Intent(this, AddressActivity::class.java)
                } else {
                    Intent(this, StoreLocatorDeliveryActivitySL::class.java)
                }
                startActivity(intent)
            } else {
                //navigate to delivery Address
                DeliveryActivity.openActivityForABTest(this, false)
            }
        }
    }

    /**
     * A CARSIDE order only gets the switch-to-carryout dialog here. Its timing flow resumes from
     * onDucDialogYesPressed once the method has changed. For other methods,
     * isFutureOrderingEnabled chooses between the timing screen and an error alert.
     */
    override fun onChangeOrderTimingClicked() {
        if (session.orderData.serviceMethod == ServiceMethod.CARSIDE) {
            showDucDialogToGetConfirmation()
        } else {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Order Settings",
                    "Change Order Timing",
                    "Tap"
                ).group("Future Order").build()
            )
            if (session.applicationConfiguration.isFutureOrderingEnabled) {
                val intent =
                    Intent(
                        this,
                        NewOrderTimingActivity::class.java
                    )
                startActivity(intent)
            } else {
                SimpleAlertDialog.newInstance(
                    AlertHelper.createAlertInfo(
                        AlertType.FUTURE_ORDERING_UNAVAILABLE,
                        this
                    ), AlertType.FUTURE_ORDERING_UNAVAILABLE, null
                )
                    .show(supportFragmentManager, "SimpleAlertDialog")
                Analytics.trackError("Order Settings", "Future order unavailable")
            }
        }
    }

    override fun onChangeOrderTimingDisabled() {
        futureOrderDisabled = true
    }

    private fun showDucDialogToGetConfirmation() {
        // Show dialog to confirm their change to Carryout Order
        DucDialogFragment.show(
            supportFragmentManager,
            R.string.attention,
            R.string.duc_order_timing,
            DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT,
            R.string.yes,
            R.string.no
        )
    }

    /**
     * Unlike onAddressEditClicked, the current method is not checked, so navigateToDelivery always
     * picks the destination.
     */
    override fun onDeliveryServiceMethodSelected() {
        AnalyticsShortcuts.trackEvent(
            "Order Settings",
            "Switch To Delivery",
            "Tap"
        )
        AlseaAnalyticsUtils.trackClickOrderType(
            "Entrega"
        )
        navigateToDelivery()
        finish()
    }

    final override fun onCarryoutServiceMethodSelected() {
        AnalyticsShortcuts.trackEvent(
            "Order Settings",
            "Switch To Carryout",
            "Tap"
        )
        AlseaAnalyticsUtils.trackClickOrderType("Recoger")
        val intent = Intent(this, StoreLocatorPickUpActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Stays on this screen. The analytics label follows the method at call time: CARSIDE logs the
     * drive-up event, a drive-thru order logs nothing, and anything else logs Switch To Carryout.
     * Both fragments are then replaced with new instances, so they re-read the session.
     */
    override fun onOtherCarryoutMethodSelected() {
        if (session.orderData.serviceMethod == ServiceMethod.CARSIDE) {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Order Settings",
                    "Order_Settings_Duc",
                    "Tap"
                )
                    .group("Drive Up Carryout").build()
            )
        } else if (!session.orderData.isDriveThruCarryoutOrder) {
            AnalyticsShortcuts.trackEvent(
                "Order Settings",
                "Switch To Carryout",
                "Tap"
            )
        }
        AlseaAnalyticsUtils.trackClickOrderType("Recoger")
        orderHelper.clearPrices()
        // Reload OrderSettings fragment to reflect the changes of selected Service Method
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.orderSettingsInfoFragment,
                OrderSettingsInfoFragment.newInstance(futureOrderDisabled)
            )
            replace(
                R.id.orderSettingsSwapServiceMethodFragment,
                SwapServiceMethodFragment()
            )
            // commit() is asynchronous, so the new fragments attach after this method returns. The
            // onChangeOrderTimingClicked call in onDucDialogYesPressed does not wait for them.
            commit()
        }
    }

    /**
     * Dismissal is logged the same as pressing No, and neither changes the order.
     */
    override fun onDucDialogDismissed() {
        Analytics.trackEvent(
            Analytics.Builder(
                "Order Settings",
                "No",
                "Tap"
            ).group("Drive Up Carryout").build()
        )
        return
    }

    override fun onDucDialogNoPressed(type: DucDialogFragment.DucDialogType) {
        if (type == DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT) {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Order Settings",
                    "No",
                    "Tap"
                ).group("Drive Up Carryout").build()
            )
            return
        }
    }

    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        if (type == DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT) {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Order Settings", "Yes", "Tap"
                ).group("Drive Up Carryout").build()
            )
            // This must run before the two calls below. With CARRYOUT set,
            // onOtherCarryoutMethodSelected skips the drive-up event, and
            // onChangeOrderTimingClicked skips the CARSIDE branch. The dialog therefore isn't
            // shown again, and the timing screen or alert follows.
            session.orderData.serviceMethod = ServiceMethod.CARRYOUT
            onOtherCarryoutMethodSelected()
            onChangeOrderTimingClicked()
        }
        return
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, so the page view is logged again each time the screen becomes visible,
        // for example on return from NewOrderTimingActivity.
        AnalyticsShortcuts.trackPageView(
            "Order Settings",
            "/cart/order_settings"
        )
    }
}
