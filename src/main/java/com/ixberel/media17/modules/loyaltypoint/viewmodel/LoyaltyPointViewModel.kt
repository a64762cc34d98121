/*
 * Holds loyalty point screen state and loads it through LoyaltyPointRepository in IO coroutines on
 * viewModelScope. fetchCurrentPoint posts the point total, and fetchPointRecordList pages through
 * the log 50 entries at a time, moving cursor forward after each page. The fetching flag and the
 * noMoreData cursor value stop repeated calls, while loading, empty and records report progress
 * and results. loyaltyPointShopEntrance is recomputed whenever points or records change.
 */
package com.ixberel.media17.modules.loyaltypoint.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.CombinedLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.extension.getDataOrNull
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointLog
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointLogModel
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointModel
import com.ixberel.media17.modules.loyaltypoint.repo.LoyaltyPointRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class LoyaltyPointViewModel(
    val loyaltyPointRepository: LoyaltyPointRepository
) : ViewModel() {

    private val _points = SingleEventLiveData<Long>()
    val points: LiveData<Long> = _points

    private val _error = SingleEventLiveData<String>()
    private val error: LiveData<String> = _error

    private val _loading = SingleEventLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _empty = SingleEventLiveData<Boolean>()
    val empty: LiveData<Boolean> = _empty
    private val _refresh = SingleEventLiveData<Unit>()
    val refresh: LiveData<Unit> = _refresh
    private val _records = SingleEventLiveData<List<LoyaltyPointLog>>()
    val records: LiveData<List<LoyaltyPointLog>> = _records

    /**
     * Empty means the first page; it then holds the next page's cursor, or noMoreData once a short
     * page arrives.
     */
    private var cursor: String = ""
    /**
     * Set before a page load is launched and cleared when it ends, so a second call made while one
     * is running returns at once.
     */
    private val fetching = AtomicBoolean(false)

    // Shop entrance is shown when the feature is enabled and there are points or records
    val loyaltyPointShopEntrance: CombinedLiveData<Long, List<LoyaltyPointLog>, Boolean> =
        CombinedLiveData(points, records) { point, recordList ->
            AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.LOYALTY_POINT_STORE) &&
                ((point ?: 0L) > 0 || !recordList.isNullOrEmpty())
        }

    fun triggerRefresh() {
        _refresh.clearValue()
    }

    fun fetchCurrentPoint() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = loyaltyPointRepository.fetchLoyaltyPoint()
            if (result.isSuccess) {
                // A successful result with no data also posts 0.
                val data = (result.getDataOrNull() as LoyaltyPointModel?)?.totalPoints ?: 0L
                _points.postValue(data)
            } else {
                _points.postValue(0) // 當前點數抓取失敗時，預設顯示0
            }
        }
    }

    fun fetchPointRecordList() {
        if (fetching.get()) {
            return
        }

        // After the last short page, further calls only turn the loading indicator off.
        if ("noMoreData" == cursor) {
            _loading.postValue(false)
            return
        }

        fetching.set(true)
        _loading.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            var result = loyaltyPointRepository.fetchLoyaltyPointLog(cursor, 50)
            if (result.isSuccess) {
                val data = (result.getDataOrNull()) as LoyaltyPointLogModel?
                if (data != null) {
                    // Only an empty first page marks the list empty; an empty later page goes to
                    // the else branch, posts an empty list and ends paging.
                    if (cursor.isEmpty() && data.data.isEmpty()) {
                        _empty.postValue(true)
                    } else {
                        data.nextCursor?.let { cursor = it }
                        _records.postValue(data.data)
                        if (data.data.size < 50) { // 如果抓不到完整的 50 筆資料，表示沒資料了
                            // Example: a page of 30 entries sets noMoreData even if the response
                            // had a nextCursor, overriding the value stored above.
                            cursor = "noMoreData"
                        }
                    }
                }
                fetching.set(false)
            } else {
                _error.postValue("fetch point record error")
                fetching.set(false)
            }
            // Runs after both success and failure, so the loading indicator is turned off once the
            // load ends.
            _loading.postValue(false)
        }

    }

    companion object

}
