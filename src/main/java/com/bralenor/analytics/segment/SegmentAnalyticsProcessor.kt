/*
 * Sends app analytics to Segment. setup builds and registers the Segment Analytics singleton and
 * stores the application context, so it must run before logEvent, which needs that context.
 * logEvent acts only when AlseaUtils.isAlseaMexico() returns true and the bundle is non-null. It
 * identifies the user on login, resets identity on sign-out, and converts each bundle key into
 * Segment Properties, renaming several keys. Items become product maps through bundleToProduct
 * before the event is tracked. processEvent deliberately does nothing, so callers must use
 * logEvent.
 */
package com.bralenor.analytics.segment

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bralenor.analytics.AnalyticsEvent
import com.bralenor.analytics.AnalyticsProcessor
import com.bralenor.utils.AlseaUtils
import com.vallerel.R
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.segment.analytics.ValueMap

class SegmentAnalyticsProcessor : AnalyticsProcessor() {

    companion object {
        private var instance: SegmentAnalyticsProcessor? = null

        /**
         * Creates the processor on the first call and returns that same instance on every later
         * call.
         */
        fun getInstance(): SegmentAnalyticsProcessor {
            if (instance == null) {
                instance = SegmentAnalyticsProcessor()

            }
            return instance!!
        }
    }

    /**
     * Assigned only in setup; calling logEvent before setup throws
     * UninitializedPropertyAccessException when Analytics.with reads it.
     */
    private lateinit var context: Context

    override fun setup(application: Application) {
        val apiKey = application.getString(R.string.segment_api_key)

        val builder = Analytics.Builder(application, apiKey)
        builder.trackApplicationLifecycleEvents()
        builder.recordScreenViews()
        val analytics = builder.build()
        // Registering the built instance as the singleton makes the later Analytics.with(context)
        // calls return this configured client.
        Analytics.setSingletonInstance(analytics)

        this.context = application
    }

    /**
     * Builds one ValueMap per item bundle by renaming keys: item_id is written to both id and
     * product_id, and item_brand is dropped. For example, an item with item_id 12 and price 5.0
     * becomes id 12, product_id 12 and price 5.0, but for Product Clicked it becomes id 12,
     * product_id 12 and quantity 1.
     */
    private fun bundleToProduct(itemsBundle: List<Bundle>, eventName: String): ArrayList<ValueMap> {

        val products = ArrayList<ValueMap>()

        itemsBundle.forEach { itemsBundle ->

            if (itemsBundle != null) {
                val segmentProduct = ValueMap()
                val keys = itemsBundle.keySet()

                keys.forEach { key ->
                    when {
                        key == "item_id" -> {
                            segmentProduct.putValue("id", itemsBundle.get(key))
                            segmentProduct.putValue("product_id", itemsBundle.get(key))
                        }
                        key == "item_name" -> {
                            segmentProduct.putValue("name", itemsBundle.get(key))
                        }
                        key == "item_category" -> {
                            segmentProduct.putValue("category", itemsBundle.get(key))
                        }
                        key == "item_category2" -> {
                            segmentProduct.putValue("category2", itemsBundle.get(key))
                        }
                        key == "item_variant" -> {
                            segmentProduct.putValue("variant", itemsBundle.get(key))
                        }
                        key == "item_list_name" -> {
                            segmentProduct.putValue("list_id", itemsBundle.get(key))
                        }
                        key == "index" -> {
                            segmentProduct.putValue("position", itemsBundle.get(key))
                        }
                        key == "item_brand" -> {
                            // brand is not sent
                        }
                        else -> {
                            // For Product Clicked, every unmapped key writes quantity 1 instead of
                            // its own value, so those extra item fields are not sent for that
                            // event.
                            if (eventName == SegmentEvent.PRODUCT_CLICKED) {
                                segmentProduct.putValue("quantity", 1)
                            } else {
                                segmentProduct.putValue(key, itemsBundle.get(key))
                            }
                        }

                    }
                }
                products.add(segmentProduct)
            }

        }

        return products
    }

