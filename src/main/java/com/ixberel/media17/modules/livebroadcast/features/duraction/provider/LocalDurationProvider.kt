/*
 * Measures the stream duration on the device and delivers it through a channel. start launches a
 * loop in the given scope. Every configured interval, the loop computes the seconds since the
 * stream start from Setting and sends the value if it has grown. Consumers pull values with
 * receiveDuration, and stop closes the channel.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction.provider

import android.os.SystemClock
import com.ixberel.media17.modules.livebroadcast.features.duraction.model.DurationData
import com.ixberel.media17.modules.livebroadcast.features.duraction.model.SourceType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.Preference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

class LocalDurationProvider(private val scope: CoroutineScope) {

    /**
     * The channel has no buffer, so each send suspends until receiveDuration takes it.
     */
    private val channel = Channel<DurationData>()
    private var lastDuration = 0

    fun stop() {
        channel.close()
    }

    /**
     * After stop, this throws instead of suspending.
     */
    suspend fun receiveDuration() = channel.receive()

    fun start() {
        // When the local source is disabled, no loop runs and receiveDuration suspends until stop.
        if (!Preference.StreamDuration.isLocalSourceEnable) return
        // For example, the default 5-second interval gives 5000 ms.
        val period = Preference.StreamDuration.localIntervalSec * 1000L // sec to ms
        scope.launch(Dispatchers.Default) {
            // The first reading comes one full period after start.
            delay(period)
            while (true) {
                val startTime = Setting.getInstance().getStreamStartElapsedRealtime()
                // For example, a start 12,345 ms ago gives 12 seconds.
                val duration = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
                // Readings that are equal or smaller are skipped, so the values sent only
                // increase.
                if (duration > lastDuration) {
                    lastDuration = duration
                    channel.send(DurationData(duration, SourceType.LOCAL))
                }
                delay(period)
            }
        }
    }
}
