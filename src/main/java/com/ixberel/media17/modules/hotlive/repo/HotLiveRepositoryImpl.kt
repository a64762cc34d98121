/*
 * Loads paged hot-live tab data and, for the ALL type, a recommendation tab, then reports the
 * results through a HotLiveListener. Each callback-based ApiManager call is wrapped as a
 * suspending function and run on an IO scope. The result is then handed to a Main scope, where the
 * loading, endReached, cursor and cachedRecommendation fields are updated and the listener is
 * called. While a load is in flight, the loading flag blocks a new loadHotLiveList call. Once
 * endReached is set, it keeps blocking loads until a call passes reset. The values from setOffset
 * and setRecommendDisplayName are read by later loads.
 */
package com.ixberel.media17.modules.hotlive.repo

import com.ixberel.media17.ApiManager
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.hotlive.interfaces.HotLiveApiType
import com.ixberel.media17.modules.hotlive.interfaces.HotLiveRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HotLiveRepositoryImpl(
    val callback: HotLiveListener
) : HotLiveRepository, KoinComponent {
    /**
     * Finished IO work posts its results here, so the state fields and listener calls are handled
     * on the main thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)
    private val backgroundScope = CoroutineScope(Dispatchers.IO)
    /**
     * Only loadHotLiveAgainList sets this, when its response has no next cursor; only a
     * loadHotLiveList call with reset clears it.
     */
    private var endReached = false
    private var loading = false
    private var cachedRecommendation: CursorTabModel? = null
    private var offset = 0
    private var recommendDisplayName = ""
    /**
     * loadHotLiveList sends this with its page requests, but only loadHotLiveAgainList stores a
     * new value.
     */
    private var cursor = ""
    private val apiManager: ApiManager by inject()

    companion object

    interface HotLiveListener {
        fun onListLoaded(cursorTabModel: CursorTabModel?, recommendation: CursorTabModel?)
        fun onAgainListLoaded(cursorTabModel: CursorTabModel?,  recommendation: CursorTabModel?)
        fun onNoData()
    }

    /**
     * Starts from an empty cursor with count and offset 0 and does not check the loading flag. A
     * null model or an empty cursor in the response marks the end reached. The listener is called
     * only on success, with whatever recommendation is cached at that moment.
     */
    override fun loadHotLiveAgainList() {
        loading = true
        backgroundScope.launch {
            val response = requestHotLiveData("",0,0)
            uiScope.launch {
                loading = false
                val nextCursor = response.first?.cursor.orEmpty()
                if (nextCursor != "") {
                    cursor = nextCursor
                } else {
                    endReached = true
                }
                if(response.second) {
                    callback.onAgainListLoaded(response.first, cachedRecommendation)
                }
            }
        }
    }

    override fun loadHotLiveList(type: HotLiveApiType, reset: Boolean, realLimit: Int) {
        // This is cleared before the guard, so even a call that returns early drops the cached
        // recommendation.
        cachedRecommendation = null
        if (reset) {
            endReached = false
        }

        // Returns early when the end was reached or a load is in flight; either flag alone stops
        // a new request.
        if (endReached || loading) {
            return
        }

        when (type) {
            HotLiveApiType.HOT_LIVE -> {
                loading = true

                backgroundScope.launch {
                    val response = requestHotLiveData(cursor, realLimit, offset)
                    uiScope.launch {
                        loading = false
                        cachedRecommendation = null
                        if (response.second) {
                            callback.onListLoaded(response.first, null)
                        } else {
                            callback.onNoData()
                        }
                    }
                }
            }
            HotLiveApiType.ALL -> {
                loading = true

                backgroundScope.launch {
                    val response = requestHotLiveData(cursor, realLimit, offset)
                    // Runs sequentially after the hot-list request, so the recommendation request
                    // starts only once the first one has resumed.
                    val recommendation = requestRecommendationData()
                    if (recommendation != null) {
                        // Replaces the recommendation's subtabs with a single one, whose ID is
                        // "recommendation" and whose name comes from setRecommendDisplayName.
                        val subtab = SubtabModel()
                        subtab.setDisplayName(recommendDisplayName)
                        subtab.setID("recommendation")
                        recommendation.setSubtabs(listOf(subtab))
                    }
                    uiScope.launch {
                        loading = false
                        // Set on the main scope, where it is also read.
                        if (recommendation != null) {
                            cachedRecommendation = recommendation
                        }
                        // If the hot-list request fails, onNoData is sent even when a
                        // recommendation arrived, though that recommendation is still cached
                        // above.
                        if (response.second) {
                            callback.onListLoaded(response.first, recommendation)
                        } else {
                            callback.onNoData()
                        }
                    }
                }
            }
            else -> {
                // Unsupported type: the message is built but not logged
                "getHotLiveData no type =$type"
            }
        }
    }

    /**
     * Resumes with the model, the success flag and the count from the callback, in that order. It
     * resumes only when ApiManager calls onResult.
     */
    private suspend fun requestHotLiveData(cursor: String, count: Int, offset: Int): Triple<CursorTabModel?, Boolean, Int> {
        return suspendCoroutine { continuation ->
            apiManager.getHomeTabDatasWithCounts("", cursor, "51", count, "hot", offset, 1, object : ApiManager.GetTabDatasCallback {
                override fun onResult(result: Boolean, model: CursorTabModel?, count: Int) {
                    continuation.resume(Triple(model, result, count))
                }
            })
        }
    }

    /**
     * Drops the success flag and returns only the model, which may be null.
     */
    private suspend fun requestRecommendationData(): CursorTabModel? {
        return suspendCoroutine { continuation ->
            apiManager.getHomeTabDatasByRegion("", "", "51", "recommendation", object : ApiManager.GetTabDatasCallback {
                override fun onResult(result: Boolean, results: CursorTabModel?, count: Int) {
                    continuation.resume(results)
                }
            })
        }
    }

    override fun setOffset(offset: Int) {
        this.offset = offset
    }

    override fun setRecommendDisplayName(recommendDisplayName: String) {
        this.recommendDisplayName = recommendDisplayName
    }

    /**
     * Goes through the cells in order and adds the streams of each STREAM cell. Cells of other
     * types are skipped, and no cells gives an empty list. For example, cells of types STREAM,
     * other and STREAM give two entries.
     */
    fun extractStreams(recommendationData: CursorTabModel): ArrayList<Any> {
        val array = ArrayList<Any>()
        recommendationData.cells.indices.forEach {
            if (recommendationData.cells[it].type == TabModel.StreamType.STREAM) {
                array.add(recommendationData.cells[it].streams)
            }
        }
        return array
    }
}
