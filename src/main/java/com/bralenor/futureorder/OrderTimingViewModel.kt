/*
 * Builds the ordering choices offered for timing an order, and loads the selected store in the
 * background. getAllOrderTimingOptions derives a list from the service method and the drive-up and
 * pick-up-window flags, caches it for getDefaultOption and publishes whether more than one choice
 * exists. getDefaultOption returns null until that method has run. loadStoreProfile posts
 * IN_PROGRESS, then SUCCESS or FAILED once the store load ends. onCleared empties the cache and
 * resets the multiple-options flag to null.
 */
package com.bralenor.futureorder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.contactless.ContactlessType
import com.bralenor.contactless.getContactlessType
import com.bralenor.ecommerce.order.DominosSDK
import com.vallerel.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OrderTimingViewModel : BaseViewModel() {

    /**
     * Copy of the last list returned by getAllOrderTimingOptions; its first entry is the default
     * option.
     */
    private val orderTimingOptions: MutableList<OrderTimingType> = mutableListOf()
    private val _shouldShowMultipleOptionsLiveData = MutableLiveData<Boolean?>()
    private val _loadStoreProfile = MutableLiveData<LoadingDataStatus>()

    private fun getCarryoutOption(): OrderTimingType = OrderTimingType(
        type = OrderingType.CARRYOUT,
        iconId = R.drawable.ic_store,
    )

    private fun getDeliveryOption(): OrderTimingType = OrderTimingType(
        type = OrderingType.DELIVERY,
        iconId = R.drawable.ic_delivery,
    )

    private fun getDefaultOrderingType(orderingType: String): OrderTimingType {
        // Only the exact string "DELIVERY" selects delivery; any other value, including a
        // different casing, falls back to carryout.
        return if (orderingType == "DELIVERY") getDeliveryOption() else getCarryoutOption()
    }

    private fun getDriveUpCarryoutOrderingType(isAllowDuc: Boolean): OrderTimingType? {
        return if (isAllowDuc) OrderTimingType(
            type = OrderingType.DRIVE_UP_CARRYOUT,
            iconId = R.drawable.ic_cardside_delivery_blue,
            nameId = R.string.drive_up_carryout,
            shouldShowImages = true,
        ) else null
    }

    private fun getPickUpWindowCarryoutOrderingType(
        isAllowPuw: Boolean,
        isAllowDuc: Boolean
    ): OrderTimingType? {
        // The explanatory text appears only when drive-up carryout is off and contactless ordering
        // is not disabled.
        return if (isAllowPuw) OrderTimingType(
            type = OrderingType.PICK_UP_WINDOW_CARRYOUT,
            iconId = R.drawable.ic_puw_carryout_blue,
            nameId = R.string.pick_up_window_carryout,
            description = if (!isAllowDuc && getContactlessType() != ContactlessType.DISABLE) R.string.pick_up_window_carryout_description else null,
            shouldShowImages = true
        ) else null
    }

    fun getAllOrderTimingOptions(
        serviceMethod: String,
        isAllowDuc: Boolean,
        isAllowPuw: Boolean
    ): List<OrderTimingType> {
        val listOfOptions = mutableListOf<OrderTimingType>()
        val defaultOrderingType = getDefaultOrderingType(serviceMethod)

        if (defaultOrderingType == getCarryoutOption()) {
            val puwDriveUpCarryOut = getPickUpWindowCarryoutOrderingType(isAllowPuw, isAllowDuc)
            val carOut = getDriveUpCarryoutOrderingType(isAllowDuc)
            // With both extras allowed, carryout sits in the middle (pick-up window, carryout,
            // drive-up); otherwise carryout leads, followed by whichever single extra is allowed.
            when {
                puwDriveUpCarryOut != null && carOut != null -> {
                    listOfOptions.add(puwDriveUpCarryOut)
                    listOfOptions.add(defaultOrderingType)
                    listOfOptions.add(carOut)
                }
                else -> {
                    listOfOptions.add(defaultOrderingType)
                    carOut?.let { listOfOptions.add(it) }
                    puwDriveUpCarryOut?.let { listOfOptions.add(it) }
                }
            }
            // Example: isAllowPuw true and isAllowDuc false give [carryout, pick-up window], size
            // 2 > 1, so carryout is relabeled as store pickup with images. The change touches only
            // this freshly built instance.
            if (listOfOptions.size > ORDER_TIMING_DEFAULT_SIZE) {
                defaultOrderingType.apply {
                    iconId = R.drawable.ic_store_pickup_blue
                    nameId = R.string.store_pickup
                    shouldShowImages = true
                }
            }
        } else {
            listOfOptions.add(defaultOrderingType)
        }
        // Uses setValue, which LiveData requires on the main thread.
        _shouldShowMultipleOptionsLiveData.value = listOfOptions.size > ORDER_TIMING_DEFAULT_SIZE
        orderTimingOptions.clear()
        orderTimingOptions.addAll(listOfOptions)
        return listOfOptions
    }

    fun getDefaultOption() = orderTimingOptions.firstOrNull()

    val loadStoreProfile: LiveData<LoadingDataStatus> get() = _loadStoreProfile

    val shouldShowMultipleOptionsLiveData: LiveData<Boolean?>
        get() = _shouldShowMultipleOptionsLiveData

    /**
     * Runs on bgViewModelScope, so status updates go through postValue; the returned Job lets
     * callers wait for or cancel the load.
     */
    fun loadStoreProfile(session: MobileAppSession): Job = bgViewModelScope.launch {
        _loadStoreProfile.postValue(LoadingDataStatus.IN_PROGRESS)
        // Future ordering is taken from the session's app configuration, and store menu loading is
        // switched off on the SDK configuration before the store load call.
        DominosSDK.getConfiguration().apply {
            isFutureOrderEnabled = session.applicationConfiguration.isFutureOrderingEnabled
            isStoreMenuLoadingEnabled = false
        }
        session.let {
            val result = DominosSDK.getManagerFactory()
                .getStoreManager(it)
                .loadStore(session.storeProfile.storeId, session.orderData.serviceMethod)
            // A status of 0 means the store loaded successfully
            _loadStoreProfile.postValue(
                if (result.status == 0) LoadingDataStatus.SUCCESS else LoadingDataStatus.FAILED)
        }
    }

    override fun onCleared() {
        super.onCleared()
        orderTimingOptions.clear()
        _shouldShowMultipleOptionsLiveData.value = null
    }

    private companion object {
        /**
         * Option lists longer than this count as offering multiple choices and trigger the
         * store-pickup relabel.
         */
        const val ORDER_TIMING_DEFAULT_SIZE = 1
    }
}
