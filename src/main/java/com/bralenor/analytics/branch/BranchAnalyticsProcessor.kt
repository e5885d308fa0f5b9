/*
 * Forwards app analytics events to the Branch SDK. setup stores the Application and registers this
 * processor with AnalyticsManager, and every call to processEvent after that picks one tracker
 * from the event's data. Each tracker builds a BranchEvent from entries in the eventData map and
 * logs it with the stored Application. Item lists of Bundles go through getContentMetaDataList,
 * which turns them into BranchUniversalObjects and also returns a price-times-quantity total.
 * Events that match no branch are dropped without logging.
 */
package com.bralenor.analytics.branch

import android.app.Application
import android.os.Bundle

import com.bralenor.analytics.AnalyticsEvent
import com.bralenor.analytics.AnalyticsManager
import com.bralenor.analytics.AnalyticsProcessor
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.alsea.AlseaAnalyticsUtils

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType

import java.util.ArrayList
import java.util.Locale

/**
 * Responsible for sending the analytics event to BranchIO. Registers itself to receive the events from Analytics Manager
 * Whenever there is a new event, the processor receives an event via callback `processEvent(event:AnalyticsEvent) `
 */
internal class BranchAnalyticsProcessor : AnalyticsProcessor() {

    /**
     * Assigned only in setup; any processEvent call before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    /**
     * Only the first matching branch runs. The select_item check comes before any name check, so
     * such an event is tracked as a view item whatever its event_name holds. Names are compared
     * exactly and case-sensitively.
     */
    override fun processEvent(event: AnalyticsEvent) {

        when {
            event.isSelectItem() -> {
                // select item is tracked as a view item
                trackViewItem(event)
            }
            event.eventName() == "User Logged In" -> {
                // corresponds to user logged in
                // use branch's login event type here
                trackUserLogin(event)
            }
            event.eventName() == "Place Order" -> {
                // corresponds to completed order
                // use branch's ecommerce purchase
               trackPlaceOrder(event)
            }
            event.eventName() == "Account Created" -> {
                // user created account
                BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION).logEvent(application)
            }
            event.eventName() == "Enrolled in Loyalty" -> {
                // user Enrolled in Loyalty
                BranchEvent(LOYALTY_ENROLMENT).logEvent(application)
            }
            event.eventName() == "Subscribe To Email" -> {
                BranchEvent(BRANCH_STANDARD_EVENT.SUBSCRIBE).logEvent(application)
            }
            event.eventName() == "click_order_type" -> {
                 trackClickOrderType(event)
            }
            event.eventName() == "app_opened" -> {
                // Logs a custom event named "APP_OPENED"; the next branch logs "APP_INSTALLED" the
                // same way.
                BranchEvent("app_opened".uppercase(Locale.getDefault()))
                    .logEvent(application)
            }
            event.eventName() == "app_installed" -> {
                BranchEvent("app_installed".uppercase(Locale.ROOT))
                    .logEvent(application)
            }
            event.eventName() == "Product Added" -> {
                trackAddToCart(event)
            }
            event.eventName() == "begin_checkout" -> {
                trackCheckoutStarted(event)
            }
        }
    }

    /**
     * Most fields come from a nested "bundle" entry. When that entry is missing, an empty Bundle
     * stands in, so every string falls back to "" and discount to 0.0. Store id, coupon and grand
     * total are read from the top-level eventData instead.
     */
    private fun trackCheckoutStarted(event: AnalyticsEvent) {
        val bundle: Bundle = (event.eventData["bundle"] as Bundle?) ?: Bundle()
        val contentItems = bundle.getParcelableArrayList<Bundle>("items")

        // Only the item objects are used here; revenue comes from order_grand_total rather than
        // from the computed item total.
        val contentMetaData = getContentMetaDataList(contentItems)

        val event = BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE)
            // checkout started
            .addCustomDataProperty(
                "is_loyalty_customer",
                bundle.getString("is_loyalty_customer") ?: ""
            )
            .addCustomDataProperty(
                "delivery_type",
                AlseaAnalyticsUtils.getDelivery(
                    bundle.getString("delivery_type") ?: ""
                )
            )
            .addCustomDataProperty(
                "order_timing",
                bundle.getString("order_timing") ?: ""
            )
            .addCustomDataProperty(
                "store_number",
                event.getOrEmpty("store_id")
            )
            .addCustomDataProperty("coupon", event.getOrEmpty("coupon_code"))
            .setCurrency(getCurrency())
            .addCustomDataProperty("revenue", event.getOrEmpty("order_grand_total"))
            .addCustomDataProperty("login_status",
                bundle.getString("login_status") ?: ""
            )
            .addCustomDataProperty("discount",
                bundle.getDouble("discount", 0.0).toString()
            )
            .addContentItems(contentMetaData.first)

        event.logEvent(application)
    }

    /**
     * The getOrEmpty calls inside this chain read the incoming AnalyticsEvent, because the new
     * local of the same name only holds the BranchEvent being built. Missing keys are sent as "",
     * and the email value is read from the key "e_address".
     */
    private fun trackUserLogin(event: AnalyticsEvent) {
        val event = BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
            .addCustomDataProperty(
                "login_method",
                event.getOrEmpty("login_method")
            )
            .addCustomDataProperty(
                "user_id",
                event.getOrEmpty("user_id")
            )
            .addCustomDataProperty(
                "email",
                event.getOrEmpty("e_address")
            )
        event.logEvent(application)
    }

    private fun trackViewItem(analyticsEvent: AnalyticsEvent) {
        // Login status comes from CustomerUtil, not from the event data.
        val loginStatus = if (CustomerUtil.isCustomerRemembered()) {
            "LoggedIn"
        } else {
            "not_logged"
        }

        // Here "items" is read as a single Bundle, while the other trackers read it as a list of
        // Bundles.
        val bundle = analyticsEvent.eventData["items"] as Bundle?
        val branchUniversalObject = BranchUniversalObject()
        val contentMetadata = ContentMetadata()

        // Every key in the bundle is copied as custom metadata. getString returns null for values
        // that are not Strings. If "items" is absent, one object with empty metadata is still
        // attached.
        bundle?.let {
            val customDataKeys = it.keySet()
            for (key in customDataKeys) {
                // For example, an index of 3 is stored as "3".
                if (key == "index") { // the index is stored as an int
                    contentMetadata.addCustomMetadata(
                        key,
                        bundle.getInt(key).toString()
                    )
                } else {
                    contentMetadata.addCustomMetadata(
                        key,
                        bundle.getString(key)
                    )
                }
            }
        }
        branchUniversalObject.setContentMetadata(contentMetadata)

        val event = BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM)
            .addCustomDataProperty("login_status", loginStatus)
            .addContentItems(branchUniversalObject)
        event.logEvent(application)
    }

    private fun trackPlaceOrder(event: AnalyticsEvent) {
        val eventData = event.eventData
        val branchEvent = BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
        eventData["is_loyalty_customer"]?.let {
            branchEvent.addCustomDataProperty("is_loyalty_customer", it as String)
        }
        eventData["delivery_type"]?.let {
            branchEvent.addCustomDataProperty("delivery_type", it as String)
        }
        eventData["order_timing"]?.let {
            branchEvent.addCustomDataProperty("order_timing", it as String)
        }
        eventData["store_number"]?.let {
            branchEvent.addCustomDataProperty("store_number", it as String)
        }
        eventData["payment_type"]?.let {
            branchEvent.addCustomDataProperty("payment_type", it as String)
        }
        // Picks the same currency as getCurrency: MXN for the Mexico check, COP otherwise.
        branchEvent.setCurrency(if (AlseaUtils.isAlseaMexico()) CurrencyType.MXN else CurrencyType.COP)
        eventData["cash_payment_amount"]?.let {
            // Revenue on a purchase is the cash payment amount; the grand total is sent only as a
            // custom property.
            branchEvent.setRevenue((it as String).toDouble())
        }
        eventData["order_discount"]?.let {
            branchEvent.addCustomDataProperty("discount", it as String)
        }
        eventData["order_grand_total"]?.let {
            branchEvent.addCustomDataProperty("order_grand_total", it as String)
        }
        eventData["tax"]?.let {
            branchEvent.setTax(it as Double)
        }
        eventData["shipping"]?.let {
            branchEvent.setShipping((it as String).toDouble())
        }
        eventData["order_id"]?.let {
            branchEvent.addCustomDataProperty("order_id", it as String)
        }
        branchEvent.addCustomDataProperty(
            "login_status",
            if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
        )
        eventData["pickup_time"]?.let {
            branchEvent.addCustomDataProperty("pickup_time", it as String)
        }
        eventData["transaction_id"]?.let {
            branchEvent.addCustomDataProperty("transaction_id", it as String)
        }
        eventData["coupon_code"]?.let {
            branchEvent.addCustomDataProperty("coupon_code", it as String)
        }
        // Items come from the top-level "items" list, and the computed total is ignored.
        branchEvent.addContentItems(
            getContentMetaDataList(eventData).first
        )

        branchEvent.logEvent(application)
    }

    /**
     * Nothing is logged when the event carries no items. Revenue is the computed item total: items
     * at 50.0 × 2 and 10.0 × 1 give "110.0".
     */
    private fun trackAddToCart(event: AnalyticsEvent) {

        val contentMetaData = getContentMetaDataList(event.eventData)

        if (contentMetaData.first.isNotEmpty()) {
            val event = BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                .addCustomDataProperty(
                    "add_method",
                    event.getOrEmpty("add_method")
                )
                .addCustomDataProperty(
                    "delivery_type",
                    event.getOrEmpty("delivery_type")
                )
                .addCustomDataProperty(
                    "order_timing",
                    event.getOrEmpty("order_timing")
                )
                .addCustomDataProperty("store_number",
                    event.getOrEmpty("store_id")
                )
                .setCurrency(getCurrency())
                .addCustomDataProperty("revenue", contentMetaData.second.toString())
                .addContentItems(contentMetaData.first)
                .addCustomDataProperty(
                    "login_status",
                    event.getOrEmpty("login_status")
                )
                .setCoupon(event.getOrEmpty("coupon"))

            event.logEvent(application)
        }
        // add item to cart
    }

    /**
     * The Branch event name is the constant "CLICK_ORDER_TYPE", while the incoming name is the
     * lowercase "click_order_type". delivery_type is added only when present.
     */
    private fun trackClickOrderType(event: AnalyticsEvent) {
        val eventData = event.eventData
        val loginStatus = if (CustomerUtil.isCustomerRemembered()) {
            "LoggedIn"
        } else {
            "not_logged"
        }
        val branchEvent = BranchEvent(BranchAnalyticsEvent.CLICK_ORDER_TYPE)
            .addCustomDataProperty("login_status", loginStatus)
        eventData["delivery_type"]?.let {
            branchEvent.addCustomDataProperty("delivery_type", it as String)
        }
        branchEvent.logEvent(application)
    }

    /**
     * Must run before any event arrives, since application is lateinit. Registering this instance
     * is what starts the manager's processEvent callbacks.
     */
    override fun setup(application: Application) {
        this.application = application
        AnalyticsManager.getInstance().register(this)
    }

    /**
     * A missing or null event_name gives "", which matches no branch in processEvent. A value that
     * is not a String throws ClassCastException.
     */
    fun AnalyticsEvent.eventName(): String = eventData["event_name"] as String? ?: ""

    private fun AnalyticsEvent.getOrEmpty(dataKey: String) = eventData[dataKey] as String? ?: ""

    /**
     * A missing value turns into the text "null", which does not match. matches needs the whole
     * string to equal "select_item", so "select_items" is not treated as a select item.
     */
    private fun AnalyticsEvent.isSelectItem() =
        eventData[DATA_PARM_PRODUCT_RELATED_EVENT].toString().matches("select_item".toRegex())

    private fun getCurrency() = if (AlseaUtils.isAlseaMexico()) {
        CurrencyType.MXN
    } else {
        CurrencyType.COP
    }

    /**
     * Expects "items" as an ArrayList of Bundles; a null or missing entry yields an empty list and
     * a total of 0.0.
     */
    private fun getContentMetaDataList(eventData: Map<String, Any?>): Pair<List<BranchUniversalObject>, Double> {
        val bundle = (eventData["items"]) as ArrayList<Bundle>?
        return getContentMetaDataList(
            eventBundle = bundle
        )
    }

    /**
     * Each Bundle becomes one BranchUniversalObject with nine metadata entries. Missing strings
     * are passed as null, a missing price as "0.0" and a missing quantity as "0". The second value
     * of the pair sums price times quantity over all items.
     */
    private fun getContentMetaDataList(eventBundle: ArrayList<Bundle>?): Pair<List<BranchUniversalObject>, Double> {
        val branchUniversalObjectList = arrayListOf<BranchUniversalObject>()
        var total = 0.0
        eventBundle?.forEach {
            val branchUniversalObject = BranchUniversalObject()
            val contentMetadata = ContentMetadata()
                // add item data
                .addCustomMetadata(
                    "item_name",
                    it.getString("item_name")
                )
                .addCustomMetadata(
                    "item_list_name",
                    it.getString("item_list_name")
                )
                .addCustomMetadata(
                    "item_brand",
                    it.getString("item_brand")
                )
                .addCustomMetadata(
                    "item_variant",
                    it.getString("item_variant")
                )
                .addCustomMetadata(
                    "item_category",
                    it.getString("item_category")
                )
                .addCustomMetadata(
                    "item_category2",
                    it.getString("item_category2")
                )
                .addCustomMetadata(
                    "item_id",
                    it.getString("item_id")
                )
                .addCustomMetadata(
                    "price",
                    it.getDouble("price").toString()
                )
                .addCustomMetadata(
                    "quantity",
                    it.getLong("quantity").toString()
                )
            branchUniversalObject.setContentMetadata(contentMetadata)
            branchUniversalObjectList.add(branchUniversalObject)
            // The Long quantity is widened to Double: a price of 2.5 with quantity 4 adds 10.0.
            total += (it.getDouble("price") *
                    it.getLong("quantity"))
        }
        return Pair(branchUniversalObjectList, total)
    }

    /**
     * DATA_PARM_PRODUCT_RELATED_EVENT is the key read by isSelectItem. LOYALTY_ENROLMENT is the
     * custom Branch event name logged for "Enrolled in Loyalty".
     */
    private companion object {
        const val MY_SERVICE_METHOD = "my_srv_method"
        const val DATA_PARM_PRODUCT_RELATED_EVENT = "product_related_event"
        const val LOYALTY_ENROLMENT = "New Loyalty Enrollment"
    }
}
