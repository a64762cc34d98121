/*
 * Computes a growing delay from how many earlier calls fall inside a sliding time window. Each
 * nextDelay call reads the time, counts the stored timestamps inside the window, derives the delay
 * from that count, then stores the current time, so a call counts only toward later delays.
 * Builder fixes the settings, and the record list it holds is the same list the instance appends
 * to.
 */
package com.fenvolor.biz.ed.decay

import com.fenvolor.biz.ed.EDConstant

class ExponentialDecay private constructor(
    private val initialInterval: Long,
    private val maxInterval: Long,
    private val multiplier: Double,
    private val window: Long,
    private val records: ArrayList<Long>,
    private var clock: EDConstant.Clock?
) {

    /**
     * Returns the backing list itself, so it reflects later appends and clears.
     */
    fun getRecords(): List<Long> {
        return records
    }

    fun nextDelay(): Long {
        val now = currentTime()
        val recentCount = countRecent(now)
        val delay = delayFor(recentCount)
        records.add(now)
        return delay
    }

    private fun currentTime(): Long =
        clock?.currentMillis() ?: System.currentTimeMillis()

    private fun countRecent(now: Long): Int {
        val recent = records.count { it >= now - window }
        // When every stored timestamp is older than the window, the whole list is dropped, so it
        // does not keep growing across quiet periods.
        if (recent == 0 && records.isNotEmpty()) {
            records.clear()
        }
        return recent
    }

    private fun delayFor(n: Int): Long {
        if (n == 0) return initialInterval

        // With the defaults 1000 and 1.5: n=1 gives 1500, n=3 gives 3375, and n=4 gives 5062,
        // which is capped to 5000.
        val raw = Math.pow(multiplier, n.toDouble()) * initialInterval
        val value = raw.toLong()
        return if (value >= maxInterval) maxInterval else value
    }

    class Builder {
        private var maxInterval: Long = 5_000L
        private var initialInterval: Long = 1_000L
        private var multiplier: Double = 1.5
        private var window: Long = 30_000L
        private var records: ArrayList<Long> = arrayListOf()
        private var clock: EDConstant.Clock? = null

        fun setMaxInterval(maxInterval: Long): Builder = apply {
            this.maxInterval = maxInterval
        }

        fun setInitialInterval(initialInterval: Long): Builder = apply {
            this.initialInterval = initialInterval
        }

        fun setMultiplier(multiplier: Double): Builder = apply {
            this.multiplier = multiplier
        }

        fun setWindow(window: Long): Builder = apply {
            this.window = window
        }

        fun setRecords(records: ArrayList<Long>): Builder = apply {
            this.records = records
        }

        fun build(): ExponentialDecay = ExponentialDecay(
            initialInterval = initialInterval,
            maxInterval = maxInterval,
            multiplier = multiplier,
            window = window,
            records = records,
            clock = clock
        )
    }
}
