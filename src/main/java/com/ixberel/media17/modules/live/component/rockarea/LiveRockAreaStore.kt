/*
 * Turns RockAreaAction requests into RockAreaState updates: both actions fetch users through
 * LiveRockAreaUseCase and publish a RefreshRockArea state under a per-live cache key.
 * RockAreaSyncWithCache first publishes the last cached state for that live, if any, so an older
 * list can appear before the fresh one.
 */
package com.ixberel.media17.modules.live.component.rockarea

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.DomainState
import com.ixberel.media17.base.DomainStore
import com.ixberel.media17.utils.cache.CacheManager

class LiveRockAreaStore(
    private val rockAreaUseCase: LiveRockAreaUseCase,
    cacheManager: CacheManager
) : DomainStore<RockAreaAction>(cacheManager) {

    private suspend fun fetchRockArea(liveId: Int, count: Int, lastViewerID: Int?, cacheKey: String, refresh: Boolean) {
        val userList =
            rockAreaUseCase.getRockAreaUsers(liveId, count, lastViewerID, refresh)
        // A null list from the use case leaves the current state untouched.
        if (userList != null) {
            val result: DomainState = RockAreaState.RefreshRockArea(userList)
            update(result, cacheKey)
        }
    }

    override suspend fun dispatch(action: RockAreaAction) {
        when (action) {
            is RockAreaAction.RockAreaSync -> {
                // The Class string plus the live ID, e.g. liveId 42 gives "class
                // ...RockAreaAction42"; both actions build the same key, so a plain sync fills the
                // entry the cached path reads.
                val cacheKey = RockAreaAction::class.java.toString() + action.liveId
                fetchRockArea(
                    action.liveId,
                    action.count,
                    action.cursorId,
                    cacheKey,
                    action.refresh
                )
            }
            is RockAreaAction.RockAreaSyncWithCache -> {
                val cacheKey = RockAreaAction::class.java.toString() + action.liveId
                try {
                    // 先從快取拿最新的狀態
                    val rockAreaState =
                        cacheManager.get<RockAreaState.RefreshRockArea>(
                            cacheKey,
                            object : TypeToken<RockAreaState.RefreshRockArea>() {}.type
                        )
                    if (rockAreaState != null) {
                        // Published without a cache key, unlike fetched results.
                        update(rockAreaState)
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
                fetchRockArea(
                    action.liveId,
                    action.count,
                    action.cursorId,
                    cacheKey,
                    action.refresh
                )
            }
        }
    }
}
