/*
 * Holds used megabytes, total megabytes and the usage fraction, all 0.0 by default.
 */
package com.fenvolor.core.apmsdk.memory.data

data class SystemMemoryInfo(
    val usageMemory: Double = 0.0,
    val totalMemory: Double = 0.0,
    val usagePercentage: Double = 0.0,
)
