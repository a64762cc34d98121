/*
 * A tracking event that carries preformatted used, total and usage-fraction strings under fixed
 * keys, as built by toMemoryEvent.
 */
package com.fenvolor.core.apmsdk.memory.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

data class MemoryEvent(
    private val usageMemory: String,
    private val totalMemory: String,
    private val usageMemoryPercentage: String,
) : TrackingEvent() {
    /**
     * The values are stored at construction, so the event is complete once it is built.
     */
    init {
        putValue(KEY_USAGE, usageMemory)
        putValue(KEY_TOTAL, totalMemory)
        putValue(KEY_PERCENTAGE, usageMemoryPercentage)
    }

    companion object {
        private const val KEY_USAGE = "usage"
        private const val KEY_TOTAL = "total"
        private const val KEY_PERCENTAGE = "percentage"
    }
}
