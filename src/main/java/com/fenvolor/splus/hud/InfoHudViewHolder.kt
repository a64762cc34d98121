/*
 * Polls the attached media player on a background coroutine and shows its playback statistics as
 * label/value rows in a table. attachPlayer cancels any earlier polling, stores the player and
 * starts a self-rescheduling loop, with a first round after 500 ms and then one every 1000 ms.
 * Each round reads the bitrate, unwraps a proxy and picks a stats collector by the concrete player
 * class. It then switches to the main thread to create or update one row per string resource label
 * through TableLayoutBinder. The player and bitrate fields are written on the IO dispatcher, while
 * rowViews is touched only on the main thread.
 */
package com.fenvolor.splus.hud

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.TableLayout
import com.ixberel.media17.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.MediaPlayerProxy
import tv.danmaku.ijk.media.player.ivs.IvsPlayer
import tv.danmaku.ijk.media.player.webrtc.WebRtcPlayer

class InfoHudViewHolder(context: Context, tableLayout: TableLayout) {
    private val tableBinder = TableLayoutBinder(context, tableLayout)
    /**
     * Rows already added to the table, keyed by label string resource id. A label seen again
     * updates its existing row instead of inflating a new one, and rows stay in the table even
     * when a later player does not report that label.
     */
    private val rowViews = SparseArray<View>()

    /**
     * SupervisorJob keeps the scope usable after its children are cancelled, so stop() can end one
     * polling chain and attachPlayer can start another on the same scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.IO)

    private var mediaPlayer: IMediaPlayer? = null
    /**
     * Last bitrate read, integer-divided by 1024; for example 2,560,000 becomes 2500. Every
     * collector shows this value.
     */
    private var bitrateKbps = 0

    fun attachPlayer(player: IMediaPlayer?) {
        // Cancelling first keeps an old chain from polling alongside the new one; passing null
        // only ends polling.
        stop()
        mediaPlayer = player
        if (player != null) {
            schedulePolling(this, delayMillis = 500)
        }
    }

    // Cancels the running polling while keeping the scope usable for the next player.
    fun stop() {
        job.cancelChildren()
    }

