/*
 * Keeps a bounded list of buffering intervals and reports what fraction of a recent time window
 * was spent buffering. startRecord opens an interval whose endTime of 0 marks it as still open,
 * and endLastRecord closes the newest one. getBufferingRatio sums each interval's overlap with a
 * window ending at the current System.currentTimeMillis, caps the result at 1 and rounds it to two
 * decimals.
 */
package com.ixberel.media17.modules.streamlog.viewer

import com.fenvolor.core.utils.log.LogDog
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class BufferingEventRecorder {

    companion object {
        /**
         * Once the list holds this many intervals, startRecord drops the oldest before adding, so
         * no more than 50 are kept.
         */
        const val MAX_RECORDS_PER_MIN = 50
    }

    /**
     * Locale.US forces a dot separator so the text parses back with toFloat, and "#.##" keeps at
     * most two fraction digits, e.g. 0.3456 becomes "0.35".
     */
    private val bufferRatioFormatter: DecimalFormat = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))

    private data class BufferingRecord(
        val startTime: Long,
        val endTime: Long
    )

    private var records: MutableList<BufferingRecord> = mutableListOf()

    private fun computeBufferingTime(
        duration: Long
    ): Float? {
        if (duration <= 0) {
            return null
        }

        var totalBufferingTime: Long = 0
        val currentTime = System.currentTimeMillis()
        // Example: duration 60000 at now 100000 gives a window from 40000 to 100000.
        val startTime = currentTime - duration
        for (i in records.indices.reversed()) {
            val record = records.get(i)

            if (record.endTime == 0L) {
                // Still buffering: count up to now, clipped to the period
                totalBufferingTime += if (startTime >= record.startTime) {
                    // E.g. an open interval started at 30000 with window start 40000 adds the full
                    // 60000.
                    duration
                } else {
                    currentTime - record.startTime
                }
            } else if (record.endTime > startTime) {
                // A closed interval is clipped at the window start, e.g. 35000 to 50000 adds
                // 10000, and intervals ending at or before the window start add nothing.
                val rangeBufferingTime = if (record.startTime <= startTime) {
                    record.endTime - startTime
                } else {
                    record.endTime - record.startTime
                }
                totalBufferingTime += rangeBufferingTime
            }
        }
        return totalBufferingTime.toFloat()
    }

    fun getBufferingRatio(duration: Long): Float? {
        if (duration <= 0L) {
            return null
        }
        val bufferingTime = computeBufferingTime(duration) ?: return null
        // Overlapping or open intervals can push the sum past the window length, hence the cap.
        // E.g. 15000 of 60000 gives 0.25.
        val ratio = (bufferingTime / duration).coerceAtMost(1f)
        try {
            // Any formatting or parsing failure is logged and the method returns null.
            val ratioStr = bufferRatioFormatter.format(ratio)
            return ratioStr.toFloat()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    fun startRecord(time: Long) {
        if (records.size >= MAX_RECORDS_PER_MIN) {
            records.removeFirstOrNull()
        }
        records.add(BufferingRecord(startTime = time, endTime = 0))
    }

    fun endLastRecord(time: Long) {
        val index = records.indices.lastOrNull()
        index?.let {
            val lastRecord = records.lastOrNull()
            // Does nothing when the list is empty or the newest interval is already closed, so
            // repeated calls keep the first end time.
            if (lastRecord != null && lastRecord.endTime == 0L) {
                records[it] = lastRecord.copy(endTime = time)
            }
        }
    }

    fun reset() {
        records = mutableListOf()
    }
}
