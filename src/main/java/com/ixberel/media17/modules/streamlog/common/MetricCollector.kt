/*
 * Gathers timestamped numeric samples from any thread and summarizes them as min, max, median,
 * mean, population standard deviation and coefficient of variation. addRecord and getStatistics
 * share records under lock. getStatistics copies the values for the requested time window while
 * holding the lock, then computes outside it. calculateStatistics truncates each figure to two
 * decimals.
 */
package com.ixberel.media17.modules.streamlog.common

import androidx.annotation.VisibleForTesting
import com.ixberel.media17.modules.streamlog.common.model.MetricRecord
import com.ixberel.media17.modules.streamlog.common.model.MetricStatistics

class MetricCollector<T> where T : Number, T : Comparable<T> {

    // Newest records first, so the time-window filter can stop at the first older one
    private val records = mutableListOf<MetricRecord<T>>()
    private val lock = Any()

    /**
     * Needs a sorted list. For an even size such as [1, 2, 3, 4] it averages the middle pair: (2 +
     * 3) / 2 = 2.5.
     */
    private fun median(list: List<T>): Double {
        if (list.isEmpty()) return 0.0
        val size = list.size
        return if (size and 1 == 1) {
            val mid = size / 2
            list[mid].toDouble()
        } else {
            val mid = size / 2
            (list[mid - 1].toDouble() + list[mid].toDouble()) / 2
        }
    }

    /**
     * Divides by the count, not the count minus one. For [2, 4] with mean 3 the result is sqrt((1
     * + 1) / 2) = 1.
     */
    private fun standardDeviation(mean: Double, list: List<T>): Double {
        if (list.isEmpty()) return 0.0
        val size = list.size
        var sum = 0.0
        for (i in 0 until size) {
            val value = list[i].toDouble()
            sum += (value - mean) * (value - mean)
        }
        return Math.pow(sum / size, 0.5)
    }

    fun addRecord(record: MetricRecord<T>) {
        synchronized(lock) {
            records.add(0, record)
        }
    }

    /**
     * past is a window in milliseconds back from now, and null takes every record. takeWhile stops
     * at the first record not newer than the cutoff, so this is correct only when records are
     * added in time order.
     */
    fun getStatistics(past: Long?): MetricStatistics? {
        val records = synchronized(lock) {
            val time = past?.let { System.currentTimeMillis() - it }
            val recordList = if (time != null) {
                this.records.takeWhile { time < it.recordTime }
            } else this.records

            // Values are copied under the lock, so records added later do not change this
            // snapshot.
            recordList.map { it.value }
        }
        return calculateStatistics(records)
    }

    @VisibleForTesting
    fun calculateStatistics(recordList: List<T>): MetricStatistics? {
        // No samples gives null rather than all-zero statistics.
        if (recordList.isEmpty()) {
            return null
        }
        val sortedRecords = recordList.sorted()
        val size = sortedRecords.size

        val max = sortedRecords.lastOrNull()?.toDouble() ?: 0.0
        val min = sortedRecords.firstOrNull()?.toDouble() ?: 0.0
        val median = median(sortedRecords)

        val avg = if (size > 0) sortedRecords.sumOf { it.toDouble() }/ size else 0.0

        // Uses the unsorted list, which gives the same result since order does not matter here.
        val standardDeviation = standardDeviation(avg, recordList)

        // A zero or negative mean gives 0 instead of dividing by it.
        val coefficientOfVariation = if (avg > 0) standardDeviation / avg else 0.0

        return MetricStatistics(
            roundToTwoDecimals(min),
            roundToTwoDecimals(max),
            roundToTwoDecimals(median),
            roundToTwoDecimals(avg),
            roundToTwoDecimals(standardDeviation),
            roundToTwoDecimals(coefficientOfVariation)
        )
    }

    /**
     * Truncates toward zero rather than rounding: 1.239 becomes 1.23 and -1.239 becomes -1.23.
     */
    private fun roundToTwoDecimals(value: Double): Float {
        return (((value * 100).toLong()) / 100.0).toFloat()
    }
}
