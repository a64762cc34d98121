/*
 * Collects a flow of live messages on a private coroutine scope and passes each one the subclass
 * keeps to the caller's block. attachProcessor cancels any earlier collection first, so at most
 * one collection runs per processor. detachProcessor stops it.
 */
package com.ixberel.media17.modules.liveroom.gift

import androidx.annotation.CallSuper
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * 處理直播訊息的基底類別，子類別決定每則訊息是否往下傳遞
 *
 */
abstract class AbstractMessageProcessor(
    job: Job = Job(),
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    private var attachedJob: Job? = null
    /**
     * With the defaults, collection runs on Dispatchers.Default under a fresh Job, not on the
     * caller's thread.
     */
    private val scope: CoroutineScope = CoroutineScope(job + dispatcher)

    /**
     * 加上事件處理單位
     *
     * @param block 處理 processMessage 回傳之訊息的邏輯
     */
    @CallSuper
    open fun attachProcessor(messageFlow: Flow<LiveMessageModel>, block: suspend (LiveMessageModel) -> Unit) {
        detachProcessor()
        attachedJob = scope.launch {
            // runCatching stops an exception from the flow or the block from reaching the scope,
            // and collection simply ends.
            runCatching {
                messageFlow.collect { message ->
                    processMessage(message)?.let { block(it) }
                }
            }
        }
    }

    @CallSuper
    open fun detachProcessor() {
        attachedJob?.cancel()
        attachedJob = null
    }

    /**
     * Return null to drop a message, or return a message, possibly a different one, to pass it to
     * the block.
     */
    protected abstract fun processMessage(message: LiveMessageModel): LiveMessageModel?

    internal fun getScope(): CoroutineScope = scope
}

// Subclasses read this by property name; the field above stays private.
internal val AbstractMessageProcessor.scope: CoroutineScope get() = getScope()
