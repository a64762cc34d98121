/*
 * Polls an RtcClient for stats while started and turns reports into buffering, no-frame-timeout
 * and bitrate updates. Each round requests stats from the main thread, gives the report to a
 * WebRtcStatsHandler on the IO dispatcher, waits, then starts the next round. Handler events hop
 * back to the main thread, where Callback methods fire and bitrate is stored.
 */
package tv.danmaku.ijk.media.player.webrtc.stats

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import tv.danmaku.ijk.media.player.webrtc.RtcClient

class WebRtcStatsCollector(rtcClient: RtcClient) {

	interface Callback {
		fun onBuffering(startTime: Long, endTime: Long)
		fun onNoFrameReceivedTimeOut()
	}

	private companion object {
		private const val TAG = "WebRtcStatsCollector"
		private const val DELAY_IN_MILLIS = 1_000L
	}

	private var isStarted = false

	/**
	 * Held weakly so the collector does not keep the client alive; once the client is gone,
	 * polling quietly stops.
	 */
	private val weakRtcClient = WeakReference(rtcClient)

	private val job = SupervisorJob()
	private val ioScope = CoroutineScope(job + Dispatchers.IO)

	var callback: Callback? = null

	private val handlerCallback = object : WebRtcStatsHandler.Callback {
		override fun onEvent(event: WebRtcStatsHandler.Event) {
			ioScope.launch(Dispatchers.Main) {
				when (event) {
					is WebRtcStatsHandler.Event.Buffering -> {
						callback?.onBuffering(event.startTime, event.endTime)
					}
					is WebRtcStatsHandler.Event.NoFrameReceivedTimeout -> {
						callback?.onNoFrameReceivedTimeOut()
					}
					is WebRtcStatsHandler.Event.BitrateUpdated -> {
						bitrate = event.bitrate
					}
				}
			}
		}
	}

	private val handler = WebRtcStatsHandler()

	var bitrate: Long = 0L

	init {
		handler.callback = handlerCallback
	}

	private fun collect() {
		ioScope.launch(Dispatchers.Main) {
			// Checked on the main thread each round, so stop() ends the loop at the next round
			// even if a stats request is still pending.
			if (!isStarted) {
				return@launch
			}
			weakRtcClient.get()?.getStats { report ->
				ioScope.launch {
					handler.handle(report)
					// The wait starts after the report is handled, so rounds are at least one
					// second plus the getStats time apart.
					delay(DELAY_IN_MILLIS)
					collect()
				}
			}
		}
	}

	fun start() {
		// A repeated call while started is ignored rather than starting another poll.
		if (isStarted) {
			return
		}
		isStarted = true
		collect()
	}

	fun stop() {
		isStarted = false
		// Cancels only the running poll, so start() after stop() polls again.
		job.cancelChildren()
		handler.reset()
	}
}
