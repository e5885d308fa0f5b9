/*
 * Lists carryout stores in a RecyclerView. Position 0 is a title row, and every later position is
 * a store row. Each store row shows the store's address, notes and carryout service buttons,
 * chosen from the LocatorStore fields and two remote feature flags. Every tappable element reports
 * back through clickListener as a pair of ServiceType and the store, so the caller decides what
 * happens next. LocatorCarryoutServiceView draws the icon and label of each service button.
 */
package com.bralenor.carryout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.carryout.view.LocatorCarryoutServiceView
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore
import com.bralenor.factory.Factory
import com.bralenor.utils.setViewInvisible
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R

/**
 * storeList must hold a title placeholder at index 0 and a LocatorStore at every other index,
 * because binding casts those entries without checking them.
 */
class LocatorStoresAdapter (
    private val storeList: List<Any>,
    val clickListener: (pair: Pair<ServiceType, LocatorStore>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return storeList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the title; every other position is treated as store content.
        return if (position == 0) TYPE_TITLE else TYPE_CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are never reused because bind only turns views visible and attaches listeners,
        // and never resets them. A recycled holder would keep the previous store's buttons,
        // dividers and messages.
        holder.setIsRecyclable(false)

        // The title row is static layout and needs no binding.
        if (holder is TitleViewHolder) {

        } else if(holder is ItemViewHolder){
            holder.bind(storeList[position] as LocatorStore)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_TITLE) {
            TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_locator_store_title, parent, false))
        } else {
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_locator_store_item, parent, false))
        }
    }

    inner class TitleViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)

    inner class ItemViewHolder(private val locatorStoreView: View) : RecyclerView.ViewHolder(locatorStoreView) {

        fun bind(store: LocatorStore) {
            val address = AddressUtil.formatLocatorAddress(store)
            // The first line of the formatted address becomes the title and the rest becomes the
            // second line. For example, "12 Main St\nTown, ST" gives "12 Main St" and "Town, ST".
            // With no newline, both views show the whole address.
            locatorStoreView.findViewById<TextView>(R.id.view_locator_store_item_tv_address_title).text = address.substringBefore("\n").trim()
            locatorStoreView.findViewById<TextView>(R.id.view_locator_store_item_tv_address_line).text = address.substringAfter("\n", address).trim()

            val locationInfo = store.locationInfo
            // When locationInfo is null or empty, the description keeps its layout default.
            if (!locationInfo.isNullOrEmpty()) {
                val tvLocationInfo = locatorStoreView.findViewById<TextView>(R.id.view_locator_store_item_tv_address_des)
                tvLocationInfo.visibility = View.VISIBLE
                tvLocationInfo.text = store.locationInfo
            }

            // Either contactless mode shows the message, compared ignoring case. Any other value
            // leaves the message as the layout sets it.
            if (store.contactlessCarryout.equals("INSTRUCTION", true) || store.contactlessCarryout.equals("REQUIRED_CASHLESS", true)) {
                setViewVisible(locatorStoreView.findViewById(R.id.view_locator_store_item_tv_contactless_msg))
            }

            // Kept so the click lambdas below can reach the adapter's listener from inside the
            // holder.
            val adapter = this@LocatorStoresAdapter
            locatorStoreView.findViewById<ImageView>(R.id.view_locator_store_item_iv_info).setOnClickListener {
                adapter.clickListener.invoke(Pair(ServiceType.INFO, store))
            }

            if (store.isOpen) {
                // Drive-up needs all three conditions: the store allows it, serviceIsOpen marks
                // DriveUpCarryout open (a missing key counts as not open), and the remote flag is
                // on.
                if (store.isAllowDuc && store.serviceIsOpen[DRIVE_UP_CARRYOUT] == true &&
                    Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DRIVE_UP_CARRYOUT_ENABLED)) {

                    locatorStoreView.findViewById<LocatorCarryoutServiceView>(R.id.view_locator_store_item_dcd).apply {
                        visibility = View.VISIBLE
                        bind(ServiceType.DCD)
                        setOnClickListener {
                            adapter.clickListener.invoke(Pair(ServiceType.DCD, store))
                        }
                    }
                    // The divider under drive-up shows only when the in-store button follows it.
                    if (store.isAllowCarryoutOrders) {
                        setViewVisible(locatorStoreView.findViewById(R.id.view_locator_store_item_dcd_dv))
                    }
                }

                if (store.isAllowCarryoutOrders) {
                    locatorStoreView.findViewById<LocatorCarryoutServiceView>(R.id.view_locator_store_item_store).apply {
                        visibility = View.VISIBLE
                        bind(ServiceType.IN_STORE)
                        setOnClickListener {
                            adapter.clickListener.invoke(Pair(ServiceType.IN_STORE, store))
                        }
                    }
                    // The in-store divider shows only when the pick-up window button, under the
                    // same condition as the block below, follows it.
                    if (store.isAllowPickupWindowOrders && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PICK_UP_WINDOW_CARRYOUT_ENABLED)) {
                        setViewVisible(locatorStoreView.findViewById(R.id.view_locator_store_item_store_dv))
                    }
                }

                if (store.isAllowPickupWindowOrders && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PICK_UP_WINDOW_CARRYOUT_ENABLED)) {
                    locatorStoreView.findViewById<LocatorCarryoutServiceView>(R.id.view_locator_store_item_pick_up_window).apply {
                        visibility = View.VISIBLE
                        bind(ServiceType.PICK_UP_WINDOW)
                        setOnClickListener {
                            adapter.clickListener.invoke(Pair(ServiceType.PICK_UP_WINDOW, store))
                        }
                    }
                }
            } else {
                // A closed store shows no service buttons; the whole row reports CLOSE instead.
                setViewVisible(locatorStoreView.findViewById(R.id.view_locator_store_item_tv_closed_msg))
                locatorStoreView.setOnClickListener {
                    adapter.clickListener.invoke(Pair(ServiceType.CLOSE, store))
                }
                // Hide bottom divider when closed
                setViewInvisible(locatorStoreView.findViewById(R.id.view_locator_store_item_dv))
            }
        }
    }

    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_CONTENT = 1
        /**
         * Key looked up in each store's serviceIsOpen map.
         */
        private const val DRIVE_UP_CARRYOUT = "DriveUpCarryout"
    }
}
