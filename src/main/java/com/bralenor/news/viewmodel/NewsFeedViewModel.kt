/*
 * Loads news feed cards in viewModelScope and publishes each stage through one LiveData as a pair
 * of LoadingDataStatus and card list. A load first emits IN_PROGRESS with an empty list. It then
 * emits FAILED with an empty list, or SUCCESS with only the cards that pass the date check.
 */
package com.bralenor.news.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralenor.android.sdk.common.DateUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.factory.DataSourceFactory
import com.bralenor.news.model.NewsFeedCard
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewsFeedViewModel: ViewModel() {

    private val _newsFeedCardsLiveData = MutableLiveData<Pair<LoadingDataStatus, List<NewsFeedCard>>>()
    /**
     * Hands out the backing MutableLiveData instance itself, so observers can also write to it.
     */
    val newsFeedCardsLiveData: MutableLiveData<Pair<LoadingDataStatus, List<NewsFeedCard>>>
        get() = _newsFeedCardsLiveData

    fun loadNewsFeedCards(): Job = viewModelScope.launch {
        _newsFeedCardsLiveData.value = Pair(LoadingDataStatus.IN_PROGRESS, emptyList())
        val newsFeedResp = DataSourceFactory.getCDNMobileDataSource().getNewsFeedFile()
        if (newsFeedResp == null) {
            _newsFeedCardsLiveData.value =  Pair(LoadingDataStatus.FAILED, emptyList())
            return@launch
        }
        val newsFeedList = mutableListOf<NewsFeedCard>()
        newsFeedResp.forEach { newsFeedCard ->
            if(DateUtil.isNewsFeedCardValid(newsFeedCard)) newsFeedList.add(newsFeedCard)
        }
        // A feed whose cards all fail the date check is reported as FAILED, just like a null
        // response.
        if(newsFeedList.isEmpty()) {
            _newsFeedCardsLiveData.value = Pair(LoadingDataStatus.FAILED, emptyList())
        } else  _newsFeedCardsLiveData.value = Pair(LoadingDataStatus.SUCCESS, newsFeedList)
    }
}