    companion object {
        // Each polling round launches the next one after it has finished.
        private fun schedulePolling(holder: InfoHudViewHolder, delayMillis: Long) {
            // Each round is launched on the holder's scope, not inside the current coroutine, so
            // it is a direct child of job and cancelChildren reaches whichever round is pending.
            holder.scope.launch {
                // Cancellation during this delay throws and ends the chain before the player is
                // read.
                delay(delayMillis)
                holder.mediaPlayer?.let { player ->
                    holder.bitrateKbps = (player.bitrate / 1024).toInt()
                }
                // Built on the IO thread. A null result (no player, or an unrecognised player
                // class) skips the UI update, but the loop keeps running.
                val rows = collectStats(holder)
                if (rows != null) {
                    // Views may only be changed on the main thread, so row creation and updates
                    // hop there.
                    withContext(Dispatchers.Main) {
                        rows.forEach { (labelRes, value) ->
                            updateRow(holder, labelRes, value)
                        }
                    }
                }
                // Checked after the UI update, so a round cancelled in the meantime does not
                // schedule another.
                if (isActive) {
                    schedulePolling(holder, 1000)
                }
            }
        }

        private fun collectStats(holder: InfoHudViewHolder): ArrayList<Pair<Int, String>>? {
            val player = holder.mediaPlayer ?: return null

            // The proxy is unwrapped once so the class checks below see the underlying player.
            val realPlayer = if (player is MediaPlayerProxy) {
                player.internalMediaPlayer
            } else {
                player
            }

            // Each of the three known classes yields its own set of rows; any other class yields
            // null.
            return when (realPlayer) {
                is IjkMediaPlayer -> collectLiveStreamStats(holder, realPlayer)
                is IvsPlayer -> collectVideoStats(holder, realPlayer)
                is WebRtcPlayer -> collectWebRTCStats(holder, realPlayer)
                else -> return null
            }
        }

        private fun collectWebRTCStats(holder: InfoHudViewHolder, player: WebRtcPlayer): ArrayList<Pair<Int, String>> {
            val rows = arrayListOf<Pair<Int, String>>()
            addRow(rows, R.string.player, "WebRTCPlayer")
            addRow(rows, R.string.video_size, String.format(Locale.US, "%d x %d", player.videoWidth, player.videoHeight))
            addRow(rows, R.string.bit_rate, String.format(Locale.US, "%.2f kbps", holder.bitrateKbps.toFloat()))
            return rows
        }

        private fun collectVideoStats(holder: InfoHudViewHolder, player: IvsPlayer): ArrayList<Pair<Int, String>> {
            val rows = arrayListOf<Pair<Int, String>>()
            addRow(rows, R.string.player, "ivsPlayer")
            val quality = player.quality
            addRow(rows, R.string.video_size, String.format(Locale.US, "%d x %d", quality.width, quality.height))
            addRow(rows, R.string.bit_rate, String.format(Locale.US, "%.2f kbps", holder.bitrateKbps.toFloat()))
            addRow(rows, R.string.quality_name, quality.name)
            addRow(rows, R.string.video_codec, quality.codecs)
            return rows
        }

        private fun collectLiveStreamStats(holder: InfoHudViewHolder, player: IjkMediaPlayer): ArrayList<Pair<Int, String>> {
            val rows = arrayListOf<Pair<Int, String>>()
            // Only values 1 and 2 have a name; any other value shows an empty codec string.
            val vDecoder = player.videoDecoder
            val videoDecoderInfoString = when (vDecoder) {
                1 -> "avcodec"
                2 -> "MediaCodec"
                else -> ""
            }

            addRow(rows, R.string.player, "ijkMediaPlayer")
            addRow(rows, R.string.video_codec, videoDecoderInfoString)
            addRow(rows, R.string.video_cache, String.format(
                Locale.US, "%s, %s",
                formatDuration(player.videoCachedDuration),
                formatBytes(player.videoCachedBytes)))
            addRow(rows, R.string.audio_cache, String.format(
                Locale.US, "%s, %s",
                formatDuration(player.audioCachedDuration),
                formatBytes(player.audioCachedBytes)))
            addRow(rows, R.string.seek_load_duration, String.format(
                Locale.US, "%d ms", player.seekLoadDuration))
            addRow(rows, R.string.tcp_speed, String.format(
                Locale.US, "%s", formatBandwidthSpeed(player.tcpSpeed)))
            addRow(rows, R.string.fps, String.format(
                Locale.US, "%.2f / %.2f", player.videoDecodeFramesPerSecond, player.videoOutputFramesPerSecond))
            addRow(rows, R.string.video_size, String.format(
                Locale.US, "%d x %d", player.videoWidth, player.videoHeight))
            addRow(rows, R.string.bit_rate, String.format(
                Locale.US, "%.2f kbs", holder.bitrateKbps.toFloat()))
            return rows
        }

        private fun updateRow(holder: InfoHudViewHolder, labelRes: Int, value: String) {
            // SparseArray returns null for a label not seen yet, which triggers inflation of a new
            // row.
            val rowView = holder.rowViews[labelRes]
            if (rowView == null) {
                val newRow = holder.tableBinder.inflateRow(labelRes, value)
                holder.rowViews.put(labelRes, newRow)
            } else {
                holder.tableBinder.updateRowValue(rowView, value)
            }
        }

        private fun addRow(rows: ArrayList<Pair<Int, String>>, labelRes: Int, value: String) {
            rows.add(labelRes to value)
        }

        /**
         * For example, 1500 gives "1.50 sec" and 999 gives "999 msec"; negative values also take
         * the msec branch.
         */
        private fun formatDuration(millis: Long): String {
            return if (millis >= 1000) {
                String.format(Locale.US, "%.2f sec", millis / 1000f)
            } else {
                String.format(Locale.US, "%d msec", millis)
            }
        }

        private fun formatBandwidthSpeed(bytesPerSec: Long): String {
            return if (bytesPerSec <= 0) {
                "0 B/s"
            } else {
                // Multiplying and then dividing by 1000 leaves the number unchanged but makes it a
                // Float. For example, 2048 gives "2.0 KB/s" and 3145728 gives "3.00 MB/s"; values
                // below 1024 are truncated to whole bytes.
                val speed = (bytesPerSec * 1000f) / 1000
                when {
                    speed >= 1024 * 1024 -> String.format(Locale.US, "%.2f MB/s", speed / (1024 * 1024))
                    speed >= 1024 -> String.format(Locale.US, "%.1f KB/s", speed / 1024)
                    else -> String.format(Locale.US, "%d B/s", speed.toLong())
                }
            }
        }

        /**
         * Thresholds are powers of 1024; for example, 1536 gives "1.5 KB". Zero and negative
         * counts print as plain bytes.
         */
        private fun formatBytes(bytes: Long): String {
            return when {
                bytes >= 1024 * 1024 -> String.format(Locale.US, "%.2f MB", bytes / (1024 * 1024f))
                bytes >= 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024f)
                else -> String.format(Locale.US, "%d B", bytes)
            }
        }
    }
}
