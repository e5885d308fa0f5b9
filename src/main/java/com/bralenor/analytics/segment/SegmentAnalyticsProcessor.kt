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
import com.segment.analytics.r0_2

/**
 * Forwards Bundle-based events to Segment. processEvent ignores them and logEvent sends them.
 */
class SegmentAnalyticsProcessor : AnalyticsProcessor() {

    companion object {
        private var instance: SegmentAnalyticsProcessor? = null

        fun getInstance(): SegmentAnalyticsProcessor {
            if (instance == null) {
                instance = SegmentAnalyticsProcessor()

            }
            return instance!!
        }
    }

    /**
     * Set by setup. A logEvent call that gets past its guard before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun setup(application: Application) {
        val apiKey = application.getString(R.string.segment_api_key)

        val builder = Analytics.Builder(application, apiKey)
        builder.d()
        builder.c()
        val analytics = builder.build()
        // Registered globally so that every Analytics.with(context) call below returns this
        // configured client.
        Analytics.setSingletonInstance(analytics)

        this.context = application
    }

    /**
     * Renames item Bundle keys to Segment product keys. item_id fills both id and product_id, and
     * item_brand is dropped. Any other key is copied under its own name, except for
     * PRODUCT_CLICKED, where it only sets quantity to 1.
     */
    private fun bundleToProduct(itemsBundle: List<Bundle>, eventName: String): ArrayList<r0_2> {

        val products = ArrayList<r0_2>()

        itemsBundle.forEach { itemsBundle ->

            if (itemsBundle != null) {
                val segmentProduct = r0_2()
                val keys = itemsBundle.keySet()

                keys.forEach { key ->
                    when {
                        key == "item_id" -> {
                            segmentProduct.g(itemsBundle.get(key), "id")
                            segmentProduct.g(itemsBundle.get(key), "product_id")
                        }
                        key == "item_name" -> {
                            segmentProduct.g(itemsBundle.get(key), "name")
                        }
                        key == "item_category" -> {
                            segmentProduct.g(itemsBundle.get(key), "category")
                        }
                        key == "item_category2" -> {
                            segmentProduct.g(itemsBundle.get(key), "category2")
                        }
                        key == "item_variant" -> {
                            segmentProduct.g(itemsBundle.get(key), "variant")
                        }
                        key == "item_list_name" -> {
                            segmentProduct.g(itemsBundle.get(key), "list_id")
                        }
                        key == "index" -> {
                            segmentProduct.g(itemsBundle.get(key), "position")
                        }
                        key == "item_brand" -> {
                            // brand is not sent
                        }
                        else -> {
                            if (eventName == SegmentEvent.PRODUCT_CLICKED) {
                                segmentProduct.g(1, "quantity")
                            } else {
                                segmentProduct.g(itemsBundle.get(key), key)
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
        // Events are sent only for Alsea Mexico. A null bundle sends nothing.
        if (AlseaUtils.isAlseaMexico() && event !=null) {

            if (eventName == SegmentEvent.USER_LOG_IN) {
                // identify the user before tracking the login event
                val analytics = Analytics.with(context)

                // A missing user_id or email is sent as an empty string.
                val userId = event.getString("user_id", "")
                val traits = Traits()
                traits.h(event.getString("email", ""))

                analytics.f(userId, traits)
            }

            if(eventName == SegmentEvent.USER_SIGNED_OUT){
                Analytics.with(context).k()
            }

            val analytics = Analytics.with(context)
            val properties = Properties()

            val keys = event.keySet()

            keys.forEach { key ->
                when {
                    key == "items" -> {
                        // For PRODUCT_CLICKED, items may hold a list of Bundles or a single
                        // Bundle. A single Bundle becomes a one-item list.
                        if (eventName == SegmentEvent.PRODUCT_CLICKED) {
                            @Suppress("UNCHECKED_CAST")
                            val array =
                                event.get("items") as ArrayList<Bundle>? ?: arrayListOf<Bundle>(event.get("items") as Bundle)
                            val products = bundleToProduct(array, eventName)
                            properties.k(
                                products,
                                "products"
                            )
                        } else {
                            // Bundle's typed getter returns null when items is missing or is a
                            // single Bundle. A single Bundle becomes a one-item list, and a
                            // missing key becomes an empty products list.
                            val array = event.getParcelableArrayList<Bundle>("items") ?: if (event.get("items") != null) arrayListOf<Bundle>(event.get("items") as Bundle) else ArrayList()
                            val products = bundleToProduct(array, eventName)
                            properties.k(
                                products,
                                "products"
                            )
                        }
                    }
                    key == "shipping" && event.get("shipping") != null -> {
                        // Accepts a number or a numeric string. Any other text throws
                        // NumberFormatException.
                        properties.j(event.get("shipping").toString().toDouble())
                    }
                    key == "value" -> {
                        // Bundle.getDouble returns 0.0 if value is missing or stored as another
                        // type, such as an Int.
                        properties.i(event.getDouble("value"))
                    }
                    key == "transaction_id" -> {
                        properties.g(event.getString("transaction_id"))
                    }
                    key == "payment_type" -> {
                        properties.k(event.getString("payment_type"),SegmentEvent.Param.PAYMENT_METHOD)
                    }
                    key == "item_list_name" -> {
                        properties.k(event.getString("item_list_name"),SegmentEvent.Param.LIST_ID)
                    }
                    key == "creative_slot" -> {
                        properties.k(event.getString("creative_slot"),SegmentEvent.Param.POSITION)
                    }
                    key =="promotion_name"-> {
                        properties.k(event.getString("promotion_name"), SegmentEvent.Param.NAME)
                    }
                    key=="creative_name"->{
                        properties.k(event.getString("creative_name"), SegmentEvent.Param.CREATIVE)
                    }
                    key=="item_list_name"->{
                        properties.k(event.getString("item_list_name"), SegmentEvent.Param.LIST_ID)
                    }
                    // Every remaining key is copied under its own name. user_id is never sent as a
                    // property and only reaches Segment through identify at login.
                    key!= "user_id" ->
                        properties.k(event.get(key), key)

                }
            }

            analytics.track(eventName, properties)
        }
    }
}
