/*
 * Estimates a playback bitrate by sampling the player's cumulative traffic byte count once a
 * second on an IO coroutine. Each increase is converted to bits, and the last three samples are
 * averaged into bitrate. The player is held weakly, so sampling quietly stops doing anything once
 * the player is gone. start resets the baseline and restarts the loop; stop cancels it.
 */
package tv.danmaku.ijk.media.player

import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IjkBitrateCollector(mediaPlayer: IjkMediaPlayer) {

    companion object {
        /**
         * Size of the sliding window; bitrate changes only once this many consecutive increases
         * are held.
         */
        private const val LIST_GRANULARITY: Int = 3

        private const val BYTE_IN_BIT = 8
        private const val SECOND_IN_MILLIS = 1_000L

        private const val INTERVAL_IN_SECOND = 1L
    }

    private val weakPlayer = WeakReference(mediaPlayer)

    private var lastByteReceived: Long = 0
    private val receivedByteList = LinkedList<Long>()

    private val job: CompletableJob = SupervisorJob()
    private val ioScope: CoroutineScope = CoroutineScope(job + Dispatchers.IO)

    var bitrate: Int = 0

    private fun update() {
        val player = weakPlayer.get() ?: return
        val received = player.trafficStatisticByteCount
        if (received > lastByteReceived) {
            receivedByteList.add((received - lastByteReceived) * BYTE_IN_BIT)
            if (receivedByteList.size > LIST_GRANULARITY) {
                receivedByteList.removeFirst()
            }
            if (receivedByteList.size == LIST_GRANULARITY) {
                var diffTotal: Long = 0
                receivedByteList.forEach { diffTotal += it }
                // Example: byte deltas of 100, 200 and 300 give 800, 1600 and 2400 bits, which sum
                // to 4800; 4800 / 3 gives 1600 bits per second.
                bitrate = ((diffTotal / LIST_GRANULARITY) / INTERVAL_IN_SECOND).toInt()
            }
        } else {
            // A count that did not grow clears the window, so averaging starts over after three
            // new increases.
            receivedByteList.clear()
        }
        lastByteReceived = received
    }

    fun start() {
        stop()
        lastByteReceived = weakPlayer.get()?.trafficStatisticByteCount ?: 0
        ioScope.launch {
            while (true) {
                delay(SECOND_IN_MILLIS)
                update()
            }
        }
    }

    fun stop() {
        job.cancelChildren()
    }
}
