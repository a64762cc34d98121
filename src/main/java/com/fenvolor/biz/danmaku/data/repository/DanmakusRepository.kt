/*
 * Wraps a local danmaku data source. It exposes a flow telling whether any entries exist, and runs
 * clear-all, expiry deletion and saves on a scope the caller supplies. Errors thrown by the data
 * source in these operations are logged and swallowed rather than passed to the caller.
 */
package com.fenvolor.biz.danmaku.data.repository

import com.fenvolor.biz.danmaku.data.local.datasource.DanmakusLocalDataSource
import com.ixberel.media17.modules.barrage.model.BarrageModel
import com.ixberel.media17.utils.Logs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class DanmakusRepository(
    private val localDataSource: DanmakusLocalDataSource,
    private val externalScope: CoroutineScope,
) {
    val hasEntries: Flow<Boolean> = localDataSource.observeHasEntries()

    fun clearAll() {
        externalScope.launch {
            runCatching { localDataSource.deleteAll() }.onFailure { Logs.e(it) }
        }
    }

    fun confirmNewDanmakus() {
        externalScope.launch {
            runCatching { localDataSource.deleteExpired() }.onFailure { Logs.e(it) }
        }
    }

    suspend fun save(barrages: List<BarrageModel>) {
        // Unlike the two fire-and-forget launches above, save suspends until the write finishes,
        // using the external scope's context.
        withContext(externalScope.coroutineContext) {
            runCatching {
                localDataSource.saveBarrages(barrages)
            }.onFailure {
                Logs.e(it)
            }
        }
    }
}
