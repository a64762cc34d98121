/*
 * Pings a host through NetworkUtils and suspends the caller until the callback delivers a latency.
 * The host and retry count come from a lazily loaded PingModel, or from fixed defaults.
 */
package com.ixberel.media17.modules.streamlog.common

import com.ixberel.media17.model.PingModel
import com.ixberel.media17.utils.NetworkUtils
import com.qiniu.android.netdiag.Ping
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Ping輪詢器
 */
class PingDetector {
    /**
     * Loaded once, on first use inside detectPing, and then reused; a null model makes every call
     * use the defaults.
     */
    private val pingModel: PingModel? by lazy {
        NetworkUtils.getPingModel()
    }

    /**
     * 開始ping
     */
    suspend fun detectPing(): Float =
        suspendCancellableCoroutine { continuation ->
            NetworkUtils.ping(
                pingModel?.streamer?.host ?: DEFAULT_PING_HOST,
                pingModel?.retryTimes ?: 5,
                object : Ping.Callback {
                    override fun complete(result: Ping.Result) {
                        // Resumes only while the coroutine is still active, so a callback that
                        // arrives after cancellation is ignored.
                        if (continuation.isActive) continuation.resume(toLatency(result.l))
                    }
                },
            )
        }

    /**
     * 無效的延遲(<= 0)以999表示
     */
    private fun toLatency(latency: Float): Float = if (latency <= 0F) 999F else latency

    companion object {
        private const val DEFAULT_PING_HOST = "8.8.8.8"
    }
}