    override fun processEvent(event: AnalyticsEvent?) {
        // all events are handled by logEvent
    }

    fun logEvent(eventName: String, event: Bundle?) {
        if (AlseaUtils.isAlseaMexico() && event !=null) {

            // identify runs before track so that the login event is attributed to the new user id;
            // a missing user_id or email is sent as an empty string.
            if (eventName == SegmentEvent.USER_LOG_IN) {
                // identify the user before tracking the login event
                val analytics = Analytics.with(context)

                val userId = event.getString("user_id", "")
                val traits = Traits()
                traits.putEmail(event.getString("email", ""))

                analytics.identify(userId, traits, null)
            }

            // reset clears the stored identity, so the sign-out event tracked below is sent
            // without the previous user's id.
            if(eventName == SegmentEvent.USER_SIGNED_OUT){
                Analytics.with(context).reset()
            }

            val analytics = Analytics.with(context)
            val properties = Properties()

            val keys = event.keySet()

            keys.forEach { key ->
                when {
                    key == "items" -> {
                        if (eventName == SegmentEvent.PRODUCT_CLICKED) {
                            // Items may arrive either as an ArrayList of bundles or as a single
                            // Bundle, which is wrapped into a one-element list.
                            @Suppress("UNCHECKED_CAST")
                            val array =
                                event.get("items") as? ArrayList<Bundle> ?: arrayListOf<Bundle>(event.get("items") as Bundle)
                            val products = bundleToProduct(array, eventName)
                            properties.putValue(
                                "products",
                                products
                            )
                        } else {
                            // Tries a parcelable list first, then a single Bundle, and sends an
                            // empty products list when items is null.
                            val array = event.getParcelableArrayList<Bundle>("items") ?: if (event.get("items") != null) arrayListOf<Bundle>(event.get("items") as Bundle) else ArrayList()
                            val products = bundleToProduct(array, eventName)
                            properties.putValue(
                                "products",
                                products
                            )
                        }
                    }
                    key == "shipping" && event.get("shipping") != null -> {
                        // Shipping is converted through its string form, so a stored 5.5 and a
                        // stored "5.5" both become 5.5.
                        properties.putShipping(event.get("shipping").toString().toDouble())
                    }
                    key == "value" -> {
                        // Bundle.getDouble returns 0.0 when the value is not stored as a double,
                        // so a value stored as an int or a string is sent as 0.0.
                        properties.putValue(event.getDouble("value"))
                    }
                    key == "transaction_id" -> {
                        properties.putOrderId(event.getString("transaction_id"))
                    }
                    key == "payment_type" -> {
                        properties.putValue(SegmentEvent.Param.PAYMENT_METHOD, event.getString("payment_type"))
                    }
                    key == "item_list_name" -> {
                        properties.putValue(SegmentEvent.Param.LIST_ID, event.getString("item_list_name"))
                    }
                    key == "creative_slot" -> {
                        properties.putValue(SegmentEvent.Param.POSITION, event.getString("creative_slot"))
                    }
                    key =="promotion_name"-> {
                        properties.putValue(SegmentEvent.Param.NAME, event.getString("promotion_name"))
                    }
                    key=="creative_name"->{
                        properties.putValue(SegmentEvent.Param.CREATIVE, event.getString("creative_name"))
                    }
                    key=="item_list_name"->{
                        properties.putValue(SegmentEvent.Param.LIST_ID, event.getString("item_list_name"))
                    }
                    // Every remaining key except user_id is copied unchanged, so user_id reaches
                    // Segment only through identify while the login email is also sent as a
                    // property.
                    key!= "user_id" ->
                        properties.putValue(key, event.get(key))

                }
            }

            // The event name is passed through as given, so it must match one of the SegmentEvent
            // strings for the special handling above to apply.
            analytics.track(eventName, properties)
        }
    }
}
