/*
 * Drives the loyalty point store screen: it loads the user's point balance, the prize categories
 * and paged prize lists from the repository and exposes them to the UI as LiveData. Prize pages
 * are cached in memory per category id, and currentCategoryId chooses which cache is read, so
 * callers set it before calling applyCachedPrizes, loadNextPage or reloadPrizes. Every prize
 * request raises a pending counter, and the loading flag is cleared only when the last request
 * finishes. A prize search overwrites the matching entry in every cache and emits it as a one-off
 * selection event.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyCategorySelectedModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyNoDataModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPrizeCacheModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPrizeModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.Name
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.PrizeCategory
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointShopRepository
import com.ixberel.media17.modules.setting.Setting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoyaltyPointStoreShopViewModel(private val repository: ILoyaltyPointShopRepository) : BaseViewModel() {

    companion object {}

    /**載入中的 API 數量  (全部都為0 時才會隱藏loading) */
    private var pendingRequests = 0

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() =  mutableLoading

    private val mutablePrizeList = MutableLiveData<Pair<List<AdapterData>, Boolean>>()
    /** Pair value
     * first: 資料
     * second:  是否還有下一頁資料
     * */
    val prizeList: LiveData<Pair<List<AdapterData>, Boolean>> get() =  mutablePrizeList

    private val mutableCategories = MutableLiveData<List<LoyaltyCategorySelectedModel>>()
    val categories: LiveData<List<LoyaltyCategorySelectedModel>> get() =  mutableCategories

    private val mutableEmpty = MutableLiveData<Boolean>()
    val emptyState: LiveData<Boolean> get() =  mutableEmpty

    /**
     * Posted when the current category has no cache yet or a page request fails, so the screen can
     * reset its list.
     */
    private val mutableReloadEvent = MutableLiveData<Unit>()
    val reloadEvent: LiveData<Unit> get() =  mutableReloadEvent

    private val mutablePoints = MutableLiveData<Long>()
    val points: LiveData<Long> get() =  mutablePoints

    private val mutableUserId = MutableLiveData<String>()
    val userId: LiveData<String> get() =  mutableUserId

    private val mutableRegion = MutableLiveData<String?>()
    val region: LiveData<String?> get() =  mutableRegion

    /**
     * Posted only when a prize search fails; as a single event it is delivered once.
     */
    private val mutableLoadMoreError = SingleEventLiveData<Unit>()
    val loadMoreError: LiveData<Unit> get() =  mutableLoadMoreError

    private val mutableSelectedPrize = SingleEventLiveData<LoyaltyPrizeModel>()
    val selectedPrize: LiveData<LoyaltyPrizeModel> get() =  mutableSelectedPrize

    /**
     * Keyed by category id; each entry holds the prizes gathered so far and the cursor of the next
     * page, where an empty cursor means no further page or no page loaded yet.
     */
    private val prizeCache = HashMap<Int, LoyaltyPrizeCacheModel>()
    /**
     * The default of -1 matches the id of the synthetic "all" category built in fetchCategories.
     */
    var currentCategoryId = -1

    /** 取得目前積分 */
    private fun fetchCurrentPoint() {
        val userId = Setting.userSetting.userId
        mutableUserId.postValue(userId)
        mutableRegion.postValue(Setting.userSetting.getRegion())
        viewModelScope.launch(Dispatchers.IO) {
            // Points come back as a map keyed by region; a missing entry for the user's region, or
            // a failure, shows 0.
            when (val result = repository.fetchLoyaltyPoint()) {
                is ApiResult.Success -> mutablePoints.postValue(result.data?.points?.get(Setting.userSetting.getRegion()) ?:0)
                is ApiResult.Failure -> mutablePoints.postValue(0)
            }
        }
    }
    /** 讀取獎品分類 */
    private fun fetchCategories() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = mutableListOf<LoyaltyCategorySelectedModel>()
            when(val result = repository.fetchCategories()) {
                is ApiResult.Success -> {
                    // On success a synthetic "all" category with id -1 is put first and marked
                    // selected, and the server's categories follow unselected.
                    list.add(LoyaltyCategorySelectedModel(true ,
                        PrizeCategory(-1,
                            Name("loyaltypointstore_category_all"),
                            emptyList()
                        )
                    ))
                    result.data?.categories?.forEach {
                        list.add(LoyaltyCategorySelectedModel(false , it))
                    }
                }
                else -> {}
            }
            // A failure posts an empty list, which lets loadInitialData and refresh try fetching
            // categories again.
            mutableCategories.postValue(list)
        }
    }

    /**
     * 要求獎品資料
     * @param cursor
     * @param prizeId 搜尋指定獎品ID
     * */
    private fun fetchPrizes(cursor:String , prizeId:String = "") {
        pendingRequests++
        viewModelScope.launch {
            // Captured before the request so that switching category while it is in flight does
            // not file the result under the new category.
            val requestCategoryId = currentCategoryId
            when( val result = withContext(Dispatchers.IO) { repository.fetchShopPrizes(cursor, prizeId , requestCategoryId.toString()) }) {
                is ApiResult.Success -> {
                    // A non-empty prizeId means a search: only the matching prize is used, and the
                    // category cache's paging is left alone.
                    if (prizeId.isNotEmpty()) {
                        result.data?.prizes?.firstOrNull { it.prizeId == prizeId }?.let {
                            replacePrizeInCache(it)
                            mutableSelectedPrize.postValue(it)
                        }
                    }
                    else {
                        if (prizeCache[requestCategoryId] == null)
                            prizeCache[requestCategoryId] = LoyaltyPrizeCacheModel(mutableListOf(),"")
                        // A page is appended only when the cache still expects this cursor. For
                        // example, two loadNextPage calls both send "c2": the first appends and
                        // moves nextCursor to "c3", so the second no longer matches and its
                        // duplicate page is dropped.
                        result.data?.let { responseData ->
                            prizeCache[requestCategoryId]?.let { cacheModel ->
                                if (cacheModel.nextCursor == cursor) {
                                    cacheModel.prizes.addAll(responseData.prizes)
                                    cacheModel.nextCursor = responseData.nextCursor
                                }
                            }
                            // Results for a category the user has left stay cached but are not
                            // shown; hasMore is true while a non-empty next cursor remains.
                            if (requestCategoryId == currentCategoryId)
                                showPrizes(prizeCache[requestCategoryId]?.prizes, prizeCache[requestCategoryId]?.nextCursor?.isNotEmpty() == true)
                        }
                    }
                    onPendingRequestDone()
                }
                is ApiResult.Failure -> {
                    // A failed search posts loadMoreError, while a failed page posts reloadEvent
                    // and marks the empty state.
                    onPendingRequestDone()
                    if (prizeId.isNotEmpty()) {
                        mutableLoadMoreError.postValue(Unit)
                    }
                    else {
                        mutableReloadEvent.postValue(Unit)
                        mutableEmpty.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * 當載入中的API且完成是最後才關閉loading
     * */
    private fun onPendingRequestDone() {
        // Runs on the scope's main dispatcher after the request returns. With two pages in flight
        // the count goes 2 to 1 and loading stays on, then 1 to 0 posts false; loading is only
        // switched on in applyCachedPrizes.
        --pendingRequests
        if (pendingRequests == 0) {
            mutableLoading.postValue(false)
        }
    }

    /**
     * 呈現獎品資料
     * @param hasMore 是否還有下一頁
     * */
    private fun showPrizes(list: List<LoyaltyPrizeModel>? , hasMore:Boolean = false) {
        // A null list posts no prize data; an empty list becomes a single LoyaltyNoDataModel row.
        mutableEmpty.postValue(false)
        if(list != null && list.size > 0) {
            mutablePrizeList.postValue(Pair(list, hasMore))
        }
        if(list?.size == 0) {
            mutablePrizeList.postValue(Pair( listOf(LoyaltyNoDataModel()), hasMore))
        }
    }

    /**
     * 將最新的獎品資料刷新寫入所有複快取
     * @param model 最新獎品資料
     * */
    private fun replacePrizeInCache( model: LoyaltyPrizeModel) {
        // Every category's cache is updated, not just the current one, and the current category is
        // re-shown with hasMore left at its default of false.
        prizeCache.forEach { (key, value) ->
            val index = value.prizes.indexOfFirst { it.prizeId == model.prizeId }
            if (index != -1)
                value.prizes[index] = model
            if (key == currentCategoryId)
                showPrizes(value.prizes)
        }
    }
    /**
     * 搜索獎品
     * @param prizeId 獎品ID
     * */
    internal fun searchPrize(prizeId:String) {
        // An empty cursor is sent because the search does not page.
        fetchPrizes("", prizeId)
    }

    /** 讀取頁面所需資料 */
    internal fun loadInitialData() {
        // Categories are fetched only when none are loaded yet, while points and user details are
        // fetched on every call.
        if (categories.value.isNullOrEmpty())
            fetchCategories()
        fetchCurrentPoint()
    }
    /** 初始化獎品快取*/
    internal fun initPrizeCache() {
        // The new cache's empty cursor equals the request's cursor, so the first page passes the
        // cursor check in fetchPrizes and is appended.
        val cache = LoyaltyPrizeCacheModel(mutableListOf(),"")
        prizeCache[currentCategoryId] = cache
        fetchPrizes(cursor = cache.nextCursor)
    }
    /** 讀取下一頁獎品 */
    internal fun loadNextPage() {
        // Paging stops on an empty cursor, which includes the time before the first page has
        // arrived.
        prizeCache[currentCategoryId]?.nextCursor?.let {
            if (it.isNotEmpty()) {
                fetchPrizes(it)
            }
        }
    }
    /** 讀取目前頁面被選取分類的獎品*/
    internal fun applyCachedPrizes(hasMore:Boolean = false) {
        // A category without a cache clears the list through reloadEvent, shows loading and
        // fetches its first page.
        prizeCache[currentCategoryId]?.let {
            showPrizes(it.prizes, hasMore)
        } ?:run {
            mutableReloadEvent.postValue(Unit)
            mutableLoading.postValue(true)
            initPrizeCache()
        }
    }
    /** 刷新目前分類獎品快取*/
    internal fun reloadPrizes() {
        // The cache is emptied in place and its cursor reset, so the request below fetches the
        // first page again; nothing is fetched when the current category has no cache.
        prizeCache[currentCategoryId]?.apply {
            prizes.clear()
            nextCursor = ""
        }
        prizeCache[currentCategoryId]?.nextCursor?.let {
            fetchPrizes(it)
        }
    }
    /** 刷新商城所有資料*/
    internal fun refresh() {
        // Points are refetched here only when the categories list is still empty.
        if (categories.value.isNullOrEmpty())
            loadInitialData()
        reloadPrizes()
    }
}
