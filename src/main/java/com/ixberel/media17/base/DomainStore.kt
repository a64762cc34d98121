package com.ixberel.media17.base

import com.ixberel.media17.utils.cache.CacheManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 每個DomainStore是一個頂層Domain
 */
abstract class DomainStore<T : DomainAction>(
    /**
     * 對應每個DomanStore的CacheManager
     * 負責對應Domain的Cache邏輯
     */
    val cacheManager: CacheManager
) {
    /**
     * No replay or buffer: emit waits for every subscriber, and a state emitted with no subscriber
     * is dropped.
     */
    private val stateFlow = MutableSharedFlow<DomainState>()

    val sharedStateFlow = stateFlow.asSharedFlow()

    /**
     * Handles one action of this domain; stores override this or [dispatch].
     */
    open suspend fun handleAction(action: T) {}

    /**
     * Sends an action to this store; unless a store overrides it, the action goes to [handleAction].
     */
    open suspend fun dispatch(action: T) = handleAction(action)

    /**
     * 發送Domain資料更新事件
     * [state]Domain資料更新
     * [cacheKey]Domain快取鍵，可以為null
     */
    protected open suspend fun update(state: DomainState, cacheKey: String? = null) {
        // The cache is written before emitting, so collectors see the same state in the cache.
        cacheKey?.let {
            cacheManager.put(state, cacheKey)
        }
        stateFlow.emit(state)
    }
}
